/*
 * Stand-in for the WeChat SDK's response base class. WeChat can't be had here and counts as not
 * installed (see openapi.IWXAPI), so no response ever arrives.
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request. */
public abstract class BaseResp {

    /** Values of {@link #errCode}. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();
}

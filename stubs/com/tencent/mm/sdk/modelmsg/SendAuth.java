/*
 * Stand-in for the WeChat SDK's sign-in request and response. WeChat can't be had here and counts
 * as not installed, see openapi.IWXAPI.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    /** Asks WeChat to sign the user in. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** WeChat's sign-in answer; code is exchanged by the app's server for the user's identity. */
    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}

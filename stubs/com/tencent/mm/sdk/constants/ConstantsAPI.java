/*
 * Stand-in for the WeChat SDK's command constants. WeChat (sign-in, sharing and billing) can't be
 * had here and counts as not installed, see openapi.IWXAPI.
 */
package com.tencent.mm.sdk.constants;

/** Kinds of request and response, as returned by getType(). */
public interface ConstantsAPI {

    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
}

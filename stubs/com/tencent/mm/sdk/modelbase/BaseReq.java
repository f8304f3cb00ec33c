/*
 * Stand-in for the WeChat SDK's request base class. WeChat can't be had here and counts as not
 * installed, see openapi.IWXAPI.
 */
package com.tencent.mm.sdk.modelbase;

/** A request the app hands to WeChat. */
public abstract class BaseReq {

    /** The app's own id of this request, echoed back in the response. */
    public String transaction;
}

/*
 * Stand-in for the WeChat SDK's IWXAPI: a sign-in, sharing and billing service that can't be had
 * here; WeChat counts as not installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's link to the WeChat client, made by {@link WXAPIFactory}. */
public interface IWXAPI {

    /** Registers the app id with the WeChat client; false when that can't be done. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Hands a request to the WeChat client; false when it was not sent. */
    boolean sendReq(BaseReq req);

    /** Passes an answer from WeChat found in the intent to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

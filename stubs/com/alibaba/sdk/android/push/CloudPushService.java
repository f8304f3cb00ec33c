/*
 * Stand-in for Alibaba's cloud push channel: a push service that can't be had here.
 * AlibabaSDK.getService never hands one out, so the app's null branches run.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

/** Device registration and account binding on the cloud push channel. */
public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);
}

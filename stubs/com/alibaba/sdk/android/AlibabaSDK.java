/*
 * Stand-in for Alibaba's OneSDK entry point: a cloud service platform (push and more) that can't be
 * had here. Initialisation always reports failure and no service is handed out.
 */
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;

public final class AlibabaSDK {

    /** Code reported to {@link InitResultCallback#onFailure} because the service is missing. */
    public static final int CODE_SERVICE_NOT_AVAILABLE = -1;

    private AlibabaSDK() {
    }

    /** Reports, later on the main thread, that the service is not available here. */
    public static void asyncInit(Context context, final InitResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_SERVICE_NOT_AVAILABLE, "service not available here");
            }
        });
    }

    /** No service exists here, so this is always null. */
    public static <T> T getService(Class<T> serviceClass) {
        return null;
    }
}

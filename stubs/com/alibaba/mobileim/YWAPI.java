/*
 * Stand-in for the Alibaba Baichuan IM (OpenIM) entry point: an instant-messaging service that
 * can't be had here. The IM kit it hands out only opens an empty conversation list.
 */
package com.alibaba.mobileim;

import android.app.Application;
import android.util.Log;

public final class YWAPI {

    private static Application application;

    private YWAPI() {
    }

    /** Keeps the application for the IM kits; there is no IM service to start. */
    public static void init(Application app, String appKey) {
        application = app;
        Log.i("YWAPI", "IM service not available here, app key " + appKey + " not used");
    }

    /** The IM kit of a user; call {@link #init} first. */
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(application);
    }
}

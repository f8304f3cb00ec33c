/*
 * Stand-in for the JPush push service, which can't be had here (no served version holds these
 * members). Nothing is ever pushed to this device.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public final class JPushInterface {

    private JPushInterface() {
    }

    /** No push connection is opened: there is no push server here. */
    public static void init(Context context) {
    }

    /**
     * No push server holds aliases here, so there is nothing to refuse: reports code 0 with the
     * alias and tags given, later on the main thread.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}

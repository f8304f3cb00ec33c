/*
 * Wraps Log.d and Log.e behind the compile-time DEBUG flag, which is false, so those calls log
 * nothing; toast always shows.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Mlog {

    public final static String TAG = "LoginAct";
    public static final boolean DEBUG = false;

    /**
     * The TAG parameter hides the class constant, so this overload logs under the caller's tag.
     */
    public static void debug(String TAG, String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String TAG, String error) {
        if (DEBUG) {
            Log.e(TAG, error);
        }
    }

    public static void error(String error) {
        if (DEBUG) {
            Log.e(TAG, error);
        }
    }

    public static void toast(Context context,String content) {
        Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
    }
}

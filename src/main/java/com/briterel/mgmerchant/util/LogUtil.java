/*
 * Forwards to android.util.Log at debug, info and error level; only the info and error methods
 * also accept a tag chosen by the caller.
 */
package com.briterel.mgmerchant.util;

import android.util.Log;

/**
 * 日志输出; 单参数的重载用默认 TAG。
 */
public class LogUtil {

    private static final String TAG = "mgmerchant";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

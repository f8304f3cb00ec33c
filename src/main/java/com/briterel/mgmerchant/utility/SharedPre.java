/*
 * All writes go through apply(), which updates memory at once and saves to disk in the background.
 * Any save call needs the constructor to have run first, because edit() opens the file through the
 * static Context, which is null until then.
 */
package com.briterel.mgmerchant.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好文件(实际只有 "userbitmap" 一个)。构造时记下 Context 和文件名, 之后的 save* 都写进这个文件;
 * 读取时按传入的 Context 打开同名文件。方法都是静态的, 也可以通过实例调用。
 */
public class SharedPre {

    private static Context sContext;
    private static String sName = Constans.USER_BITMAP;

    public SharedPre(Context context, String name) {
        // Keeping the application Context stops this static field from pinning an Activity; the
        // given Context is used only when no application Context exists.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A later construction with a different name redirects every following read and write,
        // process-wide.
        sName = name;
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // The file name comes from the static field, not from the caller; the caller supplies only
        // the Context used to open it.
        return getSharedPreferences(context, sName).getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public static void saveInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences.Editor edit() {
        return getSharedPreferences(sContext, sName).edit();
    }
}

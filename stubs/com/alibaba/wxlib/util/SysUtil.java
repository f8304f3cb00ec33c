/*
 * Stand-in for the Baichuan IM process helper (the IM service is not available here, see
 * com.alibaba.mobileim.YWAPI). This stand-in starts no IM ("tcms") service process.
 */
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public final class SysUtil {

    private SysUtil() {
    }

    /** Nothing here keeps the application: the checks below take their own context. */
    public static void setApplication(Context context) {
    }

    /** Always false: no IM service process is ever started here. */
    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }

    /** Whether this process is the app's main one (named after the package). */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // This process is not listed: the app runs in one process only.
        return true;
    }
}

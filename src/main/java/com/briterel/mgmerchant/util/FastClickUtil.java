/*
 * Debounces taps by accepting a click only if at least 500 ms have passed since the last accepted
 * one.
 */
package com.briterel.mgmerchant.util;

/**
* 一个防止快速点击的utils
* */
public class FastClickUtil {
    private static long lastClickTime;

    public synchronized  static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Rejected clicks don't move lastClickTime, so clicks at 0, 300 and 600 ms give false,
        // true, false.
        if ((currentClickTime - lastClickTime) >= 500) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }
}

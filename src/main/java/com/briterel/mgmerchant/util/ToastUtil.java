/*
 * Shows a text toast for a short or long duration. The nested ToastInfo entry forwards to the
 * short variant, so both call styles produce the same toast.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 弹出文字提示。
 */
public class ToastUtil {

    public static void getShortToastByString(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void getLongToastByString(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 另一种写法的入口: ToastUtil.ToastInfo.getShortToast(context, msg)。
     */
    public static class ToastInfo {

        public static void getShortToast(Context context, String msg) {
            // Delegates to the outer short-toast method, so any change to the short toast's
            // behaviour applies to this entry as well.
            getShortToastByString(context, msg);
        }
    }
}

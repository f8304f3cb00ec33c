/*
 * Converts dp to pixels, rounding to nearest: 3dp at density 1.5 gives 5 pixels.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;

/**
 * dp 与像素换算。
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

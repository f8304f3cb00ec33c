/*
 * Converts dp and sp sizes to pixels with the context's display metrics, and formats integers as
 * two-digit or first-digit strings.
 */
package com.briterel.mgmerchant.wxapi;

import android.content.Context;

final class Utils {
	
	public static int dp2px(Context context, float dp) {
		// Adding 0.5f before the int cast rounds to nearest; for example, 10dp at density 1.5
		// gives 15.5, which truncates to 15.
		return (int) (dp <= 0 ? 0 : dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float sp2px(Context context, float sp) {
		return sp <= 0 ? 0 : sp * context.getResources().getDisplayMetrics().scaledDensity;
	}
	
	public static String formatNum(int time) {
		return time < 10 ? "0" + time : String.valueOf(time);
	}
	
	public static String formatMillisecond(int millisecond) {
		String str = String.valueOf(millisecond);
		return str.substring(0, 1);
	}
}

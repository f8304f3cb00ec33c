/*
 * Static helpers with no shared state beyond two constants: toasts on the application context,
 * showing and hiding the soft keyboard, text for second-based times, weekday names, video length,
 * image download and an analytics value event. The time helpers return the input or "" rather than
 * throw on bad text. The media and network helpers log and return "0" or null.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.briterel.mgmerchant.application.AFApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 杂项工具: 提示、软键盘、时间格式、视频时长、网络图片解码、友盟事件统计。
 */
public class CommonUtil {

    private static final String TAG = "CommonUtil";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday, whose value is 1, is index 0.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 用应用 Context 弹短提示, 不需要页面。
     */
    public static void doToast(String msg) {
        // Uses AFApplication.mContext, so it needs no Activity, but the application context must
        // already be set.
        Toast.makeText(AFApplication.mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 让 view 获得焦点并弹出软键盘。
     */
    public static void showInputMethod(Context context, View view) {
        // Focus is requested first so that the keyboard has a target view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 秒级时间戳(字符串)按 yyyy-MM-dd HH:mm 显示; 不是数字时原样返回。
     */
    public static String getTimeFromSecond(String seconds) {
        return getTimeFromSecond(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * 秒级时间戳(字符串)按 pattern 显示; 不是数字时原样返回。
     */
    public static String getTimeFromSecond(String seconds, String pattern) {
        try {
            // Seconds times 1000 gives millis, so "60" becomes 60000; trimming lets padded text
            // parse.
            long millis = Long.parseLong(seconds.trim()) * 1000;
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
        } catch (NumberFormatException | NullPointerException e) {
            return seconds;
        }
    }

    /**
     * 倒计时秒数显示成 HH:mm:ss, 满一天时前面加 "N天"。
     */
    public static String formatLongToTimeStr(Long seconds) {
        // Negative input is clamped to 0. For example, 90061 is 1 day with 3661 seconds left,
        // shown as "1天01:01:01".
        long total = Math.max(0, seconds);
        long days = total / 86400;
        String hms = String.format(Locale.US, "%02d:%02d:%02d", total % 86400 / 3600, total % 3600 / 60, total % 60);
        return days > 0 ? days + "天" + hms : hms;
    }

    /**
     * yyyy-MM-dd 日期是星期几, 如 "星期一"; 解析不了时为 ""。
     */
    public static String getWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            // parse reads from the start and ignores trailing text, so "2020-01-01x" still gives a
            // weekday.
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 本地视频时长, 整秒数的字符串(如 "135"); 读不出时为 "0"。
     */
    public static String getVideoLength(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds, and integer division drops the remainder,
            // so 135900 gives "135".
            return ms == null ? "0" : String.valueOf(Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            Log.e(TAG, "getVideoLength " + path, e);
            return "0";
        } finally {
            try {
                // Release is always attempted, and its failures are swallowed so they never
                // replace the return value.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * 下载并解码网络图片(须在子线程调用), 失败时为 null。
     */
    public static Bitmap decodeBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(NetUtils.resolve(url)).openConnection();
            // Ten-second limits on connecting and reading keep a stalled server from holding the
            // calling thread indefinitely.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and that null is passed on
                // unchanged.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws; the outer finally then
                // disconnects.
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "decodeBitmap " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 友盟计数事件, du 为事件的数值。
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map, int du) {
        // No null or range checks are made; the arguments go straight to
        // MobclickAgent.onEventValue.
        MobclickAgent.onEventValue(context, eventId, map, du);
    }
}

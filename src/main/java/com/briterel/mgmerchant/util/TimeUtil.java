/*
 * Formats the current moment as a local date-time string using a fixed pattern and a fixed Chinese
 * locale.
 */
package com.briterel.mgmerchant.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。
 */
public class TimeUtil {

    /**
     * 当前时间, 形如 2017-03-01 08:30:00。
     */
    public static String getCurrentTime() {
        // A new formatter per call keeps the non-thread-safe SimpleDateFormat from being shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}

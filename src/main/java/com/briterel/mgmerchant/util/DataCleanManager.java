/*
 * Reports and clears the app's cache: the internal cache directory always, and the external one
 * only while external storage is mounted. Sizes are summed recursively over every file, then
 * divided by 1024 until they fall below the next unit, and shown with two decimals.
 */
package com.briterel.mgmerchant.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存(内部缓存目录和外部缓存目录)的大小统计与清理。
 */
public class DataCleanManager {

    /**
     * 缓存总大小, 如 "0K"、"12.50KB"、"3.20MB"。
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 删除两个缓存目录里的全部内容(目录本身保留)。
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Null covers an external cache directory that getExternalCacheDir could not provide; a plain
     * file counts its own length.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the directory cannot be read, and that directory then counts
        // as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Directories are emptied first because File.delete does not remove a directory that
            // still holds entries.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        // For example 12800 bytes is 12.5 kB, which is under 1 MB, so the result is "12.50KB";
        // anything below 1024 bytes shows "0K".
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return twoDecimal(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return twoDecimal(mb) + "MB";
        }
        return twoDecimal(gb) + "GB";
    }

    private static String twoDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

/*
 * Measures and empties the internal and external cache folders, summing file lengths recursively
 * and formatting the total as KB, MB or GB text.
 */
package com.zalvemex.cms_app.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

public class DataCleanManager {

    /**
     * 内部和外部缓存的大小
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // A null folder or a plain file has no listing and is left alone; each child is emptied
        // before it is deleted itself, and the root folders stay.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
                file.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            // A plain file has no listing, so its own length counts; a null folder counts as 0.
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        DecimalFormat df = new DecimalFormat("0.0");
        String[] units = {"KB", "MB", "GB"};
        // Under 1024 bytes gives "0KB"; 1572864 bytes is 1536 KB, divided once more to give
        // "1.5MB"; GB is the last unit, however large the value.
        double value = size / 1024;
        if (value < 1) {
            return "0KB";
        }
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return df.format(value) + units[unit];
    }
}

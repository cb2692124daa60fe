/*
 * Small helpers: showToast wraps Toast.makeText(...).show(), and isClientAvailable scans every
 * installed package for an exact name match, returning false when none matches.
 */
package com.zalvemex.cms_app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import java.util.List;

public class Utils {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * 是否安装了该应用
     */
    public static boolean isClientAvailable(Context context, String packageName) {
        // Flag 0 asks for bare package info, which is enough for the name comparison.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : pinfo) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}

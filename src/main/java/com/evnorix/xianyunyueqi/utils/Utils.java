/*
 * Small helpers: the installed app's version code and name, read from the package manager with 0
 * or "" when the lookup fails, and detaching a view from its parent so it can be added elsewhere.
 */
package com.evnorix.xianyunyueqi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class Utils {

    /**
     * 当前安装的 versionCode，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前安装的 versionName，取不到时为空串
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package without a versionName also gives "", so callers can show the result without a
        // null check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package with flags 0, which is enough since only the version fields
     * are read; NameNotFoundException is mapped to null for both callers.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 把 View 从它的父布局中移除，便于加到别的容器里
     */
    public static void removeViewFormParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove a child; a view with no parent, or a different
        // ViewParent, is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}

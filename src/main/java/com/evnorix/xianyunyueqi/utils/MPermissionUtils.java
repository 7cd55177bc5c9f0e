/*
 * Requests runtime permissions through AndPermission and reduces its granted and denied callbacks
 * to a two-method listener, dropping the permission list each callback receives.
 */
package com.evnorix.xianyunyueqi.utils;

import android.app.Activity;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 运行时权限申请
 */
public class MPermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, final OnPermissionListener listener) {
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Each outcome calls listener directly, so it must be non-null.
                        listener.onPermissionGranted();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onPermissionDenied();
                    }
                })
                .start();
    }
}

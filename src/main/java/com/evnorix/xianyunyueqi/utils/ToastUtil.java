/*
 * Wraps ToastUtils.show; both overloads show only the message and ignore the context, gravity and
 * offsets.
 */
package com.evnorix.xianyunyueqi.utils;

import android.content.Context;

import com.hjq.toast.ToastUtils;

public class ToastUtil {
    public static void showToast(Context context, String message) {
        ToastUtils.show(message);
    }
    public static void showToast(Context context, String message,int gravity, int x,int y) {
        ToastUtils.show(message);
    }

}

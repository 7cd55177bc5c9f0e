package com.evnorix.xianyunyueqi.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {
    /**
     * One tag for every log line from the app, so logcat can filter on it.
     */
    private static final String TAG = "xianyunyueqi";

    public static void e(String msg) {
        // Log refuses a null message, so it is written as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }
}

/*
 * Writes log lines to Android's log under one fixed tag, with the caller's tag prefixed to each
 * message. iJsonFormat pretty-prints text that parses as a JSON object or array, indented by two
 * spaces. When the text does not parse, it falls back to the raw text.
 */
package com.evnorix.xianyunyueqi.nohttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求日志
 */
public class Log {
    private static final String TAG = "NoHttp";

    public static void e(String tag, String msg) {
        android.util.Log.e(TAG, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(TAG, tag + ": " + msg);
    }

    /** JSON 缩进后输出；不是 JSON 时原样输出 */
    public static void iJsonFormat(String tag, String json, boolean isOutputOriJson) {
        String text = json;
        try {
            String trimmed = json == null ? "" : json.trim();
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            text = json;
        }
        // This compares references: text differs from json only when a formatted copy was built.
        // So the raw form is also logged only when formatting happened and isOutputOriJson is
        // true.
        if (isOutputOriJson && text != json) {
            i(tag, json);
        }
        i(tag, text);
    }
}

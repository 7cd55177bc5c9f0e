/*
 * Turns Base64 image text into raw bytes.
 */
package com.evnorix.xianyunyueqi.utils;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * Base64 图片字符串转字节数组（可带 "data:image/png;base64," 前缀）。
     * Null, empty or undecodable text gives an empty array.
     */
    public static byte[] stringtoBitmapArray(String string) {
        if (TextUtils.isEmpty(string)) {
            return new byte[0];
        }
        int comma = string.indexOf(",");
        // A "data:" prefix is cut at its first comma and only the part after it is decoded; text
        // without that prefix is decoded whole.
        if (string.startsWith("data:") && comma >= 0) {
            string = string.substring(comma + 1);
        }
        try {
            // Android's decoder throws IllegalArgumentException on bad input, which is caught
            // below.
            return Base64.decode(string, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}

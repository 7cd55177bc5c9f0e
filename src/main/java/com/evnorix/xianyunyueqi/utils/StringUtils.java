/*
 * Checks whether a string is a mainland China mobile number, using one precompiled regex.
 */
package com.evnorix.xianyunyueqi.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {
    // 大陆手机号：11 位数字，1 开头，第二位 3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为大陆手机号
     */
    public static boolean isMoblie(String mobile) {
        // Null and empty strings give false before the regex runs.
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        return MOBILE.matcher(mobile).matches();
    }
}

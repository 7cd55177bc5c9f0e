/*
 * Adds, subtracts, multiplies and compares decimal strings exactly with BigDecimal. Each public
 * method parses through toDecimal, so unreadable input becomes zero instead of throwing.
 */
package com.evnorix.xianyunyueqi.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 金额的精确计算。参数是数字字符串，null、空串或不是数字时按 0 计；
 * 结果保留 scale 位小数，四舍五入
 */
public class BigDecimalUtils {

    public static String add(String v1, String v2, int scale) {
        // add("0.1", "0.2", 2) gives "0.30" with no double rounding error; toPlainString never
        // switches to exponent form.
        return toDecimal(v1).add(toDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String sub(String v1, String v2, int scale) {
        // sub("1", "0.005", 2) is 0.995, and half-up rounding makes it "1.00".
        return toDecimal(v1).subtract(toDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String mul(String v1, String v2, int scale) {
        return toDecimal(v1).multiply(toDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * v1 是否大于 v2
     */
    public static boolean compare(String v1, String v2) {
        // Compared without rounding, so "1.001" is greater than "1".
        return toDecimal(v1).compareTo(toDecimal(v2)) > 0;
    }

    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            // Trimmed first, so " 12.5 " parses.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}

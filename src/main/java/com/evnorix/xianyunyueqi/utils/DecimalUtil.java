/*
 * Formats money strings to two decimal places, with zero for unreadable input.
 */
package com.evnorix.xianyunyueqi.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 金额显示：保留两位小数
 */
public class DecimalUtil {

    /**
     * 数字字符串转两位小数（四舍五入），如 "12.5" 为 "12.50"；null、空串或不是数字时为 "0.00"
     */
    public static String decimalFloatDouble(String number) {
        return decimalFloatDouble(number, true);
    }

    /**
     * 两位小数；halfUp 为 false 时多余的位直接舍去（如 "1.239" 为 "1.23"）
     */
    public static String decimalFloatDouble(String number, boolean halfUp) {
        BigDecimal value;
        if (TextUtils.isEmpty(number)) {
            value = BigDecimal.ZERO;
        } else {
            try {
                // Trimmed first, so surrounding spaces still parse.
                value = new BigDecimal(number.trim());
            } catch (NumberFormatException e) {
                value = BigDecimal.ZERO;
            }
        }
        // For "1.235", half-up gives "1.24" and round-down gives "1.23"; round-down moves toward
        // zero, so "-1.239" gives "-1.23".
        return value.setScale(2, halfUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN).toPlainString();
    }
}

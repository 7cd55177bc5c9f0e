/*
 * Maps a percentage to one of twenty-one ring background images by rounding it up to the next
 * multiple of five.
 */
package com.evnorix.xianyunyueqi.utils;

import com.evnorix.xianyunyueqi.R;

/**
 * 根据百分比返回对应的圆环背景图
 */
public class PayCircleBgUtils {
    /**
     * Each branch covers the range (n-5, n] and picks pay_icon{n}, so 37 falls in (35, 40] and
     * returns pay_icon40, 5 returns pay_icon5, and 6 returns pay_icon10.
     */
    public static int setCieclebg(int percentage) {
        // This default covers inputs that no branch matches, so negative values and values above
        // 100, such as -3 or 120, also return pay_icon0.
        int resourcesIcon = R.mipmap.pay_icon0;
        // Zero is tested on its own because every later range is open at its lower end.
        if (percentage == 0) {
            resourcesIcon = R.mipmap.pay_icon0;
        } else if (percentage > 0 && percentage <= 5) {
            resourcesIcon = R.mipmap.pay_icon5;
        } else if (percentage > 5 && percentage <= 10) {
            resourcesIcon = R.mipmap.pay_icon10;
        } else if (percentage > 10 && percentage <= 15) {
            resourcesIcon = R.mipmap.pay_icon15;
        } else if (percentage > 15 && percentage <= 20) {
            resourcesIcon = R.mipmap.pay_icon20;
        } else if (percentage > 20 && percentage <= 25) {
            resourcesIcon = R.mipmap.pay_icon25;
        } else if (percentage > 25 && percentage <= 30) {
            resourcesIcon = R.mipmap.pay_icon30;
        } else if (percentage > 30 && percentage <= 35) {
            resourcesIcon = R.mipmap.pay_icon35;
        } else if (percentage > 35 && percentage <= 40) {
            resourcesIcon = R.mipmap.pay_icon40;
        } else if (percentage > 40 && percentage <= 45) {
            resourcesIcon = R.mipmap.pay_icon45;
        } else if (percentage > 45 && percentage <= 50) {
            resourcesIcon = R.mipmap.pay_icon50;
        } else if (percentage > 50 && percentage <= 55) {
            resourcesIcon = R.mipmap.pay_icon55;
        } else if (percentage > 55 && percentage <= 60) {
            resourcesIcon = R.mipmap.pay_icon60;
        } else if (percentage > 60 && percentage <= 65) {
            resourcesIcon = R.mipmap.pay_icon65;
        } else if (percentage > 65 && percentage <= 70) {
            resourcesIcon = R.mipmap.pay_icon70;
        } else if (percentage > 70 && percentage <= 75) {
            resourcesIcon = R.mipmap.pay_icon75;
        } else if (percentage > 75 && percentage <= 80) {
            resourcesIcon = R.mipmap.pay_icon80;
        }else if (percentage > 80 && percentage <= 85) {
            resourcesIcon = R.mipmap.pay_icon85;
        }else if (percentage > 85 && percentage <= 90) {
            resourcesIcon = R.mipmap.pay_icon90;
        }else if (percentage > 90 && percentage <= 95) {
            resourcesIcon = R.mipmap.pay_icon95;
        }else if (percentage > 95 && percentage <= 100) {
            // 100 is the highest value with its own image; 101 fails every test and keeps the
            // default.
            resourcesIcon = R.mipmap.pay_icon100;
        }
        return resourcesIcon;
    }

}

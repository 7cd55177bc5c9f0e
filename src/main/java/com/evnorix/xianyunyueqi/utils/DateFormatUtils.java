package com.evnorix.xianyunyueqi.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。服务器的日期时间都是 "yyyy-MM-dd HH:mm:ss"（本地时区）
 */
public class DateFormatUtils {
    /**
     * One pattern is used for both parsing and printing server times.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 倒计时秒数转 "HH:mm:ss"，小时不按天折回（如 90000 秒为 "25:00:00"），负数按 0
     */
    public static String formatSecondsTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // 3725 seconds gives "01:02:05".
        return String.format(Locale.CHINA, "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 当前时间，"yyyy-MM-dd HH:mm:ss"
     */
    public static String getTody() {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * 从 startTime 到 endTime 经过的秒数（两者都是 "yyyy-MM-dd HH:mm:ss"）。
     * The callers subtract it from a span in seconds.
     * An unreadable time (null, "", "0") counts as no time passed, and so does an end before the start.
     */
    public static int getGapSeconds(String startTime, String endTime) {
        long start = convertStringToTimestamp(startTime, DATE_TIME);
        long end = convertStringToTimestamp(endTime, DATE_TIME);
        // A parse failure returns 0, so start <= 0 catches unreadable input; equal times also give
        // 0.
        if (start <= 0 || end <= start) {
            return 0;
        }
        // 10:00:00 to 10:01:30 on the same day gives 90. Only whole seconds count.
        return (int) ((end - start) / 1000);
    }

    /**
     * 毫秒时间戳转 "HH:mm"（24 小时制，营业时间用）
     */
    public static String convertTimestampTime(Context context, long timestamp) {
        // "HH" is 24-hour time, so 1 pm prints as "13:00".
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * 毫秒时间戳按 pattern 格式化；时间戳无效（<= 0）时返回空串
     */
    public static String convertTimestampDate(long timestamp, String pattern) {
        if (timestamp <= 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * 按 pattern 解析时间字符串为毫秒时间戳；空或格式不对时返回 0
     */
    public static long convertStringToTimestamp(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        format.setLenient(false);
        try {
            return format.parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 视频时长（毫秒）转 "mm:ss"，满一小时为 "H:mm:ss"
     */
    public static String stringForTime(int timeMs) {
        // Negative durations show as zero. 65000 ms gives "01:05" and 3725000 ms gives "1:02:05".
        int totalSeconds = timeMs < 0 ? 0 : timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}

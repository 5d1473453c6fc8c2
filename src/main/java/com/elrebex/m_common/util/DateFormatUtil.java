/*
 * Formats and parses dates using the server's yyyy-MM-dd HH:mm:ss pattern and the device's default
 * locale and time zone. Every display method parses its input with parseTime and, when that fails,
 * returns the input unchanged, or "" for null. Otherwise the result is a relative label, a message
 * time or a plain date. Each call creates its own SimpleDateFormat.
 */
package com.elrebex.m_common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。服务器的时间字符串格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateFormatUtil {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Millisecond units for the relative labels in format(String).
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 按给定格式格式化日期
     */
    public static String format(Date date, String pattern) {
        // A new formatter per call because SimpleDateFormat isn't thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    /**
     * 显示用的相对时间：刚刚、x分钟前、x小时前、昨天，更早的显示日期
     */
    public static String format(String dateTime) {
        Date date = parseTime(dateTime);
        if (date == null) {
            return dateTime == null ? "" : dateTime;
        }
        // A time in the future gives a negative difference and shows as "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division truncates: 119 seconds ago shows 1分钟前.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // 5 hours 59 minutes ago shows 5小时前.
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            // This means 24 to 48 hours ago, not the previous calendar day; anything older shows
            // the date.
            return "昨天";
        }
        return formatDate(date);
    }

    /**
     * 消息时间：今年的显示 MM-dd HH:mm，往年的显示 yyyy-MM-dd HH:mm
     */
    public static String formatTime(String dateTime) {
        Date date = parseTime(dateTime);
        if (date == null) {
            return dateTime == null ? "" : dateTime;
        }
        Calendar calendar = Calendar.getInstance();
        // The current year is read before setTime overwrites the same calendar with the message's
        // date.
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        return format(date, calendar.get(Calendar.YEAR) == thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /**
     * 只显示年月日
     */
    public static String formatDate(Date date) {
        return date == null ? "" : format(date, DATE_PATTERN);
    }

    public static String formatDate(String dateTime) {
        Date date = parseTime(dateTime);
        if (date == null) {
            return dateTime == null ? "" : dateTime;
        }
        return formatDate(date);
    }

    /**
     * 解析服务器时间字符串，无法解析时返回 null
     */
    public static Date parseTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing, and parse(String) accepts trailing text after a full match.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 解析年月日
     */
    public static Date parseDate(String date) throws ParseException {
        // Unlike parseTime, a failure here throws ParseException to the caller instead of
        // returning null.
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date);
    }

    /**
     * 按生日计算周岁
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year is subtracted when this year's birthday hasn't come yet. Born in month 5 on day
        // 20, checked in month 5 on day 10: the year difference minus 1.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative age, so the result is clamped to 0.
        return Math.max(age, 0);
    }

    public static String getNowString() {
        // Same pattern as parseTime reads, so the string can be parsed back.
        return format(new Date(), DATE_TIME_PATTERN);
    }

    public static String getToday() {
        return format(new Date(), DATE_PATTERN);
    }
}

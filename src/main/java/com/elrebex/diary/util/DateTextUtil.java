/*
 * Static helpers that turn numbers and date strings into display or calendar values. They cover
 * two-digit padding, a month number written in Chinese numerals, and parsing of date or date-time
 * text into a Calendar using the default locale and time zone.
 */
package com.elrebex.diary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTextUtil
{
    /**
     * Indexed by a digit's place counted from the right, so index 0 (units) adds no suffix and
     * index 1 adds 十.
     */
    static String[] CHINESE_UNITS = new String[] {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    static char[] CHINESE_DIGITS = new char[] {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * 保证两位数字
     */
    public static String formatTwoDigits(int value)
    {
        String text = "";
        // Values below 10 get a leading zero, so 7 gives "07" while 12 stays "12".
        if(value < 10)
        {
            text = "0" + value;
        }
        else
        {
            text += value;
        }
        return text;
    }

    /**
     * 数字月份转成中文
     */
    public static String toChineseMonth(int month)
    {
        String text = "";
        String amountStr = String.valueOf(month);
        int amountLen = amountStr.length();
        for (int i = 0; i < amountLen; i++)
        {
            String curText = amountStr.substring(i, i + 1);
            // 如果遇到0且在开头或结尾，则不显示“零”字
            if ("0".equals(curText) && (i == 0 || i == amountLen - 1))
            {
                continue;
            }
            // For 12 the loop gives 十 alone for the tens digit 1, then 二, so the result is 十二月.
            // For 10 the trailing 0 is skipped, giving 十月, and a month of 0 yields just 月.
            String digitalStr = CHINESE_UNITS[amountLen - 1 - i];
            int curValue = Integer.valueOf(curText);
            // 两位数且十位为1时只显示“十”
            if (amountLen == 2 && "1".equals(curText) && i == 0)
            {
                text += digitalStr;
            }
            else
            {
                text += CHINESE_DIGITS[curValue] + digitalStr;
            }
        }

        text += "月";

        return text;
    }

    /**
     * 解析年月日字符串为Calender
     */
    public static Calendar parseDate(String dateText) throws ParseException
    {
        // A new formatter is built for each call, so none is shared between calls. parse throws
        // ParseException when the text does not begin with a yyyy-MM-dd date, and any trailing
        // text is ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(simpleDateFormat.parse(dateText));
        return calendar;
    }

    /**
     * 解析年月日时分秒字符串为Calender
     */
    public static Calendar parseDateTime(String dataTimeText) throws ParseException
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(simpleDateFormat.parse(dataTimeText));
        return calendar;
    }
}

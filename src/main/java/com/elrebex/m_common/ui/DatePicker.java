/*
 * Wraps the platform date picker in spinner-only mode inside a FrameLayout. setDate takes a
 * 0-based month like the platform widget, while getMonth returns 1 to 12.
 */
package com.elrebex.m_common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 年月日选择（滚轮）。setDate 的月份从 0 开始，与系统控件相同；getMonth 返回 1–12，可直接拼成日期字符串
 */
public class DatePicker extends FrameLayout {

    private final android.widget.DatePicker picker;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new android.widget.DatePicker(context);
        // Hiding the calendar view and showing the spinners gives the wheel layout; the platform
        // may ignore these calls in some picker modes.
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDate(int year, int month, int dayOfMonth) {
        picker.updateDate(year, month, dayOfMonth);
    }

    public void setMaxDate(long maxDate) {
        // maxDate is in milliseconds since the epoch; later dates can't be chosen.
        picker.setMaxDate(maxDate);
    }

    public int getYear() {
        return picker.getYear();
    }

    public int getMonth() {
        // Converts the platform's 0-based month. After setDate(y, 0, 1), getMonth returns 1; a
        // platform month of 11 gives 12.
        return picker.getMonth() + 1;
    }

    public int getDayOfMonth() {
        return picker.getDayOfMonth();
    }
}

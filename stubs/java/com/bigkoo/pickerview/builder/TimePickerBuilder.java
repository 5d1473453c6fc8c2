/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves. Only the
 * members the app calls, under the library's names: a date/time picker shown inside a given
 * container, reporting the picked time and its dismissal.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder
{
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};
    private ViewGroup decorView;
    private int textColorCenter = 0xFF2A2A2A;
    private boolean isDialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /** Which of year, month, day, hours, minutes, seconds are picked. */
    public TimePickerBuilder setType(boolean[] type)
    {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView)
    {
        this.decorView = decorView;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color)
    {
        textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color)
    {
        // Ignored here; the library colours the outer rows with it.
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog)
    {
        this.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier)
    {
        // Ignored here; the library spaces the rows by it.
        return this;
    }

    public TimePickerView build()
    {
        // isDialog never reaches the view, so no dialog is shown, unlike the library.
        return new TimePickerView(context, listener, type, decorView, textColorCenter);
    }
}

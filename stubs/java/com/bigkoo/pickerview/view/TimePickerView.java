/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves. Only the
 * members the app calls, under the library's names: a date/time picker shown inside a given
 * container, reporting the picked time and its dismissal.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView
{
    private final OnTimeSelectListener timeSelectListener;
    private final ViewGroup decorView;
    private final LinearLayout contentView;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnDismissListener dismissListener;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, ViewGroup decorView, int textColor)
    {
        this.timeSelectListener = listener;
        this.decorView = decorView;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(0xFFFFFFFF);

        final Button submit = new Button(context);
        submit.setText("确定");
        submit.setTextColor(textColor);
        contentView.addView(submit);

        datePicker = new DatePicker(context);
        datePicker.setVisibility(type[0] || type[1] || type[2] ? View.VISIBLE : View.GONE);
        contentView.addView(datePicker);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setVisibility(type[3] || type[4] ? View.VISIBLE : View.GONE);
        contentView.addView(timePicker);

        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Calendar calendar = Calendar.getInstance();
                // Seconds are always 0 and type[5] is ignored, unlike the library, which can pick
                // seconds too.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (timeSelectListener != null)
                {
                    timeSelectListener.onTimeSelect(calendar.getTime(), v);
                }
                dismiss();
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener)
    {
        this.dismissListener = listener;
    }

    /** Shows the picker inside the decor view given to the builder. */
    public void show(View v, boolean withAnim)
    {
        // Without a decor view nothing is shown, unlike the library, which falls back to the
        // activity's decor view; withAnim is ignored here.
        if (contentView.getParent() == null && decorView != null)
        {
            decorView.addView(contentView);
        }
    }

    public void dismiss()
    {
        if (contentView.getParent() != null)
        {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (dismissListener != null)
        {
            dismissListener.onDismiss(this);
        }
    }
}

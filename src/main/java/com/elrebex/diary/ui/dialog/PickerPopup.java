/*
 * Shows a date-and-time wheel picker inside a popup window anchored to the bottom of the screen.
 * The constructor sets up the window first, then inflates a container and builds the picker into
 * it, so the picker draws inside the popup rather than over the activity. The chosen time goes
 * straight to the listener given to the constructor, and when the picker dismisses itself,
 * onDismiss closes the popup as well. show() needs the context to be an Activity, because it casts
 * the context to reach the window's decor view.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BasePopupWindow;

public class PickerPopup extends BasePopupWindow implements OnDismissListener
{
    /**
     * Passed unchanged to the picker builder, which calls it back with the selected time.
     */
    private OnTimeSelectListener pickerData;
    private Context context;
    private TimePickerView pickerView;
    private ViewGroup container;

    public PickerPopup(Context context, OnTimeSelectListener pickerData)
    {
        super(context);
        this.context = context;
        this.pickerData = pickerData;
        initWindow();
        initPicker();
    }

    private void initWindow()
    {
        setAnimationStyle(R.style.PopWindowAnimationBottom);
        setFocusable(true);
        // A non-null background lets the focusable popup receive outside touches and the back key
        // on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and is as
        // tall as the picker.
        setWidth(-1);
        setHeight(-2);
    }

    private void initPicker()
    {
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_picker_pop, null);
        setContentView(container);
        TimePickerBuilder builder = new TimePickerBuilder(context, pickerData);
        // The flags stand for year, month, day, hour, minute and second, so the picker hides only
        // the seconds wheel.
        builder.setType(new boolean[] {true, true, true, true, true, false});
        // Using the container as the decor view puts the picker inside the popup's content instead
        // of the activity's root view.
        builder.setDecorView(container);
        builder.setTextColorCenter(context.getResources().getColor(R.color.color_666666));
        builder.setTextColorOut(context.getResources().getColor(R.color.color_666666));
        builder.isDialog(false);
        builder.setLineSpacingMultiplier(2.0F);
        pickerView = builder.build();
        pickerView.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(Object pickItem)
    {
        dismiss();
    }

    public void show()
    {
        // The picker is shown into the container first, without its own animation, so the popup
        // already has content when its bottom slide animation plays.
        pickerView.show(container, false);
        showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}

package com.elrebex.diary.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bigkoo.pickerview.f.b;
import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BasePopupWindow;

/**
 * Bottom-anchored popup that hosts a picker built over pickerData and closes once the picker
 * reports a selection.
 */
public class PickerPopup extends BasePopupWindow implements com.bigkoo.pickerview.d.c
{
    private com.bigkoo.pickerview.d.e_2 pickerData;
    private Context context;
    private b pickerView;
    private ViewGroup container;

    public PickerPopup(Context context, com.bigkoo.pickerview.d.e_2 pickerData)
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
        setBackgroundDrawable(new BitmapDrawable());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and
        // wraps its content height.
        setWidth(-1);
        setHeight(-2);
    }

    private void initPicker()
    {
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_picker_pop, null);
        // The container is set as the content view first and is then passed to the builder, so the
        // picker draws inside this window.
        setContentView(container);
        com.bigkoo.pickerview.b.a builder = new com.bigkoo.pickerview.b.a(context, pickerData);
        builder.g(new boolean[] {true, true, true, true, true, false});
        builder.c(container);
        builder.b(context.getResources().getColor(R.color.color_666666));
        builder.f(context.getResources().getColor(R.color.color_666666));
        builder.e(false);
        builder.d(2.0F);
        pickerView = builder.a();
        pickerView.s(this);
    }

    @Override
    public void c(Object pickItem)
    {
        // Each selection closes the popup; handling the picked value is left to pickerData's
        // owner.
        dismiss();
    }

    public void show()
    {
        pickerView.v(container, false);
        // context must be an Activity, otherwise this cast fails; the decor view is used only as
        // the anchor for BOTTOM gravity.
        showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}

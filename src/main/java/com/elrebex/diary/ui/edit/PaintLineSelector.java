/*
 * Inflates the line-type layout and forwards taps on the curve and straight views to the listener
 * as true or false. The views do not select themselves on tap; the owner marks one through
 * setCurveSelected.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elrebex.diary.R;

/**
 * The paint menu's choice between a free curve and a straight line.
 */
public class PaintLineSelector
{
    private View rootView;
    private View curveView;
    private View straightView;
    private OnLineTypeListener listener;

    public PaintLineSelector(Context context)
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_paint_line_selector, null);
        curveView = rootView.findViewById(R.id.tv_paint_line_curve);
        straightView = rootView.findViewById(R.id.tv_paint_line_straight);
        curveView.setOnClickListener(v -> listener.onCurveToggled(true));
        straightView.setOnClickListener(v -> listener.onCurveToggled(false));
    }

    public View getRootView()
    {
        return rootView;
    }

    public void setOnLineTypeListener(OnLineTypeListener listener)
    {
        this.listener = listener;
    }

    public void setCurveSelected(boolean curve)
    {
        // Exactly one of the two views is ever selected.
        curveView.setSelected(curve);
        straightView.setSelected(!curve);
    }

    public interface OnLineTypeListener
    {
        void onCurveToggled(boolean isCurve);
    }
}

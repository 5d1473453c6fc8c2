/*
 * A LinearLayout whose children can be cut off from touch input by a flag; while the flag is set,
 * this layout takes every gesture itself.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterTouchEventLinearView extends LinearLayout
{
    private boolean intercept;

    public InterTouchEventLinearView(Context context)
    {
        super(context);
        intercept = false;
    }

    public InterTouchEventLinearView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        intercept = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning true in the middle of a gesture sends the touched child a cancel event.
        return intercept || super.onInterceptTouchEvent(ev);
    }

    public void setInterceptEvent(boolean intercept)
    {
        this.intercept = intercept;
    }
}

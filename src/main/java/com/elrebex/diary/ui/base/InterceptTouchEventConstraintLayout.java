/*
 * ConstraintLayout that, while interceptEvent is true, claims every touch event so that children
 * get none; otherwise default interception applies.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InterceptTouchEventConstraintLayout extends ConstraintLayout
{
    private boolean interceptEvent = false;

    public InterceptTouchEventConstraintLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(interceptEvent)
            return true;

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The new value is read on the next intercept call.
     */
    public void setInterceptEvent(boolean interceptEvent)
    {
        this.interceptEvent = interceptEvent;
    }
}

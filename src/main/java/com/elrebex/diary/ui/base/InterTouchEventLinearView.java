/*
 * Lays out children as a LinearLayout, but while setInterceptEvent(true) is in force each touch is
 * claimed here and never reaches the children.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterTouchEventLinearView extends LinearLayout {
    private boolean interceptEvent = false;//为true时拦截事件

    public InterTouchEventLinearView(Context context) {
        super(context);

    }

    public InterTouchEventLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming a gesture midway sends ACTION_CANCEL to the child that was handling it.
        if (interceptEvent) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置是否拦截事件
     *
     * @param interceptEvent
     */
    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }
}

/*
 * DrawerLayout that takes part in touch handling only while its start drawer is open; when closed,
 * both intercept and touch return false, so events go to the children and the drawer cannot be
 * dragged open by touch.
 */
package com.elrebex.diary.ui.musicbook;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

/**
 * 处理拦截事件
 */
public class DiaryBookDrawerLayout extends DrawerLayout {

    public DiaryBookDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isDrawerOpen(Gravity.START)) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isDrawerOpen(Gravity.START)) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }
}

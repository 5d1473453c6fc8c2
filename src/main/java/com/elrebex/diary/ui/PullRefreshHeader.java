/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a frame animation. The header inflates
 * its layout and puts the loading AnimationDrawable into the ImageView. The animation starts when
 * the pull percent reaches 1 or when b is called, and it stops when the method returning int is
 * called. The remaining callbacks are empty.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class PullRefreshHeader extends LinearLayout implements com.scwang.smartrefresh.layout.a.e {
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    private AnimationDrawable animationDrawable;

    public PullRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_refresh_header, this);
        ButterKnife.a(this);
        // This drawable instance is the one every callback starts and stops.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_drawable_loading);
        mIvLoading.setImageDrawable(animationDrawable);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.h refreshLayout, int height, int extendHeight) {
        // Starts the loading animation only if it is not already playing.
        if(!animationDrawable.isRunning()){
            animationDrawable.start();
        }
    }

    @Override
    public int a(com.scwang.smartrefresh.layout.a.h refreshLayout, boolean success) {
        // Stops the animation here. This method always returns 0.
        if(animationDrawable.isRunning()){
            animationDrawable.stop();
        }
        return 0;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.g refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void a(float percent, int offset, int height) {

    }

    @Override
    public void a(float percent, int offset, int headerHeight, int extendHeight) {
        // The animation starts once percent reaches 1. It keeps running if the pull then drops
        // back below 1, since only the int-returning method stops it.
        if(percent >= 1.f){
            if(!animationDrawable.isRunning()){
                animationDrawable.start();
            }
        }
    }

    @Override
    public void b_(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.h refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}

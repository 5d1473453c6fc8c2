package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.scwang.smartrefresh.layout.a.g_2;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-to-refresh header sharing the footer's layout and loading animation.
 */
public class PullRefreshHeader extends LinearLayout implements g_2 {
    private AnimationDrawable loadingAnimation;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullRefreshHeader(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.layout_pull_refresh, this);
        ButterKnife.bind(this);
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_list_loading);
        mIvLoading.setImageDrawable(loadingAnimation);
    }

    @Override
    public void g(float percent, int offset, int height) {

    }

    /**
     * Starts the loop once the pull passes the trigger height (percent 1.0) so it already runs at
     * release.
     */
    @Override
    public void n(float percent, int offset, int height, int extendHeight) {
        if(percent >= 1.0f)
        {
            if(!loadingAnimation.isRunning())
            {
                loadingAnimation.start();
            }
        }
    }

    @Override
    public void b(j layout, int height, int extendHeight) {
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    /**
     * Stops the animation when refresh ends; 0 is the returned delay.
     */
    @Override
    public int i(j layout, boolean success) {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void q(i kernel, int height, int extendHeight) {

    }

    @Override
    public void r(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void a(j layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean j() {
        return false;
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
    public void k(j layout, int height, int extendHeight) {

    }
}

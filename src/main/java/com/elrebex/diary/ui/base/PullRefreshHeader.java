/*
 * A SmartRefreshLayout refresh header using the same loading layout and frame animation as the
 * footer. The animation starts once a pull reaches the full header height or on release, whichever
 * comes first, and stops in onFinish; the remaining callbacks do nothing. Both constructors
 * inflate and bind, so it can be built from XML or code.
 */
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
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class PullRefreshHeader extends LinearLayout implements RefreshHeader {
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
        // Reuses the footer's layout; only its iv_loading view is bound here.
        LinearLayout.inflate(getContext(), R.layout.layout_pull_refresh, this);
        ButterKnife.bind(this);
        // The drawable resource must be an animation-list, or the cast throws ClassCastException.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_list_loading);
        mIvLoading.setImageDrawable(loadingAnimation);
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        // percent reaches 1.0 when the pull equals the header height, so the loading frames begin
        // before the finger lifts.
        if(percent >= 1.0f)
        {
            if(!loadingAnimation.isRunning())
            {
                loadingAnimation.start();
            }
        }
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {
        // Covers a release before onPulling's threshold was reached; the check leaves an already
        // running animation alone.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Halts the frames when the refresh ends; the next pull starts them again.
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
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
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {

    }
}

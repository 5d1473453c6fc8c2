/*
 * A SmartRefreshLayout load-more footer built from a pull-refresh layout with an animated loading
 * image and a load-done text. The frame animation runs from release until onFinish, and
 * setNoMoreData swaps which of the two views is visible. The other RefreshFooter callbacks are
 * accepted without effect, and getView hands the footer itself to the refresh layout.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class PullRefreshFooter extends LinearLayout implements RefreshFooter {
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.tv_load_done)
    TextView mTvLoadDone;
    private AnimationDrawable loadingAnimation;
    private boolean noMoreData = false;

    public PullRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflation must come before ButterKnife.bind, which looks up iv_loading and tv_load_done
        // in the inflated views and fails if either is missing.
        LinearLayout.inflate(getContext(), R.layout.layout_pull_refresh, this);
        ButterKnife.bind(this);
        // The drawable resource must be an animation-list, or this cast throws ClassCastException.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_list_loading);
        mIvLoading.setImageDrawable(loadingAnimation);
    }

    public void showLoadingView() {
        mIvLoading.setVisibility(View.VISIBLE);
        mTvLoadDone.setVisibility(View.GONE);
    }

    public void showDoneView() {
        mIvLoading.setVisibility(View.GONE);
        mTvLoadDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onPulling(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int extendHeight) {
        // Checked so a release while already animating leaves the running animation alone.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Halts the frames when loading ends; the next release starts them again.
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int footerHeight, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int extendHeight) {

    }

    // 切换加载动画和加载完成文字
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The flag is stored and the visible view swaps at once: true shows the done text, false
        // restores the loading image.
        this.noMoreData = noMoreData;
        if (noMoreData) {
            showDoneView();
        } else {
            showLoadingView();
        }

        return false;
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
        // Translate style: the footer moves along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {

    }
}

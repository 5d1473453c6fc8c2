/*
 * List footer that shows a looping loading animation until setLoadDone(true), then hides it and
 * shows a done text instead. updateState applies the visible state; it runs when the view is
 * attached and whenever setLoadDone changes the flag, and detaching stops the animation.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 列表加载动画控件
 */
public class FooterLoadingView extends FrameLayout 
{
	@BindView(R.id.iv_loading)
	ImageView mIvLoading;
	
	@BindView(R.id.tv_load_done)
	TextView mTvLoadDone;
	
	/**
	 * Starts false, so the setLoadDone(false) call in init returns at once and the first
	 * updateState happens on attach.
	 */
	private boolean loadDone = false;
	
	/**
	 * 加载动画 
	 */
	private AnimationDrawable loadingAnimation;

	
	public FooterLoadingView(Context context) {
		super(context);
		init();
	}

	 public FooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
    public FooterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
	
	private void init()
	{
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The layout is inflated into this view before binding, because the bound views are looked
		// up among these children.
		inflate(getContext(), R.layout.view_footer_loading, this);
		ButterKnife.bind(this);
		// The drawable resource must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.icon_loading_list);
		mIvLoading.setImageDrawable(loadingAnimation);
		setLoadDone(false);
	}
	
	private void startLoading()
	{
		// The guard keeps repeated calls from restarting a running animation.
		if(!loadingAnimation.isRunning())
			loadingAnimation.start();
	}
	
	private void stopLoading()
	{
		if(loadingAnimation.isRunning())
			loadingAnimation.stop();
	}
	
	public void updateState()
	{
		if(!loadDone)
		{
			mIvLoading.setVisibility(View.VISIBLE);
			mTvLoadDone.setVisibility(View.GONE);
			startLoading();
		}
		else
		{
			mIvLoading.setVisibility(View.GONE);
			mTvLoadDone.setVisibility(View.VISIBLE);
			stopLoading();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateState();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// If loading is not done, updateState restarts the animation on the next attach.
		stopLoading();
	}
	
	public void setLoadDone(boolean loadDone)
	{
		// An unchanged value is ignored, so updateState only runs on a real change.
		if(this.loadDone == loadDone)
			return;
		
		this.loadDone = loadDone;
		updateState();
	}
}

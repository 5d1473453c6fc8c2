/*
 * Shows a row of image dots, one per page, and marks the current page's dot with a second image.
 * setPageCount must run first to build the dots. setCurrentPageIndex then returns the previously
 * selected dot to the normal bitmap and gives the new one the selected bitmap. As a pager listener
 * it moves the selection on onPageSelected and forwards all three callbacks to an optional outer
 * listener.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

import java.util.ArrayList;

public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener
{
	private int currentPageIndex = 0;
	/**
	 * Number of dots built by the last setPageCount call.
	 */
	private int pageCount;
	private int normalImageId;
	private int selectedImageId;
	/**
	 * Decoded once in the constructors from normalImageId and selectedImageId.
	 */
	private Bitmap normalBitmap;
	private Bitmap selectedBitmap;

	/** 保存各页的指示View */
	private ArrayList<View> pageViews;

	/** 页面切换监听器 */
	private ViewPager.OnPageChangeListener pageChangeListener = null;

	/**
	 * Horizontal gap in pixels between neighbouring dots, split half to each side. It is read only
	 * when setPageCount builds the dots, so setMarginH must come before that call to take effect.
	 */
	private int margin = 10;

	public ViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageViews = new ArrayList<View>();
		normalImageId = R.drawable.item;
		selectedImageId = R.drawable.item_select;
		normalBitmap = BitmapFactory.decodeResource(getResources(), normalImageId);
		selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedImageId);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		pageViews = new ArrayList<View>();
		normalImageId = R.drawable.item;
		selectedImageId = R.drawable.item_select;
		normalBitmap = BitmapFactory.decodeResource(getResources(), normalImageId);
		selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedImageId);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		pageChangeListener = listener;
	}

	public void setMarginH(int margin)
	{
		this.margin = margin;
	}

	/**
	 * Rebuilds from scratch by clearing the children and the tracked list, so repeated calls do
	 * not stack dots. Every new dot starts with the normal bitmap, and nothing is selected until
	 * setCurrentPageIndex runs.
	 */
	public void setPageCount(int count)
	{
		pageCount = count;
		removeAllViews();
		pageViews.clear();
		for(int i = 0; i < pageCount; i++)
		{
			ImageView pageIndex = new ImageView(getContext());
			pageIndex.setImageBitmap(normalBitmap);
			pageIndex.setScaleType(ImageView.ScaleType.CENTER);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(11.0F));
			params.setMargins(margin / 2, 0, margin / 2, 0);
			addView(pageIndex, params);
			pageViews.add(pageIndex);
		}
	}

	public int getPageCount()
	{
		return pageCount;
	}

	public void setCurrentPageIndex(int index)
	{
		// Ignores negative indices and does nothing before any dots exist.
		if(index < 0 || pageViews.size() == 0)
			return;
		// Wraps larger indices around the dot count, so with three dots, index 4 selects dot 1.
		int newPageIndex = index % pageViews.size();
		// The old dot is reset before currentPageIndex changes. Doing it afterwards would reset
		// the new dot instead.
		ImageView pageIndex = (ImageView) pageViews.get(currentPageIndex);
		pageIndex.setImageBitmap(normalBitmap);
		currentPageIndex = newPageIndex;
		pageIndex = (ImageView) pageViews.get(newPageIndex);
		pageIndex.setImageBitmap(selectedBitmap);
	}

	public int getCurrentPageIndex()
	{
		return currentPageIndex;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if(pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position)
	{
		setCurrentPageIndex(position);
		if(pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if(pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}
}

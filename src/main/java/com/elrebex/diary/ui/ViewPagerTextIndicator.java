/*
 * Builds a horizontal row of text tabs, one per page of a bound pager, titled from the adapter's
 * page titles. bindViewPager needs a pager that already has an adapter. It reads the page count,
 * listens for page selection and adapter changes, and fills in the tabs. Selecting a page marks
 * the matching tab and gives it the selected background, and tapping a tab moves the pager to that
 * page. An adapter change rebuilds every tab and selects the pager's current page again.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class ViewPagerTextIndicator extends LinearLayout
{
	/**
	 * 49 dp in pixels, computed once when the class is initialized.
	 */
	public static final int defaultSpace = DensityUtil.dp2px(49.0F);

	private ViewPager viewPager;
	private int pageCount;

	// 监听数据源集合发生变化
	private DataSetObserver dataSetObserver;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private ColorStateList textColor;
	private int space = defaultSpace;
	/**
	 * In scaled pixels, the unit TextView.setTextSize uses for a plain value. It is read only when
	 * tabs are built, so a change applies at the next rebuild.
	 */
	private int textSize = 14;

	private Drawable selectedBackground;

	public ViewPagerTextIndicator(Context context)
	{
		super(context);
		initialize();
	}

	public ViewPagerTextIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	private void initialize()
	{
		setOrientation(LinearLayout.HORIZONTAL);

		// The themed getColorStateList overload exists from API 23, so older devices use the
		// one-argument form.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			textColor = getResources().getColorStateList(R.color.common_text_color_selector, null);
		else
			textColor = getResources().getColorStateList(R.color.common_text_color_selector);

		// The themed getDrawable overload exists from API 21.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			selectedBackground = getResources().getDrawable(R.drawable.stickey_indicator_selected_background, null);
		else
			selectedBackground = getResources().getDrawable(R.drawable.stickey_indicator_selected_background);

		// Rebuilds all tabs when the adapter changes, keeping the selection on the pager's current page.
		dataSetObserver = new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				super.onChanged();
				// The count is read again first because populateTabs loops over the stored
				// pageCount.
				pageCount = viewPager.getAdapter().getCount();
				populateTabs();
			}
		};

		pageChangeListener = new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				setSelectedPager(position);
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	public void bindViewPager(ViewPager viewPager)
	{
		this.viewPager = viewPager;
		// The count, the observer and every tab title come from the adapter, so it must be set
		// before this call.
		if(this.viewPager.getAdapter() == null)
			throw new IllegalArgumentException("Please call viewPager.setAdapter() before call this method");
		pageCount = this.viewPager.getAdapter().getCount();
		this.viewPager.addOnPageChangeListener(pageChangeListener);
		try
		{
			this.viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
		}
		catch (IllegalStateException e)
		{
			// The observer is already registered on this adapter.
		}
		// 填充tagList
		populateTabs();
	}

	public void unbindViewPager()
	{
		if(viewPager != null && dataSetObserver != null)
		{
			viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
		}
	}

	public void setSelectedBackground(Drawable drawable)
	{
		selectedBackground = drawable;
		// Existing tabs are restyled at once according to each tab's selected state.
		for(int i = 0, count = getChildCount(); i < count; i++)
		{
			View view = getChildAt(i);
			if(view.isSelected())
				view.setBackgroundDrawable(selectedBackground);
			else
				view.setBackgroundDrawable(null);
		}
	}

	/**
	 * 根据PagerAdapter的数量填充标签
	 */
	private void populateTabs()
	{
		// 移除所有的子View
		removeAllViews();
		// Every tab has a fixed size of 61 by 26 dp, so the row's width grows with the page count.
		int childWidth = DensityUtil.dp2px(61.0F);
		int childHeight = DensityUtil.dp2px(26.0F);

		for(int i = 0; i < pageCount; i++)
		{
			TextView tabView = new TextView(getContext());
			tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tabView.setTextSize(textSize);
			// 标题
			CharSequence pageTitle = viewPager.getAdapter().getPageTitle(i);
			// A null title and an empty title both fall back to the default text.
			String title = pageTitle == null ? null : pageTitle.toString();
			if(!TextUtils.isEmpty(title))
			{
				tabView.setText(title);
			}
			else
			{
				String defaultTitle = "标题";
				tabView.setText(defaultTitle);
			}
			tabView.setTextColor(textColor);
			LayoutParams params = new LayoutParams(childWidth, childHeight);
			// 设置左右边距
			params.leftMargin = DensityUtil.dp2px(3.0F);
			params.rightMargin = DensityUtil.dp2px(3.0F);
			tabView.setLayoutParams(params);
			tabView.setGravity(Gravity.CENTER);
			// Tab i sits at child index i, and setSelectedPager and the touch handling both rely
			// on this to map tabs to pages.
			addView(tabView, i);
		}
		// Selects the tab for the page the pager shows after a rebuild.
		setSelectedPager(viewPager.getCurrentItem());
	}

	public void setTextColorStateList(ColorStateList colorStateList)
	{
		textColor = colorStateList;
	}

	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
	}

	/**
	 * 设置标签上的间隔
	 */
	public void setSpace(int space)
	{
		this.space = space;
	}

	/**
	 * An index outside the tab range leaves every tab unselected and without a background.
	 */
	public void setSelectedPager(int index)
	{
		int count = getChildCount();
		for(int i = 0; i < count; i++)
		{
			View view = getChildAt(i);
			view.setSelected(index == i);
			if(i == index)
				view.setBackgroundDrawable(selectedBackground);
			else
				view.setBackgroundDrawable(null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch(ev.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			break;
		// Returning true on down lets this view receive the rest of the gesture, including the up
		// event handled below.
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_UP:
			float x = ev.getX();
			float y = ev.getY();
			for(int i = 0; i < getChildCount(); i++)
			{
				View view = getChildAt(i);
				// Because the comparisons are strict, a tap exactly on a tab's edge misses it. The
				// count check skips tabs beyond the adapter's current page count.
				if(x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom()
						&& viewPager.getAdapter().getCount() > i)
				{
					viewPager.setCurrentItem(i);
					break;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Intercepting every event keeps touches away from the tabs themselves, so this view's
		// onTouchEvent handles each tap.
		return true;
	}
}

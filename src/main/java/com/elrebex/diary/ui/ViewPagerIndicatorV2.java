/*
 * Draws one filled circle per page of a bound pager, centred as a group across the view's width
 * and vertically in its height, and colours the current page's circle differently. bindViewPager
 * registers the view as a page listener and as an observer of the pager's adapter, so page
 * selection and adapter changes both trigger a redraw. The pager must already have an adapter when
 * it is bound.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.m_common.util.DensityUtil;

public class ViewPagerIndicatorV2 extends View implements ViewPager.OnPageChangeListener
{
	private int radius = DensityUtil.dp2px(3.0F);
	private int spacing = DensityUtil.dp2px(3.0F);
	private int selectedColor = Color.parseColor("#40a792");
	private int unselectedColor = Color.parseColor("#b9c0c5");

	private ViewPager viewPager;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Changed only by onPageSelected, and starts at 0.
	 */
	private int currentPage;

	private Paint paint;
	private DataSetObserver dataSetObserver;

	public ViewPagerIndicatorV2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}

	public ViewPagerIndicatorV2(Context context)
	{
		super(context);
		initialize();
	}

	private void initialize()
	{
		// The observer only requests a redraw, because the dot count is read from the adapter
		// again on every draw.
		dataSetObserver = new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				super.onChanged();
				// 监听数据源集合发生变化
				invalidate();
			}
		};
		paint = new Paint();
		paint.setColor(Color.BLACK);

	}

	public void bindViewPager(ViewPager viewPager)
	{
		this.viewPager = viewPager;
		this.viewPager.addOnPageChangeListener(this);
		this.viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
	}

	public void unbindViewPager()
	{
		if(viewPager != null)
		{
			viewPager.removeOnPageChangeListener(this);
			viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The measured size is stored before drawing because dotCenterX reads it.
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		drawDots(canvas);
	}

	/**
	 * 绘制指示器
	 */
	private void drawDots(Canvas canvas)
	{
		// With no pager bound, nothing is drawn.
		if(viewPager != null)
		{
			int count = viewPager.getAdapter().getCount();
			for(int i = 0; i < count; i++)
			{
				int cx = dotCenterX(i);
				// 设置颜色
				paint.setColor(i == currentPage ? selectedColor : unselectedColor);
				canvas.drawCircle(cx, viewHeight / 2, radius, paint);
			}
		}
	}

	/**
	 * x = 一半的总空白 + 半径 + 前面所有的直径 + 前面所有的间距。
	 */
	private int dotCenterX(int index)
	{
		int count = viewPager.getAdapter().getCount();
		// Example: three dots with a 6 px radius and 6 px spacing take 36 + 12 = 48 px. In a 100
		// px wide view the margin is 26, and dot 1 is centred at 26 + 12 + 6 + 6 = 50, the middle.
		int allDotsWidth = 2 * count * radius + (count - 1) * spacing;
		int margin = (viewWidth - allDotsWidth) / 2;
		int cx = margin + 2 * radius * index + spacing * index + radius;
		return cx;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}

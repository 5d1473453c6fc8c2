/*
 * Draws a row of equal dots centred in the view, one per page of a ViewPager, plus a filled dot
 * that slides between them as the pager scrolls. setViewPager reads the page count and current
 * item and adds a page-change listener that stores the position and scroll offset.
 * onAttachedToWindow registers a data-set observer on the adapter so count changes redraw the row,
 * and onDetachedFromWindow removes it, so setViewPager must run before the view is attached for
 * the observer to be set. Every path only updates pageCount, currentPage or pageOffset and
 * invalidates; onDraw derives all coordinates from them.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.m_common.util.DensityUtil;

public class ViewPagerIndicator extends View
{
    private Paint paint;
    private int inactiveColor = Color.parseColor("#666666");
    private int activeColor = Color.parseColor("#ffffff");
    private int radius = DensityUtil.dp2px(3);
    private int spacing = DensityUtil.dp2px(6);

    private ViewPager viewPager;

    private int pageCount;
    private int currentPage;
    /**
     * Fraction from 0 to 1 of the way from currentPage toward the next page, as reported by
     * onPageScrolled.
     */
    private float pageOffset;

    public ViewPagerIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Re-reads the count and current item from the pager whenever the adapter reports a
        // change; it is a no-op while no pager or adapter is set.
        pageObserver = new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                if (viewPager == null || viewPager.getAdapter() == null)
                {
                    return;
                }
                pageCount = viewPager.getAdapter().getCount();
                currentPage = viewPager.getCurrentItem();
                invalidate();
            }
        };
    }

    public void setViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        // Without an adapter nothing is read and no page listener is added, so pageCount stays 0
        // and onDraw draws nothing.
        if (adapter == null)
        {
            return;
        }
        pageCount = adapter.getCount();
        currentPage = this.viewPager.getCurrentItem();

        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // During a scroll, position is the left page of the pair on screen, so the active
                // dot is placed from it plus pageOffset.
                currentPage = position;
                pageOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                currentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    private DataSetObserver pageObserver;
    /**
     * Remembers the adapter the observer was registered on, so detaching unregisters from that
     * same adapter even if the pager's adapter has changed since.
     */
    private PagerAdapter observedAdapter;

    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (viewPager == null || viewPager.getAdapter() == null)
        {
            return;
        }
        observedAdapter = viewPager.getAdapter();
        observedAdapter.registerDataSetObserver(pageObserver);
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (observedAdapter == null)
        {
            return;
        }
        observedAdapter.unregisterDataSetObserver(pageObserver);
        observedAdapter = null;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (pageCount <= 0)
        {
            return;
        }

        // Example: 3 pages, radius 6 px, spacing 12 px gives 36 + 24 = 60 px; in a 100 px wide
        // view the first centre is (100 - 60) / 2 + 6 = 26.
        int totalWidth = radius * 2 * pageCount + spacing * (pageCount - 1);
        int startX = (getWidth() - totalWidth) / 2 + radius;
        int startY = getHeight() / 2;
        paint.setColor(inactiveColor);
        int activeX = 0;
        for (int i = 0; i < pageCount; i++)
        {
            canvas.drawCircle(startX, startY, radius, paint);
            if (i == currentPage)
            {
                // The active dot is offset from this page's centre by pageOffset of one step; with
                // the example step of 24 px, page 1 at offset 0.5 gives 50 + 12 = 62.
                activeX = (int) (startX + (radius * 2 + spacing) * pageOffset);
            }
            startX += radius * 2 + spacing;
        }

        // activeX stays 0 when currentPage is not below pageCount, and then no active dot is
        // drawn.
        if (activeX > 0)
        {
            paint.setColor(activeColor);
            canvas.drawCircle(activeX, startY, radius, paint);
            paint.setColor(inactiveColor);
        }
    }
}

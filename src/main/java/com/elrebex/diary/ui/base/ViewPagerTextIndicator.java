/*
 * Row of text tabs kept in step with a ViewPager. bindViewPager stores the pager, listens for page
 * selection and adapter data changes, and builds one TextView per page. Each data change rebuilds
 * the row, and each page selection marks the matching tab selected and gives it the underline
 * background. Taps are intercepted from the tabs and resolved by position, which moves the pager;
 * the pager's selection callback then restyles the tabs. The pager must have an adapter before it
 * is bound.
 */
package com.elrebex.diary.ui.base;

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

public class ViewPagerTextIndicator extends LinearLayout {

    public static final int DEFAULT_HEIGHT = DensityUtil.dpToPx(49);

    /**
     * Number of tabs to build; it is read from the adapter at bind time and on each data change.
     */
    private int pageCount;
    private ViewPager viewPager;
    private DataSetObserver dataSetObserver;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private Drawable selectedBackground;
    private ColorStateList textColorStateList;

    private int textSize = 14;

    public ViewPagerTextIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    private void init()
    {
        setOrientation(LinearLayout.HORIZONTAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Tab text colours come from a colour state list, so a tab changes colour through
            // setSelected alone.
            textColorStateList = getResources().getColorStateList(R.color.indicate_text, null);
        } else {
            textColorStateList = getResources().getColorStateList(R.color.indicate_text);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            selectedBackground = getResources().getDrawable(R.drawable.indicate_underline_solid_background, null);
        } else {
            selectedBackground = getResources().getDrawable(R.drawable.indicate_underline_solid_background);
        }

        // 初始化DataSetObserver
        dataSetObserver = new DataSetObserver() {

            @Override
            public void onChanged()
            {
                super.onChanged();
                // When the adapter changes, the tabs are rebuilt and selection follows the
                // pager's current item.
                pageCount = viewPager.getAdapter().getCount();
                rebuildTabs();
            }
        };

        // 初始化page change listener
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index)
            {
                // Fires for swipes and for programmatic changes alike, including those started by
                // a tap on a tab.
                setSelectedPager(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        };
    }

    public void setSpace(int dp)
    {
    }

    /**
     * 重新建立Tab
     */
    private void rebuildTabs()
    {
        // 删除所有的子View
        removeAllViews();

        // 页宽度
        int tabWidth = DensityUtil.dpToPx(61);
        // 页高度
        int tabHeight = DensityUtil.dpToPx(26);

        // 创建指定数目的Tab
        for (int i = 0; i < pageCount; i++)
        {
            TextView textView = new TextView(getContext());
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // TextView takes this size in sp. textSize and textColorStateList are read only while
            // tabs are built, so changing them affects only tabs created by a later rebuild.
            textView.setTextSize(this.textSize);

            CharSequence pageTitle = viewPager.getAdapter().getPageTitle(i);
            // A null or empty title falls back to a fixed placeholder label.
            String pageName = pageTitle == null ? null : pageTitle.toString();
            if (!TextUtils.isEmpty(pageName))
            {
                textView.setText(pageName);
            }
            else
            {
                textView.setText("标题");
            }

            textView.setTextColor(textColorStateList);
            // Each tab is 61 by 26dp with 3dp on each side, so n tabs take n × 67dp of width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, tabHeight);
            layoutParams.leftMargin = DensityUtil.dpToPx(3);
            layoutParams.rightMargin = DensityUtil.dpToPx(3);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);

            addView(textView, i);
        }

        // 设置默认选中的页
        setSelectedPager(viewPager.getCurrentItem());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public void bindViewPager(ViewPager viewPager)
    {
        this.viewPager = viewPager;

        // 检测ViewPager中Adapter是否为空
        if (null == viewPager.getAdapter())
        {
            throw new IllegalArgumentException("Please call viewPager.setAdapter() before call this method");
        }
        // 设置viewpager监听器
        pageCount = this.viewPager.getAdapter().getCount();
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        try
        {
            // Registering an observer the adapter already holds throws IllegalStateException. It
            // is caught so that a repeated bind still rebuilds the tabs.
            this.viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
        }
        catch (IllegalStateException e)
        {
            // The observer is already registered on this adapter.
        }

        rebuildTabs();
    }

    public void unbindViewPager()
    {
        // Does nothing before a pager is bound.
        if (null != this.viewPager && null != this.dataSetObserver)
        {
            this.viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            // Claiming ACTION_DOWN is what makes the matching ACTION_UP arrive here; the tap is
            // resolved only on release.
            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_UP:
                // 触摸响应点坐标
                float x = event.getX();
                float y = event.getY();

                // 屏幕点点击处理
                for (int i = 0; i < this.getChildCount(); ++i)
                {
                    // Child edges and the event's x and y share this layout's coordinates. The
                    // strict comparisons mean a tap exactly on an edge, or in a margin between
                    // tabs, selects nothing.
                    View view = getChildAt(i);

                    // 判断是否命中子控件
                    if (x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view
                            .getBottom())
                    {
                        // A tab whose index is no longer a page in the adapter is ignored.
                        // Otherwise setCurrentItem moves the pager, and the pager's selection
                        // callback restyles the tabs.
                        if(viewPager.getAdapter().getCount() > i)
                        {
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setSelectedBackground(Drawable drawable) {
        this.selectedBackground = drawable;

        // The new drawable is applied at once to the selected tab, the others are cleared, and
        // setSelectedPager uses it for later selections.
        int length = getChildCount();
        for (int i = 0; i < length; i++) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                child.setBackgroundDrawable(selectedBackground);
            } else {
                child.setBackgroundDrawable(null);
            }
        }
    }

    public void setSelectedPager(int index)
    {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = getChildAt(i);
            // An index outside 0 to childCount - 1, such as -1, leaves every tab unselected and
            // without a background.
            child.setSelected(index == i);

            if (i == index) {
                child.setBackgroundDrawable(selectedBackground);
            } else {
                child.setBackgroundDrawable(null);
            }
        }
    }

    public void setTextColorStateList(ColorStateList colors)
    {
        this.textColorStateList = colors;
    }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning true for every event sends all touches, including those landing on a tab's
        // TextView, to this layout's onTouchEvent.
        return true;
    }
}

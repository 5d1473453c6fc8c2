/*
 * Shows a horizontally scrolling row of text tabs bound to a ViewPager, with an underline
 * indicator that slides between tabs as pages scroll. setViewPager builds one Tab per adapter page
 * inside the TabStrip and rebuilds them all when the adapter reports a data change. A tab click
 * only moves the ViewPager. The page-change listener then calls setSelectedTabPosition and
 * scrollToTab, which mark the tab, recentre the scroll view and update the indicator edges that
 * TabStrip draws with the outer class's colour, height and on/off fields.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/* 配合ViewPager使用的自定义TabLayout */
public class MyTabLayout extends HorizontalScrollView implements View.OnClickListener {
    private TabStrip tabStrip;
    private ViewPager viewPager;

    private int indicatorColor;
    private List<Tab> tabs = new ArrayList<>();
    private int selectedPosition = 0;

    private int indicatorHeight = DensityUtil.dp(3.0F);

    private boolean drawIndicator = true;

    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        tabStrip = new TabStrip(getContext());
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        tabStrip.setGravity(Gravity.CENTER);
        addView(tabStrip);

        indicatorColor = getResources().getColor(R.color.viewpager_indicator_text_color_selected);
    }

    /**
     * 设置指示器颜色
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // Redraws at once because onDraw reads the colour on each draw; height and drawIndicator
        // changes show only at the next redraw.
        tabStrip.invalidate();
    }

    /**
     * 指示器高度
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    /**
     * 是否绘制指示
     */
    public void setDrawIndicator(boolean drawIndicator) {
        this.drawIndicator = drawIndicator;
    }


    /**
     * 滚动到指定tab，并按需更新指示器
     */
    void scrollToTab(int position, float positionOffset, boolean animate, boolean updateIndicator) {
        // Rounds to the tab that covers most of the screen, e.g. position 2 with offset 0.6 gives
        // 3; an index outside the strip, including any index when the strip is empty, does
        // nothing.
        int roundedPosition = Math.round(position + positionOffset);
        // 当前位置是否越界
        if (roundedPosition >= 0 && roundedPosition < tabStrip.getChildCount()) {
            if (updateIndicator) {
                tabStrip.updateIndicator(position, positionOffset);
            }

            scrollTo(calculateScrollX(position, positionOffset), 0);
        }
    }

    // 计算横向scrollview滚动坐标
    private int calculateScrollX(int position, float positionOffset) {

        // Called only when the rounded index is in range, so position is a valid child here; for
        // the last tab nextChild is null and counts as width 0.
        View selectedChild = tabStrip.getChildAt(position);
        View nextChild = position + 1 < tabStrip.getChildCount()
                ? tabStrip.getChildAt(position + 1)
                : null;

        int selectedWidth = 0;
        int nextWidth = 0;

        if (selectedChild != null) {
            selectedWidth = selectedChild.getWidth();
        }
        if (nextChild != null) {
            nextWidth = nextChild.getWidth();
        }

        // base scroll amount: places center of tab in center of parent
        int scrollBase = selectedChild.getLeft()
                + (selectedWidth / 2)
                - (this.getWidth() / 2);

        // offset amount: fraction of the distance between centers of tabs
        int scrollOffset = (int) (((selectedWidth + nextWidth) * 0.5f) * positionOffset);

        // Example: tab left 300, width 200, scroll view width 720 give a base of 300 + 100 - 360 =
        // 40; a next tab of width 160 at offset 0.5 adds (200 + 160) * 0.5 * 0.5 = 90, so LTR
        // scrolls to 130.
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            return scrollBase + scrollOffset;
        } else {
            return scrollBase - scrollOffset;
        }
    }

    /**
     * 设置视图的ViewPager用于填充所有选项卡
     */
    public void setViewPager(ViewPager viewPager) {
        // 设置VIewPager
        this.viewPager = viewPager;

        // 设置对Adapter的数据观察，在数据发生变化是触发更新Tabs
        this.viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Rebuilds every tab on notifyDataSetChanged, so the tab count and titles follow
                // the adapter.
                populateTabs();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        // Add a tab selected listener that will update the selected tab.
        TabLayoutOnPageChangeListener layoutOnPageChangeListener = new TabLayoutOnPageChangeListener(this);
        // The ViewPager must already have its adapter, since it is read above and in populateTabs;
        // calling setViewPager again adds a second observer and listener beside the first.
        this.viewPager.addOnPageChangeListener(layoutOnPageChangeListener);

        populateTabs();
    }

    private void populateTabs() {
        // 移除所有子view
        tabStrip.removeAllViews();
        // 清除以前所有的Tab
        tabs.clear();

        // 创建新的Tab并添加
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            // The FrameLayout is both the strip child and the click target, and carries its Tab as
            // the tag so onClick can read the page position.
            Tab newTab = new Tab(getContext(), i);
            tabs.add(newTab);
            FrameLayout framelayout = newTab.getContainer();
            framelayout.setTag(newTab);
            framelayout.setOnClickListener(this);
            tabStrip.addView(framelayout);

            View customView = createTabView(i);
            // The title gets equal left and right padding; getIndicatorLeft relies on the text
            // being centred in the measured width.
            customView.setPadding(DensityUtil.dp(25.0F), 0, DensityUtil.dp(25.0F), 0);
            newTab.setCustomView(customView);
        }

        // 选中ViewPager当前页对应的tab
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the new tabs are laid out; scroll and indicator
                // positions read tab lefts and widths, which are 0 before layout, and a zero-width
                // tab hides the indicator.
                setSelectedTabPosition(viewPager.getCurrentItem());
                // 设置滚动位置
                scrollToTab(viewPager.getCurrentItem(), 0.0F, false, true);
            }
        });
    }

    public Tab getTab(int position) {
        return tabs.get(position);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setSelectedTabPosition(int position) {
        // A negative position passes this check but selects no tab and leaves the ViewPager alone;
        // a position at or past the tab count does nothing.
        if (position < tabs.size()) {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).setSelected(position == i);
            }

            selectedPosition = position;

            if (selectedPosition >= 0) {
                viewPager.setCurrentItem(selectedPosition);
            }
        }
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null || !(v.getTag() instanceof Tab)) {
            return;
        }
        Tab tab = (Tab) v.getTag();

        int index = tab.getPosition();
        // Only moves the ViewPager; the highlight and indicator follow when the listener receives
        // onPageSelected.
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    private View createTabView(int position) {
        TextView textView = new TextView(getContext());
        CharSequence title = viewPager.getAdapter().getPageTitle(position);
        textView.setText(title);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                getContext().getResources().getDimensionPixelSize(R.dimen.material_tab_height));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14.0f);
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.common_text_color_selector));
        return textView;
    }

    private View getTabView(int position) {
        return tabs.get(position).getCustomView();
    }

    class TabStrip extends LinearLayout {
        // 画笔
        private Paint indicatorPaint;

        int indicatorLeft = 0;
        int indicatorRight = 0;

        public TabStrip(Context context) {
            super(context);
            setWillNotDraw(false); // 调用onDraw()绘制View本身
            indicatorPaint = new Paint();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            indicatorPaint.setColor(indicatorColor);

            // 绘制指示器
            if (drawIndicator && indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight,
                        indicatorRight, getHeight(), indicatorPaint);
            }
        }

        public void updateIndicator(int position, float positionOffset) {
            if (!drawIndicator) {
                return;
            }

            int myTabCount = getTabCount();
            if (myTabCount <= position) {
                return;
            }

            View selectedTitle = getTabView(position);
            int left, right;
            if (selectedTitle == null || selectedTitle.getWidth() <= 0) {
                left = right = -1;
            } else {
                left = getIndicatorLeft(position);
                right = getIndicatorRight(position);

                if (positionOffset > 0f && position < myTabCount - 1) {
                    // Draw the selection partway between the tabs
                    int nextLeft = getIndicatorLeft(position + 1);
                    int nextRight = getIndicatorRight(position + 1);

                    // Linear blend of the two tabs' edges: offset 0.25 with left 40 and next left
                    // 240 gives 0.25 * 240 + 0.75 * 40 = 90.
                    left = (int) (positionOffset * nextLeft + (1.0f - positionOffset) * left);
                    right = (int) (positionOffset * nextRight + (1.0f - positionOffset) * right);
                }

                // getIndicatorLeft can go below 0 for the first tab, and onDraw skips a negative
                // left edge, so it is clamped.
                left = Math.max(left, 0);
            }

            if (left != indicatorLeft || right != indicatorRight) {
                indicatorLeft = left;
                indicatorRight = right;

                // Invalidate to vsync
                invalidate();
            }
        }
    }

    private int getIndicatorLeft(int position) {
        View tabTextView = getTabView(position);
        int left = 0;
        // 针对TextView以及非TextView，计算指示器左边坐标

        if (tabTextView instanceof TextView) {
            TextView textView = (TextView) tabTextView;
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            float padding = (textView.getMeasuredWidth() - textWidth) / 2;
            // Example: a title measuring 150 wide with text 60 wide has an inset of 45, so a
            // container at 300 starts the indicator at 345 minus DensityUtil.dp(6.0F); the title
            // is the container's only child, at its left edge.
            left = (int) padding + getTab(position).getLeft() - DensityUtil.dp(6.0F);
        } else {
            // A custom view that is not a TextView gets an indicator spanning the whole tab
            // container.
            left = getTab(position).getLeft();
        }

        return left;
    }

    private int getIndicatorRight(int position) {
        View tabTextView = getTabView(position);
        int right = 0;

        // 针对TextView以及非TextView，计算指示器右边坐标
        if (tabTextView instanceof TextView) {
            TextView textView = (TextView) tabTextView;
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            // left already starts DensityUtil.dp(6.0F) before the text, so adding the text width
            // and DensityUtil.dp(12.0F) makes the indicator extend past the text on both sides.
            right = (int) (textWidth + getIndicatorLeft(position) + DensityUtil.dp(12.0F));
        } else {
            right = getTab(position).getRight();
        }

        return right;
    }

    // 根据ViewPager的滑动更新tab
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Held weakly so the ViewPager's listener list does not keep the tab layout alive.
         */
        private final WeakReference<MyTabLayout> layoutRef;
        private int previousState;
        private int scrollState;

        public TabLayoutOnPageChangeListener(MyTabLayout tabLayout) {
            layoutRef = new WeakReference<MyTabLayout>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Keeping the prior state lets the callbacks tell a settle that follows a drag from
            // one that starts straight from idle, as a smooth setCurrentItem does.
            previousState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            MyTabLayout tabLayout = layoutRef.get();
            if (tabLayout != null) {
                final boolean updateText = scrollState != ViewPager.SCROLL_STATE_SETTLING ||
                        previousState == ViewPager.SCROLL_STATE_DRAGGING;
                // False only when settling came straight from idle; the indicator then stays put
                // during the scroll and onPageSelected moves it to the target tab in one step.
                final boolean updateIndicator = scrollState != ViewPager.SCROLL_STATE_SETTLING ||
                        previousState != ViewPager.SCROLL_STATE_IDLE;
                tabLayout.scrollToTab(position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public void onPageSelected(int position) {
            MyTabLayout tabLayout = layoutRef.get();
            if (tabLayout != null && position < tabLayout.getTabCount()) {
                // After a drag, onPageScrolled has already been moving the indicator, so the jump
                // here is made only when idle or settling from idle.
                final boolean updateIndicator = scrollState == ViewPager.SCROLL_STATE_IDLE
                        || (scrollState == ViewPager.SCROLL_STATE_SETTLING
                        && previousState == ViewPager.SCROLL_STATE_IDLE);
                tabLayout.setSelectedTabPosition(position);

                if (updateIndicator) {
                    // Now update the scroll position to match the ViewPager's current item
                    tabLayout.scrollToTab(position, 0f, false, true);
                }
            }
        }
    }

    public static class Tab {
        private View view;
        private int position = -1;
        private FrameLayout container;

        public Tab(Context context, int pos) {
            position = pos;
            container = new FrameLayout(context);
        }

        public void setCustomView(View customView) {
            // Keeps exactly one child in the container, the view that the indicator edges are
            // measured from.
            container.removeAllViews();
            container.addView(customView);
            view = customView;
        }

        public View getCustomView() {
            return view;
        }

        public int getPosition() {
            return position;
        }

        public void setSelected(boolean selected) {
            if (view != null)
                view.setSelected(selected);
        }

        private FrameLayout getContainer() {
            return container;
        }

        private int getLeft() {
            return container.getLeft();
        }

        private int getRight() {
            return container.getRight();
        }
    }
}

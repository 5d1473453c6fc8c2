/*
 * A horizontally scrolling tab strip driven by a ViewPager: setupWithViewPager stores the pager,
 * listens to its adapter and page changes, and populateTabs builds one Tab per page, each a padded
 * FrameLayout holding a title TextView inside the TabIndicatorLayout row. Page scroll callbacks
 * flow through TabLayoutOnPageChangeListener into updateScrollPosition, which moves the indicator
 * bar and scrolls the strip so the current tab sits centred. Tab clicks come back through onClick
 * using the Tab stored as each container's tag. The tabs list and the row's children are kept
 * index-aligned, and the styling fields are read both when tabs are built and when the bar is
 * drawn.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class MyTabLayout extends HorizontalScrollView implements View.OnClickListener {
    /**
     * Entry i's container is child i of tabContainer, so one position indexes both.
     */
    private List<Tab> tabs = new ArrayList<>();

    private OnTabClickListener onTabClickListener;
    private ViewPager viewPager;
    private int selectedPosition = 0;
    /**
     * Thickness of the bar along the row's bottom edge; it is read in onDraw.
     */
    private int indicatorHeight = DensityUtil.dp2px(3.0F);
    private int indicatorColor;
    private ColorStateList tabTextColor;
    private TabIndicatorLayout tabContainer;
    /**
     * When false, updateIndicator leaves the bar's edges untouched and onDraw draws nothing.
     */
    private boolean drawIndicator = true;
    private int indicatorTextSizeSp = 14;
    /**
     * Total horizontal gap between neighbouring tabs; each container gets half of it as left and
     * half as right padding.
     */
    private int indicatorSpacing = DensityUtil.dp2px(50.0F);
    /**
     * When true, the first tab's left padding and the last tab's right padding become the full
     * spacing instead of half.
     */
    private boolean needFirstAndLastPadding = false;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns the scrollX that centres tab position in the viewport, moved toward the next tab by
     * positionOffset times half the sum of both widths, the distance between their centres.
     * Example: left 300, width 100, view width 400, next width 120, offset 0.5 gives
     * 300+50-200=150 plus 220*0.5*0.5=55, so 205. In right-to-left layouts the offset is
     * subtracted. position must name an existing child, since v1 is dereferenced.
     */
    private int getScrollXForPosition(int position, float positionOffset) {
        View v1 = tabContainer.getChildAt(position);
        // The last tab has no next tab, so it contributes width 0.
        View v2 = position + 1 < tabContainer.getChildCount() ? tabContainer.getChildAt(position + 1) : null;
        int w1 = v1 != null ? v1.getWidth() : 0;
        int w2 = v2 != null ? v2.getWidth() : 0;
        int scrollBase = v1.getLeft() + w1 / 2 - getWidth() / 2;
        int scrollOffset = (int)((w1 + w2) * 0.5f * positionOffset);
        return (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR) ? scrollBase + scrollOffset : scrollBase - scrollOffset;
    }

    /**
     * Builds one page's title view: wrap-content width, a fixed height from a dimension resource,
     * and centred text in the current size and color state list. Needs the pager and its adapter,
     * which populateTabs has already checked.
     */
    private View createTextView(int position)
    {
        TextView textView = new TextView(getContext());
        textView.setText(viewPager.getAdapter().getPageTitle(position));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getContext().getResources()
                .getDimensionPixelSize(R.dimen.base_44px));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, indicatorTextSizeSp);
        textView.setTextColor(tabTextColor);
        return textView;
    }

    /**
     * Left x of the tab's content within the row: the container's left plus both paddings, minus
     * 6dp; with the 12dp added in getTabContentWidth this widens the bar by 6dp on each side of a
     * text title. position must be a valid index, since getTab returns null past the end.
     */
    private int getTabContentLeft(int position)
    {
        Tab tab = getTab(position);
        View containerView = tab.getContainer();
        View customView = tab.getCustomView();

        return containerView.getPaddingLeft() + customView.getPaddingLeft() + containerView.getLeft() - DensityUtil.dp2px(6.0F);
    }

    /**
     * Despite the name, returns an x coordinate, the bar's right edge for this tab: content left
     * plus the measured text width plus 12dp for a TextView, or plus the view's width otherwise.
     * Measuring the string gives the text's own width rather than the view's. Example where 12dp
     * is 36px: content left 40 and text width 90 give 166.
     */
    private int getTabContentWidth(int position)
    {
        View tabView = getTabView(position);
        if(tabView instanceof TextView)
        {
            TextView textView = (TextView) tabView;
            String title = textView.getText().toString();
            float contentWidth = textView.getPaint().measureText(title);
            return (int)(getTabContentLeft(position) + contentWidth + DensityUtil.dp2px(12.0F));
        }
        else
        {
            return getTabContentLeft(position) + tabView.getWidth();
        }
    }

    private View getTabView(int position)
    {
        return tabs.get(position).getCustomView();
    }

    /**
     * Creates the single child row a HorizontalScrollView holds and loads the default bar color
     * and title color state list; tab views are added later by populateTabs.
     */
    private void initView() {
        tabContainer = new TabIndicatorLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER);
        addView(tabContainer);
        indicatorColor = getResources().getColor(R.color.green_color);

        tabTextColor = getContext().getResources().getColorStateList(R.color.primary_text_selected_color);

        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Rebuilds every tab from the pager's adapter and does nothing until a pager with an adapter
     * is set. Old views and Tab objects are discarded, so Tabs taken earlier from getTab or
     * getTabList no longer belong to the strip.
     */
    private void populateTabs() {
        if (viewPager == null)
        {
            return;
        }

        PagerAdapter adapter = viewPager.getAdapter();
        if(adapter == null)
        {
            return;
        }

        // Both are cleared together to keep tabs and the row's children index-aligned.
        tabContainer.removeAllViews();
        tabs.clear();

        int tabCount = adapter.getCount();
        for (int i = 0 ;i < tabCount;i++) {
            Tab tab = new Tab(getContext(), i);
            tabs.add(tab);
            FrameLayout container = tab.getContainer();
            // The tag lets onClick map a clicked container back to its Tab and position.
            container.setTag(tab);
            container.setOnClickListener(this);

            // 设置两边的间距
            int leftMargin = indicatorSpacing / 2;
            int rightMargin = indicatorSpacing / 2;
            // 第一个tab和最后一个tab特殊处理
            if(needFirstAndLastPadding)
            {
                // Example with spacing 50: inner gaps are 25+25=50, while the first tab's left and
                // last tab's right padding become 50; a single tab gets 50 on both sides.
                leftMargin = i == 0 ? indicatorSpacing : leftMargin;
                rightMargin = i == tabCount - 1 ? indicatorSpacing : rightMargin;
            }
            // Padding rather than margins, so the gap is part of the container's width and
            // clickable area, and getTabContentLeft adds it back to find the title.
            container.setPadding(leftMargin, 0, rightMargin, 0);
            tabContainer.addView(container);
            tab.setCustomView(createTextView(i));
        }

        // Deferred with post because selecting and scrolling read child positions and widths,
        // which stay zero until the new views are laid out; for a zero-width tab updateIndicator
        // hides the bar.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                setSelectedTabPosition(viewPager.getCurrentItem());
                updateScrollPosition(viewPager.getCurrentItem(), 0, false, true);
            }
        });
    }

    public int getIndicatorSpacing() {
        return indicatorSpacing;
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * Returns the live list itself; populateTabs clears and refills it.
     */
    public List<Tab> getTabList() {
        return tabs;
    }

    /**
     * The pager must already have an adapter, since the observer is registered on it directly. A
     * data change rebuilds all tabs. Each call registers another observer and page listener, and
     * nothing here removes them.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                populateTabs();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        TabLayoutOnPageChangeListener listener = new TabLayoutOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(listener);

        populateTabs();
    }

    /**
     * Returns null at or past the end; a negative position goes to List.get, which throws.
     */
    public Tab getTab(int position)
    {
        if(position >= tabs.size())
        {
            return null;
        }
        return tabs.get(position);
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if(obj == null || !(obj instanceof Tab))
        {
            return;
        }

        Tab tab = (Tab) obj;
        if(onTabClickListener != null)
        {
            onTabClickListener.onTabClick(tab);
        }
        else
        {
            int position = tab.getPosition();
            if (position >= 0) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Moves the bar when asked and scrolls the strip for a pager scroll. The range check uses the
     * rounded position, the page nearer the viewport, so callbacks past the last child are
     * dropped. Example: position 2 with offset 0.6 rounds to 3 and needs at least 4 children.
     */
    public void updateScrollPosition(int position, float positionOffset, boolean jumpToPosition, boolean updateIndicator) {
        int roundedPosition = Math.round(position + positionOffset);
        if (roundedPosition >= 0 && roundedPosition < tabContainer.getChildCount()) {
            if (updateIndicator) {
                tabContainer.updateIndicator(position, positionOffset);
            }
            scrollTo(getScrollXForPosition(position, positionOffset), 0);
        }
    }

    /**
     * Takes effect at the next updateIndicator or draw; no redraw is requested here.
     */
    public void setDrawIndicator(boolean drawIndicator) {
        this.drawIndicator = drawIndicator;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        tabContainer.invalidate();
    }

    /**
     * No redraw is requested here, so the new height shows at the next invalidation.
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    /**
     * Rebuilds all tabs so their paddings are recomputed.
     */
    public void setIndicatorSpacing(int indicatorSpacing) {
        this.indicatorSpacing = indicatorSpacing;
        populateTabs();
    }

    /**
     * Recolors existing text tabs and is kept for tabs built later by createTextView; tab views
     * that are not TextViews are left alone.
     */
    public void setIndicatorTextColor(ColorStateList colorStateList) {
        tabTextColor = colorStateList;
        for(Tab tab : tabs)
        {
            View customView = tab.getCustomView();
            if(customView instanceof TextView)
            {
                ((TextView) customView).setTextColor(colorStateList);
            }
        }
    }

    /**
     * Same pattern as the text color: applied in sp to existing text tabs and kept for future
     * ones.
     */
    public void setIndicatorTextSizeSP(int textSize) {
        indicatorTextSizeSp = textSize;
        for(Tab tab : tabs)
        {
            View customView = tab.getCustomView();
            if(customView instanceof TextView)
            {
                ((TextView) customView).setTextSize(TypedValue.COMPLEX_UNIT_SP, indicatorTextSizeSp);
            }
        }
    }

    public void setNeedFirstAndLastPadding(boolean needFirstAndLastPadding) {
        this.needFirstAndLastPadding = needFirstAndLastPadding;
        populateTabs();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Marks one tab selected, which switches its title to the selected color state, and moves the
     * pager there. Positions at or past the tab count are ignored; a negative position deselects
     * every tab, is stored, and leaves the pager alone.
     */
    public void setSelectedTabPosition(int position) {
        if (position >= tabs.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(position == i);
        }
        selectedPosition = position;
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Feeds pager callbacks into the strip while holding it only through a WeakReference, so each
     * callback checks for a cleared reference. Scroll states follow ViewPager's constants: 0 idle,
     * 1 dragging, 2 settling.
     */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final WeakReference<MyTabLayout> layoutRef;
        private int previousState;
        private int scrollState;

        public TabLayoutOnPageChangeListener(MyTabLayout layout) {
            this.layoutRef = new WeakReference<MyTabLayout>(layout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Keeps the state before the latest change so callbacks can tell a settle that follows
            // a drag from one that began while idle, as from setCurrentItem.
            this.previousState = this.scrollState;
            this.scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            MyTabLayout layout = this.layoutRef.get();
            if (layout != null) {
                boolean updateText = this.scrollState != 2 || this.previousState == 1;
                // The bar follows the scroll except while settling straight out of idle; in that
                // case onPageSelected snaps it to the target page, though the strip itself still
                // scrolls.
                boolean updateIndicator = this.scrollState != 2 || this.previousState != 0;
                layout.updateScrollPosition(position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public void onPageSelected(int position) {
            MyTabLayout layout = this.layoutRef.get();
            if (layout != null && position < layout.getTabCount()) {
                // True when idle or in a settle that began from idle, the same case where
                // onPageScrolled skipped the bar, so it is placed here at the selected page with
                // offset 0.
                boolean updateIndicator = this.scrollState == 0 || this.scrollState == 2 && this.previousState == 0;
                layout.setSelectedTabPosition(position);
                if (updateIndicator) {
                    layout.updateScrollPosition(position, 0.0F, false, true);
                }
            }
        }
    }

    /**
     * Pairs a page position with its padded FrameLayout container and the view shown inside it.
     */
    public static class Tab {
        private FrameLayout container;
        private View customView;
        private int position = -1;

        public Tab(Context context, int position) {
            this.position = position;
            container = new FrameLayout(context);
        }

        public int getPosition() {
            return position;
        }

        public FrameLayout getContainer() {
            return container;
        }

        public View getCustomView() {
            return customView;
        }

        /**
         * Forwards selection to the content view so state-based colors such as the title's
         * ColorStateList change; a Tab without a custom view ignores it.
         */
        public void setSelected(boolean selected)
        {
            if(customView != null)
            {
                customView.setSelected(selected);
            }
        }

        /**
         * Replaces any earlier content so the container holds just this view.
         */
        public void setCustomView(View customView) {
            container.removeAllViews();
            container.addView(customView);
            this.customView = customView;
        }
    }

    /**
     * Non-static so it can read the strip's drawIndicator, indicatorColor and indicatorHeight.
     * left and right cache the bar's x range in this row's coordinates; both start at 0, which
     * onDraw treats as nothing to draw.
     */
    public class TabIndicatorLayout extends LinearLayout {
        private Paint paint;
        int left = 0;
        int right = 0;

        public TabIndicatorLayout(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; clearing this flag lets the bar be painted.
            setWillNotDraw(false);
            paint = new Paint();
        }

        /**
         * Computes the bar's edges for a scroll from position toward position+1 and redraws only
         * when they change. If the tab has no width yet, both edges become -1, which hides the
         * bar.
         */
        public void updateIndicator(int position, float offset) {
            if(!drawIndicator)
            {
                return;
            }
            int tabCount = MyTabLayout.this.getTabCount();
            int l = -1;
            int r = -1;

            if(tabCount > position)
            {
                View v = MyTabLayout.this.getTabView(position);
                if (v != null && v.getWidth() > 0) {
                    final int left = MyTabLayout.this.getTabContentLeft(position);
                    final int width = MyTabLayout.this.getTabContentWidth(position);
                    // The bar stretches in two halves. Example: current edges 100..180, next
                    // 250..350: at offset 0.25 the left stays 100 and the right becomes
                    // 180+170*0.5=265; at 0.75 the right is 350 and the left is 100+150*0.5=175.
                    // At offset 0, or on the last tab, the current tab's edges are used.
                    if (offset > 0.f && position < tabCount - 1) {
                        // Draw the selection partway between the tabs
                        int nextTitleLeft = MyTabLayout.this.getTabContentLeft(position + 1);
                        int nextTitleWidth = MyTabLayout.this.getTabContentWidth(position + 1);
                        int sLeft = nextTitleLeft - left;
                        int sWidth = nextTitleWidth - width;
                        if (offset <= 0.5f) {
                            l = (int) (left + sLeft * 0 * offset);
                            r = (int) (width + sWidth * offset * 2);
                        } else {
                            l = (int) (left + sLeft * 0 + (offset - 0.5f) * 2 * (sLeft - sLeft * 0));
                            r = (int) (width + sWidth + (offset - 0.5f) * 2 * (sWidth - sWidth));
                        }
                    } else {
                        l = (int) left;
                        r = (int) width;
                    }

                    // Clamped so a first tab whose content starts within 6dp of the row edge does
                    // not give a negative left, which onDraw would reject.
                    l = Math.max(l, 0);
                }

                if (l != this.left || r != this.right) {
                    this.left = l;
                    this.right = r;
                    invalidate();
                }
            }
        }

        /**
         * Paints a filled bar of indicatorHeight flush with the row's bottom; an empty or inverted
         * range, including the initial 0..0 and the -1 markers, draws nothing.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setColor(indicatorColor);
            if(!drawIndicator)
            {
                return;
            }

            if (left < 0 || right <= left) {
                return;
            }
            canvas.drawRect(left, getHeight() - indicatorHeight, right, (getHeight()), paint);
        }
    }

    /**
     * When set, receives tab clicks in place of the default pager switch.
     */
    public interface OnTabClickListener {
        void onTabClick(Tab tab);
    }
}

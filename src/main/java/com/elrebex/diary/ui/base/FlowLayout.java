/*
 * Lays out tag chips left to right and wraps them into rows, each chip being inflated and held by
 * a TagItem. addTagItem creates chips and keeps tagItems, tagStrings and the child views in step.
 * Clicks on a chip or its delete button come back to onClick, which toggles selection or removes
 * the chip, then notifies the listener. With spanCount above zero every chip gets the same width;
 * otherwise chips keep their measured widths. Both onMeasure and onLayout leave itemSpacing on
 * every side of each chip.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup implements View.OnClickListener
{
    /**
     * Holds one chip's views and data; its root view and delete button both carry this TagItem as
     * their tag, which is how onClick finds it again.
     */
    public static class TagItem
    {
        private final LinearLayout container;
        private final TextView textView;
        private final ImageButton deleteButton;
        private View rootView;
        private Object tagData;//标签数据
        /**
         * When false, every selection change is ignored and the chip stays unselected.
         */
        private boolean selectable = true;
        public TagItem(Context context)
        {
            rootView = View.inflate(context, R.layout.layout_item_flow, null);
            container = (LinearLayout) rootView.findViewById(R.id.ll_item_container);
            textView = (TextView) rootView.findViewById(R.id.item_text);
            deleteButton = (ImageButton) rootView.findViewById(R.id.ib_tag_delete);

            rootView.setTag(this);
            deleteButton.setTag(this);
        }

        public void setDeleteVisible(boolean visible)
        {
            deleteButton.setVisibility(visible ? VISIBLE : GONE);
        }

        /**
         * 切换选中状态
         */
        public void toggleSelected()
        {
            if(selectable)
            {
                // Selection lives on the inner container, not the root view, and isSelected reads
                // that same container.
                container.setSelected(!isSelected());
            }
        }

        /**
         * 取消选中
         */
        public void deselect()
        {
            if(selectable)
            {
                container.setSelected(false);
            }
        }

        public View getView()
        {
            return rootView;
        }

        public Object getTagData() {
            return tagData;
        }

        public String getText() {
            return textView.getText().toString();
        }

        public TextView getTextView()
        {
            return textView;
        }

        public boolean isSelected()
        {
            return container.isSelected();
        }

        /**
         * 设置是否可以选择
         * @param canSelected
         */
        public void setSelectable(boolean canSelected)
        {
            this.selectable = canSelected;
            // Turning selection off also clears any current selection.
            if(!selectable)
                container.setSelected(false);
        }

        public void setClickListener(OnClickListener listener)
        {
            // A null listener is ignored and leaves any earlier listener in place.
            if(listener != null)
            {
                rootView.setOnClickListener(listener);
                deleteButton.setOnClickListener(listener);
            }
        }

        public void setSelectedState(boolean selected)
        {
            if(!selectable)
            {
                return;
            }

            container.setSelected(selected);
        }

        public void setTagData(Object tagData) {
            this.tagData = tagData;
        }

        public void setText(String text) {
            this.textView.setText(text);
        }
    }

    public interface OnTagItemEventListener
    {
        void onTagItemClick(FlowLayout flowLayout, TagItem tagItem);
        void onTagItemDelete(FlowLayout flowLayout, TagItem tagItem);
    }

    /**
     * tagItems and tagStrings follow the order of the child views and are changed together by
     * addTagItem, clearTags and delete clicks.
     */
    private List<TagItem> tagItems = new ArrayList<>();
    private List<String> tagStrings = new ArrayList<>();
    /**
     * Margin on every side of each chip, so neighbouring chips sit two spacings apart.
     */
    private final int itemSpacing = DensityUtil.dp2px(5.0F);
    private OnTagItemEventListener tagItemListener;
    private boolean itemCanSelected = true;
    /**
     * -1 means no row limit; onMeasure compares row counts against it.
     */
    private int maxLineCount = -1;
    /**
     * Zero or below selects free-width wrapping; above zero each row holds spanCount chips of
     * equal width.
     */
    private int spanCount = -1;
    /**
     * 0 means unset, so new chips keep the inflated background and text color.
     */
    private int itemBackground;
    private int textColor;

    public FlowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Only called when spanCount is above zero. Example: measured width 600, itemSpacing 10,
     * spanCount 3 and no padding give (600 - 60) / 3 = 180.
     */
    private int getItemWidth()
    {
        return (getMeasuredWidth() - itemSpacing * 2 * spanCount - getPaddingLeft() - getPaddingRight()) / spanCount;
    }

    public TagItem addTag(String text, boolean selected)
    {
        return addTagItem(text, selected, false);
    }

    /**
     * 添加标签
     * @param text
     * @param selected
     * @param showDelete 是否显示删除按钮
     * @return
     */
    public TagItem addTagItem(String text, boolean selected, boolean showDelete)
    {
        // Empty or null text adds nothing and returns null.
        if(TextUtils.isEmpty(text))
            return null;

        // A text that already exists is not added again: only its selection is set to the new
        // value and the existing item is returned, so texts stay unique.
        for(TagItem item : tagItems)
        {
            if(text.equals(item.getText()))
            {
                item.setSelectedState(selected);
                return item;
            }
        }

        TagItem tagItem = new TagItem(getContext());
        tagItem.setSelectable(itemCanSelected);
        tagItem.setText(text);
        tagItem.setDeleteVisible(showDelete);
        // This layout becomes the click listener for both the chip and its delete button.
        tagItem.setClickListener(this);
        addView(tagItem.getView());
        if(itemBackground != 0)
        {
            tagItem.getView().setBackgroundResource(itemBackground);
        }
        if(textColor != 0)
        {
            tagItem.getTextView().setTextColor(textColor);
        }
        // Applied after setSelectable, so a selected request has no effect while itemCanSelected
        // is false.
        tagItem.setSelectedState(selected);
        tagStrings.add(text);
        tagItems.add(tagItem);

        return tagItem;
    }

    public void addTagUnselected(String item){
        addTag(item, false);
    }

    public void clearTags()
    {
        removeAllViews();
        tagItems.clear();
        tagStrings.clear();
    }

    /**
     * Returns the first chip whose text equals tagString, or null; tagString must not be null.
     */
    public TagItem findTag(String tagString)
    {
        for(TagItem item : tagItems)
        {
            if(tagString.equals(item.getText()))
                return item;
        }
        return null;
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    /**
     * 获取选中的标签
     * @return
     */
    public List<String> getSelectedTagStringList()
    {
        List<String> selectedItems = new ArrayList<>();
        for(TagItem item : tagItems)
        {
            if(item.isSelected())
                selectedItems.add(item.getText());
        }
        return selectedItems;
    }

    /**
     * Returns the internal list itself, so later adds, deletes and clears show through it.
     */
    public List<String> getTagStringList() {
        return tagStrings;
    }

    @Override
    public void onClick(View v)
    {
        // The chip root and the delete button carry the same tag; the view type tells them apart,
        // and an ImageButton counts as an ImageView.
        if(v instanceof LinearLayout)
        {
            if(v.getTag() == null || !(v.getTag() instanceof TagItem))
                return;

            TagItem tagItem = (TagItem) v.getTag();
            tagItem.toggleSelected();
            if(tagItemListener != null)
            {
                tagItemListener.onTagItemClick(this, tagItem);
            }
        }
        else if(v instanceof ImageView)
        {
            if(v.getTag() == null || !(v.getTag() instanceof TagItem))
                return;

            TagItem tagItem = (TagItem) v.getTag();
            // Deselected first, so the item passed to onTagItemDelete reports no selection.
            tagItem.deselect();
            // tagItems, tagStrings and the child view are all updated here.
            tagItems.remove(tagItem);
            // Removal is by text; since addTagItem never adds a second tag with equal text, this
            // drops only this tag's entry.
            tagStrings.remove(tagItem.getText());
            removeView(tagItem.getView());
            if(tagItemListener != null)
            {
                tagItemListener.onTagItemDelete(this, tagItem);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // curX ends up at the right edge of the last placed chip plus one spacing; curY is the
        // bottom of the current row plus one spacing.
        int selfWidth=getMeasuredWidth();
        int curX=0;
        int curY=0+getPaddingTop();

        int childCount=this.getChildCount();
        // In span mode the measured child width is ignored and every chip is placed with
        // getItemWidth.
        boolean isAverageDivide = spanCount > 0;
        for(int i=0;i<childCount;i++){
            View childView=this.getChildAt(i);
            int childWidth=0;
            if(isAverageDivide){
                childWidth=getItemWidth();
            }else{
                childWidth=childView.getMeasuredWidth();
            }
            int childHeight=childView.getMeasuredHeight();
            // The first chip always opens a row; any later chip stays on the row if it still ends
            // inside the right padding, counting its two spacings.
            if(curX+childWidth+itemSpacing*2<=selfWidth-getPaddingRight() && i!=0){
                curX += (childWidth+itemSpacing*2);
                // Chips in a row share the bottom line set by the row's first chip.
                childView.layout(curX-childWidth-itemSpacing,curY-childHeight-itemSpacing,curX-itemSpacing,
                        curY-itemSpacing);

            }else {
                // Example with itemSpacing 10, no padding and 100 by 40 chips: the first is laid
                // out at (10, 10, 110, 50), leaving curX 120 and curY 60, and a second fitting
                // chip goes to (130, 10, 230, 50).
                curX = childWidth+getPaddingLeft()+itemSpacing*2;
                curY+=childHeight+itemSpacing*2;
                childView.layout(curX-childWidth-itemSpacing,curY-childHeight-itemSpacing,curX-itemSpacing,
                        curY-itemSpacing);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int childCount = this.getChildCount();
        if(childCount == 0)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        for(int i=0;i<childCount;i++)
        {
            View childView = this.getChildAt(i);
            // Children are measured first, so their sizes can drive the height computed below.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }

        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width=0;
        int height=0;
        if(spanCount > 0)
        {
            View item = getChildAt(0);
            width = widthSize;
            // Rows are rounded up: 7 chips with spanCount 3 give 3 rows, or 2 when maxLineCount is
            // 2.
            int rowNum = (int)Math.ceil((float)childCount / spanCount);
            if(maxLineCount > 0)
            {
                //如果限制最大行数
                rowNum = Math.min(maxLineCount, rowNum);
            }
            // Every row takes the first chip's height plus two spacings.
            height = (rowNum * (item.getMeasuredHeight() + itemSpacing * 2)) + getPaddingTop() + getPaddingBottom();
        }
        else if (heightMode != MeasureSpec.EXACTLY)
        {
            // Free-width mode with a height that is not exact: rows are counted by simulating the
            // wrapping that onLayout performs.
            int temporaryWidth = 0;
            int lineNum = 0;
            int maxLine = getMaxLineCount();

            height = getPaddingTop() + getPaddingBottom();
            width = widthSize;
            for(int i = 0; i < childCount; i++)
            {
                View child = getChildAt(i);
                if(child.getVisibility() == GONE)
                    continue;

                // With the default maxLine of -1, lineNum never matches, so all rows are counted.
                if(lineNum == maxLine)
                    break;

                int childWidth = child.getMeasuredWidth() + itemSpacing * 2;
                int childHeight = child.getMeasuredHeight() + itemSpacing * 2;

                temporaryWidth += childWidth;
                // A child that overflows the width inside the padding starts a new row, and its
                // own width becomes that row's running width.
                if(temporaryWidth > width - getPaddingLeft() - getPaddingRight() || i == 0)
                {
                    lineNum++;
                    height += childHeight;
                    temporaryWidth = childWidth;
                }
            }
        }

        // Zero means no size was computed, as with an exact height in free-width mode, so the
        // incoming spec is kept.
        if(width != 0)
        {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        if(height != 0)
        {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        // Children are measured again against the final exact specs before the layout records its
        // own size.
        for(int i = 0; i < childCount; i++)
        {
            View childView = this.getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setItemBackground(int resID)
    {
        this.itemBackground = resID;
        for(TagItem item : tagItems)
            item.getView().setBackgroundResource(resID);
    }

    public void setItemCanSelected(boolean canSelected)
    {
        this.itemCanSelected = canSelected;
        for(TagItem item : tagItems)
            item.setSelectable(canSelected);
    }

    public void setMaxLineCount(int count)
    {
        maxLineCount = count;
        requestLayout();
    }

    public void setOnTagItemEventListener(OnTagItemEventListener onTagItemClickListener)
    {
        tagItemListener = onTagItemClickListener;
    }

    public void setSpanCount(int count)
    {
        spanCount = count;
        requestLayout();
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
        for(TagItem item : tagItems)
            item.getTextView().setTextColor(textColor);
    }
}

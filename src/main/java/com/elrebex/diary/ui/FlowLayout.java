/*
 * Lays out tag views left to right and wraps to a new row when the next tag would pass the right
 * padding. A TagView wrapper and the text of each tag are kept in two parallel lists. addTag
 * builds a TagView, adds its inflated view as a child and records it; a click on a tag's label
 * toggles its selection and a click on its delete button removes it, and both are reported to the
 * listener. onMeasure and onLayout use the same rule: each child takes its measured size plus
 * tagPadding on every side, and the first child always opens a row.
 */
package com.elrebex.diary.ui;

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

/**
 * 流式标签布局
 */
public class FlowLayout extends ViewGroup implements View.OnClickListener
{
    // 所有的TagView
    private List<TagView> tagViews = new ArrayList<>();
    // 所有的tagString
    private List<String> tagStrings = new ArrayList<>();

    /**
     * Space added on each side of every tag, so a tag takes its measured width plus twice this
     * value in a row.
     */
    private final int tagPadding = DensityUtil.dpToPx(5.0F);

    private TagItemEventListener listener;
    //指示Item是否可被点击选择
    private boolean itemSelectable = true;

    public FlowLayout(Context context)
    {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children are measured first so that both branches below and onLayout can read their
        // measured sizes.
        int count = getChildCount();
        for(int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is used as given; otherwise the height is the sum of the row heights.
        if(heightMode == MeasureSpec.EXACTLY)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
        {
            //设置容器的高度
            int height = getPaddingTop() + getPaddingBottom();
            //设置容器的宽度
            int width = MeasureSpec.getSize(widthMeasureSpec);

            //记录当前行的行宽
            int lineW = 0;
            for(int i = 0; i < count; i++)
            {
                View child = getChildAt(i);

                if(child.getVisibility() != GONE)
                {
                    //获取孩子的宽和高
                    int childW = child.getMeasuredWidth() + tagPadding * 2;
                    int childH = child.getMeasuredHeight() + tagPadding * 2;

                    //判断一行是否足够放下这个孩子,如果不够则换行，高度增加并重置行宽
                    if(lineW + childW <= width - getPaddingLeft() - getPaddingRight() && i != 0)
                    {
                        lineW += childW;
                    }
                    else
                    {
                        // A row's height comes from the child that opened it; taller tags later in
                        // the same row do not add to it.
                        height += childH;
                        lineW = childW;
                    }
                }
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        //获取容器的宽度 用来换行的判断条件（当前行的宽度 + 孩子的width > 容器的宽度）
        int width = getMeasuredWidth();

        int childL, childT, childR, childB;
        //childR:当前行已占用的右边界 childB:当前行的底边
        childR = getPaddingLeft();
        childB = getPaddingTop();

        int childW, childH;
        //遍历所有的View
        int count = getChildCount();
        for(int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            //获取测量的宽和高
            childW = child.getMeasuredWidth();
            childH = child.getMeasuredHeight();

            //当前行放得下则放在同一行，否则换行
            if(childR + childW + tagPadding * 2 <= width - getPaddingRight() && i != 0)
            {
                childR = childR + childW + tagPadding * 2;
            }
            else
            {
                childR = getPaddingLeft() + childW + tagPadding * 2;
                childB = childB + childH + tagPadding * 2;
            }

            // The child sits tagPadding in from its cell's right and bottom edges. With padding 0,
            // tagPadding 10 and a 100 by 40 px child opening the first row, childR is 120 and
            // childB is 60, so the child is laid out from 10,10 to 110,50.
            childL = childR - childW - tagPadding;
            childT = childB - childH - tagPadding;

            child.layout(childL, childT, childL + childW, childT + childH);
        }
    }

    /**
     * Wraps one inflated layout_tag view with its label and delete button. Selection is the
     * container's selected state, and the selectable flag gates every change to it except
     * setSelectable(false), which also clears it.
     */
    public static class TagView
    {
        private boolean selectable = true;

        private View rootView;
        private final LinearLayout container;
        private final TextView label;
        private final ImageButton deleteButton;

        public TagView(Context context)
        {
            // The view is inflated with no parent; FlowLayout adds getView() as its child in
            // addTag.
            rootView = View.inflate(context, R.layout.layout_tag, null);
            container = (LinearLayout) rootView.findViewById(R.id.ll_tag);
            label = (TextView) rootView.findViewById(R.id.tv_tag);
            deleteButton = (ImageButton) rootView.findViewById(R.id.ib_delete);
        }

        /**
         * 设置项目是否选中
         */
        public void setSelectedState(boolean selected)
        {
            if(selectable)
            {
                container.setSelected(selected);
            }
        }

        /**
         * 项目是否是被选中状态
         */
        public boolean isTagSelected()
        {
            return container.isSelected();
        }

        /**
         * 设置项目是否可以被点击选中
         */
        public void setSelectable(boolean selectable)
        {
            this.selectable = selectable;
            if(!selectable)
            {
                container.setSelected(false);
            }
        }

        public View getView()
        {
            return rootView;
        }

        public String getText()
        {
            return label.getText().toString();
        }

        public void toggleSelected()
        {
            if(selectable)
            {
                container.setSelected(!isTagSelected());
            }
        }

        public void deselect()
        {
            if(selectable)
            {
                container.setSelected(false);
            }
        }

        public void setText(String text)
        {
            label.setText(text);
        }

        public void setClickListener(View.OnClickListener listener)
        {
            // A null listener leaves any earlier listeners in place.
            if(listener == null)
            {
                return;
            }
            label.setOnClickListener(listener);
            deleteButton.setOnClickListener(listener);
        }

        public void setDeleteVisible(boolean visible)
        {
            deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setTag(TagView tag)
        {
            // Both clickable views carry the wrapper itself as their tag, which is how
            // FlowLayout.onClick finds the TagView from the clicked view.
            label.setTag(tag);
            deleteButton.setTag(tag);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The label is a TextView and the delete button an ImageButton, which is an ImageView, so
        // the view's type tells a select click from a delete click.
        if(v instanceof TextView)
        {
            if(v.getTag() != null && v.getTag() instanceof TagView)
            {
                TagView tag = (TagView) v.getTag();
                // Toggling does nothing when the tag is not selectable, but the listener is still
                // told about the click.
                tag.toggleSelected();
                if(listener != null)
                {
                    listener.onTagItemClick(tag);
                }
            }
        }
        else if(v instanceof ImageView)
        {
            if(v.getTag() != null && v.getTag() instanceof TagView)
            {
                TagView tag = (TagView) v.getTag();
                tag.deselect();
                // The view is removed and the tag is dropped from tagViews and tagStrings.
                removeView(tag.getView());
                tagViews.remove(tag);
                tagStrings.remove(tag.getText());
                if(listener != null)
                {
                    listener.onTagItemDelete(tag);
                }
            }
        }
    }

    /**
     * 增加标签项目
     */
    public void addTag(String tagStr)
    {
        addTag(tagStr, false);
    }

    /**
     * 添加标签
     */
    public void addTag(String tagStr, boolean isSelected)
    {
        addTag(tagStr, isSelected, false);
    }

    /**
     * 添加标签
     */
    public void addTag(String tagStr, boolean isSelected, boolean deleteVisible)
    {
        // Null or empty text is ignored.
        if(TextUtils.isEmpty(tagStr))
        {
            return;
        }

        for(TagView tagView : tagViews)
        {
            // Tags are unique by text: an existing one only has its selection state updated, and
            // its delete visibility stays as it was.
            if(tagStr.equals(tagView.getText()))
            {
                tagView.setSelectedState(isSelected);
                return;
            }
        }

        TagView tagView = new TagView(getContext());
        tagView.setSelectable(itemSelectable);
        tagView.setText(tagStr);
        tagView.setDeleteVisible(deleteVisible);
        tagView.setClickListener(this);
        tagView.setTag(tagView);
        addView(tagView.getView());
        // Selection is applied after setSelectable, so while selection is disabled a tag added as
        // selected stays unselected.
        tagView.setSelectedState(isSelected);

        tagStrings.add(tagStr);
        tagViews.add(tagView);
    }

    /**
     * Returns the first tag whose text equals the argument, or null; a null argument throws.
     */
    public TagView findTag(String tag)
    {
        for(TagView tagView : tagViews)
        {
            if(tag.equals(tagView.getText()))
            {
                return tagView;
            }
        }

        return null;
    }

    /**
     * 获取所有被选中标签的文字
     */
    public List<String> getSelectedTagStringList()
    {
        List<String> tagList = new ArrayList<>();

        for(TagView tagView : tagViews)
        {
            if(tagView.isTagSelected())
            {
                tagList.add(tagView.getText());
            }
        }

        return tagList;
    }

    /**
     * 获取所有的标签
     */
    public List<String> getTagStringList()
    {
        // Returns the internal list itself, so it reflects later adds and deletes, and changing it
        // changes the layout's own record.
        return tagStrings;
    }

    /**
     * 设置监听器
     */
    public void setOnTagItemEventListener(TagItemEventListener listener)
    {
        this.listener = listener;
    }

    /**
     * Applies to existing tags and to tags added later; disabling also clears any current
     * selection.
     */
    public void setItemCanSelected(boolean itemCanSelected)
    {
        this.itemSelectable = itemCanSelected;
        for(TagView tagView : tagViews)
        {
            tagView.setSelectable(itemSelectable);
        }
    }

    public static interface TagItemEventListener
    {
        void onTagItemClick(TagView tagView);
        void onTagItemDelete(TagView tagView);
    }

    public void clearTags()
    {
        // Clears the children and both lists together so they stay in step.
        removeAllViews();
        tagViews.clear();
        tagStrings.clear();
    }
}

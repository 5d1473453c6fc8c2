/*
 * Shows a horizontally scrollable row of icon-and-title items and keeps at most one of them marked
 * selected. Items go into an internal horizontal LinearLayout and into the items list. A click, or
 * a lookup by instance, id or tag, ends in selectItem, which notifies the listener and then sets
 * the selected state of every item. An optional fixed item width is applied to current and later
 * items.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialBottomBar extends HorizontalScrollView implements View.OnClickListener
{
    /**
     * The scroll view's single child; all item views are added to it.
     */
    private LinearLayout container;
    /**
     * 0 means no fixed width has been set, and item widths are left to their layout params.
     */
    private int itemWidth;
    private List<BottomBarItem> items = new ArrayList<>();
    private OnItemSelectListener listener;
    private BottomBarItem selectedItem;

    public MaterialBottomBar(Context context)
    {
        super(context);
        init();
    }

    public MaterialBottomBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public MaterialBottomBar addItem(BottomBarItem itemView)
    {
        if(itemView == null)
        {
            return this;
        }

        items.add(itemView);
        View view = itemView.getRootView();
        // The item is stored as the view's tag so onClick can get it back from the clicked view.
        view.setTag(itemView);
        view.setOnClickListener(this);
        container.addView(view);

        // A width set earlier also applies to items added after it.
        if(itemWidth > 0)
        {
            itemView.setItemWidth(itemWidth);
        }

        return this;
    }

    public MaterialBottomBar addItem(String title, int drawableRes, int id)
    {
        // The drawable is loaded from resources, and the id is stored so selectItemById can find
        // the item.
        BottomBarItem item = new BottomBarItem(getContext(), getResources().getDrawable(drawableRes), title);
        item.setId(id);
        return addItem(item);
    }

    public void setSelectedItem(BottomBarItem item)
    {
        if(item == null)
        {
            return;
        }

        for(BottomBarItem itemView : items)
        {
            // Items are matched by identity, so an item that was never added here is ignored.
            if(itemView == item)
            {
                selectItem(itemView);
                return;
            }
        }
    }

    public MaterialBottomBar selectItemById(int id)
    {
        for(BottomBarItem itemView : items)
        {
            // Picks the first item with this id; items added without setId have id 0.
            if(itemView.getId() == id)
            {
                selectItem(itemView);
                break;
            }
        }
        return this;
    }

    public void setSelectedItemByTag(String tag)
    {
        for(BottomBarItem itemView : items)
        {
            // Items whose tag was never set never match, and a null tag argument throws.
            if(tag.equals(itemView.getTag()))
            {
                selectItem(itemView);
                return;
            }
        }
    }

    public MaterialBottomBar setItemWidth(int itemWidth)
    {
        // Setting the same width again does nothing; a new width is pushed to every item already
        // added.
        if(this.itemWidth == itemWidth)
        {
            return this;
        }

        this.itemWidth = itemWidth;
        //通知所有的单项目重置大小
        for(BottomBarItem itemView : items)
        {
            itemView.setItemWidth(this.itemWidth);
        }

        return this;
    }

    @Override
    public void onClick(View view)
    {
        BottomBarItem itemView = (BottomBarItem) view.getTag();
        selectItem(itemView);
    }

    public void selectItem(BottomBarItem itemView)
    {
        if(itemView == null)
        {
            return;
        }

        if(listener != null)
        {
            // onItemSelected fires even when the item is already selected, and before
            // onItemUnselected for the previous item. Without a listener neither fires, but the
            // selection still updates.
            listener.onItemSelected(itemView);
            if(selectedItem != null && selectedItem != itemView)
            {
                listener.onItemUnselected(selectedItem);
            }
        }
        selectedItem = itemView;
        // Every item's state is rewritten, so at most one stays selected. An item not in the list
        // can still become selectedItem, which leaves every listed item unselected.
        for(BottomBarItem item : items)
        {
            item.setSelectedState(item == selectedItem);
        }
    }

    public MaterialBottomBar setListener(OnItemSelectListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * 底部栏条目
     */
    public static class BottomBarItem
    {
        private Drawable icon;
        private String title;
        private String tag;
        private View rootView;
        private ImageView iconView;
        private TextView titleView;
        // 被选中
        private boolean selected;
        // 条目id
        private int id;

        /**
         * Inflates bottom_bar_item and fills its icon and title once; this class offers no way to
         * change them later.
         */
        public BottomBarItem(Context context, Drawable icon, String title)
        {
            this.icon = icon;
            this.title = title;
            initViews(context);
            iconView.setImageDrawable(this.icon);
            titleView.setText(this.title);
        }

        private void initViews(Context context)
        {
            rootView = LayoutInflater.from(context).inflate(R.layout.bottom_bar_item, null);
            iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
        }

        /**
         * 获取Tag
         */
        public String getTag()
        {
            return tag;
        }

        /**
         * 设置Tag 用于setSelectedItemByTag
         */
        public void setTag(String tag)
        {
            this.tag = tag;
        }

        /**
         * 设置Id 用于区分item
         */
        public void setId(int id)
        {
            this.id = id;
        }

        /**
         * 获取item绑定的id
         */
        public int getId()
        {
            return id;
        }

        private View getRootView()
        {
            return rootView;
        }

        /**
         * 设置item选中状态
         */
        public void setSelectedState(boolean selected)
        {
            // The root view's selected state drives how the item looks; the selected field is only
            // ever written here.
            this.selected = selected;
            rootView.setSelected(selected);
        }

        /**
         * 设置单项宽度
         */
        public void setItemWidth(int itemWidth)
        {
            // Existing params keep their other values and only change their width; without params,
            // a new set is created with full parent height.
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            if(layoutParams == null)
            {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            else
            {
                layoutParams.width = itemWidth;
            }
            rootView.setLayoutParams(layoutParams);
        }
    }

    public static interface OnItemSelectListener
    {
        void onItemSelected(BottomBarItem item);
        void onItemUnselected(BottomBarItem item);
    }
}

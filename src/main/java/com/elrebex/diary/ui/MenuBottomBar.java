/*
 * Builds a six-item bottom menu from an inflated layout and tracks the selected item as an index
 * from 0 to 5, or -1 for none. A click on an unselected item selects only that item and reports
 * the previous and new index to the listener. A click on the selected item clears all selection
 * and reports a reselect instead. selectIndex and getTab give index-based access to the same six
 * items.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrebex.diary.R;

// 编辑页面菜单
public class MenuBottomBar extends LinearLayout implements View.OnClickListener {
    private RelativeLayout backgroundItem;
    private RelativeLayout pictureItem;
    private RelativeLayout stickyItem;
    private RelativeLayout textItem;
    private RelativeLayout paintItem;
    private RelativeLayout pluginItem;

    /**
     * -1 means no tab is selected. onClick keeps the previous selectedIndex in lastIndex.
     */
    private int selectedIndex = -1;
    private int lastIndex = -1;

    OnTabSelectedListener listener;

    public MenuBottomBar(Context context) {
        super(context);
        init();
    }

    public MenuBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent and then added, so the XML root's layout_ attributes are
        // ignored and addView gives it this LinearLayout's default parameters.
        View layout = inflate(getContext(), R.layout.layout_bottom_bar, null);
        backgroundItem = findView(layout, R.id.background_menu_item);
        pictureItem = findView(layout, R.id.picture_menu_item);
        stickyItem = findView(layout, R.id.sticky_menu_item);
        textItem = findView(layout, R.id.text_menu_item);
        paintItem = findView(layout, R.id.paint_menu_item);
        pluginItem = findView(layout, R.id.plugin_menu_item);

        backgroundItem.setOnClickListener(this);
        pictureItem.setOnClickListener(this);
        stickyItem.setOnClickListener(this);
        textItem.setOnClickListener(this);
        paintItem.setOnClickListener(this);
        pluginItem.setOnClickListener(this);

        addView(layout);
    }

    /**
     * Unchecked cast whose type comes from the assignment target, so asking for the wrong view
     * type fails with ClassCastException at the caller.
     */
    public <T> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Example: with item 2 selected, a click on item 4 sets selectedIndex to 4, lastIndex ends
        // as the saved 2, and the listener receives (2, 4, v).
        int previousIndex = selectedIndex;
        if (v.getId() == R.id.background_menu_item) {
            selectedIndex = 0;
            lastIndex = 0;
        } else if (v.getId() == R.id.picture_menu_item) {
            selectedIndex = 1;
            lastIndex = 1;
        } else if (v.getId() == R.id.sticky_menu_item) {
            selectedIndex = 2;
            lastIndex = 2;
        } else if (v.getId() == R.id.text_menu_item) {
            selectedIndex = 3;
            lastIndex = 3;
        } else if (v.getId() == R.id.paint_menu_item) {
            selectedIndex = 4;
            lastIndex = 4;
        } else if (v.getId() == R.id.plugin_menu_item) {
            selectedIndex = 5;
            lastIndex = 5;
        }
        lastIndex = previousIndex;

        // The item's own selected state decides between reselect and select; with no listener
        // neither branch runs, so the indices change but no item is drawn as selected.
        if (v.isSelected()) {
            if (listener != null) {
                // Read before reset, which puts selectedIndex back to -1.
                int reselectedIndex = selectedIndex;
                reset();
                listener.onTabReselected(reselectedIndex);
            }
        } else if (!v.isSelected() && listener != null) {
            selectView(v);
            listener.onTabSelected(lastIndex, selectedIndex, v);
        }
    }

    public int getSelectIndex() {
        return selectedIndex;
    }

    /**
     * Tab view by index, in the order onClick numbers them: 0 background ... 5 plugin.
     */
    public View getTab(int index) {
        // An index outside 0..5 throws ArrayIndexOutOfBoundsException.
        View[] tabs = {backgroundItem, pictureItem, stickyItem, textItem, paintItem, pluginItem};
        return tabs[index];
    }

    private void selectView(View selectedView) {
        backgroundItem.setSelected(selectedView == backgroundItem);
        pictureItem.setSelected(selectedView == pictureItem);
        stickyItem.setSelected(selectedView == stickyItem);
        textItem.setSelected(selectedView == textItem);
        paintItem.setSelected(selectedView == paintItem);
        pluginItem.setSelected(selectedView == pluginItem);
    }

    /**
     * Changes only the items' selected look, not selectedIndex or lastIndex; a later click on the
     * item selected here is handled as a reselect.
     */
    public void selectIndex(int index) {
        backgroundItem.setSelected(index == 0);
        pictureItem.setSelected(index == 1);
        stickyItem.setSelected(index == 2);
        textItem.setSelected(index == 3);
        paintItem.setSelected(index == 4);
        pluginItem.setSelected(index == 5);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        listener = onTabSelectedListener;
    }

    public void reset() {
        lastIndex = -1;
        selectedIndex = -1;
        selectView(null);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int lastIndex, int seletedIndex, View selectedView);

        void onTabReselected(int index);
    }
}

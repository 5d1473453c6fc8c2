/*
 * A horizontally scrolling bar of tabs. Each TabItem wraps a view, and a click on a view whose tag
 * holds a TabItem reaches selectItem. selectItem notifies the listener and then marks exactly one
 * tab's view as selected. The items list, the current selection and the listener are shared by all
 * the select methods; setSelectedItem and setSelectedItemByTag select only tabs already in items.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialBottomBar extends HorizontalScrollView implements View.OnClickListener {
    private List<TabItem> items;
    private TabItem selectedItem;
    private LinearLayout container;

    private OnItemSelectListener listener;

    public MaterialBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<>();
        initView();
    }

    private void initView() {
        // Tab views go into this one horizontal LinearLayout, since a HorizontalScrollView holds a
        // single direct child.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    public void selectItem(TabItem item) {
        if (item == null) {
            return;
        }

        // The new item is reported before the previous one is unselected; reselecting the current
        // tab reports onItemSelected again but no unselect.
        if (listener != null) {
            listener.onItemSelected(item);
            if (selectedItem != null && selectedItem != item) {
                listener.onItemUnselected(selectedItem);
            }
        }

        selectedItem = item;
        for (TabItem tabItem : items) {
            tabItem.setSelected(tabItem == selectedItem);
        }
    }

    public void onClick(View v) {
        // The clicked view's tag must hold its TabItem; a view with no tag yields null, which
        // selectItem ignores.
        TabItem item = (TabItem) v.getTag();
        selectItem(item);
    }

    public void setSelectedItem(TabItem selectedItem) {
        if (selectedItem == null) {
            return;
        }

        for (TabItem item : items) {
            if (item == selectedItem) {
                selectItem(item);
                break;
            }
        }
    }

    public void setSelectedItemByTag(String tag) {

        for (TabItem item : items) {
            // tag must not be null, since equals is called on it; the first item whose tag matches
            // is selected and the search stops.
            if (tag.equals(item.getTag())) {
                selectItem(item);
                break;
            }
        }
    }

    public static class TabItem {
        private String tag;
        private View view;

        public String getTag() {
            return this.tag;
        }

        public void setSelected(boolean selected) {
            view.setSelected(selected);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(TabItem item);

        void onItemUnselected(TabItem item);
    }
}

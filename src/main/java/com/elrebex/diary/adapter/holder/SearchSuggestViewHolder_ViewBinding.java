/*
 * Butter Knife binding that finds the flow layout by id in the item view and assigns it to
 * SearchSuggestViewHolder.mFlowLayout. It throws if the view is missing or is not a FlowLayout.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.FlowLayout;

public class SearchSuggestViewHolder_ViewBinding implements Unbinder {
    public SearchSuggestViewHolder_ViewBinding(SearchSuggestViewHolder target, View source) {
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_view, "field 'mFlowLayout'", FlowLayout.class);
    }

    public void unbind() {

    }
}

/*
 * Assigns the tag holder's FlowLayout from the inflated row, and fails fast if the flow_layout
 * view is missing or of another type; unbind is empty.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.FlowLayout;

public class DiaryDetailTagViewHolder_ViewBinding implements Unbinder {

    public DiaryDetailTagViewHolder_ViewBinding(DiaryDetailTagViewHolder target, View view) {
        target.mFlowLayout = Utils.findRequiredViewAsType(view, R.id.flow_layout, "field 'mFlowLayout'", FlowLayout.class);
    }

    @Override
    public void unbind() {
    }
}

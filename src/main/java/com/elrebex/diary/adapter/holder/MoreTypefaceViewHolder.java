/*
 * Holder with a fixed layout whose setupView only calls the base holder, so nothing in the row
 * depends on the bound model.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.MoreTypefaceModel;

public class MoreTypefaceViewHolder extends BaseViewHolder<MoreTypefaceModel> {
    private static int resId = R.layout.item_more_font;

    public MoreTypefaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(MoreTypefaceModel model, int position) {
        super.setupView(model, position);
    }
}

/*
 * Holds the extra entry for more typefaces and adds nothing to the base binding, so the row shows
 * only what its layout and the base class provide.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.view.View;

import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.m_model.model.MoreTypefaceModel;

public class MoreTypefaceViewHolder extends BaseViewHolder<MoreTypefaceModel> {
    private static int resId = 2131427588;

    public MoreTypefaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(MoreTypefaceModel moreByDayModel, int position) {
        super.setupView(moreByDayModel, position);
    }
}

/*
 * Diary list row holder that adds nothing to SimpleDiaryViewHolder: setupView only forwards to the
 * parent.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.DiaryModel;

public class DiaryListViewHolder extends SimpleDiaryViewHolder {

    /**
     * Layout resource id associated with this holder.
     */
    private static int resId = R.layout.item_my_diary;

    public DiaryListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryModel model, int position) {
        super.setupView(model, position);
    }
}

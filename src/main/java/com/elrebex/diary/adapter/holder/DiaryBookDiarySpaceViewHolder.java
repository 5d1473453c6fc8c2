/*
 * Holds a blank spacer row. Binding runs only the base setupView and sets nothing else on the
 * view.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import com.elrebex.m_model.model.DiaryBookDiarySpaceModel;

public class DiaryBookDiarySpaceViewHolder extends BaseViewHolder<DiaryBookDiarySpaceModel>
{
    private static int resId = 2131427564;

    public DiaryBookDiarySpaceViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(DiaryBookDiarySpaceModel model, int position)
    {
        super.setupView(model, position);
    }
}

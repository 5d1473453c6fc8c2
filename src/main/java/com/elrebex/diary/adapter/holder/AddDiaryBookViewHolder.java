/*
 * Row holder for the add-diary-book entry; it binds no views or listeners of its own, and its
 * setupView only passes the model and position to the base holder.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.diarybook.AddDiaryBookModel;

public class AddDiaryBookViewHolder extends BaseViewHolder<AddDiaryBookModel> {

    private static int resId = R.layout.layout_row_add_diary_book;

    public AddDiaryBookViewHolder(View parent) {
        super(parent);
    }

    @Override
    public void setupView(AddDiaryBookModel model, int position) {
        super.setupView(model, position);
    }
}

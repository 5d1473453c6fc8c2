/*
 * Row holder for the customize-book-cover entry; it binds no views or listeners, and its setupView
 * only passes the model and position to the base holder.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.CustomizeBookCoverModel;

public class CustomizeBookCoverViewHolder extends BaseViewHolder<CustomizeBookCoverModel> {

    private static int resId = R.layout.layout_row_customize_book_cover;

    public CustomizeBookCoverViewHolder(View parent) {
        super(parent);
    }

    @Override
    public void setupView(CustomizeBookCoverModel model, int position) {
        super.setupView(model, position);
    }
}

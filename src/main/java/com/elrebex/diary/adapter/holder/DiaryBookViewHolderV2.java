/*
 * Shows a diary book title in a list row and copies the base holder's selection flag onto the
 * title's selected state, so state-list colors or backgrounds can mark the chosen book.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.diarybook.DiaryBookModelV2;

public class DiaryBookViewHolderV2 extends BaseViewHolder<DiaryBookModelV2> {

    /**
     * Layout resource id associated with this holder.
     */
    private static int resId = R.layout.item_diarybook_v2;

    @BindView(R.id.tv_diarybook_name)
    TextView mTvDiaryBookName;

    public DiaryBookViewHolderV2(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryBookModelV2 model, int position) {
        super.setupView(model, position);
        mTvDiaryBookName.setText(model.getDiaryBookModel().getDiaryBookTitle());
        // setSelected changes the view's selected drawable state; it does not change its text.
        mTvDiaryBookName.setSelected(mSelected);
    }
}

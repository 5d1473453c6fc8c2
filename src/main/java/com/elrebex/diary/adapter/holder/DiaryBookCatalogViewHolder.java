/*
 * Fills one catalog row from a DiaryBookCatalogModel. The title is a fixed label for the cover or
 * the end page, and otherwise the diary's own title. The index is padded to two digits, and both
 * text views mirror the holder's inherited selected flag.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.DiaryBookCatalogModel;

/**
 * 本子目录viewholder
 */
public class DiaryBookCatalogViewHolder extends BaseViewHolder<DiaryBookCatalogModel>
{
    private static int resId = R.layout.item_diary_book_catalog;

    @BindView(R.id.tv_diary_title)
    TextView mTvDiaryTitle;
    @BindView(R.id.tv_diary_index)
    TextView mTvDiaryIndex;

    public DiaryBookCatalogViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryBookCatalogModel model, int position) {
        super.setupView(model, position);

        // The cover check comes before the end-page check, and getDiaryModel() is dereferenced
        // only when neither flag is set.
        if (model.isCover()) {
            mTvDiaryTitle.setText("封面");
        } else if (model.isEndPage()) {
            mTvDiaryTitle.setText("末页");
        } else {
            mTvDiaryTitle.setText(model.getDiaryModel().getDiaryTitle());
        }
        // Single digits get a leading zero: index 7 shows "07" and index 12 shows "12". A negative
        // index also takes the prefix, so -1 shows "0-1".
        if (model.getIndex() < 10) {
            mTvDiaryIndex.setText(String.format("0%s", model.getIndex()));
        } else {
            mTvDiaryIndex.setText(String.valueOf(model.getIndex()));
        }

        // setSelected puts both views in the selected state, so any state-based colour or drawable
        // in the layout follows the holder's selection.
        mTvDiaryTitle.setSelected(mSelected);
        mTvDiaryIndex.setSelected(mSelected);
    }

    /**
     * This override is empty, so this row attaches no click listeners through this hook.
     */
    @Override
    protected void setupItemClick() {

    }
}

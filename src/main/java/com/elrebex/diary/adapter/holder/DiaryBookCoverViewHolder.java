/*
 * Shows a diary book cover tile. The cover view renders the whole model, a check mark appears only
 * while the holder is selected, and a VIP badge appears only when the model's needVip value equals
 * 1.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.BookCoverView;
import com.elrebex.m_model.model.DiaryBookCoverModel;

public class DiaryBookCoverViewHolder extends BaseViewHolder<DiaryBookCoverModel>
{
    private static int resId = R.layout.item_diary_book_cover;

    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.iv_selected)
    ImageView mIvSelected;
    @BindView(R.id.diary_book_view)
    BookCoverView mDiaryBookView;

    public DiaryBookCoverViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(DiaryBookCoverModel model, int position)
    {
        super.setupView(model, position);

        // GONE rather than INVISIBLE, so an unselected tile reserves no space for the mark.
        mIvSelected.setVisibility(mSelected ? View.VISIBLE : View.GONE);
        mDiaryBookView.setDiaryBookCoverModel(model);

        // Any other value, such as 0 or 2, hides the badge.
        boolean isVip = model.getNeedVip() == 1;
        mIvVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
    }
}

/*
 * Binds a diary book entry into a row of the save-window chooser. It takes the inner book model
 * out of the V3 wrapper, then fills the cover view, the title and the check mark. The check mark
 * follows the base holder's mSelected flag, which is read after super.setupView has run.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.SaveWindowDiaryBookView;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModelV3;

public class DiaryBookViewHolderSaveWindow extends BaseViewHolder<DiaryBookModelV3> {

    /**
     * Layout resource id associated with this holder.
     */
    private static int resId = R.layout.item_save_window_choose_diary_book;

    @BindView(R.id.diarybook_view)
    SaveWindowDiaryBookView mDiaryBookView;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.tv_diarybook_name)
    TextView mTvDiaryBookName;

    public DiaryBookViewHolderSaveWindow(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryBookModelV3 modelV3, final int position) {
        super.setupView(modelV3, position);
        // The V3 wrapper may hold no inner book; in that case the method returns early and the row
        // keeps whatever the previous bind left on screen.
        DiaryBookModel model = modelV3.getDiaryBookModel();
        if (model == null) {
            return;
        }
        mDiaryBookView.setDrawCountText(modelV3.isDrawCountText());
        mTvDiaryBookName.setText(model.getDiaryBookTitle());
        // INVISIBLE rather than GONE keeps the check mark's space in the layout, so the row does
        // not reflow when selection changes.
        mIvCheck.setVisibility(mSelected ? View.VISIBLE : View.INVISIBLE);

        mDiaryBookView.setDiaryBookModel(model);
    }
}

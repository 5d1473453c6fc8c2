/*
 * Shows one page-sized item for a diary book: the book view, its title, its diary count, and a
 * play button that opens the book preview. The constructor sets the row height to the screen space
 * left after the system bars and other fixed heights are subtracted, so each item fills that area.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.DiaryBookView;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class DiaryBookDetailViewHolder extends BaseViewHolder<DiaryBookModel> {
    private static int resId = R.layout.item_diary_book_detail;

    @BindView(R.id.diary_book_view)
    DiaryBookView mDiaryBookView;
    @BindView(R.id.tv_diary_book_name)
    TextView mTvDiaryBookName;
    @BindView(R.id.tv_diary_num)
    TextView mTvDiaryNum;

    public DiaryBookDetailViewHolder(View itemView) {
        super(itemView);

        // Height is screen height minus the status bar, the navigation bar, a dimension resource
        // and 47dp. For example, a 1920px screen with a 72px status bar, a 144px navigation bar
        // and 47dp at 3x (141px) gives 1563px minus that dimension.
        int height = DensityUtil.getScreenHeight() - DensityUtil.getStatusBarHeight() - DensityUtil.getNavigationBarHeight(getContext())
                - getContext().getResources().getDimensionPixelSize(2131099747)
                - DensityUtil.dp2px(47);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // If the view has no layout params yet, new ones are created with a MATCH_PARENT width.
        // Otherwise only the height of the existing params is replaced.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.height = height;
        }
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Casts mModel to the book model, so the preview opens whichever book setupView bound most
     * recently.
     */
    @OnClick(R.id.iv_play)
    void clickPlay() {
        // 开始预览本子
        IntentNavigator.startDiaryBookWeb(getContext(), (DiaryBookModel) mModel);
    }

    @Override
    public void setupView(DiaryBookModel model, int position) {
        super.setupView(model, position);

        mDiaryBookView.setDiaryBookModel(model);
        mTvDiaryBookName.setText(model.getDiaryBookTitle());
        mTvDiaryNum.setText(String.valueOf(model.getDiaryCount()));
    }
}

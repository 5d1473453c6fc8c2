/*
 * Binds one diary book tile: the cover view, the title and a type icon. The cover view reports
 * cover and settings taps to the adapter as item events. The settings icon appears only for the
 * current user's own books, and only outside edit mode. In guide mode the type icon is hidden.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.DiaryBookView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class NewDiaryBookViewHolder extends BaseViewHolder<DiaryBookModel> {
    public static int resId = R.layout.item_new_diary_book;
    @BindView(R.id.diary_book_view)
    DiaryBookView mDiaryBookView;
    @BindView(R.id.tv_diary_book_name)
    TextView mTvDiaryBookName;
    @BindView(R.id.iv_diary_book_type)
    ImageView mIvDiaryBookType;


    public NewDiaryBookViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryBookModel diaryBook, int position) {
        super.setupView(diaryBook, position);

        mDiaryBookView.setDiaryBookModel(diaryBook);
        mTvDiaryBookName.setText(diaryBook.getDiaryBookTitle());

        // For example, a book owned by the current user shows the settings icon in normal mode and
        // hides it in edit mode. Another user's book never shows it.
        boolean needSettingIcon = UserManager.getInstance().isCurrentUser(diaryBook.getUser());
        mDiaryBookView.setNeedSettingIcon(needSettingIcon && !mEditMode);
        // A new listener is set on each bind. It reads mModel and the adapter position at tap
        // time, so a recycled view reports the book it currently shows.
        mDiaryBookView.setListener(new DiaryBookView.DiaryBookViewListener() {
            @Override
            public void onCoverClick(DiaryBookView diaryBookView) {
                getAdapter().notifyItemEvent("click", mDiaryBookView, mModel, getAdapterPosition());
            }

            @Override
            public void onSettingClick(DiaryBookView diaryBookView) {
                getAdapter().notifyItemEvent("diary_book_setting", mDiaryBookView, mModel, getAdapterPosition());
            }
        });

        if (mGuideMode) {
            mIvDiaryBookType.setVisibility(View.GONE);
        } else {
            // Private books get the share_scenery icon and public books get the default_scenery
            // icon. Any other type value hides the icon.
            if (diaryBook.getDiaryBookType() == DiaryBookModel.PRIVATE_BOOK) {
                mIvDiaryBookType.setImageResource(R.mipmap.share_scenery_diary_icon);
                mIvDiaryBookType.setVisibility(View.VISIBLE);
            } else if (diaryBook.getDiaryBookType() == DiaryBookModel.PUBLIC_BOOK) {
                mIvDiaryBookType.setImageResource(R.mipmap.default_scenery_diary_icon);
                mIvDiaryBookType.setVisibility(View.VISIBLE);
            } else {
                mIvDiaryBookType.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Finds the five views of a RecommendDiaryBookViewHolder by id in the source view and casts each
 * to its declared type, including the custom DiaryBookView. It then assigns each one to its holder
 * field. No listeners are set, so unbind has nothing to remove.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.DiaryBookView;

public class RecommendDiaryBookViewHolder_ViewBinding implements Unbinder {

    public RecommendDiaryBookViewHolder_ViewBinding(RecommendDiaryBookViewHolder target, View source) {
        // A missing id, or a view of another class, makes the lookup fail with an error that names
        // the field.
        target.mDiaryBookView = Utils.findRequiredViewAsType(source, R.id.diary_book_view, "field 'mDiaryBookView'", DiaryBookView.class);
        target.mIvUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mTvDiaryBookName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvDiaryBookName'", TextView.class);
        target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'mTvLikeNum'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

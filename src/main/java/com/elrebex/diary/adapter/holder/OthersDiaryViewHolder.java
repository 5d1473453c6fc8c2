/*
 * Adds the publish date to the card that FollowOrOthersDiaryViewHolder already binds. The parent's
 * setupView runs first and leaves mTvDate alone, so this subclass is what fills it in. Its layout
 * is item_others_diary.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_model.model.DiaryModelV2;

public class OthersDiaryViewHolder extends FollowOrOthersDiaryViewHolder {
    private static int resId = R.layout.item_others_diary;

    public OthersDiaryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryModelV2 diaryModel, int position) {
        super.setupView(diaryModel, position);
        String date = DateFormatUtil.formatDate(diaryModel.getPublishDatetime());
        mTvDate.setText(date);
    }
}

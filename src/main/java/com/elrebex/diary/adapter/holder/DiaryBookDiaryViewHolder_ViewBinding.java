/*
 * Assigns every view field of the diary holder by id lookup in the row view: thumbnail, time,
 * title, check mark, indicator, info button, auto-save icon and text, content text and thumbnail
 * container. A missing id or a view of the wrong class throws during binding and names the field,
 * so every one of these ids must exist in the row layout. No listeners are attached here; the
 * holder wires its own clicks.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.diarybook.DiaryBookDiaryIndicator;

public class DiaryBookDiaryViewHolder_ViewBinding implements Unbinder {
    public DiaryBookDiaryViewHolder_ViewBinding(final DiaryBookDiaryViewHolder holder, View view) {
        holder.mIvDiary = Utils.findRequiredViewAsType(view,
                R.id.iv_diary, "field 'mIvDiary'", ImageView.class);
        holder.mTvDiaryTime = Utils.findRequiredViewAsType(view,
                R.id.tv_diary_time, "field 'mTvDiaryTime'", TextView.class);
        holder.mTvDiaryTitle = Utils.findRequiredViewAsType(view,
                R.id.tv_diary_title, "field 'mTvDiaryTitle'", TextView.class);
        holder.mIvCheck = Utils.findRequiredViewAsType(view,
                R.id.iv_check, "field 'mIvCheck'", ImageView.class);
        holder.mDiaryIndicator = Utils.findRequiredViewAsType(view,
                R.id.diary_indicator, "field 'mDiaryIndicator'", DiaryBookDiaryIndicator.class);
        holder.mIvInfo = Utils.findRequiredViewAsType(view,
                R.id.iv_info, "field 'mIvInfo'", ImageView.class);
        holder.mIvAutoSave = Utils.findRequiredViewAsType(view,
                R.id.iv_auto_save, "field 'mIvAutoSave'", ImageView.class);
        holder.mTvAutoSave = Utils.findRequiredViewAsType(view,
                R.id.tv_auto_save, "field 'mTvAutoSave'", TextView.class);
        holder.mTvDiaryContent = Utils.findRequiredViewAsType(view,
                R.id.tv_diary_content, "field 'mTvDiaryContent'", TextView.class);
        // The thumbnail container is only padded by the holder, so it is bound as a plain View
        // without a class check.
        holder.mThumbContainer = Utils.findRequiredView(view, R.id.diary_thumb_container, "field 'mThumbContainer'");
    }

    @Override
    public void unbind() {

    }
}

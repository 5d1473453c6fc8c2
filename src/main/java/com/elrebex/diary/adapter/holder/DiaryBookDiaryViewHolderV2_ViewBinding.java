/*
 * Finds the V2 holder's thumbnail, title, time, indicator, slide layout and container views by id
 * in the row view and assigns them to its fields. Each lookup throws if the id is absent or the
 * view has another class, naming the field in the message. The container is taken as a plain View,
 * so its class is not checked.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.diarybook.DiaryBookDiaryIndicator;
import com.elrebex.diary.ui.slidebutton.SlideButtonLayout;

public class DiaryBookDiaryViewHolderV2_ViewBinding implements Unbinder
{
    public DiaryBookDiaryViewHolderV2_ViewBinding(final DiaryBookDiaryViewHolderV2 holder, View view) {
        holder.mIvDiaryThumb = Utils.findRequiredViewAsType(view,
                R.id.iv_diary_thumb, "field 'mIvDiaryThumb'", ImageView.class);
        holder.mTvTitle = Utils.findRequiredViewAsType(view,
                R.id.tv_title, "field 'mTvTitle'", TextView.class);
        holder.mTvDiaryTime = Utils.findRequiredViewAsType(view,
                R.id.tv_diary_time, "field 'mTvDiaryTime'", TextView.class);
        holder.mDiaryIndicator = Utils.findRequiredViewAsType(view,
                R.id.diary_indicator, "field 'mDiaryIndicator'", DiaryBookDiaryIndicator.class);
        holder.mSlideButtonLayout = Utils.findRequiredViewAsType(view,
                R.id.rl_slide_button, "field 'mSlideButtonLayout'", SlideButtonLayout.class);
        holder.mContainer = Utils.findRequiredView(view, android.support.design.R.id.container, "field 'mContainer'");
    }

    @Override
    public void unbind() {

    }
}

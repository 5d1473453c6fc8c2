/*
 * Looks up each view that CommentInDetailViewHolder binds, and makes the look-original text
 * clickable through a debounced listener that calls clickLookOriginDiary. A missing id fails at
 * construction with the quoted field description. Only the clickable view is remembered, because
 * unbind just needs to detach its listener.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class CommentInDetailViewHolder_ViewBinding implements Unbinder {

    private View lookOriginDiaryView;

    public CommentInDetailViewHolder_ViewBinding(final CommentInDetailViewHolder target, View source) {
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        target.mIvUserImg = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'",
                TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.tv_look_origin_diary, "field 'mTvLookOriginDiary' and method " +
                "'clickLookOriginDiary'");
        // castView checks that the view already found is a TextView, so the same view serves as
        // both the field and the listener target.
        target.mTvLookOriginDiary = Utils.castView(view, R.id.tv_look_origin_diary, "field " +
                "'mTvLookOriginDiary'", TextView.class);
        lookOriginDiaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickLookOriginDiary();
            }
        });
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }

    public void unbind() {
        // The null check lets unbind run more than once without error.
        if (lookOriginDiaryView != null) {
            lookOriginDiaryView.setOnClickListener(null);
            lookOriginDiaryView = null;
        }
    }
}

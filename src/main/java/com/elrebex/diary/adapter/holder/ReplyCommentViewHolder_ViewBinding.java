/*
 * Finds the six ReplyCommentViewHolder views by id and assigns them to the holder. On the name,
 * avatar and comment views it also installs debouncing click listeners that call clickUserName,
 * clickUserImg and clickCommentContent. Those three views are kept in fields so unbind can remove
 * their listeners and release them. The time, VIP and talent views are only assigned.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.CommentTextView;

public class ReplyCommentViewHolder_ViewBinding implements Unbinder {
        private View  userNameView;
        private View  userImgView;
        private View     commentContentView;

    public ReplyCommentViewHolder_ViewBinding(final ReplyCommentViewHolder target, View source) {
            View view;
            // Each clickable view follows the same order: it is found once, cast into the holder
            // field, stored for unbind, and then given a listener that captures the final target.
            view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserName'");
            target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
            userNameView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.clickUserName();
                }
            });
            view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'mIvUserImg' and method 'clickUserImg'");
            target.mIvUserImg = Utils.castView(view, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
            userImgView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.clickUserImg();
                }
            });
            // This view is cast to the custom CommentTextView class. A plain TextView at this id
            // would fail the lookup.
            view = Utils.findRequiredView(source, R.id.tv_comment_content, "field 'mTvCommentContent' and method 'clickCommentContent'");
            target.mTvCommentContent =  Utils.castView(view, R.id.tv_comment_content, "field 'mTvCommentContent'", CommentTextView.class);
            commentContentView = view;
            // This bound click is registered separately from the CommentTextView callback that
            // setupView installs. Both paths send the same "click" item event.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.clickCommentContent();
                }
            });
            // The remaining views carry no click methods, so they are only assigned to the holder.
            target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
            target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
            target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
        }

    @Override
    public void unbind() {
            // Each listener is removed and its field nulled, so a repeated unbind call does
            // nothing.
            if (userNameView != null) {
                userNameView.setOnClickListener(null);
                userNameView = null;
            }
            if (userImgView != null) {
                userImgView.setOnClickListener(null);
                userImgView = null;
            }
            if (commentContentView != null) {
                commentContentView.setOnClickListener(null);
                commentContentView = null;
            }
        }
}

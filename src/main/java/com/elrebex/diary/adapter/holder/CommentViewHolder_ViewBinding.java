/*
 * Connects CommentViewHolder's fields to the row layout and attaches debounced click listeners to
 * the user name, the avatar and the reply container, each calling its matching handler. The two
 * reply lines are bound as CommentTextView, and the divider and VIP badge as plain views. The
 * three clickable views are stored so unbind can remove their listeners. A lookup of a missing id
 * fails during construction.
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

public class CommentViewHolder_ViewBinding implements Unbinder {

    /**
     * Kept only so unbind can clear the name's listener; the avatar and container fields below
     * serve the same role.
     */
    private View userNameView;
    private View userImgView;
    private View replyContainerView;

    public CommentViewHolder_ViewBinding(final CommentViewHolder target, View source) {

        // findRequiredView followed by castView gives one lookup that is used for both the typed
        // field and the listener.
        View view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName' and method 'clickUserName'");
        target.mTvUserName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickUserName();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'mIvUserImg' and method 'clickUserImg'");
        target.mIvUserImg = Utils.castView(view, R.id.iv_user_img, "field 'mIvUserImg'", ImageView.class);
        userImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickUserImg();
            }
        });

        target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'",
                TextView.class);

        // mReplyContainer is a plain View, so no cast step is needed here.
        view = Utils.findRequiredView(source, R.id.reply_container, "field 'mReplyContainer' and method " +
                "'clickReplyCount'");
        target.mReplyContainer = view;
        replyContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickReplyCount();
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvFirstReply = Utils.findRequiredViewAsType(source, R.id.tv_first_reply, "field 'mTvFirstReply'",
                CommentTextView.class);
        target.mTvSecondReply = Utils.findRequiredViewAsType(source, R.id.tv_second_reply, "field 'mTvSecondReply'",
                CommentTextView.class);
        target.mTvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvReplyCount'",
                TextView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        // Bound without a type because the holder only toggles its visibility.
        target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
        target.mIvTalent = Utils.findRequiredViewAsType(source, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    }

    /**
     * Each block checks for null, so a second call to unbind does nothing.
     */
    public void unbind() {
        if (userNameView != null) {
            userNameView.setOnClickListener(null);
            userNameView = null;
        }
        if (userImgView != null) {
            userImgView.setOnClickListener(null);
            userImgView = null;
        }
        if (replyContainerView != null) {
            replyContainerView.setOnClickListener(null);
            replyContainerView = null;
        }
    }
}

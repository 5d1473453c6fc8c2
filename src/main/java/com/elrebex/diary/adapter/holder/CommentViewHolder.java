/*
 * Binds a comment row with author, avatar, badges, content and time, plus a preview of at most two
 * replies and a total-count link when there are more. The reply lines are CommentTextView
 * instances that call back into this holder. A tap on reply text raises the same all_reply_click
 * event as the reply container, and a tap on a name inside a reply opens that user's home. A tap
 * on the comment author's name or avatar opens the author's home through gotoUserHome. Detail mode
 * removes the divider color and hides the reply preview.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.CommentTextView;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

public class CommentViewHolder extends BaseViewHolder<CommentModel> implements
        CommentTextView.OnCommentClickListener {

    private static int resId = R.layout.layout_row_comment;

    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_user_img)
    ImageView mIvUserImg;
    @BindView(R.id.tv_comment_content)
    TextView mTvCommentContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_first_reply)
    CommentTextView mTvFirstReply;
    @BindView(R.id.tv_second_reply)
    CommentTextView mTvSecondReply;
    @BindView(R.id.tv_reply_count)
    TextView mTvReplyCount;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.reply_container)
    View mReplyContainer;
    @BindView(R.id.iv_vip)
    View mIvVip;
    @BindView(R.id.iv_talent)
    ImageView mIvTalent;

    public CommentViewHolder(View parent) {
        super(parent);
    }

    @Override
    public void setupView(CommentModel model, int position) {
        super.setupView(model, position);

        if (model == null) {
            return;
        }

        // The listeners are reassigned on each bind, pointing both reply views back at this
        // holder.
        mTvFirstReply.setOnCommentClickListener(this);
        mTvSecondReply.setOnCommentClickListener(this);

        UserInfo userInfo = model.getUser();
        if (userInfo != null) {
            mTvUserName.setText(userInfo.getName());
            mIvVip.setVisibility(userInfo.isSVip() ? View.VISIBLE : View.GONE);
            int talentLevel = userInfo.getTalentLevel();
            mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
            mIvTalent.setImageResource(ModelUtil.getTalentIconRes(talentLevel));

            // The middle-size avatar is used when its URL is present; otherwise the small one is
            // used.
            String userImgUrl = TextUtils.isEmpty(userInfo.getUserMiddleImg()) ? userInfo.getUserSmallImg() : userInfo.getUserMiddleImg();
            GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext()).load(userImgUrl);
            requestBuilder.usePlaceholderRes(R.drawable.ic_user_portrait_default);
            requestBuilder.useErrorRes(R.drawable.ic_user_portrait_default);
            requestBuilder.useTransformation(new CircleCrop());
            requestBuilder.into(mIvUserImg);
        } else {
            mTvUserName.setText("user name");
            mIvUserImg.setImageResource(R.drawable.ic_user_portrait_default);
            mIvVip.setVisibility(View.GONE);
            mIvTalent.setVisibility(View.GONE);
        }

        mTvCommentContent.setText(model.getDiscussContent());

        String timeShowStr = DateFormatUtil.format(model.getCreateDatetime());
        mTvTime.setText(timeShowStr);

        // Detail mode clears the divider background; elsewhere it is painted light gray.
        if (model.isInCommentDetail()) {
            mDivider.setBackgroundDrawable(null);
        } else {
            mDivider.setBackgroundColor(Color.parseColor("#efefef"));
        }

        // 回复列表
        List<ReplyCommentModel> replyList = model.getReplyList();
        // The preview is hidden when there are no replies, and also in detail mode even if replies
        // exist.
        if (replyList == null || replyList.size() == 0 || model.isInCommentDetail()) {
            mReplyContainer.setVisibility(View.GONE);
        } else {
            mReplyContainer.setVisibility(View.VISIBLE);
            ReplyCommentModel firstReply = replyList.get(0);
            UserInfo firstUserInfo = firstReply.getUser();
            UserInfo firstReplyUserInfo = firstReply.getReplyUser();
            if (firstReply.getDiscussType() == 1) {
                // 普通评论
                mTvFirstReply.setCommentText(firstUserInfo, firstReply.getDiscussContent());
            } else {
                // Any type other than 1 is drawn as a reply to a reply, naming both the author and
                // the user replied to.
                mTvFirstReply.setReplyToReplyText(firstUserInfo, firstReplyUserInfo,
                        firstReply.getDiscussContent());
            }

            // The second line is shown only when there are two or more replies. List entries
            // beyond the second are never drawn.
            if (replyList.size() > 1) {
                mTvSecondReply.setVisibility(View.VISIBLE);
                ReplyCommentModel secReply = replyList.get(1);
                UserInfo secUserInfo = secReply.getUser();
                UserInfo secReplyUserInfo = secReply.getReplyUser();
                if (secReply.getDiscussType() == 1) {
                    // 普通评论
                    mTvSecondReply.setCommentText(secUserInfo, secReply.getDiscussContent());
                } else {
                    mTvSecondReply.setReplyToReplyText(secUserInfo, secReplyUserInfo,
                            secReply.getDiscussContent());
                }
            } else {
                mTvSecondReply.setVisibility(View.GONE);
            }

            // The count comes from the model's reply total, not the list size, so the link can
            // appear even when only two replies were loaded. For example, a total of 5 shows 共5条回复
            // >, while a total of 2 or fewer hides it.
            int replyNum = model.getReplyNum();
            if (replyNum > 2) {
                mTvReplyCount.setVisibility(View.VISIBLE);
                String replyCountShowStr = String.format("共%s条回复 >", replyNum);
                mTvReplyCount.setText(replyCountShowStr);
            } else {
                mTvReplyCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A tap anywhere in the reply container raises all_reply_click with the container, the model
     * and the current position.
     */
    @OnClick({R.id.reply_container})
    void clickReplyCount() {
        getAdapter().notifyItemEvent("all_reply_click", mReplyContainer, mModel,
                getAdapterPosition());
    }

    @OnClick(R.id.iv_user_img)
    void clickUserImg() {
        gotoUserHome();
    }

    @OnClick(R.id.tv_user_name)
    void clickUserName() {
        gotoUserHome();
    }

    /**
     * Called by CommentTextView when reply body text is tapped; it is reported exactly like a tap
     * on the container.
     */
    @Override
    public void onContentClick() {
        getAdapter().notifyItemEvent("all_reply_click", mReplyContainer, mModel,
                getAdapterPosition());
    }

    /**
     * Called by CommentTextView when a user name inside a reply is tapped; it opens that user's
     * home with the given info.
     */
    @Override
    public void onUserClick(UserInfo userInfo) {
        IntentNavigator.startUserHomeWithInfo(getContext(), userInfo);
    }

    /**
     * Opens the comment author's home. It does nothing when the bound model is not a CommentModel
     * or has no user.
     */
    private void gotoUserHome() {
        if (mModel instanceof CommentModel) {
            if (((CommentModel) mModel).getUser() != null) {
                IntentNavigator.startUserHomeWithInfo(getContext(), ((CommentModel) mModel).getUser());
            }
        }
    }
}

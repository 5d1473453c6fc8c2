/*
 * Binds one reply in a comment thread. It flashes the row once when the model is flagged as the
 * target and shows the author with badges and a circular avatar. The content is shown as plain
 * text or handed to CommentTextView as a reply to another user, and the time is formatted. Tapping
 * the author's name or avatar opens that author's home page. Content taps, through the bound click
 * or the CommentTextView callback, send a "click" item event to the adapter, and user taps inside
 * the content open that user's home.
 */
package com.elrebex.diary.adapter.holder;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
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
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ReplyCommentViewHolder extends BaseViewHolder<ReplyCommentModel>
        implements CommentTextView.OnCommentClickListener {
    private static int resId = R.layout.item_reply_comment;

    @BindView(R.id.iv_user_img)
    ImageView mIvUserImg;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_comment_content)
    CommentTextView mTvCommentContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.iv_vip)
    View mIvVip;
    @BindView(R.id.iv_talent)
    ImageView mIvTalent;

    /**
     * RGB components of the highlight tint. Only its alpha changes while the flash runs.
     */
    private int red = 243;
    private int green = 249;
    private int blue = 253;

    public ReplyCommentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(ReplyCommentModel model, int position) {
        super.setupView(model, position);
        // A null model returns right after the base setup, so the views keep whatever was bound
        // before.
        if (model == null) {
            return;
        }

        // The holder itself receives content and user clicks from CommentTextView. It is
        // registered again on every bind.
        mTvCommentContent.setOnCommentClickListener(this);

        // The target flag is cleared once the flash starts, so rebinding the same model does not
        // replay it. Non-target rows clear the background so they don't show a leftover tint.
        if (model.isTarget()) {
            startTargetAnim();
            model.setTarget(false);
        } else {
            mItemView.setBackground(null);
        }

        // 设置用户信息
        UserInfo userInfo = model.getUser();
        if (userInfo != null) {
            mTvUserName.setText(userInfo.getName());
            mIvVip.setVisibility(userInfo.isSVip() ? View.VISIBLE : View.GONE);

            int talentLevel = userInfo.getTalentLevel();
            mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
            mIvTalent.setImageResource(ModelUtil.getTalentIconRes(talentLevel));

            // Prefers the middle-size avatar and falls back to the small one. The default avatar
            // covers both loading and error.
            String avatarUrl = userInfo.getUserMiddleImg();
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = userInfo.getUserSmallImg();
            }
            GlideRequestBuilder<Drawable> builder = GlideUtils.getRequestManager(getContext()).load(avatarUrl);
            builder.useErrorRes(R.drawable.user_avatar_default);
            builder.usePlaceholderRes(R.drawable.user_avatar_default);
            builder.useTransformation(new CircleCrop());
            builder.into(mIvUserImg);
        } else {
            mIvVip.setVisibility(View.GONE);
            mIvTalent.setVisibility(View.GONE);
        }

        // 显示回复信息
        UserInfo replyUserInfo = model.getReplyUser();
        if (replyUserInfo != null) {
            // Discuss type 1 shows the plain content even when a reply user exists. Other types
            // pass the reply user and the content to setReplyText.
            if (model.getDiscussType() == 1) {
                String content = model.getDiscussContent();
                mTvCommentContent.setText(content);
            } else {
                mTvCommentContent.setReplyText(replyUserInfo, model.getDiscussContent());
            }
        } else {
            mTvCommentContent.setText(model.getDiscussContent());
        }

        // 设置时间
        String createTime = DateFormatUtil.formatTime(model.getCreateDatetime());
        mTvTime.setText(createTime);
    }


    private void gotoUserHome() {
        // The instanceof check makes taps do nothing when no ReplyCommentModel is bound, and a
        // model without a user also does nothing.
        if (mModel instanceof ReplyCommentModel) {
            UserInfo userInfo = ((ReplyCommentModel) mModel).getUser();
            if (userInfo != null) {
                IntentNavigator.startUserHomeWithInfo(getContext(), ((ReplyCommentModel) mModel).getUser());
            }
        }
    }

    @OnClick({R.id.tv_comment_content})
    void clickCommentContent() {
        getAdapter().notifyItemEvent("click", mItemView, mModel, getAdapterPosition());

    }

    @OnClick({R.id.tv_user_name})
    void clickUserName() {
        gotoUserHome();

    }

    @OnClick({R.id.iv_user_img})
    void clickUserImg() {
        gotoUserHome();
    }

    @Override
    public void onContentClick() {
        getAdapter().notifyItemEvent("click", mItemView, mModel, getAdapterPosition());

    }

    @Override
    public void onUserClick(UserInfo userInfo) {
        IntentNavigator.startUserHomeWithInfo(getContext(), userInfo);
    }

    private void startTargetAnim() {
        // Posted to the item view so the animator starts on the UI thread after the current pass.
        // Alpha runs from 255 to 0 over 1500ms with linear timing. At the halfway point the value
        // is 127, so the tint is about half transparent.
        mItemView.post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofInt(255, 0);
                animator.setDuration(1500);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int val = (int) animation.getAnimatedValue();
                        int color = Color.argb(val, red,
                                green, blue);
                        mItemView.setBackgroundColor(color);
                    }
                });
                animator.start();
            }
        });
    }
}

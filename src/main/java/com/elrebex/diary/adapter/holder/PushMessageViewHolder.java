/*
 * Binds one notification row from a PushMessageModel. The background follows the read state, and
 * the thumbnail comes from the attached diary or else the book cover. The message text is chosen
 * by numeric push type, and the header shows the sending user for user-driven types or a titled
 * system entry otherwise. Tapping the avatar or the name opens the sender's home page; with no
 * sender it sends a "click" item event to the adapter instead.
 */
package com.elrebex.diary.adapter.holder;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.PushMessageModel;
import com.elrebex.m_model.model.UserInfo;

public class PushMessageViewHolder extends BaseViewHolder<PushMessageModel> {
    private static int resId = R.layout.item_push_message;

    @BindView(R.id.iv_user_img)
    ImageView mIvUserImg;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_action_content)
    TextView mTvActionContent;
    @BindView(R.id.iv_diary_thumb)
    ImageView mIvDiaryThumb;
    @BindView(R.id.iv_vip)
    View mIvVip;
    @BindView(R.id.iv_talent)
    ImageView mIvTalent;

    public PushMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(PushMessageModel model, int position) {
        super.setupView(model, position);

        // Both branches set a color, so a recycled row never keeps the previous row's read state.
        if (model.isHasRead()) {
            mItemView.setBackgroundColor(Color.WHITE);
        } else {
            mItemView.setBackgroundColor(Color.parseColor("#f3f9fd"));
        }

        // 设置封面图
        DiaryModel diaryModel = model.getDiary();
        // The diary thumbnail takes precedence over the book cover. With neither, the view is made
        // INVISIBLE rather than GONE, so it keeps its space in the row.
        if (diaryModel != null) {
            mIvDiaryThumb.setVisibility(View.VISIBLE);
            GlideUtils.getRequestManager(getContext())
                    .load(diaryModel.getSmallThumbUrl()).into(mIvDiaryThumb);
        } else if (!TextUtils.isEmpty(model.getDiaryBookCover())) {
            mIvDiaryThumb.setVisibility(View.VISIBLE);
            GlideUtils.getRequestManager(getContext())
                    .load(model.getDiaryBookCover()).into(mIvDiaryThumb);
        } else {
            mIvDiaryThumb.setVisibility(View.INVISIBLE);
        }

        // 设置消息内容
        int pushType = model.getPushType();
        String actionContent = "";
        Resources resources = getContext().getResources();
        // Types 0 and 7 fill the comment text into a format resource and leave the text empty when
        // no comment is attached. Types 1, 2 and 3 use fixed resources. Types 4 and 8 use the body
        // and fall back to a fixed message. Any other type shows the body or an empty string. For
        // example, type 7 with comment "nice" puts "nice" into push_message_discuss.
        switch (pushType) {
            case 0:
                CommentModel commentModel = model.getDiscuss();
                if (commentModel != null) {
                    actionContent = String.format(resources.getString(R.string.push_message_like), commentModel.getDiscussContent());
                }
                break;
            case 7:
                // Reuses the commentModel variable declared in case 0, since all switch cases
                // share one scope.
                commentModel = model.getDiscuss();
                if (commentModel != null) {
                    actionContent = String.format(resources.getString(R.string.push_message_discuss), commentModel.getDiscussContent());
                }
                break;
            case 1:
                actionContent = resources.getString(R.string.push_message_follow);
                break;
            case 2:
                actionContent = resources.getString(R.string.push_message_diary_recommend);
                break;
            case 3:
                actionContent = resources.getString(R.string.push_message_diary_book_recommend);
                break;
            case 4:
                actionContent = model.getBody();
                if (TextUtils.isEmpty(actionContent)) {
                    actionContent = "太牛了，你的手帐被推荐到App首页";
                }
                break;
            case 8:
                actionContent = model.getBody();
                if (TextUtils.isEmpty(actionContent)) {
                    actionContent = "太牛了，你的手帐本被推荐到App首页";
                }
                break;
            default:
                if (!TextUtils.isEmpty(model.getBody())) {
                    actionContent = model.getBody();
                } else {
                    actionContent = "";
                }
                break;
        }
        mTvActionContent.setText(actionContent);

        // 设置用户信息
        UserInfo userInfo = model.getFromUser();
        String userName = "";
        // Only these types show a user header. Type 4 is left out while 8 is included, so type 4
        // rows use the title and notification icon branch.
        if (pushType == 0
                || pushType == 1
                || pushType == 2
                || pushType == 3
                || pushType == 7
                || pushType == 8) {
            String avatarUrl = null;

            // Prefers the middle-size avatar and falls back to the small one. The VIP and talent
            // badges are set on every bind, so recycled rows don't keep old badges.
            if (userInfo != null) {
                avatarUrl = userInfo.getUserMiddleImg();
                if (TextUtils.isEmpty(avatarUrl)) {
                    avatarUrl = userInfo.getUserSmallImg();
                }
                userName = userInfo.getName();

                mIvVip.setVisibility(userInfo.isSVip() ? View.VISIBLE : View.GONE);

                int talentLevel = userInfo.getTalentLevel();
                mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
                mIvTalent.setImageResource(ModelUtil.getTalentIconRes(talentLevel));
            } else {
                mIvVip.setVisibility(View.GONE);
                mIvTalent.setVisibility(View.GONE);
            }

            // avatarUrl stays null when the message has no sender. The request shows the default
            // avatar while loading and the notification icon on error.
            GlideRequestBuilder<Drawable> builder = GlideUtils.getRequestManager(getContext()).load(avatarUrl);
            builder.usePlaceholderRes(R.drawable.user_avatar_default);
            builder.useErrorRes(R.drawable.icon_notification);
            builder.useTransformation(new CircleCrop());
            builder.into(mIvUserImg);
        } else {
            mIvVip.setVisibility(View.GONE);
            mIvTalent.setVisibility(View.GONE);
            // Non-user types hide both badges, use the title as the name with a fixed fallback
            // text, and show the notification icon as the avatar.
            userName = model.getTitle();
            if (TextUtils.isEmpty(userName)) {
                userName = "系统消息";
            }
            GlideRequestBuilder<Drawable> builder = GlideUtils.getRequestManager(getContext()).load(R.drawable.icon_notification);
            builder.useTransformation(new CircleCrop());
            builder.into(mIvUserImg);
        }
        mTvUserName.setText(userName);

        // 设置时间
        String createTime = DateFormatUtil.formatTime(model.getCreateDatetime());
        mTvTime.setText(createTime);
    }

    @OnClick({R.id.iv_user_img})
    void clickUser() {
        // The sender is read from the currently bound model at tap time. Without one, the tap
        // becomes a "click" event carrying the item view, so system rows still respond.
        UserInfo userInfo = ((PushMessageModel) mModel).getFromUser();
        if (null != userInfo) {
            IntentNavigator.startUserHomeWithInfo(getContext(), userInfo);
        } else {
            getAdapter().notifyItemEvent("click", mItemView, mModel, getAdapterPosition());
        }
    }

    @OnClick({R.id.tv_user_name})
    void clickUserName() {
        // A name tap behaves exactly like an avatar tap.
        clickUser();
    }
}

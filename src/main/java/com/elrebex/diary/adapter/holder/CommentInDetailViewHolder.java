/*
 * Binds a comment as shown on the comment detail page: author name, round avatar, VIP and talent
 * badges, content, formatted time, and a link back to where the comment was posted. With no user
 * attached, it shows a placeholder name and the default avatar and hides both badges. A tap on the
 * link raises a look_origin_diary_click event that carries the whole row view.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.UserInfo;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 评论详情页用的样式
 */
public class CommentInDetailViewHolder extends BaseViewHolder<CommentModel> {

    private static int resId = R.layout.layout_row_comment_in_detail;

    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_user_img)
    ImageView mIvUserImg;
    @BindView(R.id.tv_comment_content)
    TextView mTvCommentContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_look_origin_diary)
    TextView mTvLookOriginDiary;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.iv_talent)
    ImageView mIvTalent;

    public CommentInDetailViewHolder(View parent) {
        super(parent);
    }

    @OnClick({R.id.tv_look_origin_diary})
    void clickLookOriginDiary() {
        // The event carries the row view, not the link text view.
        getAdapter().notifyItemEvent("look_origin_diary_click", mItemView, mModel, getAdapterPosition());
    }

    @Override
    public void setupView(CommentModel model, int position) {
        super.setupView(model, position);

        // A null model leaves every view as the previous binding set it.
        if (model == null) {
            return;
        }

        UserInfo userInfo = model.getUser();
        if (userInfo != null) {
            mTvUserName.setText(userInfo.getName());
            // Prefers the middle-size avatar and falls back to the small one only when the middle
            // URL is null or empty.
            String userImgUrl = TextUtils.isEmpty(userInfo.getUserMiddleImg()) ? userInfo.getUserSmallImg() : userInfo.getUserMiddleImg();
            GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext()).load(userImgUrl);
            // The default portrait covers both the load in progress and a failed load.
            requestBuilder.usePlaceholderRes(R.drawable.ic_user_portrait_default);
            requestBuilder.useErrorRes(R.drawable.ic_user_portrait_default);
            requestBuilder.useTransformation(new CircleCrop());
            requestBuilder.into(mIvUserImg);

            mIvVip.setVisibility(userInfo.isSVip()  ? View.VISIBLE : View.GONE);
            int talentLevel = userInfo.getTalentLevel();
            // A level of 0 or below hides the badge, but the icon resource is still set; for
            // example, level 0 passes 0 to getTalentIconRes.
            mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
            mIvTalent.setImageResource(ModelUtil.getTalentIconRes(talentLevel));
        }else{
            // Both badges are cleared here because a recycled row may still show the previous
            // author's badges.
            mIvVip.setVisibility(View.GONE);
            mIvTalent.setVisibility(View.GONE);

            mTvUserName.setText("user name");
            mIvUserImg.setImageResource(R.drawable.ic_user_portrait_default);
        }

        mTvCommentContent.setText(model.getDiscussContent());
        String timeShowStr = DateFormatUtil.format(model.getCreateDatetime());
        mTvTime.setText(timeShowStr);

        // The link text is picked in order: diary book id first, then user share id, else a single
        // diary. For example, a book id of 3 and a share id of 7 give the diary book label.
        if (model.getDiaryBookId() > 0) {
            mTvLookOriginDiary.setText("查看原手帐本");
        } else if (model.getUserShareId() > 0) {
            mTvLookOriginDiary.setText("查看原动态");
        } else {
            mTvLookOriginDiary.setText("查看原手帐");
        }
    }
}

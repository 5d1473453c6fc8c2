/*
 * Extends the shared followed/others diary row with the author's details: the creation date,
 * avatar, name, VIP badge and talent icon. setupView stores the author in mUserInfo. The avatar
 * and name click handlers read that field later to open the author's home screen, so a tap only
 * does something after a bind with a user whose id is non-zero.
 */
package com.elrebex.diary.adapter.holder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.UserHomeActivity;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_model.model.DiaryModelV2;
import com.elrebex.m_model.model.UserInfo;

public class FollowDiaryViewHolder extends FollowOrOthersDiaryViewHolder {

    private static int resId = R.layout.item_follow_diary;

    @BindView(R.id.iv_user_img)
    ImageView mIvUserImg;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_vip)
    View mIvVip;
    @BindView(R.id.iv_talent_icon)
    ImageView mIvTalent;

    /**
     * Author of the most recently bound diary; it is null when that diary had none, and then taps
     * do nothing.
     */
    private UserInfo mUserInfo;

    public FollowDiaryViewHolder(View itemView) {
        super(itemView);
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
     * 进入用户详情页
     */
    private void gotoUserHome() {
        // An id of 0 is treated as no user, so no screen opens.
        if (mUserInfo != null && mUserInfo.getId() != 0) {
            Intent intent = new Intent(getContext(), UserHomeActivity.class);
            intent.putExtra("EXTRA_USER_ID", mUserInfo.getId());
            getContext().startActivity(intent);
        }
    }

    @Override
    public void setupView(DiaryModelV2 model, int position) {
        super.setupView(model, position);

        String date = DateFormatUtil.format(model.getCreateDatetime());
        // The date is set before the null-user return, so it shows even for a diary without an
        // author; mTvDate is bound by the parent.
        mTvDate.setText(date);

        mUserInfo = model.getUser();
        // With a null user, the avatar, name, VIP badge and talent icon keep whatever the previous
        // bind set.
        if (mUserInfo == null) {
            return;
        }

        String userImg = mUserInfo.getUserMiddleImg();
        // The avatar falls back from the middle to the small to the full image URL and takes the
        // first non-empty one; for example, an empty middle URL and a set small URL load the small
        // one.
        if (TextUtils.isEmpty(userImg)) {
            userImg = mUserInfo.getUserSmallImg();
        }
        if (TextUtils.isEmpty(userImg)) {
            userImg = mUserInfo.getUserImg();
        }
        GlideRequestBuilder<Drawable> drawableGlideRequestBuilder = GlideUtils.getRequestManager(getContext()).load(userImg);
        // The default head is shown both while the avatar loads and when loading fails.
        drawableGlideRequestBuilder.usePlaceholderRes(R.drawable.icon_default_head_small);
        drawableGlideRequestBuilder.useErrorRes(R.drawable.icon_default_head_small);
        drawableGlideRequestBuilder.useDisableTransition();
        drawableGlideRequestBuilder.into(mIvUserImg);
        mTvUserName.setText(mUserInfo.getName());
        // GONE frees the badge's space when the user is not SVip.
        mIvVip.setVisibility(mUserInfo.isSVip() ? View.VISIBLE : View.GONE);

        int talentLevel = mUserInfo.getTalentLevel();
        // Only positive levels show an icon, chosen by ModelUtil for that level; 0 or below hides
        // it.
        if (talentLevel > 0) {
            mIvTalent.setVisibility(View.VISIBLE);
            mIvTalent.setImageResource(ModelUtil.getTalentIconRes(talentLevel));
        } else {
            mIvTalent.setVisibility(View.GONE);
        }
    }
}

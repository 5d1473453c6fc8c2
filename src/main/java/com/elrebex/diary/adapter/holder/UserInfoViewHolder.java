/*
 * Shows one user row: a round avatar, the name, VIP and talent badges, and a follow button whose
 * label and icon follow the model's follow status. A follow tap passes through a throttled Rx
 * stream built in the constructor. Its handler calls FollowPresenter to follow or unfollow and at
 * once updates the status locally through setIsFollow. setIsFollow then asks the adapter to rebind
 * the row, so setupView redraws the button. On the logged-in user's own row the follow controls
 * are hidden.
 */
package com.elrebex.diary.adapter.holder;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.callback.FollowView;
import com.elrebex.diary.presenter.FollowPresenter;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.UserInfo;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class UserInfoViewHolder extends BaseViewHolder<UserInfo> implements FollowView {
    private static int resId = R.layout.holder_user_info;

    @BindView(R.id.iv_user_img)
    ImageView mIvUserImg;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.iv_vip)
    View mIvVip;
    @BindView(R.id.iv_talent)
    ImageView mIvTalent;
    @BindView(R.id.iv_follow)
    ImageView mIvFollow;

    private FollowPresenter mUserPresenter;
    /**
     * This emitter is set during the subscribe call in the constructor, so it is ready before any
     * click can arrive. clickFollow pushes into it.
     */
    private Emitter<Object> mFollowClickEmitter;

    public UserInfoViewHolder(View itemView) {
        super(itemView);

        mUserPresenter = new FollowPresenter(this);
        // The action runs when subscribe is called and hands over the emitter. throttleFirst then
        // passes the first tap in each 500 ms window and drops the rest, so two fast taps give one
        // follow or unfollow. With BackpressureMode.NONE, no buffering is applied.
        Observable.create(new Action1<Emitter<Object>>() {
            @Override
            public void call(Emitter<Object> emitter) {
                mFollowClickEmitter = emitter;
            }
        }, Emitter.BackpressureMode.NONE)
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                // The model read here is the one bound at tap time. Status 1 (followed) or 2
                // (mutual) leads to unfollow, and any other value leads to follow. The local
                // status change is applied right after the presenter call, without waiting for its
                // result.
                UserInfo userInfo = (UserInfo) mModel;
                if (userInfo.getFollowStatus() == 1 || userInfo.getFollowStatus() == 2) {
                    // 撤销关注
                    mUserPresenter.unfollow(userInfo);
                    setIsFollow(userInfo, false);
                } else {
                    // 关注
                    mUserPresenter.follow(userInfo);
                    setIsFollow(userInfo, true);
                }
            }
        });
    }

    /**
     * Compares ids with the current user from UserManager. When nobody is logged in this returns
     * false, so the follow controls are shown.
     */
    private boolean isLoginUser(UserInfo userInfo) {
        UserInfo loginedUserInfo = UserManager.getInstance().getUserInfo();
        return loginedUserInfo != null && loginedUserInfo.getId() == userInfo.getId();
    }

    @OnClick(R.id.tv_follow)
    void clickFollow() {
        // Guards against a tap arriving while no emitter is held.
        if (mFollowClickEmitter != null) {
            mFollowClickEmitter.onNext(null);
        }
    }

    /**
     * Row height in pixels, converted from 79 dp. It is protected so a subclass can give its rows
     * another height, which setupView applies on each bind.
     */
    protected int itemHeight() {
        return DensityUtil.dp2px(79);
    }

    @Override
    public void setIsFollow(UserInfo model, boolean isFollow) {
        // 1:已关注, 2:互相关注, 3:未关注
        switch (model.getFollowStatus()) {
            case 1: {
                if (!isFollow) {
                    model.setFollowStatus(0);
                }
                break;
            }

            case 2: {
                if (!isFollow) {
                    model.setFollowStatus(3);
                }
                break;
            }

            case 3: {
                if (isFollow) {
                    model.setFollowStatus(2);
                }
                break;
            }

            default: {
                if (isFollow) {
                    model.setFollowStatus(1);
                } else {
                    model.setFollowStatus(0);
                }
                break;
            }
        }
        // Notifying a change at this position makes the adapter rebind the row, which redraws the
        // follow button from the new status. getAdapter must not be null here.
        getAdapter().notifyItemChanged(getAdapterPosition());
    }

    @Override
    public void setupView(UserInfo model, int position) {
        // Runs first, so mModel is stored and the scale reset even for a null model; a null model
        // then leaves every view as it was.
        super.setupView(model, position);

        if (model == null) {
            return;
        }

        String userImgUrl = model.getUserMiddleImg();
        // Prefers the middle avatar and falls back to the small one when the middle URL is null or
        // empty.
        if (TextUtils.isEmpty(userImgUrl)) {
            userImgUrl = model.getUserSmallImg();
        }
        // 是否为登录用户
        boolean isLoginUser = isLoginUser(model);
        String followText = "";
        if (isLoginUser) {
            mTvFollow.setVisibility(View.GONE);
            mIvFollow.setVisibility(View.GONE);
        } else {
            mTvFollow.setVisibility(View.VISIBLE);
            mIvFollow.setVisibility(View.VISIBLE);
            // 是否关注
            // 1:已关注, 2:互相关注, 3:未关注
            switch (model.getFollowStatus()) {
                // Statuses 0 and 3 both read as not followed and mark the label selected. Any
                // status outside 0 to 3 reaches the default branch, which hides both follow views
                // and sets an empty label.
                case 0:
                case 3: {
                    followText = "关注";
                    mTvFollow.setSelected(true);
                    mIvFollow.setImageResource(R.drawable.ico_follow);
                    break;
                }

                case 1: {
                    followText = "已关注";
                    mTvFollow.setSelected(false);
                    mIvFollow.setImageResource(R.drawable.ico_followed);
                    break;
                }

                case 2: {
                    followText = "相互关注";
                    mTvFollow.setSelected(false);
                    mIvFollow.setImageResource(R.drawable.ico_both_follow);
                    break;
                }

                default: {
                    mIvFollow.setVisibility(View.GONE);
                    mTvFollow.setVisibility(View.GONE);
                    followText = "";
                    break;
                }

            }

            mTvFollow.setText(followText);
        }

        GlideRequestBuilder<Drawable> glideRequestBuilder = GlideUtils.getRequestManager(getContext()).load(userImgUrl);
        glideRequestBuilder.usePlaceholderRes(R.drawable.default_user_head);
        glideRequestBuilder.useTransformation(new CircleCrop());
        glideRequestBuilder.into(mIvUserImg);

        mTvUserName.setText(model.getName());

        // 设置Item高度
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // A row that has no layout params yet keeps its height. Otherwise the height is forced on
        // every bind.
        if (layoutParams != null) {
            layoutParams.height = itemHeight();
            itemView.setLayoutParams(layoutParams);
        }

        mIvVip.setVisibility(model.isSVip() ? View.VISIBLE : View.GONE);
        // 达人等级
        int talentLevel = model.getTalentLevel();
        mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
        // The icon is set even for level 0, where the view is hidden anyway.
        mIvTalent.setImageResource(ModelUtil.getTalentIconRes(talentLevel));
    }
}

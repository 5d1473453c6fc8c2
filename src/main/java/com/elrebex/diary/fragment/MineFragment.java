/*
 * initData records the login state, fills the header and subscribes to DiaryBookManager before
 * asking it to load, so the load's result arrives through onDiaryBooksChanged and is handed to the
 * shelf container. Each time the tab becomes visible, through onResume or by being unhidden,
 * onShown redraws the header. It then either reloads the books, when the login state has flipped
 * since the last check, or just refreshes the shelf. The listener is removed in onDestroy.
 */
package com.elrebex.diary.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.SettingsActivity;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.fragment.common.BaseFragment;
import com.elrebex.diary.ui.diarybook.DiaryBookContainer;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.model.UserInfo;

/**
 * The Mine tab: the user's name and avatar, the settings entry, and the shelf of the user's diary
 * books, which follows DiaryBookManager's loads.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, DiaryBookManager.DiaryBookListener {
    private TextView settingText;
    private View userInfoContainer;
    private ImageView avatarImage;
    private TextView userNameText;
    private DiaryBookContainer diaryBookContainer;

    // 上次刷新时的登录状态，登录状态改变时重新加载日记本
    private boolean loggedIn;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void initView() {
        settingText = findView(R.id.tv_setting);
        userInfoContainer = findView(R.id.user_info_container);
        avatarImage = findView(R.id.iv_avatar);
        userNameText = findView(R.id.tv_user_name);
        diaryBookContainer = findView(R.id.diary_book_container);

        // The pager layout takes the height the container is given by the layout the first time.
        diaryBookContainer.post(new Runnable() {
            @Override
            public void run() {
                diaryBookContainer.setPagerLayoutHeight(diaryBookContainer.getHeight());
            }
        });
    }

    @Override
    public void initData() {
        // Baseline for onShown, which reloads the books only when this value no longer matches.
        loggedIn = UserManager.getInstance().isLoggedIn();
        refreshUserInfo();
        // Registered before the load so its change notice cannot be missed.
        DiaryBookManager.getInstance().addListener(this);
        DiaryBookManager.getInstance().loadDiaryBooks(0, null);
    }

    @Override
    public void initListener() {
        settingText.setOnClickListener(this);
        userInfoContainer.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == settingText) {
            startActivity(new Intent(getContext(), SettingsActivity.class));
        } else if (v == avatarImage) {
            // 头像进入个人资料（未登录时先登录）
            IntentNavigator.startUserActivity(getContext(), false);
        } else if (v == userInfoContainer) {
            // Tapping the name area opens the user's own home when signed in, or calls
            // startUserActivity with true when signed out.
            if (UserManager.getInstance().isLoggedIn()) {
                IntentNavigator.startUserHome(getContext(), UserManager.getInstance().getUserId());
            } else {
                IntentNavigator.startUserActivity(getContext(), true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs switched by hide and show do not get onResume, so both paths lead to onShown.
        onShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShown();
        }
    }

    private void onShown() {
        // Guards against being called before initView has found the views.
        if (diaryBookContainer == null) {
            return;
        }
        refreshUserInfo();
        // After a login or a logout the books are those of another user.
        if (loggedIn != UserManager.getInstance().isLoggedIn()) {
            // Updated before the reload so the next onShown compares against the new state.
            loggedIn = UserManager.getInstance().isLoggedIn();
            DiaryBookManager.getInstance().loadDiaryBooks(0, null);
        } else {
            // Same login state: no reload, only refreshContent on the shelf.
            diaryBookContainer.refreshContent();
        }
    }

    private void refreshUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Both conditions are needed: a stored UserInfo alone does not show a name while signed
        // out.
        if (UserManager.getInstance().isLoggedIn() && userInfo != null) {
            userNameText.setText(userInfo.getName());
            GlideRequestBuilder<Drawable> builder = GlideUtils.getRequestManager(this).load(userInfo.getUserImg());
            builder.useErrorRes(R.drawable.ic_avatar_default);
            builder.usePlaceholderRes(R.drawable.ic_avatar_default);
            // The default avatar is shown both while loading and on failure, with transitions
            // turned off.
            builder.useDisableTransition();
            builder.into(avatarImage);
        } else {
            userNameText.setText(R.string.login_or_register);
            avatarImage.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    @Override
    public void onDiaryBooksChanged(int updateType, Bundle data) {
        // A notice that arrives before initView has found the container is dropped.
        if (diaryBookContainer != null) {
            diaryBookContainer.restoreViewState(updateType, data);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with addListener in initData so the manager no longer calls back into this
        // fragment.
        DiaryBookManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}

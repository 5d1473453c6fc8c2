/*
 * Runs one password-entry screen that does one of three jobs: set a new password, change it after
 * checking the old one, or check it and then turn the lock off. The job comes from the integer
 * extra EXTRA_ACTION_PASSWORD and picks a PasswordHandler when the views are set up. Each finished
 * entry from PasswordInputLayout reaches onPasswordComplete. If PasswordUtil.isValidPassword
 * accepts it, it goes to that handler, which updates the title, clears the input, or saves or
 * clears the stored password and finishes. The header also shows the current user's name and
 * avatar.
 */
package com.elrebex.diary.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.elrebex.diary.R;
import com.elrebex.diary.ui.user.PasswordInputLayout;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.PasswordUtil;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.UserInfo;

public class PasswordSettingActivity extends BaseActivity implements PasswordInputLayout.PasswordInputListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.passwordInputLayout)
    PasswordInputLayout mPasswordInputLayout;

    @BindView(R.id.tv_userName)
    TextView mTvUserName;

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;

    private static final int ACTION_SET_PASSWORD = 1;
    private static final int ACTION_CHANGE_PASSWORD = 2;
    private static final int ACTION_VERIFY = 3;

    private int action = ACTION_SET_PASSWORD;

    private PasswordHandler passwordHandler;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_password_setting);
        ButterKnife.bind(this);

        mTvRight.setVisibility(View.GONE);
        mPasswordInputLayout.setOnPasswordInputListener(this);
        // A missing extra falls back to ACTION_SET_PASSWORD; the values match the three constants
        // declared above.
        action = getIntent().getIntExtra("EXTRA_ACTION_PASSWORD", ACTION_SET_PASSWORD);
        if (action == ACTION_SET_PASSWORD) {
            mTvTitle.setText("请输入密码");
            passwordHandler = new SetPasswordHandler();
        } else if (action == ACTION_CHANGE_PASSWORD) {
            mTvTitle.setText("请先验证密码");
            passwordHandler = new ChangePasswordHandler();
        } else if (action == ACTION_VERIFY) {
            mTvTitle.setText("请验证密码");
            passwordHandler = new VerifyPasswordHandler();
        }

        loadUserInfo();
    }

    /**
     * With no logged-in user, the name and avatar stay as the layout left them. Otherwise the
     * avatar loads circle-cropped, showing the default avatar while loading and if loading fails.
     */
    private void loadUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (null == userInfo) {
            return;
        }

        mTvUserName.setText(userInfo.getName());
        GlideRequestBuilder<Drawable> request = GlideUtils.getRequestManager(this).load(userInfo.getUserImg());
        request.usePlaceholderRes(R.drawable.ic_avatar_default);
        request.useErrorRes(R.drawable.ic_avatar_default);
        request.apply(RequestOptions.circleCropTransform());
        request.into(mIvAvatar);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @Override
    public void onPasswordComplete(String password) {
        // Entries that PasswordUtil.isValidPassword rejects are dropped silently, with no toast
        // and no clearing, so the handler never sees them.
        if (!PasswordUtil.isValidPassword(password)) {
            return;
        }

        passwordHandler.handlePassword(password);
    }

    public interface PasswordHandler {
        void handlePassword(String password);
    }

    /**
     * 设置密码
     */
    private class SetPasswordHandler implements PasswordHandler {
        /**
         * Step 1 takes the first entry and step 2 the confirmation. For example, 1234 then 1243
         * resets to step 1 and asks for both again, while 1234 then 1234 saves the password and
         * closes the screen.
         */
        private int step = 1;
        private String firstPassword;

        @Override
        public void handlePassword(String password) {
            if (step == 1) {
                step = 2;
                firstPassword = password;
                mTvTitle.setText("请再次输入密码");
            } else {
                if (TextUtils.equals(firstPassword, password)) {
                    ToastUtil.showShortToast("密码设置成功");
                    PasswordUtil.savePassword(password);
                    finish();
                } else {
                    step = 1;
                    mTvTitle.setText("请输入密码");
                    mPasswordInputLayout.clearInput();
                    ToastUtil.showShortToast("两次密码输入不一致");
                }
            }
        }
    }

    /**
     * 修改密码
     */
    private class ChangePasswordHandler implements PasswordHandler {
        /**
         * Step 1 checks the current password and stays on step 1 until it matches; steps 2 and 3
         * collect and confirm the new one. A mismatch at step 3 goes back to step 2, so the old
         * password need not be checked again.
         */
        private int step = 1;
        private String firstPassword;

        @Override
        public void handlePassword(String password) {
            if (step == 1) {
                if (PasswordUtil.checkPassword(password)) {
                    step = 2;
                    mTvTitle.setText("输入新密码");
                    return;
                }

                mPasswordInputLayout.clearInput();
                ToastUtil.showShortToast("密码错误");
            } else if (step == 2) {
                step = 3;
                firstPassword = password;
                mTvTitle.setText("请再次输入密码");
            } else if (step == 3) {
                if (TextUtils.equals(firstPassword, password)) {
                    ToastUtil.showShortToast("密码修改成功");
                    PasswordUtil.savePassword(password);
                    finish();
                } else {
                    step = 2;
                    mTvTitle.setText("输入新密码");
                    mPasswordInputLayout.clearInput();
                    ToastUtil.showShortToast("两次密码输入不一致");
                }
            }
        }
    }

    /**
     * 关闭密码
     */
    private class VerifyPasswordHandler implements PasswordHandler {

        /**
         * Only a correct entry clears the stored password, which turns the lock off; a wrong one
         * keeps the screen open for another try.
         */
        @Override
        public void handlePassword(String password) {
            if (PasswordUtil.checkPassword(password)) {
                PasswordUtil.clearPassword();
                ToastUtil.showShortToast("已关闭APP密码");
                finish();
            } else {
                ToastUtil.showShortToast("密码错误");
                mPasswordInputLayout.clearInput();
            }
        }
    }
}

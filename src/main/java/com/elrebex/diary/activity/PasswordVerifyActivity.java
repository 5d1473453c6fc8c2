/*
 * Shows the lock screen that must be passed before the app is used. It finishes once
 * PasswordUtil.checkPassword accepts a typed password or the fingerprint helper reports success,
 * and the back key does nothing. Fingerprint listening starts in onResume, if PasswordUtil says
 * fingerprint unlock is on and the device supports it, and stops in onPause. The forgot-password
 * link offers a way out: it logs the user out on the server and locally, clears the saved
 * password, and restarts at the login screen above the main screen.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.h.FingerprintHelper;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.user.PasswordInputLayout;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.PasswordUtil;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.UserInfo;

import okhttp3.ResponseBody;

/**
 * 验证密码
 */
public class PasswordVerifyActivity extends BaseActivity implements PasswordInputLayout.PasswordInputListener, FingerprintHelper.FingerprintListener {

    @BindView(R.id.passwordInputLayout)
    PasswordInputLayout mPasswordInputLayout;

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;

    @BindView(R.id.tv_userName)
    TextView mTvUserName;

    @BindView(R.id.tv_forget_password)
    TextView mTvForgetPassword;

    private FingerprintHelper fingerprintHelper;

    @Override
    public void initViews() {
        super.initViews();

        setContentView(R.layout.activity_password_verify);
        ButterKnife.bind(this);

        fingerprintHelper = new FingerprintHelper(this);
        fingerprintHelper.setListener(this);

        mPasswordInputLayout.setOnPasswordInputListener(this);
        loadUserInfo();
        mTvForgetPassword.setVisibility(View.VISIBLE);
    }

    private void loadUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (null == userInfo) {
            return;
        }

        mTvUserName.setText(userInfo.getName());
        GlideRequestBuilder<Drawable> request = GlideUtils.getRequestManager(this).load(userInfo.getUserImg());
        request.usePlaceholderRes(R.drawable.ic_avatar_default);
        request.useErrorRes(R.drawable.ic_avatar_default);
        request.useTransformation(new CircleCrop());
        request.into(mIvAvatar);
    }

    @OnClick(R.id.tv_forget_password)
    void clickForgetPassword() {
        BaseTipDialog dialog = new BaseTipDialog(this);
        dialog.setTipTexts("使用上次登录账号重新登录即可解锁密码，同时设置的密码锁将会失效，确认重新登录吗？", "取消", "确定");
        // Only the right button acts; the left one has an empty handler.
        dialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // The logout request's result is ignored. Success and error both run
                // logoutAndRestart, so the local logout and password reset happen even when the
                // network call fails.
                showMessageDialog("退出登录中...");
                ApiClient.getInstance().logout()
                        .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody response) {
                                logoutAndRestart();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                logoutAndRestart();
                            }
                        });
            }
        });
        dialog.show();
    }

    private void logoutAndRestart() {
        dismissMessageDialog();

        UserAuthHelper.logout(PasswordVerifyActivity.this);
        PasswordUtil.clearPassword();
        Intent mainIntent = new Intent(PasswordVerifyActivity.this, MainActivity.class);
        Intent loginIntent = new Intent(PasswordVerifyActivity.this, LoginActivity.class);
        // The login intent comes last, so it is shown on top with the main screen beneath it in
        // the back stack; finish then removes this lock screen.
        startActivities(new Intent[]{mainIntent, loginIntent});
        finish();
    }

    @Override
    public void onPasswordComplete(String password) {
        if (PasswordUtil.checkPassword(password)) {
            finish();
        } else {
            ToastUtil.showShortToast("密码错误");
            mPasswordInputLayout.clearInput();
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void setTranslucentStatusBar() {

    }

    @Override
    protected void setLightStatusBar() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here pairs with onResume, so the sensor is listened to only while this screen
        // is in the foreground.
        fingerprintHelper.cancelAuthentication();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks must pass; otherwise only the typed password can unlock.
        if (PasswordUtil.isFingerprintUnlockEnabled()) {
            if (fingerprintHelper.checkFingerprintAvailable()) {
                fingerprintHelper.authenticate();
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFingerprintSucceeded() {
        finish();
    }

    @Override
    public void onFingerprintFailed() {
        // A rejected fingerprint also wipes any digits typed so far.
        ToastUtil.showShortToast("请重试");
        mPasswordInputLayout.clearInput();
    }

    @Override
    public void onFingerprintError() {

    }
}

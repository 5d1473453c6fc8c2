/*
 * Login screen for signing in by phone, with either a password or an SMS code, or through a
 * third-party account; it closes once a user is logged in. loginType, set by switchLoginType,
 * decides whether the shared mEtPassword field holds a password or a code and how clickConfirm
 * uses it. A code login needs validateCodeModel, which is only assigned in onValidateCode. The
 * presenter reports back through the LoginView callbacks. A "phone not registered" HTTP error
 * sends the user to registration with request code 1022, and a RESULT_OK for 1022 closes this
 * screen.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.NativeSignature;
import com.elrebex.diary.R;
import com.elrebex.diary.api.ResponseResult;
import com.elrebex.diary.analytics.EventTracker;
import com.elrebex.diary.callback.LoginView;
import com.elrebex.diary.presenter.ThirdPartyLoginPresenter2;
import com.elrebex.diary.ui.user.ThirdAccountLayout;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.m_common.util.PasswordEncryptUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.LoginRecordModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.ValidateCodeModel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import retrofit2.HttpException;

public class LoginActivity extends BaseActivity implements LoginView, ThirdAccountLayout.ThirdAccountIconClickListener {
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.tv_checkout_login_type)
    TextView mTvCheckoutLoginType;
    @BindView(R.id.tv_verification_code)
    TextView mTvVerificationCode;
    @BindView(R.id.iv_password_visibility)
    ImageView mIvPasswordVisibility;
    @BindView(R.id.third_account_layout)
    ThirdAccountLayout mThirdAccountLayout;

    private ThirdPartyLoginPresenter2 loginPresenter;

    // 登录类型：1.验证码登录 2.密码登录
    private int loginType = 1;

    // 验证码实体类,有验证码的id
    private ValidateCodeModel validateCodeModel;

    /**
     * Switching between the visible-password and password input variations shows or masks the
     * text. The icon's selected state records the current mode for clickPasswordVisibility. The
     * cursor is moved back to the end so that typing continues after the existing text.
     */
    private void setPasswordVisible(boolean visible) {
        if (visible) {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        mIvPasswordVisibility.setSelected(visible);
        mEtPassword.setSelection(mEtPassword.length());
    }

    private void switchLoginType(int targetLoginType) {
        // Cleared first so that text typed in one mode is not submitted as the other kind of
        // input. Values other than 1 or 2 only update loginType and change no views.
        mEtPassword.setText("");

        this.loginType = targetLoginType;
        if (targetLoginType == 1) {
            mTvCheckoutLoginType.setText("密码登录");
            mTvVerificationCode.setVisibility(View.VISIBLE);
            mIvPasswordVisibility.setVisibility(View.GONE);

            Drawable passwordLeftDate = getResources().getDrawable(R.drawable.shape_login_icon_identifying_code);
            mEtPassword.setCompoundDrawablesWithIntrinsicBounds(passwordLeftDate, null, null, null);
            mEtPassword.setHint("请输入验证码");
            // Codes are always shown unmasked, and the visibility toggle is hidden in this mode.
            setPasswordVisible(true);
        } else if (targetLoginType == 2) {
            // This branch does not call setPasswordVisible, so the field's masking and the icon's
            // selected state stay as they were.
            mTvCheckoutLoginType.setText("验证码登录");
            mTvVerificationCode.setVisibility(View.GONE);
            mIvPasswordVisibility.setVisibility(View.VISIBLE);

            Drawable passwordLeftDate = getResources().getDrawable(R.drawable.shape_login_icon_pwd);
            mEtPassword.setCompoundDrawablesWithIntrinsicBounds(passwordLeftDate, null, null, null);
            mEtPassword.setHint("请输入密码");
        }
    }

    @Override
    public void initViews() {
        checkClipboardOnStart = false;
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Starts in password mode, replacing the field's initial 1. This must come after
        // ButterKnife.bind because switchLoginType uses the bound views.
        switchLoginType(2);

        loginPresenter = new ThirdPartyLoginPresenter2(this, this);

        mThirdAccountLayout.setOnThirdAccountIconClickListener(this);
    }

    /**
     * The left, middle and right icons map to the WEIXIN, QQ and SINA platforms of SHARE_MEDIA.
     */
    @Override
    public void onLeftIconClick() {
        loginPresenter.loginByThirdParty(SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onMiddleIconClick() {
        loginPresenter.loginByThirdParty(SHARE_MEDIA.QQ);
    }

    @Override
    public void onRightIconClick() {
        loginPresenter.loginByThirdParty(SHARE_MEDIA.SINA);
    }

    @Override
    public void handleUserUnLogin(Intent intent) {
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_forget_password)
    void clickForgetPassword() {
        Intent intent = new Intent(this, RegisterOrBindActivity.class);
        intent.putExtra("EXTRA_VALIDATE_CODE_TYPE", "reset");
        startActivity(intent);
    }

    @OnClick(R.id.iv_password_visibility)
    void clickPasswordVisibility() {
        // The icon's selected state holds the current visibility, so each tap sets the opposite.
        boolean currentVisibility = mIvPasswordVisibility.isSelected();
        if (currentVisibility) {
            setPasswordVisible(false);
        } else {
            setPasswordVisible(true);
        }
    }

    @OnClick(R.id.tv_verification_code)
    void clickValidateCode() {
        // 检查签名
        if (!NativeSignature.signatureVerify(this)) {
            ToastUtil.show("Verify Signature Exception.");
            return;
        }

        // The phone number is checked after the signature. The loading dialog opens only once the
        // request has been issued, and is closed in onValidateCode or onValidateError.
        String phoneNumber = mEtPhoneNumber.getText().toString();
        if (!UserAuthHelper.isValidPhoneNumber(phoneNumber)) {
            ToastUtil.show("手机号码格式不正确");
            return;
        }

        loginPresenter.requestValidateCode(phoneNumber, "login");

        showMessageDialog("验证码发送中...");
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        // Checks the phone number, then checks that the second field is not empty, with a prompt
        // that depends on loginType. Password mode sends the phone number with the encrypted
        // password. Code mode sends validateCodeModel's validateId with the typed code, not the
        // phone number.
        String phoneNumber = mEtPhoneNumber.getText().toString();
        if (!UserAuthHelper.isValidPhoneNumber(phoneNumber)) {
            ToastUtil.show("手机号格式不正确");
            return;
        }

        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            if (loginType == 1) {
                ToastUtil.show("请输入验证码");
            } else {
                ToastUtil.show("请输入密码");
            }
            return;
        }

        if (loginType == 2) {
            String encodePassword = PasswordEncryptUtil.encrypt(password);
            loginPresenter.loginWithPassword(phoneNumber, encodePassword);
        } else {
            // Null when no code has been sent during this activity, for example if a code is typed
            // without tapping the send-code button first.
            if (validateCodeModel == null) {
                ToastUtil.show("验证码错误");
                return;
            }

            loginPresenter.loginByCode(validateCodeModel.validateId, password);
        }
    }

    @OnClick(R.id.tv_register)
    void clickRegister() {
        Intent intent = new Intent(LoginActivity.this, RegisterOrBindActivity.class);
        intent.putExtra("EXTRA_VALIDATE_CODE_TYPE", "register");
        // Uses the same request code 1022 as the error redirects, so onActivityResult closes this
        // screen after any successful registration.
        startActivityForResult(intent, 1022);
    }

    @OnClick(R.id.tv_checkout_login_type)
    void clickLoginType() {
        if (loginType == 2) {
            switchLoginType(1);
        } else {
            switchLoginType(2);
        }
    }

    @Override
    public void onLoginStart() {
        showMessageDialog("登录中...");
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        ToastUtil.show("登录成功");
        UserAuthHelper.handleLogin(this, userInfo);

        dismissMessageDialog();
        finish();
    }

    @Override
    public void onLoginError(Throwable throwable) {
        // The dialog is closed first, even when throwable is null. An HttpException with the
        // not-registered code opens registration with the typed number filled in and returns
        // without tracking. Other HTTP errors show no toast but are tracked. Non-HTTP errors show
        // a toast and are tracked unless the message equals the cancel text.
        dismissMessageDialog();
        if (throwable == null) {
            return;
        }

        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            if (exception.code() == ResponseResult.PHONE_NO_REGISTER.getValue()) {
                ToastUtil.show("请先注册");
                Intent intent = new Intent(this, RegisterOrBindActivity.class);
                intent.putExtra("EXTRA_VALIDATE_CODE_TYPE", "register");
                intent.putExtra("EXTRA_PHONE_NUMBER", mEtPhoneNumber.getText().toString());
                startActivityForResult(intent, 1022);
                return;
            }
        } else {
            ToastUtil.show(throwable.getMessage());
        }

        if (!TextUtils.equals(throwable.getMessage(), "取消操作")) {
            EventTracker.trackLoginFailed(throwable.getMessage());
        }
    }

    @Override
    public void onLoginRecord(LoginRecordModel loginRecordModel) {
        mThirdAccountLayout.setLastLoginType(loginRecordModel.loginType);
    }

    @Override
    public void onValidateCode(ValidateCodeModel validateCodeModel) {
        ToastUtil.show("验证码已发送");
        // The countdown runs on the send-code label. The model is stored so clickConfirm can send
        // its validateId.
        loginPresenter.startCountdown(mTvVerificationCode);

        this.validateCodeModel = validateCodeModel;
        dismissMessageDialog();
    }

    @Override
    public void onValidateError(Throwable throwable) {
        dismissMessageDialog();
        // Unlike onLoginError, this redirect does not fill in the phone number, other HTTP errors
        // show nothing, and any non-HTTP error gets a generic failure toast. Nothing is tracked
        // here.
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            if (exception.code() == ResponseResult.PHONE_NO_REGISTER.getValue()) {
                ToastUtil.show("请先注册");
                Intent intent = new Intent(this, RegisterOrBindActivity.class);
                intent.putExtra("EXTRA_VALIDATE_CODE_TYPE", "register");
                startActivityForResult(intent, 1022);
            }
        } else {
            ToastUtil.show("验证码发送失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to UMShareAPI, as that library needs for third-party login to finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1022 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        loginPresenter.clearSubscriptions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including returns from registration or third-party login. The
        // login records are requested first, then the screen closes if a user is already logged
        // in.
        loginPresenter.loadLoginRecords();

        // 已经登录就关闭界面
        if (UserManager.getInstance().isLoggedIn()) {
            finish();
        }
    }
}

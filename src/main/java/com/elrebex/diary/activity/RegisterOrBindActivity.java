package com.elrebex.diary.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ResponseResult;
import com.elrebex.diary.callback.UserInfoView;
import com.elrebex.diary.presenter.UserFollowPresenter;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.m_common.util.PasswordEncryptUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.ValidateCodeModel;

import retrofit2.HttpException;

/**
 * One screen for three flows picked by EXTRA_VALIDATE_CODE_TYPE: "register", "bind" and "reset".
 * initViews sets titles, hints and visibility for the flow and finishes at once when the type is
 * missing. Requesting a code goes to the presenter, and onValidateCode stores the returned
 * ValidateCodeModel whose validateId every submit needs. clickConfirm checks the inputs and calls
 * register, bindPhone or resetPassword; results return through the UserInfoView callbacks, where
 * onUserInfo logs in, onFollowSuccess reports binding and onBlockSuccess reports the password
 * reset, each first closing the progress dialog.
 */
public class RegisterOrBindActivity extends BaseActivity implements UserInfoView {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_password_visibility)
    ImageView mIvPasswordVisibility;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.et_phone_number)
    EditText mEtPhoneNumber;
    @BindView(R.id.et_validate_code)
    EditText mEtValidateCode;
    @BindView(R.id.tv_get_validate_code)
    TextView mTvGetValidateCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.tip_container)
    View mTipContainer;

    /**
     * Created as the last step of initViews, so it stays null when initViews returned early for a
     * missing type.
     */
    private UserFollowPresenter presenter;
    /**
     * Any non-empty value other than the three known types keeps the layout defaults, and
     * clickConfirm then sends nothing after its checks pass.
     */
    private String validateType;
    /**
     * Set only by onValidateCode; clickConfirm refuses to submit while it is null, meaning no code
     * has been sent successfully yet.
     */
    private ValidateCodeModel validateCodeModel;

    @Override
    public void onUserInfo(UserInfo userInfo) {
        dismissMessageDialog();

        ToastUtil.show("注册成功");
        // The returned user is logged in before RESULT_OK is set and the screen closes.
        UserAuthHelper.handleLogin(this, userInfo);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUserInfoError(Throwable th) {
        dismissMessageDialog();

        // HttpException errors produce no toast here; any other throwable shows its message.
        if(th instanceof HttpException){
            return;
        }

        ToastUtil.show(th.getMessage());
    }

    private void setPasswordVisible(boolean ifVisible) {
        if (ifVisible) {
            // Only the variation flag changes between the two states; TYPE_CLASS_TEXT stays set in
            // both.
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The icon's selected state mirrors visibility and is what clickPasswordVisibility reads
        // to toggle.
        mIvPasswordVisibility.setSelected(ifVisible);
        // Puts the cursor back after the last character once the input type has changed.
        mEtPassword.setSelection(mEtPassword.length());
    }

    @Override
    public void onValidateCode(ValidateCodeModel validateCodeModel) {
        ToastUtil.show("验证码已发送");
        // The countdown on the get-code button starts only after a successful send.
        presenter.startCountdown(mTvGetValidateCode);
        this.validateCodeModel = validateCodeModel;

        dismissMessageDialog();
    }

    @Override
    public void onValidateError(Throwable th) {
        dismissMessageDialog();

        if(th instanceof HttpException){
            // An already-registered phone gets a dialog only outside the register flow; in
            // register, and for every other HTTP error, the method returns silently.
            if (((HttpException)th).code() == ResponseResult.PHONE_ALREADY_REGISTER.getValue()
                    && !TextUtils.equals(validateType, "register")) {
                BaseTipDialog tipDialog = new BaseTipDialog(this);
                tipDialog.setTipTexts("此手机号已被绑定，请登录帐号解绑后方可重新绑定",
                        null, "确定");
                tipDialog.show();
            }

            return;
        }

        // Only non-HTTP failures get this generic toast.
        ToastUtil.show("验证码发送失败");
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_register_or_bind);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        validateType = intent.getStringExtra("EXTRA_VALIDATE_CODE_TYPE");
        // Without a type the screen toasts and finishes before the presenter exists.
        if(TextUtils.isEmpty(validateType)){
            ToastUtil.show("参数错误");
            finish();
            return;
        }

        // The skip button is hidden by default; only the not-yet-bound, bind-after-login case
        // shows it, hiding the back arrow in its place.
        mTvRight.setText("跳过");
        mTvRight.setVisibility(View.GONE);
        switch (validateType){
            case "register":
                mTvTitle.setText("注册");
                mEtPassword.setVisibility(View.VISIBLE);
                mIvPasswordVisibility.setVisibility(View.VISIBLE);
                mTvConfirm.setText("注册");

                String phoneNumber = intent.getStringExtra("EXTRA_PHONE_NUMBER");
                if(!TextUtils.isEmpty(phoneNumber)){
                    mEtPhoneNumber.setText(phoneNumber);
                }
                break;
            case "bind":
                // Binding needs no password, so both password views are hidden; an existing
                // binding gets the change texts without the tip, otherwise the bind texts and tip
                // are shown.
                boolean ifAlreadyBind = intent.getBooleanExtra("EXTRA_ALREADY_BIND", false);
                mEtPassword.setVisibility(View.GONE);
                mIvPasswordVisibility.setVisibility(View.GONE);

                if(ifAlreadyBind){
                    mTvTitle.setText("更换绑定");
                    mTvConfirm.setText("更换绑定");
                    mTipContainer.setVisibility(View.GONE);
                    mEtPhoneNumber.setHint("输入新手机号");
                }else{
                    boolean ifBindAfterLogin = intent.getBooleanExtra("EXTRA_BIND_AFTER_LOGIN", false);
                    mTvTitle.setText("绑定手机");
                    mTvConfirm.setText("绑定");
                    mTipContainer.setVisibility(View.VISIBLE);
                    if(ifBindAfterLogin){
                        mIvBack.setVisibility(View.GONE);
                        mTvRight.setVisibility(View.VISIBLE);
                    }else{
                        mIvBack.setVisibility(View.VISIBLE);
                        mTvRight.setVisibility(View.GONE);
                    }
                }
                break;
            // Reset reuses the password field with a new-password hint.
            case "reset":
                mTvTitle.setText("重置密码");
                mEtPassword.setVisibility(View.VISIBLE);
                mIvPasswordVisibility.setVisibility(View.VISIBLE);
                mEtPassword.setHint("输入新密码");
                mTvConfirm.setText("重置密码");
                break;
        }


        presenter = new UserFollowPresenter(this);
    }

    /**
     * This is the bind flow's error path, reached from bindPhone.
     */
    @Override
    public void onFollowError(Throwable th) {
        // Handled the same way as onUserInfoError: the dialog closes, and only non-HTTP errors
        // show a toast.
        dismissMessageDialog();

        if(th instanceof HttpException){
            return;
        }

        ToastUtil.show(th.getMessage());
    }

    @Override
    public void onBlockError(Throwable th) {
        dismissMessageDialog();

        if(th instanceof HttpException){
            return;
        }

        ToastUtil.show(th.getMessage());
    }

    @Override
    public void onFollowSuccess() {
        // Binding success finishes without setting a result, unlike registration.
        dismissMessageDialog();

        ToastUtil.show("绑定成功");
        finish();
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        // Checks run in order (phone, non-empty code, code model present, password when needed),
        // and the first failure toasts and stops; a valid phone with a typed code that was never
        // requested gets "验证码错误".
        String phoneNumber = mEtPhoneNumber.getText().toString();
        if (!UserAuthHelper.isValidPhoneNumber(phoneNumber)) {
            ToastUtil.show("手机号码格式不正确");
            return;
        }

        String validateCode = mEtValidateCode.getText().toString();
        if (TextUtils.isEmpty(validateCode)) {
            ToastUtil.show("验证码不能为空");
            return;
        }

        if(this.validateCodeModel == null){
            ToastUtil.show("验证码错误");
            return;
        }

        // 注册或重置密码时需要输入密码, 在此处验证密码格式
        boolean ifNeedPassword = TextUtils.equals(validateType, "register") || TextUtils.equals(validateType, "reset");
        String password = mEtPassword.getText().toString();
        // The bind flow skips this check, since its password field is hidden and unused.
        if (ifNeedPassword && !UserAuthHelper.isValidPassword(password)) {
            ToastUtil.show("请输入6-12位密码");
            return;
        }

        if (TextUtils.equals(validateType, "register")) {
            showMessageDialog("注册中...");
            // Register and reset send only the encrypted password, together with the stored
            // validateId and the typed code.
            String encryptPassword = PasswordEncryptUtil.encrypt(password);
            presenter.register(validateCodeModel.validateId, validateCode, encryptPassword);
        } else if(TextUtils.equals(validateType, "bind")){
            showMessageDialog("绑定中...");
            presenter.bindPhone(validateCodeModel.validateId, validateCode);
        }else if(TextUtils.equals(validateType, "reset")){
            showMessageDialog("重置中...");
            String encryptPassword = PasswordEncryptUtil.encrypt(password);
            presenter.resetPassword(validateCodeModel.validateId, validateCode, encryptPassword);
        }
    }

    @OnClick(R.id.tv_get_validate_code)
    void clickGetValidateCode() {
        String phoneNumber = mEtPhoneNumber.getText().toString();
        // Only the phone format is checked before asking for a code; validateType goes with the
        // request.
        if (!UserAuthHelper.isValidPhoneNumber(phoneNumber)) {
            ToastUtil.show("手机号码格式不正确");
            return;
        }

        presenter.requestValidateCode(phoneNumber, validateType);
        showMessageDialog("验证码发送中...");
    }

    @OnClick(R.id.iv_password_visibility)
    void clickPasswordVisibility() {
        // Toggles based on the icon's selected state, which setPasswordVisible keeps in step with
        // the input type.
        if (mIvPasswordVisibility.isSelected()) {
            setPasswordVisible(false);
        } else {
            setPasswordVisible(true);
        }
    }

    @OnClick(R.id.tv_right)
    void clickRight() {
        // 跳过事件
        clickBack();
    }

    @Override
    public void onBlockSuccess() {
        dismissMessageDialog();

        ToastUtil.show("密码重置成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is null when initViews returned early for a missing type.
        if(presenter != null){
            presenter.clearSubscriptions();
        }
    }
}

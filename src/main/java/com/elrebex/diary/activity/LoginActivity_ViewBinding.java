/*
 * Wires LoginActivity's six view fields and seven click handlers to the views of its inflated
 * layout, and unbind tears them down again. Three views (the login-type switch, the visibility
 * icon and the send-code label) are both a field and a click target, so each is looked up once,
 * cast to its field type and given a listener. The other four click targets are kept only as View
 * references so unbind can remove their listeners. unbind can run only once; a second call throws
 * because target is already null.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.user.ThirdAccountLayout;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind and checked there as the marker that the bindings are already cleared.
     */
    private LoginActivity target;

    private View loginTypeView;
    private View passwordVisibilityView;
    private View verificationCodeView;
    private View registerView;
    private View backView;
    private View confirmView;
    private View forgetPasswordView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing. The description names both the field and
        // the method the view serves, so the error message points at both.
        view = Utils.findRequiredView(source, R.id.tv_checkout_login_type, "field 'mTvCheckoutLoginType' and method 'clickLoginType'");
        // castView throws if the view is not a TextView, and the message names the field.
        target.mTvCheckoutLoginType = Utils.castView(view, R.id.tv_checkout_login_type, "field 'mTvCheckoutLoginType'", TextView.class);
        loginTypeView = view;
        // With a debouncing listener, a repeat tap that arrives before the previous one is handled
        // is ignored, so one double tap does not run clickLoginType twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLoginType();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_password_visibility, "field 'mIvPasswordVisibility' and method 'clickPasswordVisibility'");
        target.mIvPasswordVisibility = Utils.castView(view, R.id.iv_password_visibility, "field 'mIvPasswordVisibility'", ImageView.class);
        passwordVisibilityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPasswordVisibility();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_verification_code, "field 'mTvVerificationCode' and method 'clickValidateCode'");
        target.mTvVerificationCode = Utils.castView(view, R.id.tv_verification_code, "field 'mTvVerificationCode'", TextView.class);
        verificationCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickValidateCode();
            }
        });
        // Views with no click handler use findRequiredViewAsType, which looks up and casts in one
        // step.
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
        target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", EditText.class);
        target.mThirdAccountLayout = Utils.findRequiredViewAsType(source, R.id.third_account_layout, "field 'mThirdAccountLayout'", ThirdAccountLayout.class);
        // For views that only take clicks, the listener calls the handler with no arguments, which
        // matches the activity methods' empty parameter lists.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'clickRegister'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickConfirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'clickForgetPassword'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickForgetPassword();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Without this check, a second unbind would call setOnClickListener on the views that the
        // first call nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields and then removing the listeners, which hold target, drops
        // every link this binding made between the views and the activity.
        target.mTvCheckoutLoginType = null;
        target.mIvPasswordVisibility = null;
        target.mTvVerificationCode = null;
        target.mEtPassword = null;
        target.mEtPhoneNumber = null;
        target.mThirdAccountLayout = null;

        loginTypeView.setOnClickListener(null);
        loginTypeView = null;
        passwordVisibilityView.setOnClickListener(null);
        passwordVisibilityView = null;
        verificationCodeView.setOnClickListener(null);
        verificationCodeView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
    }
}

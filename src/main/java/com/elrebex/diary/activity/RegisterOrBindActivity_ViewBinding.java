/*
 * Binds the views of a RegisterOrBindActivity layout to the activity's fields and connects five
 * clickable views to its click methods. The constructor looks up each view by id in the given
 * root, casts it into the target's field, and keeps a private reference to each clickable one.
 * unbind later uses those references to drop the listeners and then nulls them, so it relies on
 * the constructor having filled all five.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The five fields let unbind reach the clickable views without going back through the target.
 */
public class RegisterOrBindActivity_ViewBinding implements Unbinder {
    private View getValidateCodeView;
    private View passwordVisibilityView;
    private View confirmView;
    private View backView;
    private View rightView;

    /**
     * Each lookup is required: if the id is missing from source, Utils raises an error whose text
     * is the quoted description, naming the field and method involved.
     */
    public RegisterOrBindActivity_ViewBinding(final RegisterOrBindActivity target, View source) {
        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
        target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'mEtPhoneNumber'", EditText.class);
        target.mEtValidateCode = Utils.findRequiredViewAsType(source, R.id.et_validate_code, "field 'mEtValidateCode'", EditText.class);
        // A clickable view is found once as a plain View, then cast into the field, so the same
        // instance that fills the field also gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_get_validate_code, "field 'mTvGetValidateCode' and method 'clickGetValidateCode'");
        target.mTvGetValidateCode = Utils.castView(view, R.id.tv_get_validate_code, "field 'mTvGetValidateCode'", TextView.class);
        getValidateCodeView = view;
        // The debouncing listener drops a repeat click until its re-enable has run, so a fast
        // double tap calls clickGetValidateCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGetValidateCode();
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
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'clickConfirm'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickConfirm();
            }
        });
        // The tip container needs no cast and gets no listener, so it is stored as a plain View
        // and is not tracked for unbind.
        target.mTipContainer = Utils.findRequiredView(source, R.id.ll_tip_container, "field 'mTipContainer'");
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'clickBack'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'clickRight'");
        target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRight();
            }
        });
    }

    @Override
    public void unbind() {
        // Each anonymous listener captures target, so clearing them stops the views from holding
        // the activity.
        getValidateCodeView.setOnClickListener(null);
        getValidateCodeView = null;
        passwordVisibilityView.setOnClickListener(null);
        passwordVisibilityView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        backView.setOnClickListener(null);
        backView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}

/*
 * Wires the password manager screen's views into its activity. The constructor finds the two
 * switches, the reset-password text and the title in the given root view, and assigns them to the
 * target's fields. It also attaches debounced click listeners that call clickResetPassword and
 * clickBack. unbind detaches both listeners.
 */
package com.elrebex.diary.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PasswordManagerActivity_ViewBinding implements Unbinder {
    /**
     * Kept, along with viewBack, only so unbind can remove the listener it set; the target's view
     * fields stay assigned after unbinding.
     */
    private View viewResetPassword;

    public PasswordManagerActivity_ViewBinding(final PasswordManagerActivity target, View source) {
        View view;
        target.mSwitchPassword = Utils.findRequiredViewAsType(source, R.id.switch_password, "field 'mSwitchPassword'", SwitchCompat.class);
        target.mSwitchFingerprint = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'mSwitchFingerprint'", SwitchCompat.class);
        // Found as a plain View first because the same view becomes the mTvResetPassword field and
        // also gets a click listener.
        view = Utils.findRequiredView(source, R.id.tv_resetPassword, "field 'mTvResetPassword' and method 'clickResetPassword'");
        target.mTvResetPassword = Utils.castView(view, R.id.tv_resetPassword, "field 'mTvResetPassword'", TextView.class);
        viewResetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickResetPassword();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        viewResetPassword.setOnClickListener(null);
        viewResetPassword = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }

    private View viewBack;
}

/*
 * Wires the password verify screen's views into its activity. It assigns the password input
 * layout, avatar, user name and forget-password text from the root view. The forget-password text
 * calls clickForgetPassword through a debounced listener, which unbind removes.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.user.PasswordInputLayout;

public class PasswordVerifyActivity_ViewBinding implements Unbinder {
  private View viewForgetPassword;

  public PasswordVerifyActivity_ViewBinding(final PasswordVerifyActivity target, View source) {
    View view;
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'mPasswordInputLayout'", PasswordInputLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTvUserName'", TextView.class);
    // Found as a plain View first because it serves both as the mTvForgetPassword field and as the
    // click target. DebouncingOnClickListener drops repeat clicks that arrive before it
    // re-enables.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mTvForgetPassword' and method 'clickForgetPassword'");
    target.mTvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'mTvForgetPassword'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickForgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}

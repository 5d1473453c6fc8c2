/*
 * Wires the password setting screen's views into its activity. It assigns the title, right-hand
 * text, password input layout, user name and avatar fields from the root view. The back icon calls
 * clickBack through a debounced listener, which unbind removes.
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

public class PasswordSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can detach the back icon's listener; the target's view fields stay
   * assigned after unbinding.
   */
  private View viewBack;

  public PasswordSettingActivity_ViewBinding(final PasswordSettingActivity target, View source) {
    View view;
    // Each lookup throws an exception naming the field if the layout lacks the id or the view has
    // another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'mPasswordInputLayout'", PasswordInputLayout.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTvUserName'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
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
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

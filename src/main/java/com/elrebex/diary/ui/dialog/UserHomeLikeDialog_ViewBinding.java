/*
 * Assigns UserHomeLikeDialog's DiffColorTextView field from tv_like_number and routes taps on
 * iv_close to clickClose through a debounced listener. If either view is missing or has the wrong
 * type, the lookup throws with a message naming the field or method.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.DiffColorTextView;

public class UserHomeLikeDialog_ViewBinding implements Unbinder {
  private View closeView;

  public UserHomeLikeDialog_ViewBinding(final UserHomeLikeDialog target, View source) {
    target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'mTvLikeNum'", DiffColorTextView.class);
    closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {

  }
}

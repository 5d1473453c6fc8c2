/*
 * Connects UserAgreementPoupuWindow to its inflated layout. It assigns the txt_view TextView field
 * and routes taps on btn_agree and btn_disagree to clickAgreeTxtView and clickDisAgreeTxtView.
 * Each lookup throws with a message naming the field or method when the view is absent or has the
 * wrong type.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class UserAgreementPoupuWindow_ViewBinding implements Unbinder {
  private View agreeView;

  private View disagreeView;

  public UserAgreementPoupuWindow_ViewBinding(final UserAgreementPoupuWindow target,
      View source) {
    target.mTxtView = Utils.findRequiredViewAsType(source, R.id.txt_view, "field 'mTxtView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'clickAgreeTxtView'");
    agreeView = view;
    // The debounced listener keeps a quick double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAgreeTxtView();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disagree, "method 'clickDisAgreeTxtView'");
    disagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDisAgreeTxtView();
      }
    });
  }

  @Override
  public void unbind() {

  }
}

/*
 * Binds UserListActivity's recycler view and title fields from the source view and routes the back
 * button to clickBack through a debouncing listener; unbind detaches only that listener.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.material.MaterialRecyclerView;

public class UserListActivity_ViewBinding implements Unbinder {
  private View viewBack;

  public UserListActivity_ViewBinding(final UserListActivity target, View source) {
    View view;
    // Throws when either id is missing from the layout or has the wrong type, naming the field in
    // the message.
    target.mRvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'mRvUser'", MaterialRecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back_list, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the back view had a listener, so only it is cleared and dropped.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

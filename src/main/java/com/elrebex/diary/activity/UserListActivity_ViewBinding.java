package com.elrebex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.material.MaterialRecyclerView;

/**
 * Binds UserListActivity's views and its back button to the layout in the given view.
 */
public class UserListActivity_ViewBinding implements Unbinder {
  private View viewBack;

  public UserListActivity_ViewBinding(final UserListActivity target, View source) {
    View view;
    target.mRvUser = butterknife.internal.c.c(source, R.id.rv_user, "field 'mRvUser'", MaterialRecyclerView.class);
    target.mTvTitle = butterknife.internal.c.c(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The back button only needs a click handler, so it has no field in the activity.
    view = butterknife.internal.c.b(source, R.id.ll_back_list, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new b() {
      @Override
      public void a(View p0) {
        target.clickBack();
      }
    });
  }
}

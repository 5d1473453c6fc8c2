/*
 * Binds UserDiarySortWindow's two text views, tv_new and tv_hot, to mTvNew and mTvHot and routes
 * their taps to clickNew and clickHot. Each view is looked up once and serves as both the field
 * and the click target. A missing or wrongly typed view throws with a message naming the field and
 * the method.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class UserDiarySortWindow_ViewBinding implements Unbinder {
  private View newView;

  private View hotView;

  public UserDiarySortWindow_ViewBinding(final UserDiarySortWindow target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tv_new, "field 'mTvNew' and method 'clickNew'");
    target.mTvNew = Utils.castView(view, R.id.tv_new, "field 'mTvNew'", TextView.class);
    newView = view;
    // The debounced listener stops rapid taps from calling selectSort and the listener more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNew();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'mTvHot' and method 'clickHot'");
    target.mTvHot = Utils.castView(view, R.id.tv_hot, "field 'mTvHot'", TextView.class);
    hotView = view;
    // Same pattern as the tv_new view, for the hot entry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHot();
      }
    });
  }

  @Override
  public void unbind() {

  }
}

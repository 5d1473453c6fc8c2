/*
 * Binds NewHomeFragment's view fields from its inflated layout by resource id and wires the
 * message and search icons to its click methods. Each lookup is required and fails with a message
 * naming the field or method when the id is missing or the view has the wrong type. Clicks go
 * through DebouncingOnClickListener, which drops clicks that arrive in quick succession.
 */
package com.elrebex.diary.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.base.MyTabLayout;

public class NewHomeFragment_ViewBinding implements Unbinder {
  public NewHomeFragment_ViewBinding(final NewHomeFragment target, View source) {
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MyTabLayout.class);
    target.mHomeViewPager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'mHomeViewPager'", ViewPager.class);
    View view;
    // The message icon is looked up once and serves both as the badge field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'clickMessage'");
    target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", BadgeImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage();
      }
    });
    target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'clickSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
  }

  @Override
  public void unbind() {
  }

  private View messageView;

  private View searchView;
}

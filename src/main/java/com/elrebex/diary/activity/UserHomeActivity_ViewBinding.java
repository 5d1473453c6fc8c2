/*
 * Connects UserHomeActivity's layout to its fields and click methods. The constructor looks up
 * each required view in source and writes it into the matching activity field. For each clickable
 * view it also installs a debouncing listener that calls the activity method. Those seven
 * clickable views are kept in private fields so unbind can detach their listeners and drop the
 * references.
 */
package com.elrebex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.DiffColorTextView;
import com.elrebex.diary.ui.base.MyTabLayout;

/**
 * Pairs each clickable view with an activity method and keeps it so the listener can be removed
 * later.
 */
public class UserHomeActivity_ViewBinding implements Unbinder {
  private View viewFansNum;

  private View viewLikeNum;

  private View viewFollow;

  private View viewVip;

  private View viewTalent;

  private View viewBack;

  private View viewMore;

  /**
   * findRequiredViewAsType and findRequiredView throw when an id is absent or the view has the
   * wrong type; the quoted description names the field or method in that error.
   */
  public UserHomeActivity_ViewBinding(final UserHomeActivity target, View source) {
    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MyTabLayout.class);
    target.mVpUserHome = Utils.findRequiredViewAsType(source, R.id.vp_user_home, "field 'mVpUserHome'", ViewPager.class);
    target.mIvUserImage = Utils.findRequiredViewAsType(source, R.id.iv_user_image, "field 'mIvUserImage'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'mTvUserDesc'", TextView.class);
    // The view is looked up once, cast to DiffColorTextView for the field, and kept uncast for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_fans_num, "field 'mTvFansNum' and method 'clickFollowNum'");
    target.mTvFansNum = Utils.castView(view, R.id.tv_fans_num, "field 'mTvFansNum'", DiffColorTextView.class);
    viewFansNum = view;
    // A debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap does not open the user list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollowNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like_num, "field 'mTvLikeNum' and method 'clickLikeNum'");
    target.mTvLikeNum = Utils.castView(view, R.id.tv_like_num, "field 'mTvLikeNum'", DiffColorTextView.class);
    viewLikeNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLikeNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'clickFollow'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    viewFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip' and method 'clickVip'");
    // No cast is needed because the activity declares mIvVip as a plain View.
    target.mIvVip = view;
    viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_talent, "field 'mIvTalent' and method 'clickTalent'");
    target.mIvTalent = Utils.castView(view, R.id.iv_talent, "field 'mIvTalent'", ImageView.class);
    viewTalent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTalent();
      }
    });
    // The back and more views have no activity field, only a click listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more, "method 'clickMore'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
  }

  @Override
  public void unbind() {
    viewFansNum.setOnClickListener(null);
    viewFansNum = null;
    viewLikeNum.setOnClickListener(null);
    viewLikeNum = null;
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewTalent.setOnClickListener(null);
    viewTalent = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}

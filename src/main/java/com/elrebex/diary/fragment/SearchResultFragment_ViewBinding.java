/*
 * Binds the four view fields of SearchResultFragment from its layout by resource id and fails with
 * a message naming the field when a view is missing or has the wrong type. No click listeners are
 * wired here; the fragment sets them itself in initListener.
 */
package com.elrebex.diary.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.MyTabLayout;

public class SearchResultFragment_ViewBinding implements Unbinder {
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    target.mVpSearchResult = Utils.findRequiredViewAsType(source, R.id.vp_search_result, "field 'mVpSearchResult'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", MyTabLayout.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}

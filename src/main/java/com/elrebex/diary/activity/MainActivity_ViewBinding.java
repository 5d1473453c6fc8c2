/*
 * Binds MainActivity's two tab views from the layout and routes clicks on the home, mine and edit
 * buttons to the activity's handlers through debouncing listeners. findRequiredView fails when an
 * id is missing from the layout. The edit button is looked up only to receive clicks and is not
 * stored on the activity.
 */
package com.elrebex.diary.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * These fields keep the clicked views for the life of the binding.
   */
  private View view2131231380;
  private View view2131231061;
  private View view2131231302;

  public MainActivity_ViewBinding(final MainActivity target, View view) {
    view2131231380 = target.mMineItem = Utils.findRequiredView(view, R.id.iv_tab_btn_mine, "field 'mMineItem' and method 'clickMineItem'");
    view2131231380.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMineItem();
      }
    });
    view2131231061 = target.mHomeItem = Utils.findRequiredView(view, R.id.iv_tab_btn_home, "field 'mHomeItem' and method 'clickHomeItem'");
    view2131231061.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHomeItem();
      }
    });
    // The edit view gets a click handler only; the activity holds no field for it.
    view2131231302 = Utils.findRequiredView(view, R.id.iv_tab_btn_edit, "method 'clickEditDiary'");
    view2131231302.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditDiary();
      }
    });
  }

  public void unbind() {
  }
}

/*
 * Assigns BaseMaterialEditFragment's four view fields from views found by id in source. A missing
 * or wrongly typed view fails with a message naming the field. unbind nulls the fields again.
 */
package com.elrebex.diary.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BaseTitleBar;

public class BaseMaterialEditFragment_ViewBinding implements Unbinder {
  private BaseMaterialEditFragment target;

  public BaseMaterialEditFragment_ViewBinding(BaseMaterialEditFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", BaseTitleBar.class);
    target.mMaterialContainer = Utils.findRequiredViewAsType(source, R.id.material_container, "field 'mMaterialContainer'", LinearLayout.class);
    target.mGuideMask = Utils.findRequiredView(source, R.id.guide_mask, "field 'mGuideMask'");
    target.mFakeView = Utils.findRequiredView(source, R.id.fake, "field 'mFakeView'");
  }

  @Override
  public void unbind() {
    BaseMaterialEditFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMaterialContainer = null;
    target.mGuideMask = null;
    target.mFakeView = null;
  }
}

/*
 * Binds MaterialActivity's ViewPager and MyTabLayout from the layout by id, checking each view's
 * type; binding fails when either view is missing.
 */
package com.elrebex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.MyTabLayout;

public class MaterialActivity_ViewBinding implements Unbinder {
  public MaterialActivity_ViewBinding(MaterialActivity target, View view) {
    target.mVpMaterial = Utils.findRequiredViewAsType(view, R.id.vp_material, "field 'mVpMaterial'", ViewPager.class)
        ;
    target.mTabMaterialCategory = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'mTabMaterialCategory'", MyTabLayout.class)
        ;
  }

  public void unbind() {
  }
}

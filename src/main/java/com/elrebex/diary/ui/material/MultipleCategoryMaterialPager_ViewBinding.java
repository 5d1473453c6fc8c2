/*
 * Fills the bound fields of MultipleCategoryMaterialPager from its inflated layout. The view
 * pager, tab layout and loading image go through Utils.findRequiredViewAsType, which throws if the
 * id is missing or has the wrong type. The tab container and divider use plain findViewById and
 * may be null, which setTabBackground and hideDivider check for. unbind does nothing, so the
 * fields stay set.
 */
package com.elrebex.diary.ui.material;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.MyTabLayout;

public class MultipleCategoryMaterialPager_ViewBinding implements Unbinder {
    public MultipleCategoryMaterialPager_ViewBinding(MultipleCategoryMaterialPager target, View source) {
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        target.mMyTabLayout = Utils.findRequiredViewAsType(source, R.id.mMyTabLayout, "field 'mMyTabLayout'", MyTabLayout.class);
        target.mTabLayoutContainer = source.findViewById(R.id.tabLayoutContainer);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.mDivider = source.findViewById(R.id.divider);
    }

    @Override
    public void unbind() {
    }
}

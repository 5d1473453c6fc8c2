/*
 * Binds MaterialEditActivity's title bar, material container, guide mask and cover view from the
 * layout by id, and fails if any of them is absent or, for the first two, of the wrong type.
 * unbind releases nothing, so the fields keep their views.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.ui.base.BaseTitleBar;
import com.elrebex.diary.R;

public class MaterialEditActivity_ViewBinding implements Unbinder
{
    public MaterialEditActivity_ViewBinding(MaterialEditActivity target, View source)
    {
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", BaseTitleBar.class);
        target.mMaterialContainer = Utils.findRequiredViewAsType(source, R.id.material_container, "field 'mMaterialContainer'", LinearLayout.class);
        target.mGuideMask = Utils.findRequiredView(source, R.id.guideMask, "field 'mGuideMask'");
        target.mFakeView = Utils.findRequiredView(source, R.id.fakeView, "field 'mFakeView'");
    }

    @Override
    public void unbind()
    {
    }
}

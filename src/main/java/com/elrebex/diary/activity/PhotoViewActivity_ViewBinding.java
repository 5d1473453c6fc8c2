/*
 * Binds the pager and indicator views of PhotoViewActivity by id from the source view into its
 * package-visible fields.
 */
package com.elrebex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.ViewPagerIndicator;

public class PhotoViewActivity_ViewBinding implements Unbinder
{
    public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source)
    {
        // findRequiredViewAsType fails with an error naming the field if the id is missing or has
        // the wrong type.
        target.mVpPhotos = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'mVpPhotos'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    }

    @Override
    public void unbind() {
    }
}

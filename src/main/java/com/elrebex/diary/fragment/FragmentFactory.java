/*
 * Creates fragments from integer type codes. Each fragment is tagged with its code as its request
 * code and with an optional argument bundle.
 */
package com.elrebex.diary.fragment;

import android.os.Bundle;

import com.elrebex.diary.fragment.common.BaseFragment;

public class FragmentFactory {
    /**
     * Same as create(type, null), so the fragment gets no init bundle.
     */
    public static BaseFragment create(int type) {
        return create(type, null);
    }

    public static BaseFragment create(int type, Bundle initBundle) {
        // Only the listed codes produce a fragment. Any other value, such as 4 or 10, leaves this
        // null, and null is returned without tagging.
        BaseFragment baseFragment = null;
        if (1 == type) {
            baseFragment = new TextEditFragment();
        } else if (2 == type) {
            baseFragment = new StickyFragment();
        }  else if (3 == type) {
            baseFragment = new WallpaperFragment();
        } else if (5 == type) {
            baseFragment = new PaintFragment();
        } else if (6 == type) {
            baseFragment = new TypefaceListFragment();
        } else if (7 == type) {
            baseFragment = new PhotoAlbumFragment();
        } else if (8 == type) {
            baseFragment = new NewHomeFragment();
        } else if (9 == type) {
            baseFragment = new MineFragment();
        } else if (16 == type) {
            baseFragment = new TemplateFragment();
        } else if (18 == type) {
            baseFragment = new UserInfoFragment();
        } else if (19 == type) {
            baseFragment = new UserInfoEditFragment();
        }

        if (baseFragment != null) {
            // The type code is also stored as the fragment's request code.
            baseFragment.setInitBundle(initBundle);
            baseFragment.setRequestCode(type);
        }
        return baseFragment;
    }
}

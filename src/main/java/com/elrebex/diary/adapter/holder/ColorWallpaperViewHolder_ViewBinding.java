/*
 * Binds ColorWallpaperViewHolder's two container views and gives each a debounced click listener
 * that calls the matching handler. Both views are kept in fields so unbind can detach the
 * listeners and drop the references. The null checks make a second unbind call do nothing.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class ColorWallpaperViewHolder_ViewBinding implements Unbinder {

    private View colorContainerView;
    private View customContainerView;

    public ColorWallpaperViewHolder_ViewBinding(final ColorWallpaperViewHolder target, View source) {

        // The one local variable is reused for both lookups. Each view is stored in its field
        // before the next lookup overwrites the variable.
        View view = Utils.findRequiredView(source, R.id.fl_color_container, "field 'mColorContainer' and method 'clickColorWallpaper'");
        target.mColorContainer = view;
        colorContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickColorWallpaper();
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_custom_container, "field 'mCustomContainer' and method " +
                "'clickCustomWallpaper'");
        target.mCustomContainer = view;
        customContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickCustomWallpaper();
            }
        });
    }

    public void unbind() {
        if (colorContainerView != null) {
            colorContainerView.setOnClickListener(null);
            colorContainerView = null;
        }
        if (customContainerView != null) {
            customContainerView.setOnClickListener(null);
            customContainerView = null;
        }
    }
}

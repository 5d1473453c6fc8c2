/*
 * Row holder for the customize-wallpaper entry; it binds no views or listeners, and its setupView
 * only passes the model and position to the base holder.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.CustomizeWallpaperModel;

public class CustomizeWallpaperViewHolder extends BaseViewHolder<CustomizeWallpaperModel> {

    private static int resId = R.layout.layout_row_customize_wallpaper;

    public CustomizeWallpaperViewHolder(View parent) {
        super(parent);
    }

    @Override
    public void setupView(CustomizeWallpaperModel model, int position) {
        super.setupView(model, position);
    }
}

/*
 * Row offering two choices, a color wallpaper container and a custom wallpaper container. Each tap
 * sends its own named event, with the row's model and current position, to the adapter.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.ColorWallpaperModel;

public class ColorWallpaperViewHolder extends BaseViewHolder<ColorWallpaperModel> {

    private static int resId = R.layout.layout_row_color_wallpaper;

    @BindView(R.id.fl_color_container)
    View mColorContainer;
    @BindView(R.id.fl_custom_container)
    View mCustomContainer;

    public ColorWallpaperViewHolder(View parent) {
        super(parent);

        ButterKnife.bind(parent);
    }

    /**
     * Overridden with an empty body, so whatever click setup the base class does for the row is
     * skipped here. The two containers below are the only tap targets.
     */
    @Override
    protected void setupItemClick() {
    }

    @OnClick({R.id.fl_color_container})
    void clickColorWallpaper() {
        getAdapter().notifyItemEvent("color_wallpaper", mColorContainer, mModel, getAdapterPosition());
    }

    @OnClick({R.id.fl_custom_container})
    void clickCustomWallpaper() {
        getAdapter().notifyItemEvent("custom_wallpaper", mCustomContainer, mModel, getAdapterPosition());
    }

    @Override
    public void setupView(ColorWallpaperModel model, int position) {
        super.setupView(model, position);
    }
}

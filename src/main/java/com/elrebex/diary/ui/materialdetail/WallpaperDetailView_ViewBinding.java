package com.elrebex.diary.ui.materialdetail;

import android.view.View;

import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.edit.BackgroundImageView;

/**
 * Binds the wallpaper preview, which must be a BackgroundImageView.
 */
public class WallpaperDetailView_ViewBinding extends BaseDetailView_ViewBinding {
    public WallpaperDetailView_ViewBinding(WallpaperDetailView target, View source) {
        super(target, source);
        target.mIvLargeThumb = Utils.findRequiredViewAsType(source, R.id.iv_large_thumb, "field 'mIvLargeThumb'", BackgroundImageView.class);
    }
}

/*
 * Adds the wallpaper preview's BackgroundImageView to the base purchase-button binding. It fails
 * if the layout lacks that id or the view is of another type. unbind clears the field, delegates
 * to the base, and throws on a second call.
 */
package com.elrebex.diary.ui.materialdetail;

import android.view.View;

import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.edit.BackgroundImageView;

public class WallpaperDetailView_ViewBinding extends BaseDetailView_ViewBinding {
    /**
     * Set to null on unbind, which makes a repeat unbind throw.
     */
    private WallpaperDetailView target;

    public WallpaperDetailView_ViewBinding(WallpaperDetailView target, View source) {
        super(target, source);
        this.target = target;
        target.mIvLargeThumb = Utils.findRequiredViewAsType(source, R.id.iv_large_thumb, "field 'mIvLargeThumb'", BackgroundImageView.class);
    }

    @Override
    public void unbind() {
        WallpaperDetailView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLargeThumb = null;

        super.unbind();
    }
}

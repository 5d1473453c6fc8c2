/*
 * Fills a WallpaperViewHolder's five views by id from the given item view and casts the three
 * image views. An absent id makes the lookup fail with the quoted field name in its message.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class WallpaperViewHolder_ViewBinding implements Unbinder {
    public WallpaperViewHolder_ViewBinding(WallpaperViewHolder wallpaperViewHolder, View view) {
        wallpaperViewHolder.mIvWallpaper = Utils.findRequiredViewAsType(view, R.id.iv_wallpaper, "field 'mIvWallpaper'", ImageView.class);
        wallpaperViewHolder.mWallpaperContainer = Utils.findRequiredView(view, R.id.rl_wallpaper_container, "field 'mWallpaperContainer'");
        wallpaperViewHolder.mIvDelete = Utils.findRequiredViewAsType(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        wallpaperViewHolder.mMaskView = Utils.findRequiredView(view, R.id.view_mask, "field 'mMaskView'");
        wallpaperViewHolder.mIvVip = Utils.findRequiredViewAsType(view, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    }

    /**
     * No listeners are attached here, so unbinding has nothing to remove.
     */
    public void unbind() {

    }
}

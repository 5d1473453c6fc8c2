/*
 * A wallpaper pager that can put two fixed entries, a color wallpaper and a customize entry, ahead
 * of the loaded wallpapers. With defaults on, the adapter is given wallpaperList, which each
 * success rebuilds as color, customize, then the presenter's models, and the pager never reports
 * itself empty. With defaults off, loading and emptiness follow the superclass.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;

import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_model.model.ColorWallpaperModel;
import com.elrebex.m_model.model.CustomizeWallpaperModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class CustomWallpaperMaterialPager extends KeyedMaterialPager
{
    private ColorWallpaperModel colorWallpaper;
    private CustomizeWallpaperModel customizeWallpaper;
    private List<IModel> wallpaperList = new ArrayList<>();
    private boolean withDefaults; // 是否显示默认壁纸

    public CustomWallpaperMaterialPager(Context context) {
        this(context, false, false);
    }

    public CustomWallpaperMaterialPager(Context context, boolean withDefaults, boolean withDragger) {
        super(context, withDragger);

        this.withDefaults = withDefaults;
        if (withDefaults) {
            adapter.setItems(wallpaperList);
            // 图片颜色
            colorWallpaper = new ColorWallpaperModel();
            wallpaperList.add(colorWallpaper);
            // 自定义
            customizeWallpaper = new CustomizeWallpaperModel();
            wallpaperList.add(customizeWallpaper);
        }
    }

    @Override
    public void applyLayoutStyle() {
        // An empty list gets only leading spacing; otherwise the style keyed by "wallpaper" is
        // applied.
        if (adapter.getItems().isEmpty()) {
            RecyclerViewSpacing.applyLeadingSpacing(recyclerView);
        } else {
            RecyclerViewSpacing.applyStyle(recyclerView, getCategoryKey());
        }
    }

    @Override
    public void onSuccess(int index, boolean hasMore) {
        // Clearing first stops duplicates; the two defaults always go back at indices 0 and 1,
        // with loaded wallpapers from index 2.
        if (withDefaults) {
            wallpaperList.clear();
            wallpaperList.add(colorWallpaper);
            wallpaperList.add(customizeWallpaper);
            wallpaperList.addAll(presenter.getModels());
        }

        super.onSuccess(index, hasMore);
    }

    @Override
    public boolean isEmpty() {
        // The two defaults count as content, so the empty state is never reported in this mode.
        if (withDefaults) {
            return false;
        }

        return super.isEmpty();
    }

    @Override
    public String getCategoryKey() {
        return "wallpaper";
    }
}

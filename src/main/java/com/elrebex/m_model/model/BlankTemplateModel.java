/*
 * Wraps one wallpaper so it can appear as its own IModel entry. The wallpaper is not required at
 * construction and is null until it is set.
 */
package com.elrebex.m_model.model;

import com.elrebex.m_model.materialModel.WallpaperMaterialModel;

/**
 * 空白模板: starts an empty diary on the given wallpaper.
 */
public class BlankTemplateModel implements IModel
{
    private WallpaperMaterialModel wallpaperMaterialModel;

    @Override
    public int getModelType() {
        // Fixed constant that tells this entry apart from real templates and other IModel kinds.
        return 28;
    }

    public WallpaperMaterialModel getWallpaperMaterialModel() {
        return wallpaperMaterialModel;
    }

    public void setWallpaperMaterialModel(WallpaperMaterialModel wallpaperMaterialModel) {
        this.wallpaperMaterialModel = wallpaperMaterialModel;
    }
}

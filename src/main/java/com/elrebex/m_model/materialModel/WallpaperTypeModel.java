/*
 * Read-only wallpaper category filled from the server. Its id and name are exposed only through
 * the CategoryModel methods that key and title the pages.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.CategoryModel;

/**
 * 背景分类: a category tab of the wallpaper pager.
 */
public class WallpaperTypeModel extends CategoryModel
{
    private long wallpaperTypeId;
    private String wallpaperTypeName;

    @Override
    public String getTypeName() {
        return wallpaperTypeName;
    }

    @Override
    public long getTypeId() {
        return wallpaperTypeId;
    }

    /**
     * A category tab, never a list row.
     */
    @Override
    public int getModelType() {
        return 0;
    }
}

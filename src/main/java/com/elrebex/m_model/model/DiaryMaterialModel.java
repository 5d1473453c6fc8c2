/*
 * Bundles the materials a diary uses as four lists: sticker groups, typefaces, wallpapers and
 * paints. Each list is stored and returned as the same reference, with no copy or null check, so
 * changes made through a returned list change this model.
 */
package com.elrebex.m_model.model;

import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

import java.io.Serializable;
import java.util.List;

/**
 * The fields have no initializers, so each list is null until its setter runs. Java serialization
 * of this object also needs each element it holds to be Serializable.
 */
public class DiaryMaterialModel implements Serializable
{
    //贴纸
    List<StickyGroupModel> stickyGroupList;
    //字体
    List<TypefaceMaterialModel> typefaceList;
    //背景
    List<WallpaperMaterialModel> wallpaperList;
    //画笔
    List<PaintMaterialModel> paintList;

    public List<PaintMaterialModel> getPaintList() {
        return paintList;
    }

    public List<StickyGroupModel> getStickyGroupList() {
        return stickyGroupList;
    }

    public List<TypefaceMaterialModel> getTypefaceList() {
        return typefaceList;
    }

    public List<WallpaperMaterialModel> getWallpaperList() {
        return wallpaperList;
    }

    public void setPaintList(List<PaintMaterialModel> paintList) {
        this.paintList = paintList;
    }

    public void setStickyGroupList(List<StickyGroupModel> stickyGroupList) {
        this.stickyGroupList = stickyGroupList;
    }

    public void setTypefaceList(List<TypefaceMaterialModel> typefaceList) {
        this.typefaceList = typefaceList;
    }

    public void setWallpaperList(List<WallpaperMaterialModel> wallpaperList) {
        this.wallpaperList = wallpaperList;
    }
}

/*
 * Describes an svg clip outline. Server shapes carry their own id and url, while the two factory
 * methods build local entries with fixed negative ids for custom covers and wallpapers. isEmpty is
 * a flag set by callers for the empty entry.
 */
package com.elrebex.m_model.materialModel;

/**
 * 图片形状: the svg outline a photo is clipped to. The empty shape stands for "no shape".
 */
public class ShapeModel implements BaseMaterialModel
{
    //DIY封面和DIY背景的形状, 由服务器提供svg
    private static final long DIY_BOOK_COVER_SHAPE_ID = -1;
    /**
     * The two local ids differ, so a cover shape and a wallpaper shape never share an id.
     */
    private static final long DIY_WALLPAPER_SHAPE_ID = -2;

    private long shapeId;
    private String svgDownloadUrl;
    /**
     * Transient, so a serialized or deserialized shape always comes back with isEmpty false.
     */
    private transient boolean isEmpty;

    /**
     * Shape of a custom diary book cover. The relative url is resolved against the API base url.
     */
    public static ShapeModel createDiyBookCoverShapeModel()
    {
        ShapeModel shapeModel = new ShapeModel();
        shapeModel.shapeId = DIY_BOOK_COVER_SHAPE_ID;
        shapeModel.svgDownloadUrl = "shape/diyBookCover.svg";
        return shapeModel;
    }

    /**
     * Shape of a custom wallpaper photo. The relative url is resolved against the API base url.
     */
    public static ShapeModel createDiyWallpaperShapeModel()
    {
        ShapeModel shapeModel = new ShapeModel();
        shapeModel.shapeId = DIY_WALLPAPER_SHAPE_ID;
        shapeModel.svgDownloadUrl = "shape/diyWallpaper.svg";
        return shapeModel;
    }

    @Override
    public long getMaterialId() {
        return shapeId;
    }

    @Override
    public int getModelType() {
        // Fixed constant that tells shape entries apart from other IModel kinds.
        return 29;
    }

    public long getShapeId() {
        return shapeId;
    }

    public String getSvgDownloadUrl() {
        return svgDownloadUrl;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}

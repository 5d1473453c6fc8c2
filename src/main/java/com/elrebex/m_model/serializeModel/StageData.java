/*
 * Holds one page's state for saving as JSON: canvas size, wallpaper, the element list and the
 * stroke list. StageModel nests it under data and reads the content entries through its own
 * deserializer, so each one comes back as its concrete element class.
 */
package com.elrebex.m_model.serializeModel;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a diary page: its size, wallpaper, the elements (content) and the paint strokes
 * (brush), each carrying its layer index.
 */
public class StageData implements Serializable
{
    private int page;
    private CanvasSize canvasSize;
    private WallpaperModel wallpaper;
    /**
     * Declared as BaseModel, so Gson reads each entry through StageModel's ContentDeserializer; an
     * entry of unknown type is stored as a null element of this list.
     */
    private List<BaseModel> content;
    /**
     * Declared as PaintData, so brush entries are read reflectively as PaintData and never pass
     * through the content deserializer.
     */
    private List<PaintData> brush;

    public void setPage(int page) {
        this.page = page;
    }

    public CanvasSize getCanvasSize() {
        return canvasSize;
    }

    public void setCanvasSize(CanvasSize canvasSize) {
        this.canvasSize = canvasSize;
    }

    public WallpaperModel getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(WallpaperModel wallpaper) {
        this.wallpaper = wallpaper;
    }

    public List<BaseModel> getContent() {
        return content;
    }

    public void setContent(List<BaseModel> content) {
        this.content = content;
    }

    public List<PaintData> getBrush() {
        return brush;
    }

    public void setBrush(List<PaintData> brush) {
        this.brush = brush;
    }
}

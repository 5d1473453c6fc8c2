/*
 * Extends BaseModel with what a saved photo needs to be redrawn: its file, how it is cut, its
 * filter and blur settings, whether it was matted or used as the background, and its transform.
 * The cut fields work together: svgShape matters for clipType "shape", frame matters for a frame
 * cut, and neither matters for the default "none".
 */
package com.elrebex.m_model.serializeModel;

import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.FrameModel;

/**
 * A photo on the stage. clipType says how it is cut ("shape" with svgShape, or a frame); the
 * image is a file of the diary's folder.
 */
public class PhotoModel extends BaseModel
{
    private String imageURL;
    // a photo is uncut until a crop says otherwise
    private String clipType = "none";
    /**
     * Setting one of frame or svgShape leaves the other as it was; clipType alone says which one
     * applies.
     */
    private FrameModel frame;
    private ShapeModel svgShape;
    /**
     * filterType and blurType are ints that stay 0 unless a setter changes them.
     */
    private int filterType;
    private int blurType;
    //是否是抠图
    private boolean matting;
    //是否作为背景
    private boolean wallpaper;
    private Transform transform;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getClipType() {
        return clipType;
    }

    public void setClipType(String clipType) {
        this.clipType = clipType;
    }

    public FrameModel getFrame() {
        return frame;
    }

    public void setFrame(FrameModel frame) {
        this.frame = frame;
    }

    public ShapeModel getSvgShape() {
        return svgShape;
    }

    public void setSvgShape(ShapeModel svgShape) {
        this.svgShape = svgShape;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getBlurType() {
        return blurType;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public boolean isMatting() {
        return matting;
    }

    public void setMatting(boolean matting) {
        this.matting = matting;
    }

    public boolean isWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(boolean wallpaper) {
        this.wallpaper = wallpaper;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
    }
}

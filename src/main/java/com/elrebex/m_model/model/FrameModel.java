/*
 * Holds a photo frame's id, kind and image URLs as a list row of type 10. Only photoFrameType has
 * a setter; the other fields keep their defaults unless a field-level parser fills them.
 */
package com.elrebex.m_model.model;

/**
 * 相框: a photo frame. photoFrameType is "vertical", "horizontal", ... or "none" for no frame.
 */
public class FrameModel implements IModel
{
    private long photoFrameId;
    private String photoFrameType;
    private String thumbUrl;
    private String smallThumbUrl;
    private String svgDownloadUrl;

    @Override
    public int getModelType() {
        return 10;
    }

    public long getPhotoFrameId() {
        return photoFrameId;
    }

    public String getPhotoFrameType() {
        return photoFrameType;
    }

    /**
     * Changes the kind on an otherwise unchanged instance, for example to "none" to mean no frame.
     */
    public void setPhotoFrameType(String photoFrameType) {
        this.photoFrameType = photoFrameType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public String getSvgDownloadUrl() {
        return svgDownloadUrl;
    }
}

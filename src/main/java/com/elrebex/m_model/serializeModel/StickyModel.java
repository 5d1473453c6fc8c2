/*
 * Sticker element stored in a page's content list; StageModel's deserializer gives this class to
 * entries whose type is "sticky". All fields go to JSON directly, so a key missing from the file
 * leaves its field at zero, false or null.
 */
package com.elrebex.m_model.serializeModel;

/**
 * A sticker on the stage. resId is the sticker id; with blend set the sticker is tinted with
 * blendColor ("#rrggbb").
 */
public class StickyModel extends BaseModel
{
    private String imageURL;
    /**
     * Read and written as a long; a file without it gives 0.
     */
    private long resId;
    private long stickyGroupId;
    private boolean blend;
    /**
     * Stored even while blend is false; only the blend flag decides whether it applies.
     */
    private String blendColor;
    /**
     * Placement on the stage; null when the entry has no "transform" key.
     */
    private Transform transform;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public long getStickyGroupId() {
        return stickyGroupId;
    }

    public void setStickyGroupId(long stickyGroupId) {
        this.stickyGroupId = stickyGroupId;
    }

    public boolean isBlend() {
        return blend;
    }

    public void setBlend(boolean blend) {
        this.blend = blend;
    }

    public String getBlendColor() {
        return blendColor;
    }

    public void setBlendColor(String blendColor) {
        this.blendColor = blendColor;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
    }
}

/*
 * Describes one paint of the shop. Most fields come from the server, but the constructor sets only
 * the type and color, which lets code create a paint without server data.
 */
package com.elrebex.m_model.materialModel;

import java.util.List;

/**
 * 画笔素材. paintType is "color", "pattern" or "tape"; a color paint draws with color, the others
 * with the images of downloadUrl.
 */
public class PaintMaterialModel implements BaseMaterialModel
{
    private long paintId;
    private String paintName;
    private String paintType;
    private String color;
    private String thumbUrl;
    private String imgUrl;
    /**
     * Image urls of pattern and tape paints, kept as a list so one paint can use several images.
     */
    private List<String> downloadUrl;
    /**
     * 0 when the server data has no price.
     */
    private float price;
    //是否可以改变颜色
    private boolean canChangeColor;

    /**
     * Sets only paintType and color, so a paint built this way has id 0, no urls and price 0.
     */
    public PaintMaterialModel(String paintType, String color)
    {
        this.paintType = paintType;
        this.color = color;
    }

    @Override
    public long getMaterialId() {
        return paintId;
    }

    @Override
    public int getModelType() {
        // Fixed constant that tells paint entries apart from other IModel kinds.
        return 19;
    }

    public long getPaintId() {
        return paintId;
    }

    public String getPaintName() {
        return paintName;
    }

    public String getPaintType() {
        return paintType;
    }

    public String getColor() {
        return color;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getDownloadUrl() {
        return downloadUrl;
    }

    public float getPrice() {
        return price;
    }

    public boolean getCanChangeColor() {
        return canChangeColor;
    }

    public void setCanChangeColor(boolean canChangeColor) {
        this.canChangeColor = canChangeColor;
    }
}

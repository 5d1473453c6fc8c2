/*
 * Extends the diary model with a preview image and a VIP marker, and sets model type 20 in the
 * constructor so every instance is tagged that way from creation.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.DiaryModel;

/**
 * 模板素材实体
 */

public class TemplateMaterialModel extends DiaryModel {

    private String previewImg;
    private int isVipTemplate;

    public TemplateMaterialModel() {
        setModelType(20);
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    /**
     * Returns the raw int given to setVipTemplate, not a boolean; callers decide which values
     * count as VIP.
     */
    public int isVipTemplate() {
        return isVipTemplate;
    }

    public void setVipTemplate(int vip) {
        isVipTemplate = vip;
    }
}

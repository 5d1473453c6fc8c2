/*
 * One image of a dynamic's detail, with its size, full and thumbnail URLs, share picture id and
 * total photo count, as model type 67.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;

/**
 * 动态详情图片 model
 */
public class DynamicDetailPhotoModel implements IModel{

    public int imgHeight;
    public int imgWidth;
    public String imgUrl;
    public String thumbImgUrl;
    public long sharePictureId;

    public int totalPhotoCount;

    @Override
    public int getModelType() {
        return 67;
    }
}

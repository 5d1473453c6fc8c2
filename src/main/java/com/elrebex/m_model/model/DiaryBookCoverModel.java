/*
 * Describes a selectable cover from the server, plus two values attached locally: the diary book
 * it belongs to and, for a user's own cover, the picked Bitmap. The Bitmap is transient, so it
 * stays out of serialization.
 */
package com.elrebex.m_model.model;

import android.graphics.Bitmap;

import com.elrebex.m_model.model.diarybook.DiaryBookModel;

/**
 * 日记本封面 to choose for a diary book. diaryBookCoverType 4 is the user's own cover; renderType
 * 0 covers are not offered for choosing.
 */
public class DiaryBookCoverModel implements IModel
{
    private long fileId;
    private String thumbImgUrl;
    private int diaryBookCoverType;
    private int renderType;
    private int needVip;
    //封面所属的日记本
    private DiaryBookModel diaryBookModel;
    //自定义封面图片
    private transient Bitmap customizeCover;

    @Override
    public int getModelType() {
        return 17;
    }

    public long getFileId() {
        return fileId;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public int getDiaryBookCoverType() {
        return diaryBookCoverType;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        // Overrides the server's value. Under the class rule, setting 0 removes the cover from the
        // choices.
        this.renderType = renderType;
    }

    public int getNeedVip() {
        return needVip;
    }

    public DiaryBookModel getDiaryBookModel() {
        return diaryBookModel;
    }

    public void setDiaryBookModel(DiaryBookModel diaryBookModel) {
        // Not part of construction, so it stays null until it is set.
        this.diaryBookModel = diaryBookModel;
    }

    public Bitmap getCustomizeCover() {
        return customizeCover;
    }

    public void setCustomizeCover(Bitmap customizeCover) {
        // Only assigns the field, so the old Bitmap is not recycled and the caller keeps ownership
        // of both.
        this.customizeCover = customizeCover;
    }
}

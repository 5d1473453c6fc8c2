package com.elrebex.m_model.model.diarybook;

import com.elrebex.m_model.model.IModel;

/**
 * Wraps a DiaryBookModel so the same book can be shown with model type 36.
 */
public class DiaryBookModelV3 implements IModel {
    private DiaryBookModel mDiaryBookModel;
    //是否绘制日记数量
    private boolean mDrawCountText;

    public DiaryBookModelV3(DiaryBookModel diaryBookModel) {
        mDiaryBookModel = diaryBookModel;
    }

    @Override
    public int getModelType() {
        return 36;
    }

    public DiaryBookModel getDiaryBookModel() {
        return mDiaryBookModel;
    }

    public boolean isDrawCountText() {
        return mDrawCountText;
    }

    public void setDrawCountText(boolean drawCountText) {
        mDrawCountText = drawCountText;
    }
}

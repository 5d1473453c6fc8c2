package com.elrebex.m_model.model.diarybook;

import com.elrebex.m_model.model.IModel;

/**
 * Wraps a DiaryBookModel so the same book can be shown with model type 35.
 */
public class DiaryBookModelV2 implements IModel {
    private DiaryBookModel mDiaryBookModel;

    public DiaryBookModelV2(DiaryBookModel diaryBookModel) {
        mDiaryBookModel = diaryBookModel;
    }

    @Override
    public int getModelType() {
        return 35;
    }

    public DiaryBookModel getDiaryBookModel() {
        return mDiaryBookModel;
    }
}

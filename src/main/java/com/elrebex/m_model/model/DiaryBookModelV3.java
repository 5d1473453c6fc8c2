package com.elrebex.m_model.model;

/**
 * Wraps a DiaryBookModel so the same book can be shown with model type 36.
 */
public class DiaryBookModelV3 implements IModel {
    private DiaryBookModel mDiaryBookModel;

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
}

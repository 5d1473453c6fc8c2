package com.elrebex.m_model.model;

/**
 * Type code 16 is inherited by DayDiaryModel.
 */
public class HorizontalDiaryListModel implements IModel
{
    @Override
    public int getModelType() {
        return 16;
    }
}

/*
 * Carries no data; its only job is to report model type 24 for a gap row.
 */
package com.elrebex.m_model.model;

/**
 * The gap between two diaries of the same day in a diary book's timeline.
 */
public class DiaryBookDiarySpaceModel implements IModel
{
    @Override
    public int getModelType() {
        return 24;
    }
}

/*
 * Holds one day's date text for the timeline's date row and reports model type 25, which tells it
 * apart from the gap rows that report 24.
 */
package com.elrebex.m_model.model;

/**
 * The date row heading the diaries of one day in a diary book's timeline.
 */
public class DiaryBookDiaryDateModel implements IModel
{
    private String date;

    @Override
    public int getModelType() {
        return 25;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

package com.elrebex.m_model.model;

import java.util.List;

/**
 * Groups the diaries of one date; the type code 16 comes from HorizontalDiaryListModel.
 */
public class DayDiaryModel extends HorizontalDiaryListModel
{
    private String mDate;
    private List<IModel> mDiaryList;

    /**
     * May be null until setDiaryList is called.
     */
    public List<IModel> getDiaryList() {
        return mDiaryList;
    }

    public void setDiaryList(List<IModel> diaryList) {
        mDiaryList = diaryList;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }
}

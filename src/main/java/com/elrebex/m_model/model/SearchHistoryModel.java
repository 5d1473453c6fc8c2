/*
 * Holds the keyword given to the constructor, unchanged, as a history row of type 31; with no
 * setter, a different keyword needs a new instance.
 */
package com.elrebex.m_model.model;

/**
 * 搜索历史: one keyword searched before.
 */
public class SearchHistoryModel implements IModel
{
    private String historyText;

    public SearchHistoryModel(String historyText)
    {
        this.historyText = historyText;
    }

    @Override
    public int getModelType() {
        return 31;
    }

    public String getHistoryText() {
        return historyText;
    }
}

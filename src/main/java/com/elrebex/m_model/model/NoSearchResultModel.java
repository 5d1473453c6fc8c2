/*
 * Shows a tip text as a row of type 15; the no-argument constructor passes a default message, "No
 * related diaries found!", to the other constructor.
 */
package com.elrebex.m_model.model;

/**
 * The "nothing found" row of a search.
 */
public class NoSearchResultModel implements IModel
{
    private String tipText;

    public NoSearchResultModel()
    {
        this("未找到相关手帐！");
    }

    public NoSearchResultModel(String tipText)
    {
        this.tipText = tipText;
    }

    @Override
    public int getModelType() {
        return 15;
    }

    public String getTipText() {
        return tipText;
    }
}

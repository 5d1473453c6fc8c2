/*
 * Carries only the title text, fixed at construction, for a row of type 53, without TitleModel's
 * styling options.
 */
package com.elrebex.m_model.model;

/**
 * A plain title row in the search results.
 */
public class TitleModelV2 implements IModel
{
    private String title;

    public TitleModelV2(String title)
    {
        this.title = title;
    }

    @Override
    public int getModelType() {
        return 53;
    }

    public String getTitle() {
        return title;
    }
}

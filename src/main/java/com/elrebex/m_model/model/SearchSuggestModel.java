/*
 * Wraps a list of HotTagModel entries as one search-page row of type 32; the list is null until
 * setHotTagModels stores one, and it is kept as passed.
 */
package com.elrebex.m_model.model;

import java.util.List;

/**
 * The row of hot tags suggested on the search page.
 */
public class SearchSuggestModel implements IModel
{
    private List<HotTagModel> hotTagModels;

    @Override
    public int getModelType() {
        return 32;
    }

    public List<HotTagModel> getHotTagModels() {
        return hotTagModels;
    }

    public void setHotTagModels(List<HotTagModel> hotTagModels) {
        this.hotTagModels = hotTagModels;
    }
}

/*
 * ModelListAdapter for search history that forwards history clicks, history deletions and tag
 * clicks to a single SearchHistoryListener; each call does nothing while no listener is set.
 */
package com.elrebex.diary.adapter;

import com.elrebex.diary.ui.base.FlowLayout;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.SearchHistoryModel;

import java.util.List;

public class SearchHistoryAdapter extends ModelListAdapter{
    private SearchHistoryListener listener;

    public SearchHistoryAdapter(List<IModel> models) {
        super(models);
    }

    public void onHistoryClick(SearchHistoryModel historyModel) {
        if (this.listener != null) {
            listener.onHistoryClicked(historyModel);
        }
    }

    public void onHistoryDelete(SearchHistoryModel historyModel) {
        if (this.listener != null) {
            listener.onHistoryDeleted(historyModel);
        }
    }

    public void onTagClick(FlowLayout.TagItem tagItem) {
        if (this.listener != null) {
            listener.onTagClicked(tagItem);
        }
    }

    /**
     * Replaces any earlier listener; null turns forwarding off.
     */
    public void setListener(SearchHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * The three callbacks match onHistoryClick, onTagClick and onHistoryDelete one to one.
     */
    public interface SearchHistoryListener {
        void onHistoryClicked(SearchHistoryModel historyModel);
        void onTagClicked(FlowLayout.TagItem tagItem);
        void onHistoryDeleted(SearchHistoryModel historyModel);
    }
}

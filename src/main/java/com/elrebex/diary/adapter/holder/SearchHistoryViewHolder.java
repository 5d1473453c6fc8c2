/*
 * Binds one search-history row: it shows the stored text and passes taps to SearchHistoryAdapter.
 * A tap on the row picks that entry, and a tap on the delete icon removes it. setupView makes this
 * holder the click listener for both views, and onClick tells them apart by comparing view
 * identity.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.SearchHistoryAdapter;
import com.elrebex.m_model.model.SearchHistoryModel;

public class SearchHistoryViewHolder extends BaseViewHolder<SearchHistoryModel>{
    private static int resId = R.layout.item_search_history;
    @BindView(R.id.tv_history)
    TextView mTvHistory;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;

    public SearchHistoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // A click does nothing unless the owning adapter is a SearchHistoryAdapter. The model
        // comes from mModel at click time, so it is the one most recently bound to this row.
        SearchHistoryAdapter adapter = getAdapter() instanceof SearchHistoryAdapter ? (SearchHistoryAdapter) getAdapter() : null;

        if(adapter == null) {
            return;
        }
        SearchHistoryModel searchHistoryModel = (SearchHistoryModel) mModel;
        if(v == itemView) {
            adapter.onHistoryClick(searchHistoryModel);
        } else if(v == mIvDelete){
            adapter.onHistoryDelete(searchHistoryModel);
        }
    }

    @Override
    public void setupView(SearchHistoryModel model, int position) {
        super.setupView(model, position);
        mTvHistory.setText(model.getHistoryText());
        itemView.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
    }
}

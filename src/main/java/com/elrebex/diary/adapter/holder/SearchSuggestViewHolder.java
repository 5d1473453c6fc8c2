/*
 * Shows the hot tags of a SearchSuggestModel as tags in a FlowLayout that cannot be selected, and
 * passes a tag tap to SearchHistoryAdapter.onTagClick. The constructor sets up the layout once and
 * makes the holder its tag listener. Each setupView clears the tags and adds them again from the
 * model.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;

import butterknife.BindView;

import java.util.List;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.SearchHistoryAdapter;
import com.elrebex.diary.ui.base.FlowLayout;
import com.elrebex.m_model.model.HotTagModel;
import com.elrebex.m_model.model.SearchSuggestModel;

public class SearchSuggestViewHolder extends BaseViewHolder<SearchSuggestModel> implements FlowLayout.OnTagItemEventListener{
    private static int resId = R.layout.item_search_suggest;

    @BindView(R.id.flow_view)
    FlowLayout mFlowLayout;

    public SearchSuggestViewHolder(View itemView) {
        super(itemView);
        // This runs right after super returns, so mFlowLayout must already be bound by then or
        // this call fails.
        mFlowLayout.setItemCanSelected(false);
        mFlowLayout.setOnTagItemEventListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTagItemClick(FlowLayout flowLayout, FlowLayout.TagItem tagItem) {
        if(getAdapter() instanceof SearchHistoryAdapter) {
            ((SearchHistoryAdapter)getAdapter()).onTagClick(tagItem);
        }
    }

    @Override
    public void onTagItemDelete(FlowLayout flowLayout, FlowLayout.TagItem tagItem) {

    }

    @Override
    public void setupView(SearchSuggestModel model, int position) {
        super.setupView(model, position);
        // Clearing first keeps tags from a previously bound model out of a recycled row. A model
        // with an empty tag list leaves the layout empty.
        mFlowLayout.clearTags();
        List<HotTagModel> hotTagModels = model.getHotTagModels();
        for(HotTagModel hotTagModel : hotTagModels) {
            mFlowLayout.addTagUnselected(hotTagModel.getTagName());
        }
    }
}

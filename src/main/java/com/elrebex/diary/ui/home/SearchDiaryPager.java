/*
 * Search pager for diaries. It reuses the search result list from SearchResultPager, fetches each
 * page through the presenter's diary search with the current keyword, and opens a diary's detail
 * screen when a diary item is clicked.
 */
package com.elrebex.diary.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.cache.DiaryNavigator;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

/**
 * 搜索的日记
 */
public class SearchDiaryPager extends SearchResultPager
{
    public SearchDiaryPager(Context context)
    {
        super(context);
        // Must come after super(context), which binds mRvSearchDiary; before that call the field
        // is still null.
        RecyclerViewSpacing.applyTemplateSpacing(mRvSearchDiary, false);
    }

    @Override
    public void onProgress(int page, int size)
    {
        presenter.searchDiaries(page, size, keyword);
    }

    @Override
    public void onItemEventNotify(String action, View v, IModel item, int position)
    {
        // Only click actions on DiaryModel items act; other actions and item types are ignored.
        if(item instanceof DiaryModel)
        {
            if(TextUtils.equals(action, "click"))
            {
                DiaryNavigator.getInstance().openDiaryDetail(context, (DiaryModel) item);
            }
        }
    }
}

/*
 * User search page built on SearchResultPager. It fetches pages through the presenter's user
 * search and lays results out in a single vertical list. It hides the loading footer when the
 * first page is empty or any page fails, and opens a user's home screen on click.
 */
package com.elrebex.diary.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;

/**
 * 搜索用户
 */
public class SearchUserPager extends SearchResultPager
{
    public SearchUserPager(Context context)
    {
        super(context);
    }

    @Override
    public void onProgress(int page, int size)
    {
        presenter.searchUsers(page, size, keyword);
    }

    @Override
    public void showPage(int page, int start, int count, boolean isAllLoaded)
    {
        // Base handling runs first, then footer visibility is adjusted on top.
        super.showPage(page, start, count, isAllLoaded);
        // Only an empty first page hides the footer: page 1 with count 0 means no users matched,
        // while page 2 with count 0 keeps it visible.
        if(page == 1 && count == 0)
        {
            footerView.setVisibility(View.INVISIBLE);
        }
        else
        {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPageError(int page)
    {
        super.showPageError(page);
        mRvSearchDiary.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.GONE);
        // A failed page of any number hides the footer, and it stays hidden until a later page is
        // shown.
        footerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager()
    {
        // Called from the base constructor before this class's constructor body runs; it uses only
        // the context the base has already set.
        return new LinearLayoutManager(context);
    }

    @Override
    public void onItemEventNotify(String action, View v, IModel item, int position)
    {
        // Click actions on UserInfo items open that user's home page; anything else is ignored.
        if(item instanceof UserInfo)
        {
            if(TextUtils.equals(action, "click"))
            {
                IntentNavigator.startUserHomeWithInfo(context, ((UserInfo) item));
            }
        }
    }
}

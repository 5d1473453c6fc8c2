/*
 * Base for a search results page. The constructor inflates the result layout, binds its list and
 * loading image, and connects a SearchPresenter that is given this pager as its callback. It also
 * sets up an adapter over the presenter's result list and a loading footer. Setting a keyword
 * clears old results, shows the spinner and asks the list to refresh its first page; showPage or
 * showPageError then hide the spinner and reveal the list. Subclasses choose the search call in
 * onProgress, the layout manager and item click handling.
 */
package com.elrebex.diary.ui.home;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.HeaderFooterSelectableAdapter;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.callback.PagingCallback;
import com.elrebex.diary.presenter.SearchPresenter;
import com.elrebex.diary.ui.base.FooterLoadingView;
import com.elrebex.diary.ui.material.MaterialRecyclerView;

/**
 * 搜索页面基类
 */
public abstract class SearchResultPager implements PagingCallback, ProgressListener, ModelListAdapter.OnItemEventListener
{
    @BindView(R.id.rv_search_diary)
    MaterialRecyclerView mRvSearchDiary;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;

    protected Context context;
    private View rootView;
    protected SearchPresenter presenter;
    protected String keyword;
    private HeaderFooterSelectableAdapter adapter;
    protected FooterLoadingView footerView;

    public SearchResultPager(Context context)
    {
        this.context = context;
        // Inflated with a null parent, so the root has no layout params until whoever takes it
        // from getRootView attaches it.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_search_result, null);
        //绑定View
        ButterKnife.bind(this, rootView);

        footerView = new FooterLoadingView(context);

        presenter = new SearchPresenter(this);
        // The adapter is built on the list from presenter.getResults(), and refresh later clears
        // the list from that same call. Changes reach the screen only after the adapter is
        // notified, as refresh and showPage do.
        adapter = new HeaderFooterSelectableAdapter(presenter.getResults());
        adapter.setFooterView(footerView);
        adapter.setItemEventListener(this);
        // createLayoutManager is overridable and is called here from the constructor. An override
        // therefore runs before the subclass's own constructor body and must not rely on subclass
        // fields.
        mRvSearchDiary.setLayoutManager(createLayoutManager());
        mRvSearchDiary.setAdapter(adapter);
        mRvSearchDiary.setMaterialPageApiListener(this);

        // The cast requires R.drawable.loading to be an animation drawable; starting it here makes
        // the spinner animate from construction.
        AnimationDrawable drawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.loading);
        mIvLoading.setImageDrawable(drawable);
        drawable.start();
    }

    /**
     * 刷新页面
     */
    private void refresh()
    {
        // A null or empty keyword leaves the current results and loading state untouched.
        if(TextUtils.isEmpty(keyword))
        {
            return;
        }

        //取消之前的请求
        presenter.clearSubscriptions();
        // Emptying the list and notifying right away blanks the old keyword's results before any
        // page for the new keyword arrives.
        presenter.getResults().clear();
        adapter.notifyDataSetChanged();
        showLoading();
    }

    @Override
    public void showPage(int page, int start, int count, boolean isAllLoaded)
    {
        // Page 1 replaces the whole list, so it gets a full redraw. Later pages append: page 2
        // with start 30 and count 30 notifies 30 inserted items starting at 30.
        if(page == 1)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.notifyItemRangeInserted(start, count);
        }
        mRvSearchDiary.restorePage(page, isAllLoaded);
        mIvLoading.setVisibility(View.GONE);
        mRvSearchDiary.setVisibility(View.VISIBLE);
        // The footer switches to its finished state once isAllLoaded is true.
        footerView.setLoadDone(isAllLoaded);
    }

    @Override
    public void showPageError(int page)
    {
        // On failure the list is still revealed so the spinner does not stay up; results already
        // shown remain.
        mRvSearchDiary.finishPage(page);
        mIvLoading.setVisibility(View.GONE);
        mRvSearchDiary.setVisibility(View.VISIBLE);
    }

    protected RecyclerView.LayoutManager createLayoutManager()
    {
        // Default three-column grid; SearchUserPager overrides this with a vertical list.
        return new GridLayoutManager(context, 3);
    }

    public View getRootView()
    {
        return rootView;
    }

    /**
     * Every call with a non-empty keyword refreshes, even if the keyword is unchanged.
     */
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
        //刷新数据
        refresh();
    }

    /**
     * Hides the list and shows the spinner until showPage or showPageError reveals it
     * again.
     */
    public void showLoading()
    {
        // INVISIBLE rather than GONE keeps the list's layout space while the spinner shows.
        mRvSearchDiary.setVisibility(View.INVISIBLE);
        mIvLoading.setVisibility(View.VISIBLE);

        // Asks the list for page 1 only after the spinner is visible.
        mRvSearchDiary.refreshFirstPage();
    }
}

/*
 * Shows a pull-to-refresh list of topics and opens a topic's detail screen when a row is tapped.
 * Pulling to refresh marks the presenter as refreshing and asks the paging recycler view for its
 * first page. The recycler view then calls onProgress, which has the presenter load that page. The
 * presenter answers through onSuccess or onError, which redraw the list, settle the page state and
 * stop the refresh animation. initViews has to run before initData, because autoRefresh needs the
 * refresh layout that initViews creates.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.util.ToolbarUtils;
import com.elrebex.m_model.model.TopicModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class TopicActivity extends BaseActivity implements ProgressListener, View.OnClickListener, MaterialPresenter.MaterialView
{
    private MaterialRecyclerView materialRecyclerView;
    private MaterialPresenter presenter;
    private ModelListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onProgress(int pageIndex, int pageSize)
    {
        // Each paging request from the recycler view goes straight to the presenter, and the
        // result arrives later through onSuccess or onError.
        presenter.loadTopics(pageIndex, pageSize);
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void initData()
    {
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_topic);
        ToolbarUtils.setTitle(this, getString(2131624277));

        presenter = new MaterialPresenter(this);
        materialRecyclerView = (MaterialRecyclerView)findView(R.id.materialrecyclerview_topic);
        // The adapter is built over the list that presenter.getModels() returns. onSuccess adds no
        // items itself; it only calls notifyDataSetChanged, so the loaded rows must already be in
        // that list.
        adapter = new ModelListAdapter(presenter.getModels());
        // A topic row opens its detail screen, as TopicListPager does.
        adapter.setItemEventListener((eventName, view, model, position) ->
        {
            // Rows holding any other model type are ignored, and the event name is not checked, so
            // every event on a topic row opens the detail screen.
            if (model instanceof TopicModel)
            {
                startActivity(new Intent(this, TopicDetailActivity.class).putExtra("EXTRA_TOPIC_MODEL", (TopicModel)model));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        materialRecyclerView.setLayoutManager(layoutManager);
        materialRecyclerView.setAdapter(adapter);
        materialRecyclerView.setMaterialPageApiListener(this);

        refreshLayout = (SmartRefreshLayout)findView(R.id.smartrefreshlayout_topic);
        // Only pull-to-refresh is used here; later pages come through the recycler view's paging
        // listener set above.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                presenter.setRefreshing(true);
                materialRecyclerView.refreshFirstPage();
            }
        });
    }

    @Override
    public void onError(int pageIndex)
    {
        materialRecyclerView.finishPage(pageIndex);
        // A delay of 0 ends the refresh animation at once, and false marks the refresh as failed.
        refreshLayout.finishRefresh(0, false);
    }

    @Override
    public void onSuccess(int pageIndex, boolean hasNextPage)
    {
        adapter.notifyDataSetChanged();
        // Reports which page finished and whether another page exists, so the recycler view knows
        // whether it may ask for more.
        materialRecyclerView.restorePage(pageIndex, hasNextPage);
        refreshLayout.finishRefresh(0, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws every row on return from any activity started from here, whatever the request or
        // result code.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The presenter is torn down after the base class's own onDestroy.
        presenter.onDestroy();
    }
}

/*
 * Abstract base for diary list pages. It holds the list, the empty-state container and the
 * network-error container. Through the interfaces it implements, it receives progress,
 * pull-to-refresh, visibility and list-item events.
 */
package com.elrebex.diary.ui.base;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.callback.DiaryVisibilityView;
import com.elrebex.diary.ui.material.MaterialRecyclerView;

public abstract class BaseDiaryPager implements ProgressListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener, DiaryVisibilityView, ModelListAdapter.OnItemEventListener
{
    @BindView(R.id.rv_diary)
    public MaterialRecyclerView mRvDiary;

    @BindView(R.id.view_empty_tip_container)
    View mEmptyTipContainer;

    @BindView(R.id.view_network_error_container)
    View mNetworkErrorView;

    /**
     * Subclasses supply the action taken when the error text is tapped. BaseDiaryPager_ViewBinding
     * attaches the click listener that calls it.
     */
    @OnClick(R.id.tv_error)
    abstract void clickErrorTextView();
}

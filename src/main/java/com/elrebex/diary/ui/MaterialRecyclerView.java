/*
 * Adds paging to a RecyclerView. While autoLoad is on, each onScrolled call runs
 * checkFetchNextPage, which asks the PageApiListener for page currentPage + 1 once the last
 * visible item is within pageSize of the adapter's end. The loading and finished flags block
 * further requests until the caller clears loading through setPageState, updateFinished or
 * resetFetchState, and only setPageState moves currentPage. Auto-loading stays off until reset is
 * first called.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.util.Log;

import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.diary.adapter.placeholder.PlaceholderViewHolder;
import com.elrebex.diary.api.PageApiListener;

/**
 * 扩展某些功能的RecyclerView
 */
public class MaterialRecyclerView extends RecyclerView {
    // 当滑动到最后一个item时预读取的item数量
    private int pageSize;
    // 当前页数
    private int currentPage;
    // 是否在加载中
    private boolean loading;
    // 是否已经加载完成
    private boolean finished;
    // 数据接口监听
    private PageApiListener listener;
    // 自动加载更多
    private boolean autoLoad;

    public MaterialRecyclerView(Context context) {
        super(context);
        init();
    }

    public MaterialRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        currentPage = 0;
        loading = false;
        finished = false;

        pageSize = 10;
        autoLoad = false;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 如果开启自动加载更多功能
                if (autoLoad) {
                    // 检查是否要预读取下一页
                    checkFetchNextPage();
                }
            }
        });

        // RecyclerView's default animator is a SimpleItemAnimator; without change animations,
        // notifyItemChanged rebinds the item in place instead of cross-fading an old and a new
        // view.
        RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            //去掉默认动画
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    // 重置数据，重新拉取数据
    public void reset() {
        // Turns auto-loading on so later scrolls keep paging, and clears loading and finished so a
        // previous fetch cannot block the check below.
        autoLoad = true;
        currentPage = 0;
        loading = false;
        finished = false;
        if (listener != null) {
            // 检查是否要预读取下一页
            checkFetchNextPage();
        }
    }

    /**
     * Records the page just received, so the next request asks for page + 1, and clears loading so
     * scrolling can trigger that request.
     */
    public void setPageState(int page, boolean finished) {
        this.finished = finished;
        this.loading = false;
        currentPage = page;
    }

    // 重置加载状态
    public void resetFetchState(int page) {
        updateFinished(page, false);
    }

    // 更新完成结束状态
    public void updateFinished(int page, boolean finished) {
        // Clearing loading lets the next scroll check fetch again; with finished true every later
        // check returns early until reset.
        loading = false;
        this.finished = finished;
    }

    public void setMaterialPageApiListener(PageApiListener listener) {
        this.listener = listener;
    }

    // 检查是否要预读取下一页
    private void checkFetchNextPage() {
        // 如果没有监听，则不进行预读取
        if (listener == null) {
            return;
        }

        // 如果正在加载或者加载已经完成，则不进行预读取
        if (loading || finished) {
            return;
        }

        // Any layout manager that is not a GridLayoutManager is cast to LinearLayoutManager, so
        // this view needs a LinearLayoutManager or subclass, and an adapter must be set before
        // checks run.
        int lastVisiblePos = 0;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisiblePos = gridLayoutManager.findLastVisibleItemPosition();
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
        }

        Adapter adapter = getAdapter();
        // 数据总数
        int dataCount = adapter.getItemCount();
        // 如果可见最后一项跟数据总数相差不足pageSize
        if (dataCount - lastVisiblePos < pageSize) {
            Log.d("MaterialRecyclerView", "checkFetchNextPage: ");
            listener.fetchNextPage(currentPage + 1, pageSize);
            // Marks the request as outstanding so the many onScrolled calls that follow do not
            // request the same page again.
            loading = true;
        }
    }

    // 是否加载完成
    public boolean isFinished() {
        return finished;
    }

    // 是否正在加载数据
    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // 自身被detach时通知所有子holder
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null) {
                if (holder instanceof BaseViewHolder) {
                    ((BaseViewHolder) holder).onParentDetachedFromWindow();
                } else if (holder instanceof PlaceholderViewHolder) {
                    ((PlaceholderViewHolder) holder).onDetached();
                }
            }
        }
    }
}

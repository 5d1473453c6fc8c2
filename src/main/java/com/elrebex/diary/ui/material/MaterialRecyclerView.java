/*
 * A RecyclerView that requests further pages as the user nears the end of the list. After a
 * first-page refresh switches autoLoad on, scroll callbacks call loadMoreIfNeeded. That method
 * asks the ProgressListener for page currentPage + 1 and sets loading, which blocks further
 * requests. The caller must clear loading through finishPage, finishPageWithLastFlag or
 * restorePage, and lastPage stops all further requests. Touch events can also pass through an
 * optional TouchHandler.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.eidtor.element.ScrollOverlayLayout.TouchHandler;

public class MaterialRecyclerView extends RecyclerView {

    private int currentPage = 0;
    private boolean loading = false;
    private boolean lastPage = false;
    private int pageSize = 15;
    private ProgressListener pageApi;

    private TouchHandler touchEventHandle;

    private boolean autoLoad = false;

    public MaterialRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (autoLoad)
                    loadMoreIfNeeded();
            }
        });

        // Change animations are turned off so notifyItemChanged redraws a row in place without the
        // default cross-fade.
        ItemAnimator animator = getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Declares that adapter changes do not alter this view's own size, so RecyclerView can
        // skip a full layout request for them.
        setHasFixedSize(true);
    }

    public void loadMoreIfNeeded() {
        if (pageApi != null && !loading && !lastPage) {
            int lastVisibleItemPosition = getLastVisibleItemPosition();
            // The threshold is a fixed 15 items, independent of pageSize. With 40 items and the
            // last visible at position 30, 40 - 30 = 10 is below 15, so page currentPage + 1 is
            // requested.
            if (getAdapter().getItemCount() - lastVisibleItemPosition < 15) {
                pageApi.onProgress(currentPage + 1, pageSize);
                // Until a finish method clears this flag, every later scroll skips the request.
                loading = true;
            }
        }
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getFirstVisibleItemPosition() {
        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
    }

    public int getLastVisibleItemPosition() {

        // Stays 0 when the layout manager is none of the three types checked below.
        int lastVisbleItemPosition = 0;


        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            lastVisbleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisbleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // With a StaggeredGridLayoutManager this reads the second span's entry from the
            // per-span array.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisbleItemPosition = into[1];
        }

        return lastVisbleItemPosition;
    }

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Callers end a failed page here; currentPage stays as it was, so the same page is asked for
     * again.
     */
    public void finishPage(int page) {
        loading = false;
        lastPage = false;
    }

    /**
     * The page argument becomes currentPage, so later loads request currentPage + 1, the page
     * after it.
     */
    public void finishPageWithLastFlag(int page, boolean isLastPage) {
        currentPage = page;
        loading = false;
        lastPage = isLastPage;
    }

    /**
     * Leaves the same state as finishPageWithLastFlag: loading is cleared, the given last-page
     * flag is set, and page becomes currentPage, so the next request is page + 1.
     */
    public void restorePage(int page, boolean isLastPage) {
        lastPage = isLastPage;
        loading = false;
        currentPage = page;
    }

    public void refreshFirstPage() {
        refreshFirstPageDelayed(0);
    }

    public void refreshFirstPageDelayed(int delay) {
        // Enables scroll-driven loading and marks a request as in flight at once, so scrolls
        // during the delay do not start a second one.
        autoLoad = true;
        currentPage = 0;
        loading = true;
        lastPage = false;

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. currentPage is read when the Runnable runs, which gives page 1 unless it
        // changed meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageApi != null) {
                    pageApi.onProgress(currentPage + 1, pageSize);
                }
            }
        }, delay);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tells each attached child holder that extends BaseViewHolder that this list has left the
        // window.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewHolder viewHolder = this.getChildViewHolder(this.getChildAt(i));
            if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                ((BaseViewHolder) viewHolder).onParentDetachedFromWindow();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchEventHandle != null) {
            // Interception needs both the handler and RecyclerView's own check to return true;
            // when the handler returns false, super is not called for this event.
            return touchEventHandle.interceptTouchEvent(ev) && super.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEventHandle != null) {
            // The same rule holds for touches: a false from the handler ends the event without
            // RecyclerView's own scroll handling.
            return touchEventHandle.onTouchEvent(event) && super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public void setMaterialPageApiListener(ProgressListener pageApi) {
        this.pageApi = pageApi;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTouchEventHandle(TouchHandler touchHandle) {
        this.touchEventHandle = touchHandle;
    }
}

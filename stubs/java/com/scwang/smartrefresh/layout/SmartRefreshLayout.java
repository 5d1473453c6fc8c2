/*
 * Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.SmartRefreshLayout (not served
 * by any registry). Only the members the app calls. A plain ViewGroup, usable from XML: of its
 * children, a RefreshHeader becomes the header, a RefreshFooter the footer, and the first other
 * view the content, which fills the layout. A layout with no header of its own gets one from the
 * creator set with setDefaultRefreshHeaderCreator when it is attached.
 * There are no drag gestures: a refresh starts only through autoRefresh, which (on the main
 * looper, after the given delay) moves to Refreshing, tells the header (onStateChanged,
 * onReleased, onStartAnimator), shows it above the content and calls the OnRefreshListener.
 * finishRefresh tells the header onFinish, moves to RefreshFinish and, after the delay onFinish
 * asks for plus the rebound duration, back to None, hiding the header. No load-more is ever
 * started, so finishLoadMore has nothing to finish; setNoMoreData is passed to the footer.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshKernel kernel = new RefreshKernel() {
    };
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View content;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    /**
     * Never called here; the library calls it when the footer is pulled up.
     */
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    /**
     * Stored but never read here; in the library, false turns off pull-up load-more.
     */
    private boolean enableLoadMore = true;
    /**
     * Only blocks autoRefresh here; in the library it also turns on over-scroll bounce with no
     * header or footer.
     */
    private boolean pureScrollMode;
    private boolean noMoreData;
    /** Header height set by setHeaderHeight, in pixels; 0 means the header's own height. */
    private int headerHeight;
    /**
     * Only feeds the extendHeight passed to the header; with no dragging here it limits nothing.
     */
    private float headerMaxDragRate = 2.5f;
    private int reboundDuration = 300;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children past the first header, footer and content are left out of measure and layout
        // here; the library throws when given more than three children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                useHeader((RefreshHeader) child);
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                useFooter((RefreshFooter) child);
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                    content = child;
                    break;
                }
            }
        }
        if (refreshHeader == null && sHeaderCreator != null) {
            useHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    private void useHeader(RefreshHeader header) {
        refreshHeader = header;
        View view = header.getView();
        if (view.getParent() != this) {
            addView(view, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        header.onInitialized(kernel, headerHeight, extendHeight(headerHeight));
    }

    private void useFooter(RefreshFooter footer) {
        refreshFooter = footer;
        footer.onInitialized(kernel, 0, 0);
        footer.setNoMoreData(noMoreData);
    }

    private int extendHeight(int height) {
        return (int) (height * Math.max(0f, headerMaxDragRate - 1f));
    }

    private int currentHeaderHeight() {
        if (headerHeight > 0) {
            return headerHeight;
        }
        return refreshHeader == null ? 0 : refreshHeader.getView().getMeasuredHeight();
    }

    private void moveTo(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
        requestLayout();
    }

    @Override
    public RefreshLayout setHeaderHeight(float heightDp) {
        headerHeight = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        pureScrollMode = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        // a layout not yet in its window waits 400 ms, so the lists that the screen makes after this call are there to fill
        return autoRefresh(isAttachedToWindow() ? 0 : 400);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None || !enableRefresh || pureScrollMode) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.None) {
                    return;
                }
                moveTo(RefreshState.Refreshing);
                if (refreshHeader != null) {
                    int height = currentHeaderHeight();
                    refreshHeader.onReleased(SmartRefreshLayout.this, height, extendHeight(height));
                    refreshHeader.onStartAnimator(SmartRefreshLayout.this, height, extendHeight(height));
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                int more = refreshHeader == null ? 0 : refreshHeader.onFinish(SmartRefreshLayout.this, success);
                moveTo(RefreshState.RefreshFinish);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.RefreshFinish) {
                            moveTo(RefreshState.None);
                        }
                    }
                }, Math.max(0, more) + Math.max(0, reboundDuration));
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return setNoMoreData(true);
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(contentWidth + paddingH, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + paddingV, getSuggestedMinimumHeight()), heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingH), MeasureSpec.EXACTLY);
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            int lpHeight = header.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT : header.getLayoutParams().height;
            int spec = headerHeight > 0 ? MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY)
                    : lpHeight > 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(childWidthSpec, spec);
        }
        if (refreshFooter != null) {
            View footer = refreshFooter.getView();
            int lpHeight = footer.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT : footer.getLayoutParams().height;
            int spec = lpHeight > 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            footer.measure(childWidthSpec, spec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        // While refreshing the header shows above the content, which moves down by its height.
        int offset = state == RefreshState.None ? 0 : currentHeaderHeight();
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            header.layout(left, top + offset - header.getMeasuredHeight(), right, top + offset);
        }
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int contentTop = top + lp.topMargin + offset;
            content.layout(left + lp.leftMargin, contentTop,
                    left + lp.leftMargin + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
        if (refreshFooter != null) {
            View footer = refreshFooter.getView();
            footer.layout(left, bottom, right, bottom + footer.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}

/*
 * Hosts a paged grid of material items in an inflated layout and connects it to a
 * MaterialPresenter that owns the item list. The constructor builds everything in initView. A
 * refresh runs refreshData and then hideContent, which stops the presenter's current work, shows
 * the animated placeholder and calls the subclass's loadData. Results arrive through onSuccess or
 * onError, which update the list's paging state, the optional progress and footer views, and the
 * placeholder. Deletes and drag moves edit the list from getModels in place and set dataChanged;
 * deletes also record material ids for callers to read back.
 */
package com.elrebex.diary.ui.material;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.HeaderFooterSelectableAdapter;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.adapter.holder.NewDiaryBookViewHolder;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.callback.ContentListView;
import com.elrebex.diary.callback.ProgressView;
import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.ui.base.FooterLoadingView;
import com.elrebex.diary.util.ItemDragCallback;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_common.listener.RecyclerItemClickListener;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 素材Pager的基类，包含初始化、刷新等基本操作，不包含新手引导操作。
 */
public abstract class BaseMaterialPager implements
        ProgressListener,
        MaterialPresenter.MaterialView,
        ModelListAdapter.OnItemEventListener,
        ContentListView {

    protected Context context;
    protected View contentView;
    protected MaterialRecyclerView recyclerView;
    /**
     * Created first in initView because createAdapter reads its model list.
     */
    protected MaterialPresenter presenter;
    protected CategoryModel category;
    /**
     * Outer listener: the adapter reports item events to this pager, which applies deletes itself
     * and then forwards every event here, along with long presses.
     */
    protected ModelListAdapter.OnItemEventListener itemEventListener;
    /**
     * Optional; onSuccess logs load events only when it is set.
     */
    protected MaterialEventCallback eventCallback;
    protected ModelListAdapter adapter;

    /** 是否打开拖拽 */
    protected boolean dragEnabled;

    /** 标识是否是第一次加载 */
    private boolean firstLoad = true;

    /**
     * Holds the view from createHeaderView, if any; onSuccess shows it only while the list is
     * empty, and hides the list at that time.
     */
    private FrameLayout headerContainer;
    /** 数据加载进度回调 */
    private ProgressView pageLoadListener;
    /** 占位的加载视图 */
    private ImageView loadingView;
    /** 底部的加载View */
    private FooterLoadingView footerView;
    /** 数据是否改变(拖拽或删除后认为数据有修改) */
    private boolean dataChanged;
    /** Ids of the materials deleted from the list */
    private final List<Long> removedIds = new ArrayList<>();

    /**
     * 使用默认设置初始化
     */
    public BaseMaterialPager(Context context) {
        this(context, false);
    }

    /**
     * Overrides called from initView run before a subclass's field initializers and constructor
     * body, so they must not read subclass fields; PaintMaterialPager, for instance, sets its own
     * list on the adapter only after this returns.
     */
    public BaseMaterialPager(Context context, boolean dragEnabled) {
        this.context = context;
        this.dragEnabled = dragEnabled;
        initView();
    }

    @Override
    public View getView() {
        return contentView;
    }

    protected int getLayoutId() {
        return R.layout.layout_material;
    }

    /**
     * Empty here; subclasses return their category key, which picks the spacing style and, in
     * subclasses, what is loaded and which guide applies.
     */
    public String getCategoryKey() {
        return "";
    }

    protected boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * Only rebinds the adapter; it does not mark the data as changed.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /** 创建presenter，子类可以重写以复用框架 */
    protected MaterialPresenter createPresenter() {
        return new MaterialPresenter(this);
    }

    /** 允许页面只重写此方法以设置recyclerView布局 */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // With the defaults this is a three-column vertical grid; FrameMaterialPager makes it one
        // horizontal row and PaintMaterialPager two columns.
        return new GridLayoutManager(context, getSpanCount(), getOrientation(), false);
    }

    /** 允许页面重写此方法设置adapter */
    protected ModelListAdapter createAdapter() {
        // The adapter starts on the presenter's own list, so presenter updates appear after a
        // notify unless a subclass swaps in another list.
        return new HeaderFooterSelectableAdapter(presenter.getModels());
    }

    protected int getOrientation() {
        return GridLayoutManager.VERTICAL;
    }

    protected int getSpanCount() {
        return 3;
    }

    /**
     * A footer is added only when this returns true and the adapter is a
     * HeaderFooterSelectableAdapter.
     */
    protected boolean hasFooter() {
        return false;
    }

    /** 显示占位图 */
    private void showEmptyState() {
        // The placeholder is shown and animated only when nothing is loaded; a non-empty list
        // keeps its items on screen while it reloads.
        if (isEmpty()) {
            this.loadingView.setVisibility(View.VISIBLE);
            Drawable drawable = loadingView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).start();
            }
        }
    }

    private void initView() {
        // Must come first, because createAdapter reads the presenter's model list.
        this.presenter = createPresenter();

        // 填充模板
        this.contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        this.recyclerView = (MaterialRecyclerView)contentView.findViewById(R.id.rv_content);
        this.headerContainer = (FrameLayout)contentView.findViewById(R.id.layout_header_container);
        this.loadingView = (ImageView)contentView.findViewById(R.id.iv_loading);

        // Null by default, which leaves the header container empty.
        View headerView = createHeaderView();
        if (headerView != null) {
            this.headerContainer.addView(headerView);
        }

        // 设置布局器
        this.recyclerView.setLayoutManager(createLayoutManager());

        // 设置适配器
        adapter = createAdapter();
        // The pager, not the outer listener, receives adapter events, so it can apply deletes
        // before forwarding them; edit mode follows the drag flag.
        adapter.setItemEventListener(this);
        adapter.setEditMode(dragEnabled);
        this.recyclerView.setAdapter(adapter);

        // 去除overscroll效果
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Hands this pager to the list as its paging listener; the subclasses' loadData calls
        // refreshFirstPage, and their onProgress overrides issue the presenter requests.
        this.recyclerView.setMaterialPageApiListener(this);

        // 设置长按监听
        this.recyclerView.addOnItemTouchListener(new ItemLongClickListener(recyclerView));

        // 底部加载视图相关
        if (adapter instanceof HeaderFooterSelectableAdapter && hasFooter()) {
            // Starts hidden; onSuccess shows it and onError hides it again.
            footerView = new FooterLoadingView(context);
            footerView.setVisibility(View.GONE);
            ((HeaderFooterSelectableAdapter)adapter).setFooterView(footerView);
        }

        // 初始化加载动画
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_loading);
        // The placeholder holds this frame animation from the start; showEmptyState and
        // hideLoading only start and stop it.
        loadingView.setImageDrawable(animationDrawable);

        // 拖拽功能配置
        if (dragEnabled) {
            setupDragSort();
        }

        // 设置布局样式
        applyLayoutStyle();
    }

    /** 自定义类做拖拽排序 */
    private void setupDragSort() {
        // Reorders the list in place during a drag, enlarges the picked item and marks the data as
        // changed.
        ItemTouchHelper.Callback itemDragCallback = new ItemDragCallback() {
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Resets the drag scale once the item is dropped or the drag ends.
                super.clearView(recyclerView, viewHolder);
                // 在drop时调用scale的还原
                viewHolder.itemView.setScaleX(1);
                viewHolder.itemView.setScaleY(1);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Works on getModels, which a subclass may point at a list other than the
                // presenter's.
                List<IModel> items = getModels();
                if (items == null) {
                    return false;
                }

                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Positions at or beyond the model list's size have no model to move, so the move
                // is refused.
                if (Math.max(fromPosition, toPosition) >= items.size()) {
                    return false;
                }

                // Moving one slot at a time shifts the items in between by one, which matches
                // notifyItemMoved: moving from 1 to 4 on [A,B,C,D,E] swaps (1,2), (2,3) and (3,4),
                // giving [A,C,D,E,B].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(items, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onSelectedChanged(final RecyclerView.ViewHolder holder, int actionState) {
                // ItemTouchHelper also calls this with a null holder when the drag ends, so the
                // scaling below checks for it, while dataChanged is set on every call.
                super.onSelectedChanged(holder, actionState);

                // 在拖拽时进行动画和缩放
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
                    // 直接scale, enlarge
                    holder.itemView.setScaleX(1.1f);
                    holder.itemView.setScaleY(1.1f);

                    // 设置遮罩背景
                    final View mask = holder.itemView.findViewById(R.id.v_mask);
                    // The mask background is swapped only for diary book holders that have a mask
                    // view.
                    if (mask != null && holder instanceof NewDiaryBookViewHolder) {
                        mask.setBackgroundResource(R.drawable.bg_mask_new_diary_book);
                    }

                    // 动画放大
                    ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.1f);
                    // The item is already at 1.1 from the lines above; the animator then runs the
                    // scale from 1.0 up to 1.1 over 100 ms.
                    animator.setDuration(100);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            holder.itemView.setScaleX((Float) animation.getAnimatedValue());
                            holder.itemView.setScaleY((Float) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                }

                // 只要拖动(selected)，就认为数据修改。
                dataChanged = true;
            }
        };

        // Once attached, the helper handles touches on the list, and long press starts a drag
        // because the flag below is true on this path.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        ((ItemDragCallback)itemDragCallback).setLongPressDragEnabled(isDragEnabled());
    }

    /** 应用布局样式 */
    public void applyLayoutStyle() {
        // Spacing depends on the category key and the drag flag; PaintMaterialPager overrides this
        // with a fixed key.
        RecyclerViewSpacing.applyStyleByName(recyclerView, getCategoryKey(), dragEnabled);
    }

    /** 允许子View重写Header View */
    protected View createHeaderView() {
        return null;
    }

    protected void hideLoading() {
        // 隐藏占位图
        if (loadingView.getVisibility() != View.GONE) {
            // Acts only while the placeholder is still shown, so repeated calls from onSuccess and
            // onError do nothing.
            loadingView.setVisibility(View.GONE);
            Drawable drawable = loadingView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Subclasses that display their own list override this to check that list.
        return presenter.getModels().isEmpty();
    }

    @Override
    public void showContent() {
        // Starts a full reload only when nothing is loaded and the list has not reached its last
        // page.
        if (presenter.getModels().isEmpty() && !recyclerView.isLastPage()) {
            this.refreshData();
        }
    }

    public void refreshData() {
        // Marks the presenter as refreshing until onSuccess clears the flag; hideContent then
        // starts a new load.
        presenter.setRefreshing(true);
        this.hideContent();
    }

    public void setCategory(CategoryModel category) {
        this.category = category;
    }

    public void setPageLoadListener(ProgressView pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public void updateItem(int position) {
        adapter.setSelectedPosition(position);
    }

    @Override
    public void setItemEventListener(ModelListAdapter.OnItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    @Override
    public void onBatchAction(String action, List<Long> idList, int errorCode) {

    }

    @Override
    public void onError(int errorCode) {
        if (this.pageLoadListener != null) {
            // Passes the error code on through showProgress so the host can report it.
            this.pageLoadListener.showProgress(errorCode);
        }

        // A failure also ends the first load, so a later success does not log the first-load
        // event.
        this.recyclerView.finishPage(errorCode);
        firstLoad = false;
        hideLoading();

        if (footerView != null) {
            // After a failed page the footer is hidden and not in its done state.
            footerView.setLoadDone(false);
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMaterialListener(MaterialEventCallback callback) {
        this.eventCallback = callback;
    }

    @Override
    public void showLoadingMore() {
        // Uses the same condition as showContent, but only shows the placeholder and loads
        // nothing.
        if (presenter.getModels().isEmpty() && !recyclerView.isLastPage()) {
            this.showEmptyState();
        }
    }

    public void onDataSynced(String sticker, List<Long> idList) {

    }

    @Override
    public void onSuccess(int newContentLoaded, boolean isEndPage) {
        // Order matters: paging state and progress are updated, the adapter rebinds to the current
        // list, and only then are emptiness and visibility checked.
        recyclerView.restorePage(newContentLoaded, isEndPage);

        if (pageLoadListener != null) {
            pageLoadListener.updateProgress(newContentLoaded, isEndPage);
        }

        adapter.notifyDataSetChanged();
        presenter.setRefreshing(false);
        // The first-load event is logged once, before firstLoad is cleared below; every success
        // also logs the general event.
        if (eventCallback != null) {
            if (firstLoad) {
                eventCallback.logMaterialEvent("FIRST_LOAD_MATERIAL_FINISH");
            }
            eventCallback.logMaterialEvent("LOAD_MATERIAL_SUCCEED");
        }

        // 无数据时隐藏列表，显示头部容器
        recyclerView.setVisibility(isEmpty() ? View.GONE : View.VISIBLE);
        headerContainer.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
        firstLoad = false;

        // footer动画的显示、隐藏
        if (footerView != null) {
            // The footer appears after the first successful page and switches to its done state on
            // the last page.
            footerView.setLoadDone(isEndPage);
            if (footerView.getVisibility() != View.VISIBLE) {
                footerView.setVisibility(View.VISIBLE);
            }
        }

        hideLoading();
    }

    /**
     * Drag and delete work on this list; subclasses that show their own list return it instead.
     */
    public List<IModel> getModels() {
        return presenter.getModels();
    }

    /**
     * A live list that is never cleared here, holding the id of every material model deleted since
     * construction.
     */
    public List<Long> getRemovedIds() {
        return removedIds;
    }

    public MaterialRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void hideContent() {
        // Stops the presenter's current subscription before the placeholder is shown and the new
        // load begins.
        presenter.unsubscribe();
        showEmptyState();
        loadData();
    }

    public CategoryModel getCategory() {
        return category;
    }

    public View getChildView(int childIndex) {
        // The index counts views currently attached to the list, which matches the adapter
        // position only while the list is scrolled to its start; returns null when there are fewer
        // children.
        if (recyclerView.getChildCount() > childIndex) {
            return recyclerView.getChildAt(childIndex);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
    }

    @Override
    public void onItemEventNotify(String action, View itemView, IModel model, int position) {
        // 删除条目
        if ("delete".equals(action)) {
            dataChanged = true;
            // An out-of-range position skips the removal, but the event still counts as a change
            // and is still forwarded.
            if (getModels().size() > position) {
                if (model instanceof BaseMaterialModel) {
                    // Only material models carry an id to record.
                    removedIds.add(((BaseMaterialModel) model).getMaterialId());
                }
                getModels().remove(position);
                // After the removal is queued, every remaining row is rebound so that holders
                // keeping their position see the shifted index.
                adapter.notifyItemRemoved(position);
                // 数据刷新，保持正确的索引(本地数据)
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        }

        // 转发给外部监听
        if (itemEventListener != null) {
            // Every event, deletes included, reaches the outer listener with the position it had
            // before removal.
            itemEventListener.onItemEventNotify(action, itemView, model, position);
        }
    }

    /** 子类需要实现此方法以加载数据 */
    protected abstract void loadData();

    /**
     * No-op here; subclasses issue their presenter requests from this callback.
     */
    @Override
    public void onProgress(int progress, int max) {

    }

    /**
     * 长按条目时通知外部监听
     */
    class ItemLongClickListener extends RecyclerItemClickListener {
        public ItemLongClickListener(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh) {
        }

        @Override
        public void onItemLongClick(RecyclerView.ViewHolder vh) {
            // Only long presses are handled, and only when an outer listener is set.
            if (itemEventListener != null) {
                int position = vh.getAdapterPosition();
                // Looks up the item by adapter position, which is -1 while a layout is pending;
                // that case is skipped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Reads from the adapter's current item list, which may be a subclass's list
                // rather than the presenter's.
                IModel item = adapter.getItems().get(position);
                itemEventListener.onItemEventNotify("EVENT_LONG_CLICK_DIARY_BOOK_LIST", vh.itemView, item, position);
            }
        }
    }
}

/*
 * Wraps another RecyclerView adapter and shows an optional header view at outer position 0 and an
 * optional footer view right after the last wrapped item, shifting every wrapped position by one
 * while a header is set. The constructor registers an observer on the wrapped adapter that
 * forwards its change notifications with positions moved through toOuterPosition, so the outer
 * list stays in step with the inner one. Header and footer rows use two reserved view types and
 * ids at the bottom of the int and long ranges. Their holders inflate a shared container, and
 * bindSpecialView moves the real view into it. When attached, the layout manager is recorded, and
 * a GridLayoutManager gets a span lookup that gives header and footer the full row width.
 */
package com.elrebex.diary.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.R;

import java.util.List;

/**
 * A RecyclerView Adapter that wrapped specified adapter, adds a custom header and footer view to
 * the original adapter transparently.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter whose items fill the rows between header and footer; it creates and binds its
     * own holders, and all lifecycle calls for those holders are handed back to it.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Views placed in the header and footer rows; null means that row does not exist, and every
     * count and position check tests for it.
     */
    private View headerView, footerView;
    /**
     * Recorded by setupSpanSizeLookup on attach; until then it is null, so bindSpecialView takes
     * the plain LayoutParams branch.
     */
    private RecyclerView.LayoutManager layoutManager;


    /**
     * The observer is registered here and nowhere else, so it stays on the wrapped adapter for the
     * life of this wrapper.
     */
    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;

        // Each callback maps only the start position to outer coordinates; counts pass through
        // unchanged. For example, with a header, an inner insert of 3 items at 0 becomes an outer
        // insert of 3 at 1.
        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(toOuterPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(toOuterPosition(positionStart), itemCount);
            }

            // Both ends of the move are shifted by the same header offset.
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                //noinspection SuspiciousNameCombination
                notifyItemMoved(toOuterPosition(fromPosition), toOuterPosition(toPosition));
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(toOuterPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(toOuterPosition(positionStart), itemCount, payload);
            }
        };
        adapter.registerAdapterDataObserver(adapterDataObserver);
        // Stable ids mirror the wrapped adapter. This is set in the constructor because
        // RecyclerView refuses to change it once this adapter has observers.
        setHasStableIds(adapter.hasStableIds());
    }

    /**
     * The same View instance is reused for every bind of the header or footer, so it is pulled out
     * of whatever container held it and placed into this holder's container. Positions that are
     * neither header nor footer return unchanged.
     */
    private void bindSpecialView(HeaderFooterViewHolder holder, int position) {
        ViewGroup itemView = (ViewGroup) holder.itemView;
        View specialView;

        if (isHeaderPosition(position)) {
            specialView = headerView;
        } else if (isFooterPosition(position)) {
            specialView = footerView;
        } else {
            return;
        }

        // Detaching must come first: addView throws IllegalStateException for a child that still
        // has a parent.
        detachFromParent(specialView);
        itemView.removeAllViews();
        itemView.addView(specialView);

        ViewGroup.LayoutParams params;
        // Staggered grids need their own LayoutParams type so setFullSpan can stretch the row
        // across all spans. The view's own width and height are kept when it has params; otherwise
        // it fills the width and wraps its height.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp;
            if (specialView.getLayoutParams() == null) {
                lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new StaggeredGridLayoutManager.LayoutParams(
                        specialView.getLayoutParams().width, specialView.getLayoutParams().height);
            }
            lp.setFullSpan(true);
            params = lp;
        } else {
            // For other layout managers only the view's width is carried over, and the height is
            // always wrap content.
            if (specialView.getLayoutParams() == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = new ViewGroup.LayoutParams(specialView.getLayoutParams().width,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // The params go on the container, not on the special view, because the container is the
        // RecyclerView child.
        holder.itemView.setLayoutParams(params);
    }

    private void detachFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * Inner to outer: adds one while a header is set, so inner 4 becomes outer 5 with a header and
     * stays 4 without.
     */
    private int toOuterPosition(int position) {
        return position + (headerView == null ? 0 : 1);
    }

    /**
     * Number of rows before the footer, which is also the footer's index; 10 wrapped items plus a
     * header give 11, so the footer sits at 11.
     */
    private int getCountWithHeader() {
        return wrappedAdapter.getItemCount() + (headerView == null ? 0 : 1);
    }

    /**
     * Runs on every attach and wraps whatever lookup the grid currently has, so the wrapped
     * adapter's own span sizes still apply to its items.
     */
    private void setupSpanSizeLookup(final RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        return gridManager.getSpanCount();
                    } else {
                        // The original lookup gets the inner position, so its span choices stay
                        // indexed by the wrapped adapter's items.
                        return originalLookup.getSpanSize(toInnerPosition(position));
                    }
                }
            });
        }
    }

    /**
     * Outer to inner; with a header, outer 0 maps to -1, so callers test isHeaderPosition before
     * using the result.
     */
    public int toInnerPosition(int position) {
        return position - (headerView == null ? 0 : 1);
    }


    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + (headerView == null ? 0 : 1) + (footerView == null ? 0 : 1);
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position)) {
            // Reserved ids at the bottom of the long range keep header and footer apart from
            // wrapped ids, unless the wrapped adapter itself returns these values.
            return Long.MIN_VALUE;
        } else if (isFooterPosition(position)) {
            return Long.MIN_VALUE + 1;
        } else {
            return wrappedAdapter.getItemId(toInnerPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Reserved types: onCreateViewHolder matches exactly these two values to build a
            // HeaderFooterViewHolder and sends every other type to the wrapped adapter.
            return Integer.MIN_VALUE;
        } else if (isFooterPosition(position)) {
            return Integer.MIN_VALUE + 1;
        } else {
            return wrappedAdapter.getItemViewType(toInnerPosition(position));
        }
    }

    public boolean isFooterPosition(int position) {
        return footerView != null && position == getCountWithHeader();
    }

    public boolean isHeaderPosition(int position) {
        return headerView != null && position == 0;
    }

    /**
     * Passing the current view does nothing. Null removes row 0. A replacement header reports a
     * change at 0, while a first header reports an insert at 0 that pushes every wrapped row down
     * by one.
     */
    public void setHeaderView(View view) {
        if (headerView == view) {
            return;
        }

        boolean headerAdded = headerView != null;
        headerView = view;

        if (headerView == null) {
            notifyItemRemoved(0);
        } else {
            // Taken out of its old parent at once so a later bind can add it to a holder's
            // container.
            detachFromParent(headerView);

            if (headerAdded) {
                notifyItemChanged(0);
            } else {
                notifyItemInserted(0);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The span lookup is installed before the wrapped adapter hears of the attach.
        setupSpanSizeLookup(recyclerView.getLayoutManager());
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routing goes by holder class, not position; wrapped holders are bound at their inner
        // position.
        if (holder instanceof HeaderFooterViewHolder) {
            bindSpecialView((HeaderFooterViewHolder) holder, position);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toInnerPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof HeaderFooterViewHolder) {
            bindSpecialView((HeaderFooterViewHolder) holder, position);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toInnerPosition(position), payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Integer.MIN_VALUE ||
                viewType == Integer.MIN_VALUE + 1) {
            // The container is inflated against the parent for its layout params but not attached,
            // since RecyclerView adds it itself.
            return new HeaderFooterViewHolder(LayoutInflater.from(parent.getContext())
                                                              .inflate(R.layout.item_header_footer,
                                                                       parent,
                                                                       false));
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Header and footer holders get the default answer; wrapped holders let the wrapped
        // adapter decide.
        if (holder instanceof HeaderFooterViewHolder) {
            return super.onFailedToRecycleView(holder);
        } else {
            return wrappedAdapter.onFailedToRecycleView(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attach, detach and recycle callbacks go to the wrapped adapter only for holders it
        // created.
        if (!(holder instanceof HeaderFooterViewHolder)) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HeaderFooterViewHolder)) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HeaderFooterViewHolder)) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }


    /**
     * Marker type: the instanceof checks use it to separate header and footer holders from wrapped
     * ones.
     */
    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Extends ModelListAdapter with an optional header and footer row around its model items, using
 * view type 45 for the header and 46 for the footer. While a header exists, rows are shifted by
 * one, and toDataPosition maps back before a model is read from items. Header and footer holders
 * are SpecialViewHolders: each inflates a container, using the alternate layout when useAltLayout
 * is set, and bindSpecialHolder moves the real view into it. Their clicks reach the adapter's
 * notifyItemEvent as header_click or footer_click. Selection and edit mode are applied to every
 * holder, header and footer included.
 */
package com.elrebex.diary.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.m_model.model.IModel;

import java.util.List;

public class HeaderFooterSelectableAdapter extends ModelListAdapter {
    /**
     * Returned by isFullSpanType for the header and footer types, so false lets those rows take a
     * single span.
     */
    private boolean specialSelectable = true;
    /**
     * Chooses item_header_footer_alt over item_header_footer in onCreateViewHolder.
     */
    private boolean useAltLayout = false;

    private View headerView, footerView;

    public HeaderFooterSelectableAdapter() {
        this(null, true, false);
    }

    public HeaderFooterSelectableAdapter(List<IModel> models) {
        this(models, true, false);
    }

    public HeaderFooterSelectableAdapter(List<IModel> models, boolean specialSelectable, boolean useAltLayout) {
        super(models);
        this.specialSelectable = specialSelectable;
        this.useAltLayout = useAltLayout;
    }

    /**
     * Full span is set only when the holder already carries staggered-grid params. The special
     * view is then detached from its old parent and made the container's only child.
     */
    private void bindSpecialHolder(SpecialViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }

        ViewGroup itemView = (ViewGroup) holder.itemView;
        View specialView;
        if (holder.isHeader()) {
            specialView = headerView;
        } else {
            specialView = footerView;
        }

        // Must come before addView, which throws for a view that still has a parent.
        detachFromParent(specialView);
        itemView.removeAllViews();
        itemView.addView(specialView);
    }

    private void detachFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * Model count plus the header, which is also the footer's index.
     */
    private int getCountWithHeader() {
        return super.getItemCount() + (hasHeader() ? 1 : 0);
    }

    /**
     * Outer to data position; with a header, outer 3 reads model 2.
     */
    private int toDataPosition(int position) {
        return hasHeader() ? position - 1 : position;
    }

    private boolean isFooterPosition(int position) {
        return hasFooter() && getCountWithHeader() == position;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    public void setHeaderView(View view) {
        if (headerView == view) {
            return;
        }

        boolean headerAdded = headerView != null;
        headerView = view;

        if (headerView == null) {
            notifyItemRemoved(0);
        } else {
            detachFromParent(headerView);

            if (headerAdded) {
                notifyItemChanged(0);
            } else {
                notifyItemInserted(0);
            }
        }
    }

    /**
     * Header and footer types answer with specialSelectable; other types defer to the parent
     * class.
     */
    @Override
    protected boolean isFullSpanType(int position) {
        int type = getItemViewType(position);
        if (type == 45 || type == 46) {
            return specialSelectable;
        } else {
            return super.isFullSpanType(position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && isHeaderPosition(position)) {
            return 45;
        } else if (hasFooter() && isFooterPosition(position)) {
            return 46;
        } else {
            // Model rows ask the parent class for the type at the data position, not the outer
            // one.
            return super.getItemViewType(toDataPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // selectedPosition is compared with the outer position, so it counts the header row.
        holder.setSelected(position == selectedPosition);
        holder.setEditMode(editMode);

        if (holder instanceof SpecialViewHolder) {
            bindSpecialHolder(((SpecialViewHolder) holder));
        } else {
            // The model comes from the data position, but setupView is given the outer position.
            holder.setupView(items.get(toDataPosition(position)), position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (45 == viewType ||
                46 == viewType) {
            boolean header = 45 == viewType;
            View view;
            if (useAltLayout) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_footer_alt, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_footer, parent, false);
            }

            BaseViewHolder holder = new SpecialViewHolder(view, header);
            // Linking the adapter lets SpecialViewHolder.onClick reach notifyItemEvent through
            // getAdapter.
            holder.setAdapter(this);
            return holder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    /**
     * The footer's index, from getCountWithHeader, does not depend on the footer itself, so it is
     * the same before and after the assignment; 5 models plus a header put it at 6.
     */
    public void setFooterView(View view) {
        if (footerView == view) {
            return;
        }

        boolean footerAdded = footerView != null;
        footerView = view;

        if (footerView == null) {
            notifyItemRemoved(getCountWithHeader());
        } else {
            detachFromParent(footerView);

            if (footerAdded) {
                notifyItemChanged(getCountWithHeader());
            } else {
                notifyItemInserted(getCountWithHeader());
            }
        }
    }


    /**
     * The header flag picks which view bindSpecialHolder inserts and which event name onClick
     * sends.
     */
    private static class SpecialViewHolder extends BaseViewHolder {
        private boolean header;

        public boolean isHeader() {
            return header;
        }

        private SpecialViewHolder(View itemView, boolean header) {
            super(itemView);
            this.header = header;
        }

        @Override
        public void onClick(View v) {
            try {
                // The clicked container's first child is the inserted header or footer view, and
                // it travels with the event. Any exception is printed, not thrown.
                View specialView = ((ViewGroup) v).getChildAt(0);
                String event = header ? "header_click" : "footer_click";
                getAdapter().notifyItemEvent(event, specialView, null, getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

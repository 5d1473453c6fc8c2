/*
 * Base RecyclerView holder that binds annotated subviews from the item view, listens for clicks on
 * the whole item, and forwards them to its ModelListAdapter with the bound model and adapter
 * position. Subclasses override setupView and call super first, which stores mModel and resets the
 * item scale. The adapter must be set through setAdapter before any event can reach it.
 */
package com.elrebex.diary.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.m_model.model.IModel;

public abstract class BaseViewHolder<T extends IModel> extends RecyclerView.ViewHolder implements View.OnClickListener {
    public View mItemView;
    protected IModel mModel;
    public boolean mSelected;
    public boolean mEditMode = false;
    public boolean mGuideMode = false; // 是否是引导页面
    protected ModelListAdapter mAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        // Views are bound before the click listener is set, and before any subclass constructor
        // body runs. So fields a subclass marks for binding are already filled when its
        // constructor uses them.
        ButterKnife.bind(this, itemView);
        setupItemClick();
    }

    public ModelListAdapter getAdapter() {
        return mAdapter;
    }

    public Context getContext() {
        return mItemView.getContext();
    }

    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the item root are forwarded, and they are dropped while no adapter is
        // set. The position is read at click time, not at bind time.
        if (v == mItemView && mAdapter != null) {
            mAdapter.notifyItemEvent("click", v, mModel, getAdapterPosition());
        }
    }

    public void onParentDetachedFromWindow() {
    }

    public void setAdapter(ModelListAdapter addModelListAdapter) {
        mAdapter = addModelListAdapter;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    protected void setupItemClick() {
        mItemView.setOnClickListener(this);
    }

    public void setupView(T model, int position) {
        mModel = model;

        // Resetting both scales on every bind means a recycled view does not keep a scale applied
        // to it during an earlier bind.
        if (mItemView.getScaleX() != 1f) {
            mItemView.setScaleX(1f);
        }

        if (mItemView.getScaleY() != 1f) {
            mItemView.setScaleY(1f);
        }
    }
}

/*
 * Counts, types and binds go to ImageAdapter for every position below its count; the position
 * equal to that count is the footer, when one is set.
 */
package com.elrebex.diary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a diary's picture list and can show one footer view after the last piece (the author and
 * like bar at the end of a diary).
 */
public class DiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * ImageAdapter keeps the default view type 0, so this value never clashes with a picture row.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final ImageAdapter imageAdapter;
    private View footer;

    public DiaryAdapter(ImageAdapter imageAdapter) {
        this.imageAdapter = imageAdapter;
    }

    public View getFooter() {
        return footer;
    }

    public void addFooter(View view) {
        footer = view;
        // Inserted at the index equal to the picture count: with 3 pictures the footer becomes
        // position 3 of 4.
        notifyItemInserted(imageAdapter.getItemCount());
    }

    @Override
    public int getItemCount() {
        return imageAdapter.getItemCount() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == imageAdapter.getItemCount() ? TYPE_FOOTER : imageAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return imageAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer view is shown as given, so it is never bound.
        if (getItemViewType(position) != TYPE_FOOTER) {
            imageAdapter.onBindViewHolder(holder, position);
        }
    }
}

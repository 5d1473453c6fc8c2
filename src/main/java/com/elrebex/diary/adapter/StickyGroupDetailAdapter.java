/*
 * Shows a list of StickyMaterialModel items, binding each through StickyGroupDetailViewHolder with
 * its model and position. The list is kept by reference, so changes to it appear only after the
 * caller sends a notify call.
 */
package com.elrebex.diary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.holder.StickyGroupDetailViewHolder;
import com.elrebex.m_model.materialModel.StickyMaterialModel;

import java.util.List;

public class StickyGroupDetailAdapter extends RecyclerView.Adapter<StickyGroupDetailViewHolder> {
    Context context;
    /**
     * getItemCount reads this list's size, so it must not be null by the time the list is laid
     * out.
     */
    List<StickyMaterialModel> materials;

    public StickyGroupDetailAdapter(Context context, List<StickyMaterialModel> stickies) {
        this.context = context;
        this.materials = stickies;
    }

    @Override
    public void onBindViewHolder(StickyGroupDetailViewHolder holder, int position) {
        // The holder gets both the model and its adapter position.
        holder.setupView(materials.get(position), position);
    }

    @Override
    public StickyGroupDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so its XML layout params apply, but not attached, as
        // RecyclerView adds it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_sticky_group_detail, parent, false);
        return new StickyGroupDetailViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }
}

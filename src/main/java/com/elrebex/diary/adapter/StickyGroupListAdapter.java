/*
 * Lists sticker groups in a RecyclerView, one item_sticky_group row per StickyGroupModel. Each
 * bind loads the thumbnail through Glide with a context drawable target and picks the price text
 * from ownership, purchase and price. It also marks the check box for owned groups. Check-box and
 * row clicks go to an optional listener, and check clicks on owned groups are ignored. The model
 * list is held by reference and read for both the count and binding.
 */
package com.elrebex.diary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.StickyGroupModel;

import java.util.List;

/**
 * 贴纸组列表Adapter
 */
public class StickyGroupListAdapter extends RecyclerView.Adapter<StickyGroupListAdapter.StickyGroupHolder> {

    /**
     * Held without copying; the caller must notify the adapter after changing it.
     */
    private List<StickyGroupModel> models;
    private OnStickyItemListener stickyListener;

    public StickyGroupListAdapter(List<StickyGroupModel> models) {
        this.models = models;
    }

    @Override
    public void onBindViewHolder(StickyGroupHolder holder, int position) {
        holder.bindModel(models.get(position));
    }

    @Override
    public StickyGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticky_group, parent, false);
        return new StickyGroupHolder(view);
    }

    /**
     * 贴纸item持有者
     */
    public class StickyGroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_sticky_group_thumb)
        ImageView mIvStickyGroupThumb;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.iv_check)
        ImageView mIvCheck;//复选框
        /**
         * Kept so bindModel can reach the row's context and set the row click listener.
         */
        View itemView;

        public StickyGroupHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        private void bindModel(StickyGroupModel model) {
            float price = model.getPrice();
            //开始处理复选框逻辑
            mTvPrice.setTextColor(Color.parseColor("#a4a4a4"));
            mIvCheck.setSelected(model.isMine());
            // Label precedence: owned, then bought, then free when the price is exactly 0, then
            // the formatted price in orange.
            if (model.isMine()) {
                mTvPrice.setText(R.string.mime_text);
            } else if (model.isBuy()) {
                mTvPrice.setText(R.string.collect_text);
            } else if (price == 0) {
                mTvPrice.setText(R.string.free_text);
            } else {
                mTvPrice.setText(String.format("¥ %s", MathUtils.formatTwoDecimals(price)));
                mTvPrice.setTextColor(Color.parseColor("#f3a681"));
            }

            Context context = itemView.getContext();
            ContextDrawableTarget target = new ContextDrawableTarget(context);
            GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(context)
                    .load(model.getThumbUrl());
            requestBuilder.useFallback(target);
            requestBuilder.usePlaceholder(target);
            requestBuilder.into(mIvStickyGroupThumb);

            // Listeners are replaced on every bind so each click refers to the model currently
            // shown in this row.
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isMine()) {
                        return;
                    }

                    if (stickyListener != null) {
                        // Passes the check view's selected state as bindModel last set it from
                        // isMine.
                        stickyListener.onCheckClick(mIvCheck.isSelected(), model);
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stickyListener != null) {
                        // getAdapterPosition may be NO_POSITION while the adapter has pending
                        // updates.
                        stickyListener.onItemClick(model, getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setListener(OnStickyItemListener listener) {
        this.stickyListener = listener;
    }

    public interface OnStickyItemListener {
        void onCheckClick(boolean isSelected, StickyGroupModel stickyGroupModel);

        void onItemClick(StickyGroupModel stickyGroupModel, int position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}

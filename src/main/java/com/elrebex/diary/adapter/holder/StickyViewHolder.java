/*
 * Shows a sticker's small thumbnail in an ImageView that the constructor finds by id. Each bind
 * with a non-null model starts a Glide load through GlideRequestBuilder, using one
 * ContextDrawableTarget as both placeholder and fallback. A null model returns early and leaves
 * the view as it was.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.StickyMaterialModel;

public class StickyViewHolder extends BaseViewHolder<StickyMaterialModel> {
    private static int resId = R.layout.item_sticky;

    private ImageView mIvSticky;

    public StickyViewHolder(View itemView) {
        super(itemView);
        mIvSticky = (ImageView) itemView.findViewById(R.id.iv_sticky);
    }

    @Override
    public void setupView(StickyMaterialModel model, int position) {
        super.setupView(model, position);
        if (model == null) {
            return;
        }

        ContextDrawableTarget target = new ContextDrawableTarget(getContext());

        // The request manager comes from the image view itself, not from a context.
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(mIvSticky)
                .load(model.getSmallThumbUrl());
        requestBuilder.useFallback(target);
        requestBuilder.usePlaceholder(target);
        requestBuilder.into(mIvSticky);
    }
}

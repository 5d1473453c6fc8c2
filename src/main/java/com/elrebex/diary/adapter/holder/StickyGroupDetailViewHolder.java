/*
 * Shows a sticker's small thumbnail in an ImageView that the constructor finds by id, without
 * Butter Knife. Each bind starts a Glide load through the GlideRequestBuilder wrapper. A
 * ContextDrawableTarget built from the view's context serves as both placeholder and fallback.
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

public class StickyGroupDetailViewHolder extends BaseViewHolder<StickyMaterialModel> {
    private ImageView mIv;

    public StickyGroupDetailViewHolder(View itemView) {
        super(itemView);
        mIv = (ImageView) itemView.findViewById(R.id.iv_sticky);
    }

    @Override
    public void setupView(StickyMaterialModel model, int position) {
        super.setupView(model, position);
        // 先使用占位的图片
        ContextDrawableTarget contextDrawableTarget = new ContextDrawableTarget(mIv.getContext());
        // The request manager is taken from the image view's context here, while StickyViewHolder
        // passes the view itself.
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(mIv.getContext())
                .load(model.getSmallThumbUrl());
        requestBuilder.useFallback(contextDrawableTarget);
        requestBuilder.usePlaceholder(contextDrawableTarget);
        requestBuilder.into(mIv);
    }
}

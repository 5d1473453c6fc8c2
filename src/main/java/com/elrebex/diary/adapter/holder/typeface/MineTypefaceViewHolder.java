/*
 * Binds a row in the user's own typeface list. Like the input pager holder, it recomputes the
 * model's download status and the row's selection from TypefaceManager on each bind, then shows
 * the name and a Glide-loaded thumbnail. It has no special cases for default or system ids.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.ui.material.typeface.TypefaceItemView;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

public class MineTypefaceViewHolder extends BaseViewHolder<TypefaceMaterialModel> {
    private static int resId = R.layout.item_typeface_mine;
    @BindView(R.id.iv_typeface)
    TypefaceItemView mIvTypeface;
    @BindView(R.id.tv_typeface_name)
    TextView mTvTypefaceName;

    public MineTypefaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(TypefaceMaterialModel typefaceMaterialModel, int position) {
        super.setupView(typefaceMaterialModel, position);

        mIvTypeface.setTypefaceMaterialModel(typefaceMaterialModel);
        mIvTypeface.setSelected(mSelected);

        //更新下载状态
        long typefaceId = typefaceMaterialModel.getTypefaceId();
        // The result is read again on every bind, so the status follows downloads done after the
        // row was first shown.
        boolean isDownloaded = TypefaceManager.getInstance().isDownloaded(typefaceId);
        if (isDownloaded) {
            // Only a font that is both downloaded and selected becomes APPLIED. Downloaded but
            // unselected becomes DOWNLOADED, and not downloaded becomes NO_DOWNLOAD.
            if (mSelected) {
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.APPLIED);
                mItemView.setSelected(true);
            } else {
                mItemView.setSelected(false);
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);
            }
        } else {
            // Deselection is set explicitly because a recycled holder may still be selected from
            // an earlier bind.
            mItemView.setSelected(false);
            typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        }

        mTvTypefaceName.setText(typefaceMaterialModel.getTypefaceName());

        ContextDrawableTarget target = new ContextDrawableTarget(getContext());
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext())
                .load(typefaceMaterialModel.getSmallThumbUrl());
        // One target serves as both fallback and placeholder, so the view shows it while loading
        // and when the URL is null.
        requestBuilder.useFallback(target);
        requestBuilder.usePlaceholder(target);
        requestBuilder.into(mIvTypeface);
    }
}

/*
 * Binds a typeface choice in the input pager. On each bind it recomputes the model's status from
 * TypefaceManager and the holder's selection. Ids -1 and 0 are rendered as text samples in that
 * typeface. Every other id shows its name and a thumbnail loaded through Glide.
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

public class InputPagerTypefaceViewHolder extends BaseViewHolder<TypefaceMaterialModel> {
    private static int resId = R.layout.item_typeface_input_pager;
    @BindView(R.id.iv_typeface)
    TypefaceItemView mIvTypeface;
    @BindView(R.id.tv_typeface_name)
    TextView mTvTypefaceName;
    @BindView(R.id.tv_default_typeface)
    TextView mTvDefaultTypeface;

    public InputPagerTypefaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(TypefaceMaterialModel typefaceMaterialModel, int position) {
        super.setupView(typefaceMaterialModel, position);

        mIvTypeface.setTypefaceMaterialModel(typefaceMaterialModel);
        // The selection is passed to the custom item view and, below, also set on the whole row.
        mIvTypeface.setSelected(mSelected);

        //更新下载状态
        long typefaceId = typefaceMaterialModel.getTypefaceId();
        // The status is recomputed from the manager on every bind, replacing whatever the model
        // held before.
        boolean isDownloaded = TypefaceManager.getInstance().isDownloaded(typefaceId);
        if (isDownloaded) {
            // A downloaded, selected font becomes APPLIED and a downloaded, unselected one becomes
            // DOWNLOADED. Anything not downloaded becomes NO_DOWNLOAD and is deselected.
            if (mSelected) {
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.APPLIED);
                mItemView.setSelected(true);
            } else {
                mItemView.setSelected(false);
                typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);
            }
        } else {
            mItemView.setSelected(false);
            typefaceMaterialModel.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        }

        // Id -1 is labelled "默认字体" and id 0 "系统字体". Both get no thumbnail and instead show a
        // sample rendered in the typeface the manager returns for that id.
        if (typefaceId == -1 || typefaceId == 0) {
            // Holders are recycled, so a thumbnail left from an earlier bind must be cleared here.
            mIvTypeface.setImageDrawable(null);
            mTvDefaultTypeface.setVisibility(View.VISIBLE);
            mTvDefaultTypeface.setTypeface(TypefaceManager.getInstance().getTypeface(typefaceId));
            mTvDefaultTypeface.setText(typefaceId == -1 ? "默认字体" : "系统字体");
            mTvTypefaceName.setText(typefaceId == -1 ? "默认字体" : "系统字体");
        } else {
            // The sample view is hidden for real fonts, since a recycled holder may still show it
            // from a default or system row.
            mTvDefaultTypeface.setVisibility(View.GONE);
            mTvTypefaceName.setText(typefaceMaterialModel.getTypefaceName());

            ContextDrawableTarget target = new ContextDrawableTarget(getContext());
            GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext())
                    .load(typefaceMaterialModel.getSmallThumbUrl());
            // The same ContextDrawableTarget serves as fallback and placeholder, so the view shows
            // it while loading and when the URL is null.
            requestBuilder.useFallback(target);
            requestBuilder.usePlaceholder(target);
            requestBuilder.into(mIvTypeface);
        }
    }
}

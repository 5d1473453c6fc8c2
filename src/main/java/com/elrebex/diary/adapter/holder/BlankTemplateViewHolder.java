/*
 * Draws a blank-template tile. With no wallpaper attached it shows the local add image; otherwise
 * it loads the wallpaper's small thumbnail and shows the add image while that loads. Both paths
 * apply the shared rounded-corner transform, so all tiles get the same shape.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BlankTemplateModel;

public class BlankTemplateViewHolder extends BaseViewHolder<BlankTemplateModel> {

    private static int resId = R.layout.layout_row_blank_template;

    @BindView(R.id.iv_diary_thumb)
    ImageView mIvDiaryThumb;

    public BlankTemplateViewHolder(View parent) {
        super(parent);
    }

    @Override
    public void setupView(BlankTemplateModel model, int position) {
        super.setupView(model, position);

        WallpaperMaterialModel wallpaperMaterialModel = model.getWallpaperMaterialModel();
        // A null wallpaper model takes the local drawable path. Loading it through Glide rather
        // than setImageResource lets it get the same rounded corners.
        if (wallpaperMaterialModel == null) {
            GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext()).load(R.drawable.bg_add);
            requestBuilder.useTransformation(Dimens.ROUNDED_CORNER_TRANSFORM);
            requestBuilder.into(mIvDiaryThumb);
        } else {
            GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext()).load(wallpaperMaterialModel.getSmallThumbUrl());
            // The add image also serves as the placeholder until the thumbnail URL finishes
            // loading.
            requestBuilder.usePlaceholderRes(R.drawable.bg_add);
            requestBuilder.useTransformation(Dimens.ROUNDED_CORNER_TRANSFORM);
            requestBuilder.into(mIvDiaryThumb);
        }
    }
}

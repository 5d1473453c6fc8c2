/*
 * Renders one wallpaper thumbnail cell whose look depends on the inherited edit and guide flags.
 * Edit mode shows a delete button and a mask, and either mode adds padding and drops the frame
 * background. A tap on delete is forwarded to the adapter as a delete item event with the current
 * model and position. A VIP badge marks wallpapers that need VIP, but only outside edit mode.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.bumptech.glide.load.DecodeFormat;

public class WallpaperViewHolder extends BaseViewHolder<WallpaperMaterialModel> {
    private static int resId = R.layout.holder_wallpaper;

    @BindView(R.id.iv_wallpaper)
    ImageView mIvWallpaper;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.rl_wallpaper_container)
    View mWallpaperContainer;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.view_mask)
    View mMaskView;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(WallpaperMaterialModel model, int position) {
        super.setupView(model, position);

        // The model must not be null here. With no thumbnail URL, no load is started. Otherwise
        // the same context-based drawable serves both as the placeholder while loading and as the
        // fallback.
        if (!TextUtils.isEmpty(model.getSmallThumbUrl())) {
            ContextDrawableTarget target = new ContextDrawableTarget(getContext());
            GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(mIvWallpaper.getContext()).load(model.getSmallThumbUrl());
            requestBuilder.useFallback(target);
            requestBuilder.usePlaceholder(target);
            // RGB_565 decodes at two bytes per pixel instead of four, at the cost of any alpha
            // channel.
            requestBuilder.useDecodeFormat(DecodeFormat.PREFER_RGB_565);
            requestBuilder.into(mIvWallpaper);
        }

        mIvDelete.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        mMaskView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        if (mEditMode || mGuideMode) {
            // Top and right padding of 8 dp makes room for the delete badge in edit or guide mode;
            // outside these modes it is cleared, so it does not carry over from an earlier bind.
            mWallpaperContainer.setPadding(0, DensityUtil.dp2px(8), DensityUtil.dp2px(8), 0);
        } else {
            mWallpaperContainer.setPadding(0, 0, 0, 0);
        }

        // A new listener is set on every bind. It reads mModel and the adapter position when
        // tapped, so it reports the row as it is at that moment.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
            }
        });
        if (mGuideMode || mEditMode) {
            mIvWallpaper.setBackground(null);
        } else {
            mIvWallpaper.setBackgroundResource(R.drawable.shape_frame_background);
        }

        // Example: needVip equal to 1 outside edit mode shows the badge. Any other value, or edit
        // mode, hides it.
        boolean isViewVisible = !mEditMode && model.getNeedVip() == 1;
        mIvVip.setVisibility(isViewVisible ? View.VISIBLE : View.GONE);
    }
}

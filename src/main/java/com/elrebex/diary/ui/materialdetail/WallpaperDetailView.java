/*
 * Shows a wallpaper material, using WallpaperPurchasePresenter for the purchase flow. loadContent
 * picks one of two preview paths. A wallpaper with only a middle image URL has that image loaded
 * as a bitmap and set as the middle layer of the BackgroundImageView. Any other wallpaper shows
 * its thumbnail URL through the base loadThumb, with the view's dont-draw flag set.
 */
package com.elrebex.diary.ui.materialdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.presenter.purchase.MaterialPurchasePresenter;
import com.elrebex.diary.presenter.purchase.WallpaperPurchasePresenter;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.ui.edit.BackgroundImageView;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.IModel;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WallpaperDetailView extends BaseDetailView {

    @BindView(R.id.iv_large_thumb)
    BackgroundImageView mIvLargeThumb;

    public WallpaperDetailView(Context context, BaseMaterialModel materialModel, boolean isSelectable) {
        super(context, materialModel, isSelectable);
    }

    @Override
    protected MaterialPurchasePresenter createPresenter() {
        return new WallpaperPurchasePresenter(mContext, this, mModel);
    }

    @Override
    void initContentView(IModel model) {
        mContentView = inflateView(R.layout.layout_wallpaper_material_detail);
    }

    @Override
    void loadContent() {
        WallpaperMaterialModel wallpaperMaterialModel = (WallpaperMaterialModel) mModel;
        // Only the exact combination of an empty head, an empty footer and a non-empty middle
        // takes the bitmap path. For example, head "", footer "" and middle "m" load "m". A
        // non-empty head, or all three empty, falls through to the thumbnail.
        if (TextUtils.isEmpty(wallpaperMaterialModel.getHeadImgUrl())
                && TextUtils.isEmpty(wallpaperMaterialModel.getFooterImgUrl())
                && !TextUtils.isEmpty(wallpaperMaterialModel.getMiddleImgUrl())) {    //加载中间背景图
            mIvLargeThumb.setDontDraw(false);
            ContextDrawableTarget target = new ContextDrawableTarget(getContext());
            GlideRequestBuilder<Bitmap> glideRequestBuilder = GlideUtils.getRequestManager(getContext()).asBitmap();
            glideRequestBuilder.useFallback(target);
            glideRequestBuilder.usePlaceholder(target);
            glideRequestBuilder = glideRequestBuilder.load(wallpaperMaterialModel.getMiddleImgUrl());
            // Skipping Glide's memory cache means this bitmap is not taken from, or kept in, the
            // in-memory cache.
            glideRequestBuilder.useSkipMemoryCache(true);
            glideRequestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Only the middle layer is supplied. The head and footer layers are passed as
                    // null.
                    mIvLargeThumb.setBitmaps(null, resource, null);
                }
            });
        } else {
            mIvLargeThumb.setDontDraw(true);
            //加载缩略图
            loadThumb(((WallpaperMaterialModel) mModel).getThumbUrl(), mIvLargeThumb);
        }
    }

    @Override
    protected String getMaterialType() {
        return "wallpaper";
    }
}

/*
 * Loads banner images through Glide. Each image is stretched with FIT_XY to fill its view and
 * requested at high priority through a request manager built from the application context. A
 * ContextDrawableTarget made from the view's own context supplies both the placeholder and the
 * fallback drawable.
 */
package com.elrebex.diary.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.ui.banner.GlideImageLoader;
import com.bumptech.glide.Priority;

public class BannerImageLoader extends GlideImageLoader {

    @Override
    public void displayImage(Context context, Object url, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ContextDrawableTarget target = new ContextDrawableTarget(imageView.getContext());
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(context.getApplicationContext()).loadModel((url));
        requestBuilder.useFallback(target);
        requestBuilder.usePlaceholder(target);
        requestBuilder.usePriority(Priority.HIGH);
        requestBuilder.into(imageView);
    }
}

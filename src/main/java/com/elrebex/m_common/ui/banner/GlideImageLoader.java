/*
 * Loads a banner image model into an ImageView through GlideUtils' request manager, taking any
 * object as the model.
 */
package com.elrebex.m_common.ui.banner;

import android.content.Context;
import android.widget.ImageView;

import com.elrebex.m_common.GlideUtils;

/**
 * 轮播图的图片加载：用 Glide 把 url（或资源 id 等）显示到 ImageView
 */
public class GlideImageLoader {

    public void displayImage(Context context, Object url, ImageView imageView) {
        GlideUtils.getRequestManager(context).loadModel(url).into(imageView);
    }
}

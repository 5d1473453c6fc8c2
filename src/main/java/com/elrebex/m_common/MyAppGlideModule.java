package com.elrebex.m_common;

import android.content.Context;

import com.elrebex.m_common.util.PathUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.z.d_2;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide 全局配置
 */
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        RequestOptions requestOptions = new RequestOptions().i();
        builder.setDefaultRequestOptions(requestOptions);

        //设置磁盘缓存（1GB）
        builder.c(new d_2(PathUtil.getImageCacheDir(), 1073741824L));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        //使用OKHttp作为图片加载框架
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The flag set here applies to every image request, because this client replaces Glide's
        // default URL loader.
        builder.k(true);
        OkHttpClient httpClient = builder.build();
        // Routes GlideUrl models to OkHttp streams instead of Glide's built-in loader.
        registry.r(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(httpClient));
    }
}

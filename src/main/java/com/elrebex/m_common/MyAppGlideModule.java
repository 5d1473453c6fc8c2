/*
 * Sets Glide's app-wide defaults: requests disallow hardware bitmaps, the disk cache lives in
 * PathUtil's image cache directory, and URL loads go through an OkHttp client that retries on
 * connection failure. Glide calls applyOptions while building its instance and registerComponents
 * to adjust its loader registry.
 */
package com.elrebex.m_common;

import android.content.Context;

import com.elrebex.m_common.util.PathUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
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
        RequestOptions requestOptions = new RequestOptions().disallowHardwareConfig();
        builder.setDefaultRequestOptions(requestOptions);

        //设置磁盘缓存（1GB）
        builder.setDiskCache(new DiskLruCacheFactory(PathUtil.getImageCacheDir(), 1073741824L));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        //使用OKHttp作为图片加载框架
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        OkHttpClient httpClient = builder.build();
        // replace swaps the existing GlideUrl-to-InputStream loaders for the OkHttp one.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(httpClient));
    }
}

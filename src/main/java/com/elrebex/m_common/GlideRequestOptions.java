package com.elrebex.m_common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 链接图片时传的option配置文件
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * The casts assume the parent returns this or a copy of the same runtime class.
     */
    @Override
    public final GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final GlideRequestOptions i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final GlideRequestOptions l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public final GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public final GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public final GlideRequestOptions o(int error) {
        return (GlideRequestOptions) super.o(error);
    }

    @Override
    public final GlideRequestOptions p(int error) {
        return (GlideRequestOptions) super.p(error);
    }

    @Override
    public final GlideRequestOptions q(Drawable drawable) {
        return (GlideRequestOptions) super.q(drawable);
    }

    @Override
    public final GlideRequestOptions format(DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    /**
     * A new name for inherited e(), keeping the GlideRequestOptions type.
     */
    public final GlideRequestOptions disableTransition() {
        return (GlideRequestOptions) super.e();
    }

    @Override
    public final GlideRequestOptions Y() {
        super.Y();
        return this;
    }

    @Override
    public final GlideRequestOptions Z() {
        return (GlideRequestOptions) super.Z();
    }

    @Override
    public final GlideRequestOptions a0() {
        return (GlideRequestOptions) super.a0();
    }

    @Override
    public final GlideRequestOptions b0() {
        return (GlideRequestOptions) super.b0();
    }

    @Override
    public final GlideRequestOptions e0(int overrideSize) {
        return (GlideRequestOptions) super.e0(overrideSize);
    }

    @Override
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public final GlideRequestOptions g0(int fallbackId) {
        return (GlideRequestOptions) super.g0(fallbackId);
    }

    @Override
    public final GlideRequestOptions h0(Drawable fallbackDrawable) {
        return (GlideRequestOptions) super.h0(fallbackDrawable);
    }

    @Override
    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public final GlideRequestOptions signature(Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @Override
    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final GlideRequestOptions p0(boolean isSkipMemoryCacheWithCompletePreviousRequest) {
        return (GlideRequestOptions) super.p0(isSkipMemoryCacheWithCompletePreviousRequest);
    }

    @Override
    public final GlideRequestOptions q0(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.q0(transformation);
    }

    @Override
    public final GlideRequestOptions u0(boolean sizeOnly) {
        return (GlideRequestOptions) super.u0(sizeOnly);
    }

    @Override
    public final GlideRequestOptions apply(RequestOptions o) {
        return (GlideRequestOptions) super.apply(o);
    }

    @Override
    public final GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    public final GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    /**
     * Clone must keep the runtime class or the cast fails; the builder methods depend on this.
     */
    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }
}

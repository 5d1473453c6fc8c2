/*
 * Narrows the return type of Glide's RequestOptions setters to GlideRequestOptions, so option
 * chains built by GlideRequestBuilder and GlideRequestManager keep the subclass type those classes
 * test for. Each override calls the parent and casts its result, relying on the parent returning
 * this object or a copy of the same class. The class and each of its methods are final, and
 * disableTransition is the only method added rather than overridden.
 */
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
    @Override
    public final GlideRequestOptions decode(Class<?> resourceClass) {
        // Restricts decoding to the given resource class.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    public final GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public final GlideRequestOptions encodeQuality(int error) {
        // The error parameter is passed on as the encode quality.
        return (GlideRequestOptions) super.encodeQuality(error);
    }

    @Override
    public final GlideRequestOptions placeholder(int error) {
        // The error parameter is passed on as the placeholder resource id.
        return (GlideRequestOptions) super.placeholder(error);
    }

    @Override
    public final GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public final GlideRequestOptions format(DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    /**
     * A new name for inherited dontAnimate(), keeping the GlideRequestOptions type.
     */
    public final GlideRequestOptions disableTransition() {
        // Same options as dontAnimate, under the name GlideRequestBuilder.useDisableTransition
        // calls.
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public final GlideRequestOptions lock() {
        // Returns this rather than casting the parent's result.
        super.lock();
        return this;
    }

    @Override
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public final GlideRequestOptions override(int overrideSize) {
        // One value for both dimensions; override(width, height) below sets them separately.
        return (GlideRequestOptions) super.override(overrideSize);
    }

    @Override
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public final GlideRequestOptions error(int fallbackId) {
        // fallbackId is passed on as the error resource id, not as a fallback.
        return (GlideRequestOptions) super.error(fallbackId);
    }

    @Override
    public final GlideRequestOptions error(Drawable errorDrawable) {
        return (GlideRequestOptions) super.error(errorDrawable);
    }

    @Override
    public final GlideRequestOptions fallback(Drawable fallbackDrawable) {
        return (GlideRequestOptions) super.fallback(fallbackDrawable);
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
    public final GlideRequestOptions skipMemoryCache(boolean isSkipMemoryCacheWithCompletePreviousRequest) {
        // true makes requests with these options bypass the memory cache.
        return (GlideRequestOptions) super.skipMemoryCache(isSkipMemoryCacheWithCompletePreviousRequest);
    }

    @Override
    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public final GlideRequestOptions useAnimationPool(boolean sizeOnly) {
        // sizeOnly is passed on as the animation pool flag.
        return (GlideRequestOptions) super.useAnimationPool(sizeOnly);
    }

    @Override
    public final GlideRequestOptions apply(RequestOptions o) {
        // Copies each option set in o onto these options; the builder and manager use it to turn
        // plain options into this type.
        return (GlideRequestOptions) super.apply(o);
    }

    @Override
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public final GlideRequestOptions clone() {
        // The cast holds because Object.clone keeps the runtime class.
        return (GlideRequestOptions) super.clone();
    }
}

/*
 * Glide request manager whose builders are GlideRequestBuilder objects and whose stored options
 * are GlideRequestOptions. as() is the factory this class overrides, and the casts on the parent's
 * asBitmap, asDrawable and load results rely on the parent building them through as().
 * setRequestOptions wraps plain options so the builder's use methods find the subclass type.
 */
package com.elrebex.m_common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Passes the inherited glide and context fields, with this manager as the builder's
        // request manager.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    /**
     * Named loadModel rather than overriding load(Object); the result is a Drawable builder.
     */
    public GlideRequestBuilder<Drawable> loadModel(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public GlideRequestManager setDefaultRequestOptions(RequestOptions requestOptions) {
        super.setDefaultRequestOptions(requestOptions);
        // Returns this so the chain keeps the GlideRequestManager type.
        return this;
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Wrapping here keeps any options stored through setRequestOptions of the subclass type, which
        // useCenterCrop and the other use methods check for.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // apply copies every set option, e.g. a plain RequestOptions with
            // disallowHardwareConfig becomes a GlideRequestOptions with the same setting.
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}

/*
 * Extends Glide's request builder so each chained call keeps the GlideRequestBuilder type and the
 * use methods can set options through GlideRequestOptions. GlideRequestManager.as creates it, and
 * callers chain load, use and listener calls on it. Inherited methods either call the parent and
 * return this or cast the parent's result. The use methods read getMutableOptions, store the
 * resulting options in the inherited requestOptions field and return this.
 */
package com.elrebex.m_common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 使用 GlideRequestOptions 作为选项的图片请求
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private; GlideRequestManager.as passes its glide and context fields here.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                           Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // Returning this instead of the parent's result keeps the chained type
        // GlideRequestBuilder.
        super.listener(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        super.apply(requestOptions);
        return this;
    }

    /**
     * Each use method follows the same pattern: reuse the current options when already of the
     * subclass type, otherwise copy requestOptions into a new GlideRequestOptions first so existing settings
     * are kept.
     */
    public GlideRequestBuilder<TranscodeType> useCenterCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // The result is assigned back to requestOptions because an option call may return a new object
            // rather than change the current one.
            requestOptions = ((GlideRequestOptions)getMutableOptions()).centerCrop();
        } else {
            // apply copies the present options into the fresh subclass object, so for example an
            // earlier placeholder survives the added center crop.
            requestOptions = new GlideRequestOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useDisableTransition() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // disableTransition is GlideRequestOptions' name for dontAnimate.
            requestOptions = ((GlideRequestOptions)getMutableOptions()).disableTransition();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).disableTransition();
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast holds because Object.clone keeps the runtime class, so the copy is a
        // GlideRequestBuilder too.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    public GlideRequestBuilder<TranscodeType> useDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions)getMutableOptions()).diskCacheStrategy(diskCacheStrategy);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> usePlaceholderRes(int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Takes a drawable resource id; usePlaceholder below takes a Drawable object.
            requestOptions = ((GlideRequestOptions)getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> usePlaceholder(Drawable drawable) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions)getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useDecodeFormat(DecodeFormat decodeFormat) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // format sets the bitmap decode format for this request.
            requestOptions = ((GlideRequestOptions)getMutableOptions()).format(decodeFormat);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).format(decodeFormat);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> targetListener) {
        // Unlike listener, this casts the parent's result, which succeeds when the parent returns
        // this builder.
        return (GlideRequestBuilder<TranscodeType>) super.addListener(targetListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        super.load(file);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        // Casts the parent's result, as addListener does, instead of returning this.
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    /**
     * Passes one size on to override; what that size means is set by the parent.
     */
    public GlideRequestBuilder<TranscodeType> useOverrideSize(int size) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions)getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).override(size);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useSize(int width, int height) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Sets separate dimensions, e.g. useSize(200, 100) for a 200 by 100 target, where
            // useOverrideSize passes one value.
            requestOptions = ((GlideRequestOptions)getMutableOptions()).override(width, height);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useErrorRes(int errorRes) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // The error resource is shown when the load fails; useErrorDrawable below takes a
            // Drawable instead.
            requestOptions = ((GlideRequestOptions)getMutableOptions()).error(errorRes);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).error(errorRes);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useErrorDrawable(Drawable drawable) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions)getMutableOptions()).error(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).error(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useFallback(Drawable drawable) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Glide shows the fallback drawable when the model passed to load is null.
            requestOptions = ((GlideRequestOptions)getMutableOptions()).fallback(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).fallback(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> usePriority(Priority priority) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions)getMutableOptions()).priority(priority);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).priority(priority);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useSkipMemoryCache(boolean skipMemoryCache) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // true makes this request bypass the memory cache.
            requestOptions = ((GlideRequestOptions)getMutableOptions()).skipMemoryCache(skipMemoryCache);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).skipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // e.g. 0.25 also loads the same model at a quarter of the target size as a thumbnail.
        super.thumbnail(sizeMultiplier);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useTransformation(Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // Accepts only Bitmap transformations.
            requestOptions = ((GlideRequestOptions)getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * Transition options are held on the builder, not in requestOptions, so no wrapping is needed.
     */
    public GlideRequestBuilder<TranscodeType> useTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }
}

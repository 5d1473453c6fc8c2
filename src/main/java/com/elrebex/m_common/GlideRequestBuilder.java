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

    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                           Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(RequestListener<TranscodeType> requestListener) {
        super.b(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        super.apply(requestOptions);
        return this;
    }

    /**
     * Each use method follows the same pattern: reuse the current options when already of the
     * subclass type, otherwise copy f into a new GlideRequestOptions first so existing settings
     * are kept.
     */
    public GlideRequestBuilder<TranscodeType> useCenterCrop() {
        if (h() instanceof GlideRequestOptions) {
            // The result is assigned back to f because an option call may return a new object
            // rather than change the current one.
            f = ((GlideRequestOptions)h()).d();
        } else {
            f = new GlideRequestOptions().apply(f).d();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useDisableTransition() {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).disableTransition();
        } else {
            f = new GlideRequestOptions().apply(f).disableTransition();
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    public GlideRequestBuilder<TranscodeType> useDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).diskCacheStrategy(diskCacheStrategy);
        } else {
            f = new GlideRequestOptions().apply(f).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> usePlaceholderRes(int resourceId) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).p(resourceId);
        } else {
            f = new GlideRequestOptions().apply(f).p(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> usePlaceholder(Drawable drawable) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).q(drawable);
        } else {
            f = new GlideRequestOptions().apply(f).q(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useDecodeFormat(DecodeFormat decodeFormat) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).format(decodeFormat);
        } else {
            f = new GlideRequestOptions().apply(f).format(decodeFormat);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p(RequestListener<TranscodeType> targetListener) {
        // The cast relies on the parent returning this same builder.
        return (GlideRequestBuilder<TranscodeType>) super.p(targetListener);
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
     * Passes one size on to e0; what that size means is set by the parent.
     */
    public GlideRequestBuilder<TranscodeType> useOverrideSize(int size) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).e0(size);
        } else {
            f = new GlideRequestOptions().apply(f).e0(size);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useSize(int width, int height) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).override(width, height);
        } else {
            f = new GlideRequestOptions().apply(f).override(width, height);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useErrorRes(int errorRes) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).g0(errorRes);
        } else {
            f = new GlideRequestOptions().apply(f).g0(errorRes);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useFallback(Drawable drawable) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).h0(drawable);
        } else {
            f = new GlideRequestOptions().apply(f).h0(drawable);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> usePriority(Priority priority) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).priority(priority);
        } else {
            f = new GlideRequestOptions().apply(f).priority(priority);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useSkipMemoryCache(boolean skipMemoryCache) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).p0(skipMemoryCache);
        } else {
            f = new GlideRequestOptions().apply(f).p0(skipMemoryCache);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        super.thumbnail(sizeMultiplier);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useTransformation(Transformation<Bitmap> transformation) {
        if (h() instanceof GlideRequestOptions) {
            f = ((GlideRequestOptions)h()).q0(transformation);
        } else {
            f = new GlideRequestOptions().apply(f).q0(transformation);
        }
        return this;
    }

    /**
     * Transition options are held on the builder, not in f, so no wrapping is needed.
     */
    public GlideRequestBuilder<TranscodeType> useTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }
}

/*
 * Main-thread runnable that loads one bitmap by key through Glide into a PageLoadTarget. It quits
 * when the hosting activity is finishing or destroyed, or when a non-preload load of the key is
 * already pending. Only non-preload loads add the key to pendingLoads, so repeated preloads of one
 * key can run side by side.
 */
package com.elrebex.diary.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.elrebex.m_common.GlideUtils;
import com.bumptech.glide.request.RequestOptions;

/**
 * page bitmap load task
 */
class PageLoadTask implements Runnable
{
    final PageFlipView flipView;
    final String url;
    final boolean preload;
    final int width;
    final int height;

    PageLoadTask(PageFlipView flipView, String url, boolean preload, int w, int h)
    {
        this.flipView = flipView;
        this.url = url;
        this.preload = preload;
        this.width = w;
        this.height = h;
    }

    @Override
    public void run()
    {
        Context context = flipView.getContext();
        if (context instanceof Activity)
        {
            boolean canceled = ((Activity) context).isFinishing();
            // Activity.isDestroyed exists only from API 17.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                canceled = canceled || ((Activity) context).isDestroyed();
            }
            if (canceled)
            {
                return;
            }
        }

        if (flipView.pendingLoads.contains(url))
        {
            return;
        }

        if (!preload)
        {
            flipView.pendingLoads.add(url);
        }

        RequestOptions options = new RequestOptions();
        // The override applies only when both sizes are positive; requestBitmap passes 0, 0, so
        // its loads have none.
        if (width > 0 && height > 0)
        {
            options = options.override(width, height);
        }
        GlideUtils.getRequestManager(flipView.getContext()).asBitmap().load(url).apply(options).into(new PageLoadTarget(this));
    }
}

/*
 * Glide target for one PageLoadTask. On success it caches the bitmap under the task's key and,
 * unless the task was a preload, requests a new frame. On success or failure it removes the key
 * from pendingLoads.
 */
package com.elrebex.diary.ui.customview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PageLoadTarget extends SimpleTarget<Bitmap>
{
    final PageLoadTask task;

    PageLoadTarget(PageLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
    {
        task.flipView.pendingLoads.remove(task.url);
        task.flipView.bitmapCache.put(task.url, resource);

        // refresh page view
        if (!task.preload)
        {
            // A preload draws nothing now; the next render finds the bitmap in the cache.
            task.flipView.requestRender();
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable)
    {
        super.onLoadFailed(errorDrawable);
        // Clears the in-flight mark, so later misses on this key can load it again.
        task.flipView.pendingLoads.remove(task.url);
    }
}

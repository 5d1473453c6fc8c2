/*
 * Image carousel built on a ViewPager it creates itself. Callers chain the setters, call
 * setImages, then start, which builds one ImageView page per image and begins auto-play. A
 * self-posting Runnable advances one page every delayTime milliseconds and wraps to the first
 * page. Touch events pause it while a finger is down, and it is cancelled when the view is
 * detached. Page taps go to the OnBannerListener with the page's position.
 */
package com.elrebex.m_common.ui.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：setImages 后 start 显示，自动按 delayTime 翻页，手指按住时暂停
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    /**
     * Kept as Object so any model the image loader accepts can be used, a url or something else.
     */
    private final List<Object> images = new ArrayList<>();
    private GlideImageLoader imageLoader = new GlideImageLoader();
    private OnBannerListener listener;
    /**
     * Milliseconds between page turns, and also the pause before play resumes after a touch ends.
     */
    private int delayTime = 2000;
    /**
     * Gates both the play task and the touch pause/resume, so stopAutoPlay makes touches leave
     * scheduling alone.
     */
    private boolean autoPlay;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            // With one image or none there's nothing to turn to, and the task stops rescheduling
            // itself; only startAutoPlay or start posts it again.
            if (autoPlay && count > 1) {
                // The modulo wraps to page 0. With three images, the page after index 2 is index
                // 0, reached by a smooth scroll back across the pages.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Only replaces the stored list; the pager's pages are rebuilt from it when start is called.
     */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    /**
     * 按当前图片重建页面并开始自动播放
     */
    public Banner start() {
        // A fresh adapter makes the pager build its pages from the current list.
        viewPager.setAdapter(new BannerAdapter());
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing first keeps at most one task queued, so repeated calls don't stack up extra
        // page turns.
        removeCallbacks(playTask);
        postDelayed(playTask, delayTime);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(playTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A finger down cancels the pending turn so the page doesn't move under the user.
                removeCallbacks(playTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(playTask);
                // On lift or cancel, play resumes after a full delayTime, counted from the
                // release.
                postDelayed(playTask, delayTime);
            }
        }
        // The event is always passed on, so the ViewPager can still swipe and the pages still
        // receive clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending turn so the task doesn't run while the view is off screen.
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new ImageView that lives until destroyItem takes it out of the
            // container.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(container.getContext(), images.get(position), imageView);
            // position is captured per page, so the listener gets the adapter index, counting from
            // 0.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

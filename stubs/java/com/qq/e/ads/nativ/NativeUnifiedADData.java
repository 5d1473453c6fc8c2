/*
 * Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeUnifiedADData (not served by any
 * registry): one self-rendered ad. The stand-in's ads are plain image ads (pattern type 1) with
 * no image URL. bindAdToView makes the given views report onADClicked when tapped and reports
 * onADExposed on the main looper; preloadVideo reports onVideoCached; destroy unbinds the views.
 * ext holds extra ad fields (none here).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedADData {
    public static final Map<String, String> ext = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> boundViews = new ArrayList<>();
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean videoMute;

    NativeUnifiedADData() {
    }

    public int getAdPatternType() {
        return 1;
    }

    public String getImgUrl() {
        return "";
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
                             List<View> clickableViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        for (View view : clickableViews) {
            if (view != null) {
                view.setOnClickListener(click);
                boundViews.add(view);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null && !boundViews.isEmpty()) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    /**
     * Stores the listener but never calls it, and ignores mediaView and option. The SDK plays the
     * ad's video in mediaView and reports its events to the listener.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        this.mediaListener = listener;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void preloadVideo(final VideoPreloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCached();
            }
        });
    }

    public void setVideoMute(boolean mute) {
        this.videoMute = mute;
    }

    public void destroy() {
        for (View view : boundViews) {
            view.setOnClickListener(null);
        }
        boundViews.clear();
        eventListener = null;
        mediaListener = null;
    }
}

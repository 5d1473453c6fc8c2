/*
 * Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.MediaView (not served by any
 * registry): the container a video ad plays in, placed in layouts.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plays nothing in this stub. The SDK's MediaView shows the ad's video.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

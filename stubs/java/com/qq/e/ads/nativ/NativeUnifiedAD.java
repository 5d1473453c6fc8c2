/*
 * Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.NativeUnifiedAD (not served by any
 * registry). Only the members the app calls. No ad is fetched: loadData(count) hands count
 * placeholder image ads (NativeUnifiedADData, pattern type 1, no image URL) to onADLoaded on the
 * main looper, or calls onNoAD when count is below 1. The video settings are kept.
 */
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;
    private int minVideoDuration;
    private int maxVideoDuration;
    private int videoPlayPolicy;
    private int videoADContainerRender;

    /**
     * appId and posId are ignored. The video settings below are stored but never read by this
     * stub, unlike the SDK, which applies them to the ads it loads.
     */
    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) {
        this.minVideoDuration = seconds;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public void setVideoPlayPolicy(int policy) {
        this.videoPlayPolicy = policy;
    }

    public void setVideoADContainerRender(int render) {
        this.videoADContainerRender = render;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (count < 1) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeUnifiedADData());
                }
                listener.onADLoaded(ads);
            }
        });
    }
}

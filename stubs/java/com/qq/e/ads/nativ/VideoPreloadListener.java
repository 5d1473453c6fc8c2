/*
 * Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.nativ.VideoPreloadListener (not served by
 * any registry): the result of NativeUnifiedADData.preloadVideo.
 */
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorCode, String errorMsg);
}

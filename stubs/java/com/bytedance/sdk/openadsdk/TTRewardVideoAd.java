/*
 * Stand-in for the Pangle (ByteDance) ad SDK's com.bytedance.sdk.openadsdk.TTRewardVideoAd (not
 * served by any registry). Only the members the app calls. No video plays: showRewardVideoAd
 * reports, on the main looper, onAdShow, onVideoComplete, onRewardVerify and onAdClose. The
 * reward is verified only when a test has called TTAdSdk.setStandInRewardVerify(true); otherwise
 * onRewardVerify(false, 0, "", 0, "").
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private boolean showDownLoadBar = true;
    private RewardAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * Kept but never read here; in the real SDK it shows or hides the download bar during the
     * video.
     */
    public void setShowDownLoadBar(boolean show) {
        this.showDownLoadBar = show;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener listener = interactionListener;
        // Without a listener nothing happens at all here; the real SDK still plays the video.
        if (listener == null) {
            return;
        }
        final boolean verify = TTAdSdk.isStandInRewardVerify();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(verify, 0, "", 0, "");
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}

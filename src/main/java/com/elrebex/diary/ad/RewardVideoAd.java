/*
 * load and show can be called in either order: show before the ad arrives sets showWhenLoaded, and
 * the load callback then plays it. Each loaded ad plays only once, since show drops it, so every
 * play needs a new load. rewardVerified is set by the SDK's verify callback during a play and read
 * at close.
 */
package com.elrebex.diary.ad;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.ToastUtil;

/**
 * A Pangle rewarded video for one ad id, as RewardAdActivity loads and shows it: show() plays it
 * once it has loaded; its close hands the extras to the listener's onPageStateChanged only when the
 * SDK verified the reward.
 */
public class RewardVideoAd {
    private final String adId;
    private final Activity activity;
    private final AdCallbacks.Listener listener;
    /**
     * Empty by default, so listeners get a Bundle even if setExtras is never called.
     */
    private Bundle extras = new Bundle();
    private TTRewardVideoAd ad;
    private boolean showWhenLoaded;
    private boolean rewardVerified;

    public RewardVideoAd(String adId, Activity activity, AdCallbacks.Listener listener) {
        this.adId = adId;
        this.activity = activity;
        this.listener = listener;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void load() {
        // Drops any unplayed ad so show cannot play a stale one while the new load is pending.
        ad = null;
        AppConfigManager.getInstance().initTtAds();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("" + UserManager.getInstance().getUserId())
                .setMediaExtra("media_extra")
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load cancels a pending show, so a later successful load does not start
                // playing on its own.
                showWhenLoaded = false;
                ToastUtil.showShortToast(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd loaded) {
                ad = loaded;
                if (showWhenLoaded) {
                    show();
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    public void show() {
        if (ad == null) {
            // Not loaded yet: the request is remembered for onRewardVideoAdLoad.
            showWhenLoaded = true;
            return;
        }
        showWhenLoaded = false;
        // Cleared for each play, so a reward from an earlier play cannot carry over.
        rewardVerified = false;
        // Extras are fixed at show time; a later setExtras does not change what this play's
        // callbacks receive.
        final Bundle args = extras;
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShown(args);
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // The claim comes before onRewardDismissed, so the screen handles the reward
                // before it reacts to the close.
                if (rewardVerified) {
                    listener.onPageStateChanged(args);
                }
                listener.onRewardDismissed();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean verify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                rewardVerified = verify;
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showRewardVideoAd(activity);
        ad = null;
    }
}

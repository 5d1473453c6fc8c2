/*
 * Stand-in for the Pangle (ByteDance) ad SDK's com.bytedance.sdk.openadsdk.TTAdSdk (not served by
 * any registry). Only the members the app calls: init keeps the config, getAdManager hands out
 * the ad manager. No ad is fetched (see TTAdNative and TTRewardVideoAd).
 *
 * Test hook (not in the real SDK): setStandInRewardVerify(boolean). A rewarded video shown by this
 * stand-in reports onRewardVerify(false, ...) — no reward — unless a test has called
 * TTAdSdk.setStandInRewardVerify(true) first; the setting stays until set again.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();
    private static volatile TTAdConfig config;
    private static volatile boolean standInRewardVerify;

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** Test hook of this stand-in: whether rewarded videos shown from now on verify the reward. */
    public static void setStandInRewardVerify(boolean verify) {
        standInRewardVerify = verify;
    }

    static boolean isStandInRewardVerify() {
        return standInRewardVerify;
    }
}

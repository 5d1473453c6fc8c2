/*
 * Shows one rewarded video ad, then reports the reward and finishes when the ad is closed or
 * skipped. onCreate reads materialId, materialType and adType from the intent that start builds,
 * then loadRewardAd initialises the SDK, requests a single ad and shows it as soon as it loads.
 * The SDK's onRewardVerify callback sets rewardVerified, which later decides whether the pref
 * write, the broadcast and the server call happen. With an empty materialType the result is
 * handled locally; otherwise claimReward first notifies the server through doRequest, and only its
 * success records and broadcasts the reward.
 */
package com.elrebex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.elrebex.diary.ActivityTracker;
import com.elrebex.diary.R;
import com.elrebex.diary.activity.common.HttpBaseActivity;
import com.elrebex.diary.api.ApiCallback;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.ToastUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import rx.Observable;

public class RewardAdActivity extends HttpBaseActivity {
    private final String tag = this.getClass().getSimpleName();
    private TTRewardVideoAd rewardVideoAd;
    private boolean rewardCached;
    private String materialType;
    private long materialId;
    private int adType;
    /**
     * Starts false and is set only by onRewardVerify; if the ad closes before that callback, every
     * reward step below takes its not-verified branch.
     */
    private boolean rewardVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_ad);

        Intent intent = getIntent();
        if (intent != null) {
            // Without these extras the defaults are materialId 0 and adType -1, and materialType
            // stays null, which the close and skip handlers treat as empty.
            materialId = intent.getLongExtra("materialId", 0);
            materialType = intent.getStringExtra("materialType");
            adType = intent.getIntExtra("adType", -1);
        }
        loadRewardAd();
    }

    private void loadRewardAd() {
        // The SDK is initialised on every load, before getAdManager is called below.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("YOUR_APP_ID")
                        .useTextureView(false)
                        .appName("青柠手帐")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(true)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());
        AppConfigManager.getInstance().initTtAds();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        String adId = "YOUR_AD_CODE_ID";
        // Only one ad is requested; the user id is turned into a string by concatenating it with
        // an empty literal.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("" + UserManager.getInstance().getUserId())
                .setMediaExtra("media_extra")
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load error toasts the SDK's message and closes the activity without any reward
                // step, so no broadcast is sent.
                ToastUtil.showShortToast(s);
                finish();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A freshly loaded ad is marked as not cached; onRewardVideoCached sets the flag
                // later.
                rewardCached = false;
                rewardVideoAd = ad;
                rewardVideoAd.setShowDownLoadBar(false);
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // A null or empty materialType records and broadcasts right away; any
                        // other value goes through claimReward, which waits for the server before
                        // finishing.
                        if (TextUtils.isEmpty(materialType)) {
                            markRewardShown();
                            sendRewardBroadcast();
                            finish();
                        } else {
                            claimReward();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String log = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        // The SDK's verdict is stored for the close or skip handler that runs
                        // after it.
                        rewardVerified = rewardVerify;
                        ToastUtil.showShortToast("广告完成。");
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skipping takes exactly the same path as closing.
                        if (TextUtils.isEmpty(materialType)) {
                            markRewardShown();
                            sendRewardBroadcast();
                            finish();
                        } else {
                            claimReward();
                        }
                    }
                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });

                // The ad is shown immediately after loading, without waiting for
                // onRewardVideoCached.
                rewardVideoAd.showRewardVideoAd(RewardAdActivity.this);
            }

            @Override
            public void onRewardVideoCached() {
                rewardCached = true;
            }
        });
    }

    private void claimReward() {
        // Without verification no server call is made, and DiaryActivity is finished along with
        // this activity.
        if (!rewardVerified) {
            ActivityTracker.finishActivity(DiaryActivity.class);
            finish();
            return;
        }

        // The server is told which material the ad was for; only a successful reply records and
        // broadcasts the reward.
        doRequest(ApiClient.getInstance().getDiaryService().notifyAdCallback(materialType, materialId), new ApiCallback() {
            @Override
            public void onFailure(Observable call, Throwable t) {
                // On failure DiaryActivity is finished as well, and the error message is toasted
                // before this activity closes.
                ActivityTracker.finishActivity(DiaryActivity.class);

                ToastUtil.showShortToast("错误:" + t.getMessage());
                finish();
            }

            @Override
            public void onSuccess(Observable call, Object response) throws Exception {
                markRewardShown();
                sendRewardBroadcast();
                finish();
            }
        }, true);
    }

    private void markRewardShown() {
        // The key is per material: materialId 42 gives REWARD_AD_MATERIAL_ID_42, and a missing id
        // gives REWARD_AD_MATERIAL_ID_0; the stored value is the reward time in milliseconds.
        String key = String.format("REWARD_AD_MATERIAL_ID_%s", materialId);
        if (rewardVerified) {
            PrefsHelper.putLong(key, System.currentTimeMillis());
        }
    }

    private void sendRewardBroadcast() {
        // Local receivers for ACTION_REWARD_AD_COMPLETE get the three launch values back; when the
        // reward is unverified, DiaryActivity is finished instead. The claimReward path only gets
        // here after verification.
        if (rewardVerified) {
            Intent intent = new Intent();
            intent.setAction("ACTION_REWARD_AD_COMPLETE");
            intent.putExtra("materialId", materialId);
            intent.putExtra("materialType", materialType);
            intent.putExtra("adType", adType);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            ActivityTracker.finishActivity(DiaryActivity.class);
        }
    }

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void start(Context context, long materialId, int adType, String materialType) {
        Intent starter = new Intent(context, RewardAdActivity.class);
        starter.putExtra("materialId", materialId);
        starter.putExtra("adType", adType);
        starter.putExtra("materialType", materialType);
        context.startActivity(starter);
    }
}

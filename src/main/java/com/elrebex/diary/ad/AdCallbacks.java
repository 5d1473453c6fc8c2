/*
 * RewardVideoAd calls onAdShown when the video appears, then on close onPageStateChanged if the
 * reward was verified, then onRewardDismissed.
 */
package com.elrebex.diary.ad;

import android.os.Bundle;

/**
 * Callbacks of the app's ad wrappers (RewardVideoAd) to the screen that shows them; each gets the
 * extras the screen set on the ad.
 */
public interface AdCallbacks {

    interface Listener {
        /** The ad was closed with its reward verified: the screen claims what the extras name. */
        void onPageStateChanged(Bundle args);

        void onSaveState(Bundle outState);

        /** The ad was closed (with or without a reward). */
        void onRewardDismissed();

        void onAdShown(Bundle args);
    }
}

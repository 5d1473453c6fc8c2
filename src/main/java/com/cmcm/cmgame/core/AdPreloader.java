/*
 * Routes feed-ad preloading to one of two ad managers. A positive count goes to GameListAdManager
 * when GameDataManager has a game-list ad id, and to FeedAdManager otherwise. preloadAll asks both
 * managers for their default batch.
 */
package com.cmcm.cmgame.core;

import android.text.TextUtils;

import com.cmcm.cmgame.FeedAdManager;
import com.cmcm.cmgame.GameListAdManager;
import com.cmcm.cmgame.gamedata.GameDataManager;

public class AdPreloader {
    public static void preloadFeedAds(int adSize) {
        // A count of zero or less preloads nothing.
        if (adSize <= 0) {
            String message = "preLoadGameListFeedAd adSize: " + adSize;
        } else if (TextUtils.isEmpty(GameDataManager.getGameListAdId())) {
            FeedAdManager.getInstance().preloadAds(adSize);
        } else {
            GameListAdManager.getInstance().preloadAds(adSize);
        }
    }

    public static void preloadAll() {
        GameListAdManager.getInstance().preloadDefault();
        FeedAdManager.getInstance().preloadDefault();
    }
}

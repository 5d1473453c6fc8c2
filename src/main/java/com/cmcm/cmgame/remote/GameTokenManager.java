/*
 * Keeps a game token for the channel "cmcp" in preferences and renews it from a token server in
 * the background. getGameToken first needs a GameSessionTimer session token. With one, it returns
 * the stored game token at once and calls requestGameToken when none is stored or isTokenExpired
 * reports expiry. A successful request stores the token and its expiry through saveGameToken and
 * records the time in lastTokenTime. Failures go through retryRequestToken, which caps repeated
 * retries with the static retryCount.
 */
package com.cmcm.cmgame.remote;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.cmcm.cmgame.core.GsonUtils;
import com.cmcm.cmgame.core.HttpClient;
import com.cmcm.cmgame.core.PrefsHelper;
import com.cmcm.cmgame.core.ThreadUtils;
import com.cmcm.cmgame.report.GameReport;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     desc   : game token相关处理
 * </pre>
 */
public class GameTokenManager {

    /**
     * This counts retries since the last reset, and retryRequestToken, on reaching the cap, is the
     * only place that sets it back to 0.
     */
    private static int retryCount = 0;
    /**
     * This holds the wall-clock millis of the last successful fetch in this process, and 0 means
     * none yet, which isTokenExpired treats as expired.
     */
    private static long lastTokenTime = 0;

    /**
     * 获取gameToken，若未获取到，进行gameToken的获取
     *
     * @return game token
     */
    public static String getGameToken() {
        // Without a session token no game token can be requested, so the session is refreshed and
        // null is returned for the caller to try again later.
        if (TextUtils.isEmpty(GameSessionTimer.getInstance().getToken())) {

            GameSessionTimer.getInstance().refresh();
            return null;
        }
        String gameToken = PrefsHelper.getString("cmcp", null);
        long expireTime = PrefsHelper.getLong("cmcp-expire-time", 0);
        long curTimeSecs = System.currentTimeMillis() / 1000;
        String log = "getGameToken isLogin: " + GameSessionTimer.getInstance().isLogin() +
                " gameToken: " + gameToken +
                " expireTime: " + expireTime +
                " curTimeSecs: " + curTimeSecs;

        // The request runs asynchronously, so this call still returns the old value: null when
        // nothing is stored yet, or the previous token while a renewal is in flight.
        if (TextUtils.isEmpty(gameToken) || isTokenExpired()) {
            requestGameToken();
        }
        return gameToken;
    }


    /**
     * 向服务器请求游戏登录gameToken
     */
    public static void requestGameToken() {
        String savedGameToken = PrefsHelper.getString("cmcp", "");
        long expireTime = PrefsHelper.getLong("cmcp-expire-time", -1);
        long curTimeSecs = System.currentTimeMillis() / 1000;
        String token = GameSessionTimer.getInstance().getToken();
        boolean isTempGameToken = expireTime - 30 * 24 * 60 * 60 > curTimeSecs;

        // This is checked on the caller's thread, so with no session token nothing is scheduled
        // and no retry happens.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ThreadUtils.runWithDefaultTimeout(new ThreadUtils.TimedTask() {

            @Override
            public String getName() {
                return "initGameAccountInfo";
            }

            @Override
            public void run() {
                TokenGetBean requestParams = new TokenGetBean();
                requestParams.setApp_id(CmGameSdk.getInstance().getAppId());
                requestParams.setToken(token);
                List<String> channelIds = new ArrayList<>();
                channelIds.add("cmcp");
                requestParams.setChannel_id(channelIds);


                // The body is the request bean as JSON: the SDK app id, the session token and
                // channel_id ["cmcp"].
                String jsonParas = GsonUtils.toJson2(requestParams);
                String url = TokenUrlProvider.getTokenUrl();
                try {
                    String responseJson = HttpClient.postJson(url, null, jsonParas);

                    TypeToken<ResponseBean<Map<String, GameTokenBean>>> typeToken = new TypeToken<ResponseBean<Map<String, GameTokenBean>>>() {
                    };

                    ResponseBean<Map<String, GameTokenBean>> responseBean = GsonUtils.fromJson2(typeToken, responseJson);

                    // The token sits under the "cmcp" key of the data map, matching the channel
                    // that was requested.
                    if (responseBean != null && responseBean.isSuccess()) {
                        Map<String, GameTokenBean> data = responseBean.getData();
                        GameTokenBean gameTokenBean = null;
                        if (data != null) {
                            gameTokenBean = data.get("cmcp");
                        }
                        if (gameTokenBean != null) {
                            String game_token = gameTokenBean.getGame_token();
                            long expire_time = gameTokenBean.getExpire_time();

                            GameTokenManager.saveGameToken(gameTokenBean);
                            // Recording the success time restarts the one-hour window of
                            // isTokenExpired, while the server's expire_time is stored and not
                            // consulted here.
                            lastTokenTime = System.currentTimeMillis();
                        } else {
                            // Every failure path both retries and reports with category 3: code 1
                            // for a non-success reply, 2 for a missing "cmcp" entry, and 3 for an
                            // exception.
                            new GameReport().reportError(3, 2, "请求到的数据为空");
                            GameTokenManager.retryRequestToken();
                        }
                    } else {
                        GameTokenManager.retryRequestToken();
                        new GameReport().reportError(3, 1, "请求失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    GameTokenManager.retryRequestToken();
                    new GameReport().reportError(3, 3, "请求异常");
                }
            }
        });
    }

    private static void saveGameToken(GameTokenBean gameTokenBean) {
        if (gameTokenBean == null) {
            return;
        }
        // These are the same keys that getGameToken reads back.
        PrefsHelper.putString("cmcp", gameTokenBean.getGame_token());
        PrefsHelper.putLong("cmcp-expire-time", gameTokenBean.getExpire_time());
    }

    /**
     * Only in-process time counts, so a success at t ms is stale once now passes t + 3,600,000.
     * Because lastTokenTime lives in memory, a new process always asks for a fresh token.
     */
    private static boolean isTokenExpired() {
        long curTime = System.currentTimeMillis();
        if (lastTokenTime == 0) {
            return true;
        }

        return curTime - lastTokenTime > TimeUnit.HOURS.toMillis(1);
    }

    private static void retryRequestToken() {
        // With repeated failures, requests 2 to 4 are retries at retryCount 1 to 3, and the fourth
        // failure resets the count to 0 and stops. Each retry calls requestGameToken, which
        // schedules a new task at once with no delay.
        if (retryCount < 3) {
            retryCount++;
            requestGameToken();
        } else {
            retryCount = 0;
        }
    }
}

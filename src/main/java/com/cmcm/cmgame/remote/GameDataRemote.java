/*
 * Fetches SDK configuration from remote endpoints and posts play reports, and each call hands its
 * network work to ThreadUtils.runWithDefaultTimeout so the caller returns at once. The fetch
 * methods share one path: request, parse with Gson, mark the result as remote, store it in
 * GameDataCache, then write a JSON copy into the directory from FileUtils.getStorageDir. Game info
 * and classify tabs first compare the reply with the cached copy, and they broadcast locally only
 * when it changed. The two report methods build a JSON body around a shared "common" block and
 * post it, ignoring the reply. Every task swallows its own exceptions, so the caller never sees a
 * failure.
 */
package com.cmcm.cmgame.remote;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cmcm.cmgame.GameDataCache;
import com.cmcm.cmgame.core.DeviceUtils;
import com.cmcm.cmgame.core.FileUtils;
import com.cmcm.cmgame.core.GameConfig;
import com.cmcm.cmgame.core.HttpClient;
import com.cmcm.cmgame.core.PathUtils;
import com.cmcm.cmgame.core.ThreadUtils;
import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmQuitRecommendInfo;
import com.cmcm.cmgame.gamedata.response.ClassifyTabsResponse;
import com.cmcm.cmgame.gamedata.response.GameInfoResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class GameDataRemote {

    /**
     * The config URLs begin with GameConfig.getAppId(). fetchGameInfo and fetchClassifyTabs do
     * nothing unless the resulting string starts with http: or https:. All these constants are
     * built once, when the class loads, so later changes in GameConfig do not alter them.
     */
    private static final String gameInfoUrl =  GameConfig.getAppId() + "/xyx_sdk/config/get_game_info";
    private static final String classifyTabsUrl =  GameConfig.getAppId() + "/xyx_sdk/config/get_style3_tabs";

    private static final String supportUrl = GameConfig.getAppId() + "/xyx_sdk/config/support";

    /**
     * The host is chosen by GameConfig.isInitialized() at class load, and the path is appended
     * after that choice.
     */
    private static final String gameTimeReportUrl =
            (GameConfig.isInitialized() ? "https://test-api.example" : "https://api.example")
            + "/xyxjili/gametime_report";

    /**
     * This resolves to the same host as gameTimeReportUrl for either value of isInitialized(),
     * because the condition is negated and the branches are swapped.
     */
    private static final String gameDataReportUrl =
            (!GameConfig.isInitialized() ? "https://api.example" : "https://test-api.example")
                    + "/xyxjili/gamedata/report";


    /**
     * 获取游戏信息
     */
    public static void fetchGameInfo() {
        String url = gameInfoUrl;
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            return;
        }
        ThreadUtils.runWithDefaultTimeout(new ThreadUtils.TimedTask() {

            @Override
            public String getName() {
                return "getGameData";
            }

            @Override
            public void run() {
                try {
                    // app_id carries the channel, ver is fixed at 0, and uid is the decimal string
                    // of GameConfig.getPlayDuration().
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", GameConfig.getChannel());
                    params.put("ver", 0);
                    params.put("uid", Long.toString(GameConfig.getPlayDuration()));

                    GameInfoResponse response =
                            HttpClient.getJson(gameInfoUrl, params, GameInfoResponse.class);
                    // A null response ends the task without touching the cache, the file or any
                    // receiver.
                    if (response == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        CmGameSdkInfo oldInfo = GameDataCache.getGameInfo();
                        CmGameSdkInfo newInfo = response.getData();
                        // Change detection compares Gson serializations, so any field difference
                        // counts as new data, and so does a null cache, which serializes as
                        // "null". Equal strings skip the cache store, the file write and the
                        // broadcast.
                        boolean isSame = TextUtils.equals(new Gson().toJson(oldInfo), new Gson().toJson(newInfo));
                        if (!isSame) {
                            // Update the cache
                            newInfo.setFromRemote(true);
                            GameDataCache.setGameInfo(newInfo);

                            // With no storage directory the file write is skipped, but the cache
                            // already holds the new data and the broadcast still goes out.
                            File dir = FileUtils.getStorageDir(GameConfig.getContext());
                            if (dir != null) {
                                FileUtils.writeFile(
                                        PathUtils.withSeparator(dir.getPath()) + "cmgamenetinfo.json",
                                        new Gson().toJson(newInfo)
                                );
                            }

                            // This is sent only after the cache and the file are updated, so
                            // receivers of action_game_info_update read the new data from
                            // GameDataCache.
                            Intent intent = new Intent("action_game_info_update");
                            LocalBroadcastManager.getInstance(GameConfig.getContext())
                                    .sendBroadcast(intent);
                        }
                    } else {
                        // A non-success reply is handed to its error object for reporting, and the
                        // cached info keeps its old value.
                        response.getError().report();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 上报游戏时长
     */
    public static void reportPlayTime(final String gameId, final int timeSeconds) {
        // timeSeconds is sent unchanged as "gametime", alongside the game id under "gameid".
        ThreadUtils.runWithDefaultTimeout(new ThreadUtils.TimedTask() {
            @Override
            public String getName() {
                return "reportTotalPlayTime";
            }

            @Override
            public void run() {
                try {
                    // The body is
                    // {"common":{token,uid,device_id,app_id},"gameid":...,"gametime":...}, and
                    // reportGameData builds the same common block.
                    JSONObject jsonBody = new JSONObject();

                    JSONObject jsonCommon = new JSONObject();
                    // The session token is taken as it is, and no check is made on it before
                    // sending.
                    jsonCommon.put("token", GameSessionTimer.getInstance().getToken());
                    jsonCommon.put("uid", String.valueOf(GameConfig.getPlayDuration()));
                    jsonCommon.put("device_id", DeviceUtils.getDeviceId(GameConfig.getContext()));
                    jsonCommon.put("app_id", GameConfig.getChannel());
                    jsonBody.put("common", jsonCommon);

                    jsonBody.put("gameid", gameId);
                    jsonBody.put("gametime", timeSeconds);

                    RequestBody postBody = RequestBody.create(
                            HttpClient.JSON_MEDIA_TYPE, jsonBody.toString()
                    );

                    // Both callbacks are empty, so the outcome is neither retried nor reported.
                    HttpClient.post(gameTimeReportUrl, postBody, new HttpClient.HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                        }

                        @Override
                        public void onFailure(Throwable exception) {
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    public static void reportGameData(final String gameId, final String gameData) {
        // This check runs on the caller's thread, so reports made while the app is not in the
        // foreground are dropped, not queued.
        if (!GameConfig.isInForeground()) {
            return;
        }
        ThreadUtils.runWithDefaultTimeout(new ThreadUtils.TimedTask() {
            @Override
            public String getName() {
                return "reportTotalPlayTime";
            }

            @Override
            public void run() {
                try {
                    JSONObject jsonBody = new JSONObject();

                    JSONObject jsonCommon = new JSONObject();
                    jsonCommon.put("token", GameSessionTimer.getInstance().getToken());
                    jsonCommon.put("uid", String.valueOf(GameConfig.getPlayDuration()));
                    jsonCommon.put("device_id", DeviceUtils.getDeviceId(GameConfig.getContext()));
                    jsonCommon.put("app_id", GameConfig.getChannel());
                    jsonBody.put("common", jsonCommon);

                    jsonBody.put("game_id", gameId);
                    // gameData must be the text of a JSON object, which is nested as an object
                    // rather than sent as a string. Text such as "[1,2]" or plain words makes the
                    // JSONObject constructor throw, the catch swallows it, and nothing is posted.
                    jsonBody.put("game_data", new JSONObject(gameData));

                    RequestBody postBody = RequestBody.create(
                            HttpClient.JSON_MEDIA_TYPE, jsonBody.toString()
                    );

                    // The reply is ignored here, just as in reportPlayTime.
                    HttpClient.post(gameDataReportUrl, postBody, new HttpClient.HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                        }

                        @Override
                        public void onFailure(Throwable exception) {
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    private static final String gameAdConfigUrl = "https://cdn.example/gamesdk/%s/cmgamesdk_ad_config.json";
    private static final String gameDefaultAdConfigUrl = "https://cdn.example/gamesdk/default/cmgamesdk_ad_config.json";

    /**
     * 获取游戏广告数据
     */
    public static void fetchGameAdConfig(String gameId, boolean loadAllGameDefaultConfig) {
        // A gameId of "g1" gives .../gamesdk/g1/cmgamesdk_ad_config.json.
        String gameAdUrl = String.format(Locale.getDefault(), gameAdConfigUrl, gameId);
        // When the flag is set, the per-game URL is discarded and the shared default file is
        // fetched instead.
        if (loadAllGameDefaultConfig) {
            gameAdUrl = gameDefaultAdConfigUrl;
        }
        final String url = gameAdUrl;
        ThreadUtils.runWithDefaultTimeout(new ThreadUtils.TimedTask() {

            @Override
            public String getName() {
                return "getGameAdConfigData";
            }

            @Override
            public void run() {
                try {
                    // The reply is used only when it is non-empty, so a null or empty body leaves
                    // the cache and the file as they were.
                    String responseJson = HttpClient.postJson(url, null, null);
                    if (!TextUtils.isEmpty(responseJson)) {
                        // There is no comparison with the cached copy and no broadcast, so each
                        // non-empty reply replaces the cached ad config.
                        CmGameAdConfig config = new Gson().fromJson(responseJson, CmGameAdConfig.class);
                        config.setFromRemote(true);
                        // Update the cache
                        GameDataCache.setAdConfig(config);
                        // The raw response text is saved rather than a re-serialized object, so
                        // the file holds exactly what the server returned.
                        File dir = FileUtils.getStorageDir(GameConfig.getContext());
                        if (dir != null) {
                            FileUtils.writeFile(
                                    PathUtils.withSeparator(dir.getPath()) + "cmgamenet_ad_config.json",
                                    responseJson);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 获取 游戏分类频道——游戏分类信息（样式3）
     */
    public static void fetchClassifyTabs() {
        // This follows the same guard and flow as fetchGameInfo, applied to the classify tabs
        // endpoint, with its own cache slot, file name and broadcast action.
        String url = classifyTabsUrl;
        if (TextUtils.isEmpty(url) || (!url.startsWith("http:") && !url.startsWith("https:"))) {
            return;
        }
        ThreadUtils.runWithDefaultTimeout(new ThreadUtils.TimedTask() {
            @Override
            public String getName() {
                return "getGameClassifyData";
            }

            @Override
            public void run() {
                try {
                    Map<String, Object> params = new HashMap<>(3);
                    params.put("app_id", GameConfig.getChannel());
                    params.put("ver", 0);
                    params.put("uid", Long.toString(GameConfig.getPlayDuration()));

                    ClassifyTabsResponse response =
                            HttpClient.getJson(classifyTabsUrl, params, ClassifyTabsResponse.class);
                    if (response == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        CmGameClassifyTabsInfo oldInfo = GameDataCache.getClassifyTabs();
                        CmGameClassifyTabsInfo newInfo = response.getData();
                        boolean isSame = TextUtils.equals(new Gson().toJson(oldInfo), new Gson().toJson(newInfo));
                        if (!isSame) {
                            // Update the cache
                            newInfo.setFromRemote(true);
                            GameDataCache.setClassifyTabs(newInfo);

                            File dir = FileUtils.getStorageDir(GameConfig.getContext());
                            if (dir != null) {
                                FileUtils.writeFile(
                                        PathUtils.withSeparator(dir.getPath()) + "cmgamenet_classify_info_1.json",
                                        new Gson().toJson(newInfo)
                                );
                            }

                            // action_game_classify_tabs_info_update is broadcast only on a change,
                            // after the cache and the file are written.
                            Intent intent = new Intent("action_game_classify_tabs_info_update");
                            LocalBroadcastManager.getInstance(GameConfig.getContext())
                                    .sendBroadcast(intent);
                        }
                    } else {
                        response.getError().report();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private static final String quitRecommendInfoUrl = "https://cdn.example/gamesdk/%s/cmgamesdk_quit_recommend_info.json";
    private static final String defaultQuitRecommendInfoUrl = "https://cdn.example/gamesdk/default/cmgamesdk_quit_recommend_info.json";


    /**
     * 获取退出推荐数据
     */
    public static void fetchQuitRecommendInfo(String gameId, boolean localCacheEnabled) {
        // When localCacheEnabled is true, the per-game URL is replaced by the default one, and no
        // local cache is read in this method.
        String quitInfoUrl = String.format(Locale.getDefault(), quitRecommendInfoUrl, gameId);
        if (localCacheEnabled) {
            quitInfoUrl = defaultQuitRecommendInfoUrl;
        }

        final String url = quitInfoUrl;
        ThreadUtils.runWithDefaultTimeout(new ThreadUtils.TimedTask() {
            @Override
            public String getName() {
                return "getQuitRecommendInfoData";
            }

            @Override
            public void run() {
                try {
                    String responseJson = HttpClient.postJson(url, null, null);
                    if (!TextUtils.isEmpty(responseJson)) {
                        // The reply must be a JSON array of QuitRecommendItemBean, because a JSON
                        // object here makes Gson throw and the task ends in the catch.
                        Type listType = new TypeToken<List<CmQuitRecommendInfo.QuitRecommendItemBean>>() {
                        }.getType();
                        List<CmQuitRecommendInfo.QuitRecommendItemBean> quitRecommendGameList = new Gson().fromJson(responseJson, listType);
                        // The parsed list is wrapped in a fresh CmQuitRecommendInfo marked as
                        // remote, which replaces the cached one outright.
                        CmQuitRecommendInfo quitRecommendInfo = new CmQuitRecommendInfo();
                        quitRecommendInfo.setFromRemote(true);
                        quitRecommendInfo.setQuitGameList(quitRecommendGameList);

                        // Update the cache
                        GameDataCache.setQuitRecommendInfo(quitRecommendInfo);
                        // The raw array text is saved to disk, not the wrapper object built above.
                        File dir = FileUtils.getStorageDir(GameConfig.getContext());
                        if (dir != null) {
                            FileUtils.writeFile(
                                    PathUtils.withSeparator(dir.getPath()) + "cmgamenet_quit_recommend_info.json",
                                    responseJson);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

}

/*
 * Holds the app's remote configuration and answers feature and ad questions from it. loadAppConfig
 * first restores the last config saved in preferences and sets up the two ad SDKs from it. It then
 * requests a fresh config using the package name, channel and version code. A successful reply
 * replaces the in-memory config, is saved back to preferences and re-runs the SDK setup. The query
 * methods all read the shared appConfig field, and each has its own answer for when nothing is
 * loaded yet.
 */
package com.elrebex.diary.cache;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elrebex.diary.DiaryImageLoader;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.NewAppConfigModel;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cmcm.cmgame.gamedata.a;

public class AppConfigManager {


    private static AppConfigManager sInstance;

    /**
     * Created on first call; synchronized so concurrent first calls still share one instance.
     */
    public static synchronized AppConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfigManager();
        }

        return sInstance;
    }
    /**
     * Null until a cached or fetched config is in place; every method below checks it for null
     * first.
     */
    private NewAppConfigModel appConfig = null;

    public void loadAppConfig() {
        String rawConfig = PrefsHelper.getString2Prefs("PREF_KEY_APP_CONFIG", "");

        // With nothing cached, SDK setup waits for the server reply; a parse failure leaves
        // appConfig unchanged, and if that is null both setup calls return early.
        if(!rawConfig.isEmpty()){
            try {
                appConfig = JSON.parseObject(rawConfig,NewAppConfigModel.class);
            }catch (Exception e){
                e.printStackTrace();
            }

            initTtAds();

            applyCmGameConfig();
        }

        // Only the package lookup throws NameNotFoundException; if it does, no request is sent and
        // any cached config stays in use.
        try {
            String umengChannel = DeviceUtil.getChannel();
            String packageName = BaseApplication.getInstance().getPackageName();

            PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            // The integer version code is sent as text, e.g. 42 becomes "42".
            String versionCode = String.valueOf(packageInfo.versionCode);

            ApiClient.getInstance().getAppConfig(packageName, umengChannel,versionCode).subscribe(new ApiErrorSubscriber<BaseResponse<NewAppConfigModel>>() {
                @Override
                public void onNext(BaseResponse<NewAppConfigModel> BaseResponse) {
                    // A null or unsuccessful response leaves the current config untouched.
                    if(BaseResponse == null || !BaseResponse.isSucceed()){
                        return;
                    }

                    NewAppConfigModel appConfig = BaseResponse.getData();
                    if (appConfig == null){
                        return;
                    }

                    // The local variable shadows the field, hence the explicit
                    // AppConfigManager.this to replace the shared config.
                    AppConfigManager.this.appConfig = appConfig;

                    try {
                        // Saved so the next loadAppConfig can start from this config before the
                        // network answers; a serialization failure only skips saving, since the
                        // in-memory config is already replaced.
                        String rawConfig = JSON.toJSONString(appConfig);
                        if(!TextUtils.isEmpty(rawConfig)){
                            PrefsHelper.putString2Prefs("PREF_KEY_APP_CONFIG", rawConfig);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Setup runs again with the new config, so a start with a cached config can
                    // run both setup methods twice.
                    initTtAds();

                    applyCmGameConfig();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips setup unless adcfg has both a non-empty app id and host; the four ad fields are passed
     * on as they are, even when empty.
     */
    private void applyCmGameConfig(){
        if(appConfig == null){
            return;
        }

        NewAppConfigModel.AdCfg adCfgModel = appConfig.adcfg;
        if(adCfgModel == null){
            return;
        }

        String cmGameAppId = adCfgModel.cm_game_appid;
        String cmGameHost = adCfgModel.cm_game_host;

        if(TextUtils.isEmpty(cmGameAppId) || TextUtils.isEmpty(cmGameHost)){
            return;
        }


        a cmgameConfig = new a();
        cmgameConfig.o(cmGameAppId);
        cmgameConfig.n(cmGameHost);

        a.d_2 adConfig = new a.d_2();
        adConfig.u(appConfig.adcfg.cm_game_ad_reward_video);
        adConfig.r(appConfig.adcfg.cm_game_ad_full_screen_video);
        adConfig.t(appConfig.adcfg.cm_game_ad_banner);
        adConfig.s(appConfig.adcfg.cm_game_ad_interaction);

        cmgameConfig.p(adConfig);
        com.cmcm.cmgame.a.l(BaseApplication.getInstance(), cmgameConfig, new DiaryImageLoader(), false);
    }

    /**
     * Needs only a non-empty tt_appid; with it, the ad SDK is initialised with fixed options, and
     * without it nothing happens.
     */
    public void initTtAds(){
        if(appConfig == null){
            return;
        }

        NewAppConfigModel.AdCfg adCfgModel = appConfig.adcfg;
        if(adCfgModel == null){
            return;
        }

        String appId = adCfgModel.tt_appid;
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        TTAdSdk.init(BaseApplication.getInstance(), new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(false)
                .appName("Demo App")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build());
    }
    
    /**
     * True only when a config is loaded, examine is not exactly "true", adswitch is exactly "true"
     * and the VIP preference is false. For example, adswitch "true", examine "false" and a non-VIP
     * user give true, while the same config for a VIP gives false.
     */
    public boolean canShowAd() {
        if(appConfig == null){
            return false;
        }

        if (isExamine()) {
            return false;
        }

        boolean isVip = PrefsHelper.getBoolean2("PREF_IS_VIP", false);

        if(appConfig.adswitch != null && appConfig.adswitch.equals("true") && !isVip){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Unlike canShowAd, this answers true before any config is loaded and ignores VIP status;
     * examine mode still forces false.
     */
    public boolean isAdSwitchOn() {
        if (appConfig == null) {
            return true;
        }

        if (isExamine()) {
            return false;
        }

        if (appConfig.adswitch != null && appConfig.adswitch.equals("true")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Each placement check adds a non-empty placement id in adcfg on top of canShowAd; canShowAd
     * passing already guarantees appConfig is non-null here.
     */
    public boolean isSplashAdEnabled() {
        if (!canShowAd()) {
            return false;
        }
        if (appConfig.adcfg == null || TextUtils.isEmpty(appConfig.adcfg.gdt_ad_splash)) {
            return false;
        }

        return true;
    }

    public boolean isExitAdEnabled() {
        if (!canShowAd()) {
            return false;
        }

        if (appConfig.adcfg == null || TextUtils.isEmpty(appConfig.adcfg.gdt_ad_exit)) {
            return false;
        }

        return true;
    }

    /**
     * 详情页banner广告是否开启
     */
    public boolean isDetailPageBannerEnabled() {
        if (!canShowAd()) {
            return false;
        }

        if (appConfig.adcfg == null || TextUtils.isEmpty(appConfig.adcfg.gdt_ad_detail_page_banner)) {
            return false;
        }

        return true;
    }

    /**
     * Only the exact string "true" turns examine mode on; with no config it is off.
     */
    public  boolean isExamine(){
        if(appConfig == null){
            return false;
        }

        if(appConfig.examine != null && appConfig.examine.equals("true")){
            return true;
        }else{
            return false;
        }
    }
    
    public String getWxAppid() {
        if (appConfig != null) {
            return appConfig.wx_appid;
        }

        return "";
    }
    
    /** The loaded config, or an empty one before it is loaded. */
    public NewAppConfigModel getConfig() {
        // Returns a fresh empty model on each call while unloaded; it is not stored, so changes to
        // it are lost.
        return appConfig != null ? appConfig : new NewAppConfigModel();
    }

    /** The welfare centre's rewarded-video task: off in examine mode and without the Pangle app id. */
    public boolean isWatchVideoEnabled() {
        return appConfig != null && !isExamine() && appConfig.adcfg != null && !TextUtils.isEmpty(appConfig.adcfg.tt_appid);
    }

    /** The welfare centre's mini-game task: off in examine mode and without the mini-game app id. */
    public boolean isGameEnabled() {
        return appConfig != null && !isExamine() && appConfig.adcfg != null && !TextUtils.isEmpty(appConfig.adcfg.cm_game_appid);
    }

    /**
     * Null both before loading and when the config has no adcfg, so callers must check.
     */
    public NewAppConfigModel.AdCfg getAdCfg(){
        if(appConfig != null){
            return appConfig.adcfg;
        }

        return null;
    }

    /**
     * Printing defaults to on until a config arrives, then needs enable_print to be exactly
     * "true".
     */
    public boolean isPrintEnabled(){
        if(appConfig == null){
            return  true;
        }

        return TextUtils.equals("true", appConfig.enable_print);
    }
}

/*
 * Stand-in for the mini-game SDK's facade class (not served by any registry), under the compiled
 * API name the app calls: com.cmcm.cmgame.a, with l(Application, gamedata.a, i, boolean) = the
 * SDK's init. Only that member. It keeps the application, the game config and the image loader;
 * GameView fetches the game list from the host given here.
 */
package com.cmcm.cmgame;

import android.app.Application;

public class a {
    private static Application application;
    private static com.cmcm.cmgame.gamedata.a appInfo;
    private static i imageLoader;
    private static boolean debug;

    public static void l(Application app, com.cmcm.cmgame.gamedata.a info, i loader, boolean isDebug) {
        application = app;
        appInfo = info;
        imageLoader = loader;
        debug = isDebug;
    }

    /** Where the game list of the app id given at init is read (GameView), or null before the init. */
    static String gameInfoUrl() {
        return appInfo == null ? null : appInfo.getAppHost() + "/xyx_sdk/config/get_game_info?app_id=" + appInfo.getAppId();
    }
}

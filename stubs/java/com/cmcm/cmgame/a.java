/*
 * Stand-in for the mini-game SDK's facade class (not served by any registry), under the compiled
 * API name the app calls: com.cmcm.cmgame.a, with l(Application, gamedata.a, i, boolean) = the
 * SDK's init. Only that member. It keeps the application, the game config and the image loader;
 * no game data is fetched.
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
}

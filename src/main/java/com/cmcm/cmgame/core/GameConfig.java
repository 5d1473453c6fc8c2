/*
 * Holds process-wide SDK configuration in static fields that other classes set and read directly,
 * so no instance is ever needed. Each setter simply replaces the stored value, and nothing here
 * orders or guards the calls. Until its setter has run, a getter returns null, false or the
 * field's default. Play duration is the one value not stored here: it is read live from the
 * GameSessionTimer singleton.
 */
package com.cmcm.cmgame.core;

import android.app.Application;
import android.content.Context;

import com.cmcm.cmgame.AdProvider;
import com.cmcm.cmgame.AuthHandler;
import com.cmcm.cmgame.GameCallback;
import com.cmcm.cmgame.GameListener;
import com.cmcm.cmgame.GameSettings;
import com.cmcm.cmgame.ImageLoader;
import com.cmcm.cmgame.PreferenceStore;
import com.cmcm.cmgame.UserInfoProvider;
import com.cmcm.cmgame.remote.GameSessionTimer;

public class GameConfig {
    private static AdProvider adProvider;
    private static AuthHandler authHandler;
    private static String channel;
    /**
     * Kept separate from application; setContext and setApplication each write only their own
     * field, so setting one does not fill the other.
     */
    private static Context context;
    private static Application application;
    private static String appId;
    /**
     * Starts true, unlike the other flags, so caching stays on unless setCacheEnabled(false) is
     * called.
     */
    private static boolean cacheEnabled = true;
    private static boolean debugMode;
    private static GameCallback gameCallback;
    private static GameListener gameListener;
    private static GameSettings gameSettings;
    /**
     * Starts as a NoOpImageLoader, so getImageLoader returns a loader before any is set; passing
     * null to setImageLoader replaces it with null.
     */
    private static ImageLoader imageLoader = new NoOpImageLoader();
    private static boolean inForeground;
    /**
     * Changed only through setInitialized; nothing in this class flips it on its own.
     */
    private static boolean initialized;
    private static boolean musicPlaying;
    private static PreferenceStore preferenceStore;
    private static boolean soundEnabled;
    /**
     * Starts as an empty string rather than null, so callers can concatenate or compare it before
     * a session is set.
     */
    private static String sessionId = "";
    private static boolean testMode;
    private static UserInfoProvider userInfoProvider;

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setUserInfoProvider(UserInfoProvider userInfoProvider) {
        GameConfig.userInfoProvider = userInfoProvider;
    }

    /**
     * Returns a fixed literal built into the class; it never changes at run time.
     */
    public static String getBuildTime() {
        return "20200103205131";
    }

    public static void setApplication(Application application) {
        GameConfig.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public static PreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setAppId(String appId) {
        GameConfig.appId = appId;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static Context getContext() {
        return context;
    }

    public static void setDebugMode(boolean debugMode) {
        GameConfig.debugMode = debugMode;
    }

    public static void setTestMode(boolean testMode) {
        GameConfig.testMode = testMode;
    }

    public static void setChannel(String channel) {
        GameConfig.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static GameListener getGameListener() {
        return gameListener;
    }

    public static void setMusicPlaying(boolean musicPlaying) {
        GameConfig.musicPlaying = musicPlaying;
    }

    public static void setGameCallback(GameCallback gameCallback) {
        GameConfig.gameCallback = gameCallback;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    public static GameCallback getGameCallback() {
        return gameCallback;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        GameConfig.imageLoader = imageLoader;
    }

    public static boolean isMusicPlaying() {
        return musicPlaying;
    }

    public static GameSettings getGameSettings() {
        return gameSettings;
    }

    /**
     * Not cached: each call asks GameSessionTimer for its current total, so two calls can return
     * different values.
     */
    public static long getPlayDuration() {
        return GameSessionTimer.getInstance().getTotalPlayTime();
    }

    public static void setInitialized(boolean initialized) {
        GameConfig.initialized = initialized;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setCacheEnabled(boolean cacheEnabled) {
        GameConfig.cacheEnabled = cacheEnabled;
    }

    public static void setSessionId(String sessionId) {
        GameConfig.sessionId = sessionId;
    }

    public static AuthHandler getAuthHandler() {
        return authHandler;
    }

    public static AdProvider getAdProvider() {
        return adProvider;
    }

    /**
     * Only a stored flag; this class does not observe the lifecycle, so callers must update it on
     * each foreground change.
     */
    public static void setInForeground(boolean inForeground) {
        GameConfig.inForeground = inForeground;
    }

    public static void setContext(Context context) {
        GameConfig.context = context;
    }

    public static void setSoundEnabled(boolean soundEnabled) {
        GameConfig.soundEnabled = soundEnabled;
    }
}

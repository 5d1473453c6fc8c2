/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (not served by any
 * registry). Only the members the app calls. Nothing is sent anywhere: events, page and
 * session marks and reported errors go to the Android log when UMConfigure.setLogEnabled(true).
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getName());
    }

    public static void reportError(Context context, Throwable error) {
        if (UMConfigure.isDebugLog()) {
            Log.d(TAG, "error", error);
        }
    }

    private static void log(String message) {
        if (UMConfigure.isDebugLog()) {
            Log.d(TAG, message);
        }
    }
}

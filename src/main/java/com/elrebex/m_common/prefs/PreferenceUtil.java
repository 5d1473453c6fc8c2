/*
 * Reads and writes the app's default SharedPreferences, fetched on every call through
 * BaseApplication.getInstance().
 */
package com.elrebex.m_common.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrebex.m_common.BaseApplication;

/**
 * 应用的默认 SharedPreferences 读写
 */
public class PreferenceUtil {

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        // As with SharedPreferences generally, a key stored with a non-int value makes getInt
        // throw ClassCastException instead of returning the default.
        return getPreferences().getInt(key, defaultValue);
    }
}

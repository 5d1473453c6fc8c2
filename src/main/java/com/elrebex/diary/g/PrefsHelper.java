/*
 * Every getter and putter goes to the one SharedPreferences that PreferenceUtil returns. Int and
 * string calls delegate to PreferenceUtil's own methods, while boolean and long calls use the
 * SharedPreferences directly. The "2" and "2Prefs" variants only forward to the plain ones.
 */
package com.elrebex.diary.g;

import android.content.SharedPreferences;

import com.elrebex.m_common.prefs.PreferenceUtil;

/**
 * Reads and writes the app's default SharedPreferences, the same store as
 * m_common's PreferenceUtil (PREF_KEY_IS_RECEIVE_VIP is written here and read there).
 * The "2" getters read the same store as the plain ones: callers pair them with the plain
 * putters for one key. getString2Prefs/putString2Prefs also use this store.
 */
public class PrefsHelper {

    private static SharedPreferences getPreferences() {
        return PreferenceUtil.getPreferences();
    }

    /**
     * The default is returned when the key is missing; a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return PreferenceUtil.getInt(key, defaultValue);
    }

    public static int getInt2(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return PreferenceUtil.getString(key, defaultValue);
    }

    public static String getString2(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static String getString2Prefs(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value, but a process kill before the write may lose it.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        PreferenceUtil.putString(key, value);
    }

    public static void putString2Prefs(String key, String value) {
        putString(key, value);
    }

    /**
     * After removal the getters return their default value for this key.
     */
    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}

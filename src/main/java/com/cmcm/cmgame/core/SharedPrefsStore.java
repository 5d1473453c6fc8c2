/*
 * Implements the key-value contract on one private SharedPreferences file named "cmgame_sdk", so
 * every key shares that file.
 */
package com.cmcm.cmgame.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore implements PrefsStore {

    private SharedPreferences prefs;

    public SharedPrefsStore(Context context) {
        prefs = context.getSharedPreferences("cmgame_sdk", Context.MODE_PRIVATE);
    }

    @Override
    public void putBoolean2(String key, boolean value) {
        // Each write opens its own editor and uses apply. apply updates memory at once and writes
        // to disk in the background, so a read right after a write sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putInt2(String key, int value) {
        prefs.edit().putInt(key,value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // A key stored with a different type makes SharedPreferences throw ClassCastException; a
        // missing key returns the default.
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}

/*
 * A PrefsStore that keeps nothing: every put call is discarded and every get returns the caller's
 * default, so a get after putInt2("k", 5) with default 0 still returns 0.
 */
package com.cmcm.cmgame.core;

public class NoOpKeyValueStore implements PrefsStore {
    @Override
    public void putBoolean2(String key, boolean value) {
    }

    @Override
    public void putString2(String key, String value) {
    }

    @Override
    public void putInt2(String key, int value) {
    }

    @Override
    public void putLong2(String key, long value) {
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        return defaultValue;
    }
}

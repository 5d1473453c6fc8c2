/*
 * Typed key-value persistence contract for booleans, strings, longs and ints; writers carry a 2
 * suffix, and each reader takes the value to fall back on.
 */
package com.cmcm.cmgame.core;

public interface PrefsStore {

    void putBoolean2(String key, boolean value);

    void putString2(String key, String value);

    void putLong2(String key, long value);

    void putInt2(String key, int value);

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key, String defaultValue);

    long getLong(String key, long defaultValue);

    int getInt(String key, int defaultValue);
}

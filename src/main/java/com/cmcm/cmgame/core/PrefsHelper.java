/*
 * Static facade that forwards typed reads and writes to the store returned by KeyValueStoreHolder,
 * fetching that store again on every call. Writes go to the store's methods with the 2 suffix, and
 * reads pass the caller's fallback value through.
 */
package com.cmcm.cmgame.core;

public final class PrefsHelper {

    public static String getString(String key, String defaultValue) {
        return KeyValueStoreHolder.getStore().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        KeyValueStoreHolder.getStore().putString2(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return KeyValueStoreHolder.getStore().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        KeyValueStoreHolder.getStore().putBoolean2(key, value);
    }

    public static void putLong(String key, long value) {
        KeyValueStoreHolder.getStore().putLong2(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return KeyValueStoreHolder.getStore().getLong(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        KeyValueStoreHolder.getStore().putInt2(key, value);
    }

    /**
     * Despite its name, the second argument is the default handed to the store's getInt.
     */
    public static int getInt(String key, int value) {
        return KeyValueStoreHolder.getStore().getInt(key, value);
    }
}

/*
 * Holds the shared PrefsStore, starting with a NoOpKeyValueStore so getStore returns a working
 * store before setStore is called.
 */
package com.cmcm.cmgame.core;

public class KeyValueStoreHolder {
    private static PrefsStore store;

    static {
        store = new NoOpKeyValueStore();
    }

    public static void setStore(PrefsStore store) {
        KeyValueStoreHolder.store = store;
    }

    public static PrefsStore getStore() {
        return store;
    }
}

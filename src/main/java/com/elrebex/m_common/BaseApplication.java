/*
 * Keeps the first application object in a static field for global access and gives out a Handler
 * bound to the main looper. getMainHandler returns null until onCreate has run.
 */
package com.elrebex.m_common;

import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication {
    private static BaseApplication instance;
    private Handler mainHandler;

    public BaseApplication() {
        // Only the first constructed instance is kept; later ones leave the field unchanged.
        if (instance == null) {
            instance = this;
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.currentThread();
        mainHandler = new Handler(Looper.getMainLooper());
    }
}

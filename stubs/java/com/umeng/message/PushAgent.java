/*
 * Stand-in for the Umeng push SDK's com.umeng.message.PushAgent (not served by any registry).
 * Only the members the app calls. No network: register() makes a device token on this device
 * (kept in the "umeng_push_stand_in" preferences, so it stays the same across starts) and hands
 * it to the callback's onSuccess on the main looper; getRegistrationId() returns that token, or
 * "" before the first registration. The handlers and settings given are kept. No push service
 * here: a tapped notification is handed to getNotificationClickHandler().handleMessage.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    /**
     * Stored but never read here; the SDK uses it to cap how many notifications show at once.
     */
    private int displayNotificationNumber;
    /**
     * Kept but never called here, as no messages arrive.
     */
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Never calls onFailure here, while the SDK does when registration fails.
     */
    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences prefs = prefs();
        String token = prefs.getString(KEY_DEVICE_TOKEN, "");
        if (token.isEmpty()) {
            // 44 characters, the length of an Umeng device token.
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        final String deviceToken = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(deviceToken);
                }
            });
        }
    }

    public String getRegistrationId() {
        return prefs().getString(KEY_DEVICE_TOKEN, "");
    }

    public void setDisplayNotificationNumber(int number) {
        this.displayNotificationNumber = number;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Does nothing here; the SDK uses this call for its app-start statistics.
     */
    public void onAppStart() {
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

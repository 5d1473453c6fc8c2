/*
 * Watches for the system broadcast sent when system dialogs close, and notifies a listener when
 * its reason extra is "homekey". register and unregister must be paired on the same context;
 * Android throws if unregister is called for a receiver that is not registered. The listener can
 * be set or replaced at any time, because it is read when each broadcast arrives.
 */
package com.cmcm.cmgame.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyWatcher {
    private Context context;
    private HomeKeyListener listener;
    private HomeKeyReceiver receiver;

    private class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeKeyWatcher.this.handleIntent(intent);
        }
    }

    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }

    public HomeKeyWatcher(Context context) {
        this.context = context;
        this.receiver = new HomeKeyReceiver();
    }

    public void register() {
        Context context = this.context;
        if (context != null) {
            // A null context makes register and unregister do nothing, so no broadcasts are ever
            // received.
            context.registerReceiver(this.receiver, new IntentFilter(
                    "android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        }
    }

    public void unregister() {
        Context context = this.context;
        if (context != null) {
            context.unregisterReceiver(this.receiver);
        }
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                HomeKeyListener homeKeyListener;
                String reason = intent.getStringExtra("reason");
                // Other reasons, and a missing extra, are ignored.
                if ("homekey".equals(reason)) {
                    homeKeyListener = this.listener;
                    if (homeKeyListener != null) {
                        homeKeyListener.onHomeKeyPressed();
                    }
                }
            }
        }
    }
}

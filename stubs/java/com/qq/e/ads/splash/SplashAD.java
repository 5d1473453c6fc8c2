/*
 * Stand-in for the Tencent GDT ad SDK's com.qq.e.ads.splash.SplashAD (not served by any
 * registry). Only the members the app calls. No ad is fetched: fetchAndShowIn puts a plain
 * placeholder view in the container (a tap on it calls onADClicked) and, on the main looper,
 * calls onADLoaded, onADPresent and onADExposure, then onADDismissed once fetchDelay
 * milliseconds have passed (or at once when the skip view, if one was given, is tapped).
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (!dismissed) {
                dismissed = true;
                handler.removeCallbacks(this);
                listener.onADDismissed();
            }
        }
    };

    /**
     * appId and posId are ignored here, while the SDK uses them to request the ad.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    /**
     * Never calls onNoAD or onADTick, which the SDK calls when loading fails and as the countdown
     * runs; fetchDelay here sets how long the placeholder stays, not a load timeout as in the SDK.
     */
    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                TextView placeholder = new TextView(activity);
                placeholder.setText("AD");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.GRAY);
                placeholder.setBackgroundColor(Color.LTGRAY);
                placeholder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(placeholder, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (skipContainer != null) {
                    skipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss.run();
                        }
                    });
                }
                listener.onADLoaded(SystemClock.elapsedRealtime() + fetchDelay);
                listener.onADPresent();
                listener.onADExposure();
                handler.postDelayed(dismiss, fetchDelay);
            }
        });
    }
}

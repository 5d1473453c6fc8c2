/*
 * Tracks activity lifecycles for two jobs: a static stack of live activities, read by
 * finishActivity and getTopActivity, and a count of started activities that detects a return from
 * the background. When the count falls to zero the time is recorded. When it rises back to one at
 * least three minutes later, the splash or password screen opens.
 */
package com.elrebex.diary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.elrebex.diary.activity.PasswordVerifyActivity;
import com.elrebex.diary.activity.PushNotifyActivity;
import com.elrebex.diary.activity.SplashActivity;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.util.PasswordUtil;

import java.util.Stack;

/**
 * Activity生命周期追踪
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = ActivityTracker.class.getSimpleName();

    /**
     * Activities started but not yet stopped; 0 means the app is fully in the background.
     */
    private int startedCount = 0;

    /**
     * Time the count last reached zero; it stays 0 until the first full stop, and the check treats
     * that as no pause.
     */
    private long stoppedAt;

    /**
     * Static, so one stack serves every tracker; the oldest activity is at the bottom and the
     * newest on top.
     */
    private static Stack<Activity> activityStack = new Stack<>();

    public Activity currentActivity;

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
        activityStack.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }


    @Override
    public void onActivityStarted(Activity activity) {
        // Counted before the check, so the first activity started after a full stop sees exactly
        // 1.
        startedCount++;
        onReturnFromBackground(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            stoppedAt = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * The three screens are skipped, so the screens this method opens never trigger it again.
     * Example: stopped at 0 ms and started at 120000 ms gives 120000 < 180000, so nothing happens;
     * at 300000 ms the splash screen (with EXTRA_FROM_BACKGROUND) or the password screen opens.
     */
    private void onReturnFromBackground(Activity activity) {
        if (activity instanceof PushNotifyActivity) {
            return;
        }

        if (activity instanceof SplashActivity) {
            return;
        }

        if (activity instanceof PasswordVerifyActivity) {
            return;
        }

        // 只有从后台首次进入前台才进行检测
        if (startedCount != 1) {
            return;
        }

        long now = System.currentTimeMillis();
        long elapsedTime = now - stoppedAt;
        if (stoppedAt <= 0 || elapsedTime < (3 * 60 * 1000)) {
            return;
        }

        if (AppConfigManager.getInstance().canShowAd()) {
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra("EXTRA_FROM_BACKGROUND", true);
            activity.startActivity(intent);
        } else if (PasswordUtil.hasPassword()) {
            Intent intent = new Intent(activity, PasswordVerifyActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Iterates from the bottom, so only the oldest activity whose class equals clazz exactly is
     * finished; subclasses don't match. Its stack entry is removed later, when onActivityDestroyed
     * runs.
     */
    public static void finishActivity(Class clazz) {
        synchronized (activityStack) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(clazz)) {
                    activity.finish();
                    String log = "finish:" + activity.getClass().getName();
                    break;
                }
            }
        }
    }

    /**
     * peek throws EmptyStackException when no activity is alive.
     */
    public static Activity getTopActivity() {
        return activityStack.peek();
    }
}

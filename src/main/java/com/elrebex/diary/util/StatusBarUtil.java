/*
 * Thin wrappers that set the window's status bar colour and the activity title.
 */
package com.elrebex.diary.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The status bar of a screen that draws its own: its colour and the screen's title.
 */
public class StatusBarUtil {
    public static void init(Activity activity) {
        // Setting this flag is what lets setStatusBarColor take effect, so init should run before
        // setColor.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setColor(Activity activity, int colorRes) {
        // colorRes is a resource id, not a colour value, and is resolved here.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    public static void setTitle(Activity activity, String title) {
        activity.setTitle(title);
    }
}

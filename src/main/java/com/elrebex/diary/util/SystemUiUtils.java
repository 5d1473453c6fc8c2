/*
 * Hides and shows the status and navigation bars by changing system-UI flags on the activity's
 * decor view. Hiding ORs the new flags into the current visibility and showing masks bits out, so
 * flags set elsewhere are kept.
 */
package com.elrebex.diary.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class SystemUiUtils {

    public static void hideNavigationBar(Activity activity){
        addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static void hideStatusBar(Activity activity){

        addSystemUiFlags(activity, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void addSystemUiFlags(Activity activity, int flags){
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }

    public static void clearSystemUiFlags(Activity activity, int flags){
        // Clearing only runs from KitKat up; on older versions the show methods change nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~flags));
        }
    }

    public static void showNavigationBar(Activity activity){
        // Only HIDE_NAVIGATION is cleared; the immersive-sticky and layout flags from
        // hideNavigationBar stay set, so content keeps laying out as if the bar were hidden.
        clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static void showStatusBar(Activity activity){
        clearSystemUiFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}

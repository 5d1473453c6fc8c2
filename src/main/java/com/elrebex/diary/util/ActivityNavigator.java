package com.elrebex.diary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elrebex.diary.activity.LoginActivity;

/**
 * Opens screens that many places lead to.
 */
public class ActivityNavigator {

    /**
     * Opens login. newTask is needed when the context is not an activity.
     */
    public static void toLogin(Context context, boolean newTask) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

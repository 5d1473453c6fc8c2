/*
 * A single action taken after the server accepts an invite-code bind: reload the user, then close
 * the screen.
 */
package com.elrebex.diary.util;

import android.app.Activity;

import com.elrebex.diary.user.UserManager;

/**
 * What a screen does once the server has taken the user's step (InviteCodeActivity's bind).
 */
public class ActivityHelper {

    /** A friend's invite code is bound: the user's info is read again (as VipRewardPopup's claim does) and the screen closes. */
    public static void onInviteCodeBound(Activity activity) {
        // Runs before finish, so the reload is started while the activity still exists.
        UserManager.getInstance().restoreLastUser();
        activity.finish();
    }
}

/*
 * Static shortcuts that fetch Glide's request manager for an activity, context, fragment or view
 * and cast it to GlideRequestManager, plus access to the Glide singleton. The casts assume Glide
 * creates GlideRequestManager objects; otherwise each call throws ClassCastException.
 */
package com.elrebex.m_common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideUtils {
    public static GlideRequestManager getRequestManager(Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    public static GlideRequestManager getRequestManager(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager getRequestManager(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    public static GlideRequestManager getRequestManager(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    public static GlideRequestManager getRequestManager(View view) {
        return (GlideRequestManager) Glide.with(view);
    }

    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }
}

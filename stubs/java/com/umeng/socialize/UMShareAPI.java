/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.UMShareAPI (not served by any registry).
 * Only the members the app calls. No platform is reached:
 * - isInstall asks the PackageManager whether the platform's app is installed (WeChat
 *   com.tencent.mm, QQ com.tencent.mobileqq, Weibo com.sina.weibo); none is on a plain
 *   Robolectric device, so a test that wants QQ or WeChat present installs that package first.
 * - doOauthVerify / getPlatformInfo sign in on this device: the first sign-in to a platform makes
 *   a user id for it (kept in the "umeng_social_stand_in" preferences, so the same platform user
 *   comes back each time); each sign-in makes a fresh access and refresh token. The listener gets
 *   onStart, then onComplete with the map the app reads (uid, openid, unionid, accessToken /
 *   access_token, refreshToken / refresh_token, expiration / expires_in in seconds), on the main
 *   looper.
 * - isAuthorize tells whether a sign-in is kept; deleteOauth forgets it.
 * - onActivityResult, onSaveInstanceState and release have nothing to do.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final String PREFS = "umeng_social_stand_in";
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    /** Lifetime of a sign-in made by this stand-in, in seconds (30 days). */
    private static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return prefs().contains(platform.name() + ".access_token");
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = signIn(platform);
        deliver(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        Map<String, String> data = shareConfig.needAuthOnGetUserInfo || !isAuthorize(activity, platform)
                ? signIn(platform) : grantOf(platform);
        deliver(platform, ACTION_GET_PROFILE, data, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        prefs().edit()
                .remove(platform.name() + ".access_token")
                .remove(platform.name() + ".refresh_token")
                .remove(platform.name() + ".expires_at")
                .apply();
        deliver(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    /**
     * The real SDK needs this call to hand a platform app's result to the waiting listener; here
     * deliver has already posted the result, so a caller that skips this call still gets
     * onComplete.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }

    private Map<String, String> signIn(SHARE_MEDIA platform) {
        String key = platform.name();
        SharedPreferences prefs = prefs();
        String uid = prefs.getString(key + ".uid", null);
        if (uid == null) {
            uid = hex();
        }
        prefs.edit()
                .putString(key + ".uid", uid)
                .putString(key + ".access_token", hex())
                .putString(key + ".refresh_token", hex())
                .putLong(key + ".expires_at", System.currentTimeMillis() / 1000 + EXPIRES_IN)
                .apply();
        return grantOf(platform);
    }

    private Map<String, String> grantOf(SHARE_MEDIA platform) {
        String key = platform.name();
        SharedPreferences prefs = prefs();
        String uid = prefs.getString(key + ".uid", "");
        String accessToken = prefs.getString(key + ".access_token", "");
        String refreshToken = prefs.getString(key + ".refresh_token", "");
        long expiresIn = Math.max(0, prefs.getLong(key + ".expires_at", 0) - System.currentTimeMillis() / 1000);

        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("accessToken", accessToken);
        data.put("access_token", accessToken);
        data.put("refreshToken", refreshToken);
        data.put("refresh_token", refreshToken);
        data.put("expiration", String.valueOf(expiresIn));
        data.put("expires_in", String.valueOf(expiresIn));
        return data;
    }

    private void deliver(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                         final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

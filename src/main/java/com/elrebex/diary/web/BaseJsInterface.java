/*
 * Links JavaScript in a WebView page to native actions. The page calls the methods marked
 * @JavascriptInterface to show a toast, close the activity, ask for login or app info, or start a
 * share. Replies go back by formatting a Hybrid.* call and running it in the web view through
 * evaluateScript. Until setWebView supplies a view, every reply is dropped. Sharing uses the
 * social share SDK's ShareAction with this object as the listener. loginType links onLoginNew to
 * getLoginType.
 */
package com.elrebex.diary.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.elrebex.diary.activity.UserActivity;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class BaseJsInterface implements UMShareListener {
    /**
     * Used to start sharing, launch the login screen and finish on close; protected so subclasses
     * can reach it.
     */
    protected Activity activity;

    /**
     * Null until setWebView is called; while null, evaluateScript does nothing.
     */
    private WebView webView;
    /**
     * Last value passed to onLoginNew; starts at 0, the same user type that onLogin and
     * onfetchAppInfo always send.
     */
    private int loginType = 0;

    public BaseJsInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * Bridge methods run on the JavaBridge thread, so the script is posted to the web view's own
     * thread.
     */
    public void evaluateScript(final String jsString) {
        // A null or empty script is skipped, as is a missing view.
        if (this.webView != null && !TextUtils.isEmpty(jsString)) {
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    // evaluateJavascript exists from API 19 on, and older versions fall back to
                    // loadUrl; the returned value is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(jsString, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    } else {
                        webView.loadUrl(jsString);
                    }
                }
            });
        }
    }

    public int getLoginType() {
        return loginType;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void shareImage(SHARE_MEDIA platform, String url, String title, String content) {
        // The link from the page is loaded as an image, and only that image is shared; title and
        // content go unused.
        UMImage image = new UMImage(activity, url);

        // The image serves as its own thumbnail.
        image.setThumb(image);

        new ShareAction(activity)
                .withMedia(image)
                .setPlatform(platform)
                .setCallback(this)//回调监听器
                .share();
    }

    /**
     * All four listener callbacks are empty, so the page hears nothing of share success, failure
     * or cancel.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @JavascriptInterface
    public void onAlert(String message) {
        ToastUtil.show(message);
    }

    @JavascriptInterface
    public void onClose() {
        activity.finish();
    }

    @JavascriptInterface
    public void onLogin() {
        // When no one is logged in, the login screen opens for a result with request code 1036,
        // and this call sends the page no app info.
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtil.show("请先登录~");
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("login", false);
            activity.startActivityForResult(intent, 1036);
            return;
        }

        // The user type is fixed at 0 here, while onLoginNew sends the page's own value instead.
        int userType = 0;
        String device = "android";
        String versionName = DeviceUtil.getVersionName();
        String token = "";
        if (UserManager.getInstance().isLoggedIn()) {
            token = UserManager.getInstance().getUserInfo().getAppToken();
        }
        String channel = DeviceUtil.getChannel();
        // With user type 0 this yields Hybrid.getAppInfo(0, 'android', '<version>', '<token>',
        // '<channel>'); the number is unquoted and the strings are in single quotes.
        evaluateScript(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", userType, device, versionName, token, channel));
    }

    @JavascriptInterface
    public void onLoginNew(int loginType) {
        // Stored before the login check, so the value is kept even when the call only opens the
        // login screen.
        this.loginType = loginType;
        if (!UserManager.getInstance().isLoggedIn()) {
            ToastUtil.show("请先登录~");
            Intent intent = new Intent(activity, UserActivity.class);
            intent.putExtra("login", false);
            activity.startActivityForResult(intent, 1036);
            return;
        }

        int userType = loginType;
        String device = "android";
        String versionName = DeviceUtil.getVersionName();
        String token = "";
        if (UserManager.getInstance().isLoggedIn()) {
            token = UserManager.getInstance().getUserInfo().getAppToken();
        }
        String channel = DeviceUtil.getChannel();
        evaluateScript(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", userType, device, versionName, token, channel));
    }

    @JavascriptInterface
    public void onMenuShare(String platform, String link, String title, String content) {
        // Names must match exactly, case included; any other name leaves this null and the call
        // returns without sharing.
        SHARE_MEDIA umPlatform = null;
        switch (platform) {
            case "Chat":
                umPlatform = SHARE_MEDIA.WEIXIN;
                break;
            case "Friend":
                umPlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "Qzone":
                umPlatform = SHARE_MEDIA.QZONE;
                break;
            case "QQ":
                umPlatform = SHARE_MEDIA.QQ;
                break;
            case "Weibo":
                umPlatform = SHARE_MEDIA.SINA;
                break;
        }
        if (umPlatform == null) {
            return;
        }
        shareImage(umPlatform, link, title, content);
    }

    @JavascriptInterface
    public void onfetchAppInfo() {
        // Gives the same reply as onLogin but needs no login: when logged out, the token stays
        // empty.
        int userType = 0;
        String device = "android";
        String versionName = DeviceUtil.getVersionName();
        String token = "";
        if (UserManager.getInstance().isLoggedIn()) {
            token = UserManager.getInstance().getUserInfo().getAppToken();
        }
        String channel = DeviceUtil.getChannel();
        evaluateScript(String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", userType, device, versionName, token, channel));
    }

    @JavascriptInterface
    public void onfetchAppVersion() {
        // Replies with the version name alone, as Hybrid.appVersion('<version>').
        evaluateScript(String.format("Hybrid.appVersion('%s');", DeviceUtil.getVersionName()));
    }
}

/*
 * Has two static helpers. One registers the WeChat, QQ and Weibo keys with the share SDK's
 * PlatformConfig. The other maps a share target to the account platform name the server expects.
 */
package com.elrebex.diary.i;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share SDK setup and the platform names the server uses for third-party accounts
 * ("wechat", "qq", "sina", as in BindMessageModel.nowLoginType).
 */
public class ShareUtil {

    /**
     * Hands the platform keys to the share SDK; called once from DiaryApplication.onCreate.
     */
    public static void initShareSdk(Context context) {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "YOUR_WEIBO_REDIRECT_URL");
    }

    /**
     * The server's name for a platform; null for one it has no accounts for.
     */
    public static String getPlatformName(SHARE_MEDIA platform) {
        // Switching on a null enum would throw NullPointerException, hence the early return.
        if (platform == null) {
            return null;
        }
        // Targets of one account share its name: WEIXIN_CIRCLE gives "wechat" and QZONE gives
        // "qq".
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "wechat";
            case QQ:
            case QZONE:
                return "qq";
            case SINA:
                return "sina";
            default:
                return null;
        }
    }
}

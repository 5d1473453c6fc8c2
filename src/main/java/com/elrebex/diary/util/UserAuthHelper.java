/*
 * Groups account helpers: format checks for phone numbers and passwords, the local state changes
 * on login, logout and account deletion, and conversion of a third-party login result into a
 * Token. handleLogin stores the user in UserManager and in preferences, broadcasts
 * ACTION_USER_LOGIN, reloads the diary book list and submits the push registration id. logout and
 * deleteAccount log out of UserManager, clear and reload the diary book list, broadcast the
 * logout, and revoke any QQ, WeChat or Sina authorization through UMShareAPI. All three end by
 * releasing MaterialIdCache.
 */
package com.elrebex.diary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.g.CacheManager;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.i.ShareUtil;
import com.elrebex.diary.user.Token;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.UserInfo;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 用户账号工具类
 */


public class UserAuthHelper {
    /**
     * 判断手机号是否有效，这里至判断非空，并且是11位数字
     */
    public static boolean isValidPhoneNumber(String phoneNum) {
        // Null and "" return false before the other checks. A 10-digit string fails the length
        // test, and "1234567890a" fails isDigitsOnly.
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        if (!TextUtils.isDigitsOnly(phoneNum)
                || phoneNum.length() != 11) {
            return false;
        }
        return true;
    }

    /**
     * 检查密码是否有效，需要在6-12位之间
     */
    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // The bounds are inclusive: lengths 6 and 12 pass, while 5 and 13 fail. Any characters are
        // allowed.
        return (password.length() >= 6 && password.length() <= 12);
    }

    /**
     * 处理用户登录带来的数据更新，各个模块的更新
     * @param userInfo 登录用户的信息
     */
	public static void handleLogin(Context context, UserInfo userInfo) {
		// 登录成功
        UserManager.getInstance().setUserInfo(userInfo);
        // A null userInfo throws NullPointerException here, after setUserInfo has already run with
        // null.
        PrefsHelper.putLong("PREF_LAST_LOGIN_USER_ID", userInfo.getId());
        PrefsHelper.putString("PREF_LAST_LOGIN_USER_TOKEN", userInfo.getAppToken());
        // restoreLastUser runs only after both preference values above have been written.
        UserManager.getInstance().restoreLastUser();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_LOGIN"));
        // The cached user diary book list is cleared before refreshDiaryBooks is asked to reload.
        CacheManager.getInstance().clearUserDiaryBookList();
        DiaryBookManager.getInstance().refreshDiaryBooks();
        // 获取推送 id，不为空时提交给服务器
        PushAgent pushAgent = PushAgent.getInstance(context);
    	String pushId = pushAgent.getRegistrationId();
    	// With no registration id yet (null or empty), nothing is submitted on this login.
    	if(!TextUtils.isEmpty(pushId)) {
    		ApiClient.getInstance().submitPushToken(pushId);
    	}
        MaterialIdCache.getInstance().release();
	}

	/**
	 * The context must be an Activity. The casts in the authorization checks throw
	 * ClassCastException otherwise, and by then the user is already logged out and both broadcasts
	 * have been sent.
	 */
	public static void logout(Context context) {
		ToastUtil.showToast("已退出登录");
        UserManager.getInstance().logout();
        CacheManager.getInstance().clearUserDiaryBookList();
        DiaryBookManager.getInstance().refreshDiaryBooks();
        // 退出登陆发广播
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_LOGIN_OUT"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
        // 删除授权
        if(UMShareAPI.get(context).isAuthorize((Activity)context, SHARE_MEDIA.QQ)){
        	UMShareAPI.get(context).deleteOauth((Activity)context, SHARE_MEDIA.QQ, null);
        }
        if(UMShareAPI.get(context).isAuthorize((Activity)context, SHARE_MEDIA.WEIXIN)){
        	UMShareAPI.get(context).deleteOauth((Activity)context, SHARE_MEDIA.WEIXIN, null);
        }
        if(UMShareAPI.get(context).isAuthorize((Activity)context, SHARE_MEDIA.SINA)){
        	UMShareAPI.get(context).deleteOauth((Activity)context, SHARE_MEDIA.SINA, null);
        }
        MaterialIdCache.getInstance().release();
	}

	/**
	 * 用友盟第三方登录返回的数据创建一个 Token 对象
	 * @param data  登录返回的数据
	 * @param shareMedia 社交平台
	 * @return 创建的 Token
     */
    public static Token createTokenFromThirdParty(Map<String, String> data, SHARE_MEDIA shareMedia) {
    	// 获取openid
    	boolean isSina = SHARE_MEDIA.SINA == shareMedia ;// 为true时数据不同于其他登录
        boolean isWechat = SHARE_MEDIA.WEIXIN == shareMedia;
        // Sina results carry the open id under "uid", and every other platform under "openid".
        String openId = isSina ? data.get("uid") : data.get("openid");
        // 获取Uid
        String uid = isWechat ? data.get("uid") : null;
        if (isWechat && TextUtils.isEmpty(uid)) {
            uid = data.get("unionid");
        }

        // 获取访问凭证和过期时间
        String token = data.get("accessToken");
        if (TextUtils.isEmpty(token)) {
        	token = data.get("access_token");
        }
        String refreshToken = data.get("refreshToken");
        if (TextUtils.isEmpty(refreshToken)) {
        	refreshToken = data.get("refresh_token");
        }
        String expiration = data.get("expiration");
        if (TextUtils.isEmpty(expiration)) {
        	expiration = data.get("expires_in");
        }

        // 创建 Token 模型
        Token.Builder builder = new Token.Builder();
        builder.withOpenId(openId);
        builder.withUid(uid);
        builder.withToken(token);
        builder.withRefreshToken(refreshToken);
        // A missing expiration string is passed to LongParser.parseLong together with the default
        // 0L.
        builder.withExpiresTime(LongParser.parseLong(expiration, 0L));
        builder.withSource(ShareUtil.getPlatformName(shareMedia));

        return builder.build();
    }

    /**
     * Runs the same local steps as logout and has the same Activity requirement for context; only
     * the toast text differs.
     */
    public static void deleteAccount(Context context) {
        ToastUtil.showToast("注销成功");
        UserManager.getInstance().logout();
        CacheManager.getInstance().clearUserDiaryBookList();
        DiaryBookManager.getInstance().refreshDiaryBooks();
        // 退出登陆发广播
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_LOGIN_OUT"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
        // 删除授权
        if(UMShareAPI.get(context).isAuthorize((Activity)context, SHARE_MEDIA.QQ)){
        	UMShareAPI.get(context).deleteOauth((Activity)context, SHARE_MEDIA.QQ, null);
        }
        if(UMShareAPI.get(context).isAuthorize((Activity)context, SHARE_MEDIA.WEIXIN)){
        	UMShareAPI.get(context).deleteOauth((Activity)context, SHARE_MEDIA.WEIXIN, null);
        }
        if(UMShareAPI.get(context).isAuthorize((Activity)context, SHARE_MEDIA.SINA)){
        	UMShareAPI.get(context).deleteOauth((Activity)context, SHARE_MEDIA.SINA, null);
        }
        MaterialIdCache.getInstance().release();
    }
}

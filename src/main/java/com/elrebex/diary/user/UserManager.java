/*
 * Holds the current user for the whole app in one lazily created instance, kept in memory and
 * backed by preferences and a file cache. On creation it rebuilds a minimal user (id and token)
 * from preferences, so login checks work before any network call. restoreLastUser then replaces
 * that stub with the server's full record through loadUserInfo, keeps the stored token, and
 * announces the change with a local broadcast. logout clears the memory copy, the user directory
 * and the login preferences. Tags, history and tokens are kept as serialized objects in the file
 * cache under fixed keys.
 */
package com.elrebex.diary.user;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.LruCache;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.EventBusHelper;
import com.elrebex.m_common.util.FileCache;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;

import rx.Subscription;

public class UserManager {

    private static int CACHE_SIZE = 1024 * 1024;
    /**
     * Set once by getInstance and never cleared, so the same object survives logout and login.
     */
    private static UserManager instance;
    private FileCache fileCache;
    private UserInfo userInfo;
    private Subscription userSubscription;

    /**
     * A user object exists only when both a positive stored id and a non-empty token were saved;
     * for example, id 0 or an empty token leaves userInfo null, so isLoggedIn is false until
     * setUserInfo or a successful load.
     */
    private UserManager() {
        fileCache = FileCache.get(BaseApplication.getInstance().getFilesDir());
        new LruCache<Object, Object>(CACHE_SIZE * 5);
        long userId = PrefsHelper.getLong2("PREF_LAST_LOGIN_USER_ID", 0L);
        String token = PrefsHelper.getString2("PREF_LAST_LOGIN_USER_TOKEN", "");
        if (userId > 0 && !TextUtils.isEmpty(token)) {
            userInfo = new UserInfo();
            userInfo.setId(userId);
            userInfo.setAppToken(token);
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Never returns null: a missing user or a missing token both give "".
     */
    public String getAppToken() {
        UserInfo user = getUserInfo();
        String appToken = user != null ? user.getAppToken() : null;
        return appToken == null ? "" : appToken;
    }

    /**
     * Gives 0 when there is no user, the same value the constructor and restoreLastUser treat as
     * no stored user.
     */
    public long getUserId() {
        UserInfo user = getUserInfo();
        return user != null ? user.getId() : 0;
    }

    /**
     * Users are matched by id alone; false when either side is null.
     */
    public boolean isCurrentUser(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        } else {
            UserInfo mine = getUserInfo();
            if (mine == null) {
                return false;
            }
            return userInfo.getId() == mine.getId();
        }
    }

    public boolean isSVip() {
        UserInfo user = getUserInfo();
        return user != null && user.isSVip();
    }

    /**
     * A user object without a non-empty token counts as logged out.
     */
    public boolean isLoggedIn() {
        UserInfo user = getUserInfo();
        return user != null && !TextUtils.isEmpty(user.getAppToken());
    }

    public boolean isNotSVip() {
        return !isSVip();
    }

    /**
     * Clears the four login and VIP preference keys, so a later constructor or restoreLastUser
     * finds no stored user.
     */
    public void logout() {
        EventBusHelper.deleteFile(PathUtil.getUserDir());
        userInfo = null;
        PrefsHelper.remove("PREF_LAST_LOGIN_USER_ID");
        PrefsHelper.remove("PREF_LAST_LOGIN_USER_TOKEN");
        PrefsHelper.remove("PREF_IS_VIP");
        PrefsHelper.remove("PREF_KEY_IS_RECEIVE_VIP");
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Keeps a third-party sign-in's token in the user's file cache.
     */
    public void setToken(Token token) {
        fileCache.put("token", token);
    }

    /**
     * The object stored under recentTagInfo is cast to UserRecentTag, so only saveRecentTagInfo
     * should write that key.
     */
    public UserRecentTag getRecentTagInfo() {
        return (UserRecentTag) fileCache.getAsObject("recentTagInfo");
    }

    public void saveRecentTagInfo(UserRecentTag userRecentTag) {
        fileCache.put("recentTagInfo", userRecentTag);
    }

    public HistoryInfo getHistoryInfo() {
        return (HistoryInfo) fileCache.getAsObject("historyInfo");
    }

    public void saveHistoryInfo(HistoryInfo HistoryInfo) {
        fileCache.put("historyInfo", HistoryInfo);
    }

    /**
     * Does nothing unless a positive id was stored; the reload runs asynchronously and updates
     * userInfo only when the response arrives.
     */
    public void restoreLastUser() {
        long userId = PrefsHelper.getLong2("PREF_LAST_LOGIN_USER_ID", 0L);
        if (userId > 0) {
            loadUserInfo(userId);
        }
    }

    /**
     * Cancels any earlier load first, so only the latest request can call setUserInfo. retry(2)
     * resubscribes up to two more times on error, giving three attempts in all. The response's
     * token is replaced with the stored one before the user is installed. The VIP flag is then
     * saved and the local broadcast is sent, in that order.
     */
    private void loadUserInfo(final long userId) {
        cancelLoadUser();
        userSubscription = ApiClient.getInstance().getUserInfo(userId).retry(2L).subscribe(new ApiErrorSubscriber<BaseResponse<UserInfo>>() {
            @Override
            public void onNext(BaseResponse<UserInfo> response) {
                String token = PrefsHelper.getString2("PREF_LAST_LOGIN_USER_TOKEN", "");
                UserInfo responsUserInfo = response.getData();
                responsUserInfo.setAppToken(token);
                setUserInfo(responsUserInfo);
                PrefsHelper.putBoolean("PREF_IS_VIP", responsUserInfo.isSVip());
                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
            }
        });

    }

    /**
     * Does nothing when no load was started or the last one has already finished or been
     * cancelled.
     */
    public void cancelLoadUser() {
        if (userSubscription != null && !userSubscription.isUnsubscribed()) {
            userSubscription.unsubscribe();
        }
    }
}

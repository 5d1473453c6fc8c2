/*
 * Builds web page addresses and API base addresses. Methods using Uri.Builder encode each query
 * value; methods that join strings insert their arguments as they are. appendUserParams reads the
 * token and user id from UserManager at call time, and the two base-URL getters prefer values
 * stored in preferences over the fixed hosts.
 */
package com.elrebex.diary.util;

import android.net.Uri;
import android.text.TextUtils;

import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UserInfo;

public class WebUrls {

    private static String getShareHost() {
        return "https://pages.example";
    }

    public static String getNoteDiaryUrl(DiaryModel diaryModel) {
        String host = getShareHost();
        // User fields are added only when the diary has an owner; diaryId and jsonUrl are appended
        // in every case.
        Uri.Builder builder = Uri.parse(host + "/noteDiary").buildUpon();
        UserInfo userInfo = diaryModel.getUser();
        if (userInfo != null) {
            // The vip parameter carries isSVip as the text "true" or "false".
            boolean isSVip = userInfo.isSVip();
            builder.appendQueryParameter("userId", String.valueOf(userInfo.getId()))
                    .appendQueryParameter("userName", userInfo.getName())
                    .appendQueryParameter("userImg", userInfo.getUserMiddleImg())
                    .appendQueryParameter("vip", String.valueOf(isSVip))
                    .appendQueryParameter("credit", String.valueOf(userInfo.getCredit()));
        }
        builder.appendQueryParameter("diaryId", String.valueOf(diaryModel.getDiaryId()))
                .appendQueryParameter("jsonUrl", diaryModel.getJsonUrl());

        return builder.build().toString();
    }

    public static String getUserAgreementUrl() {
        return "https://legal.example/other/user_agreement.html";
    }

    public static String getPrivacyPolicyUrl() {
        return "https://legal.example/other/privacy_policy.html";
    }

    /**
     * 拼接用户相关参数
     * @param originalUrl 原始链接
     * @return 拼接了 token、ua 参数（原始链接无 userId 且已登录时还拼接 userId）的链接
     */
    public static String appendUserParams(String originalUrl) {
        String token = UserManager.getInstance().getAppToken();
        String ua = DeviceUtil.getUserAgent();
        Uri currentUri = Uri.parse(originalUrl);
        Uri.Builder builder = currentUri.buildUpon();

        // 先拼接 token 和 ua 参数
        builder.appendQueryParameter("token", token)
               .appendQueryParameter("ua", ua);

        // An existing non-empty userId is kept, and otherwise one is added only when the logged-in
        // id is above 0; token and ua are appended unconditionally, so passing a URL through twice
        // repeats them.
        if (TextUtils.isEmpty(currentUri.getQueryParameter("userId"))) {
            long userId = UserManager.getInstance().getUserId();
            if (userId > 0) {
                builder.appendQueryParameter("userId",  String.valueOf(userId));
            }
        }

        return builder.build().toString();
    }

    public static String getShareDefaultUrl() {
        return "https://invite.example/share/index.html?name=share";
    }

    public static String getShareUrl(String productionId) {

        // productionId is concatenated after code= without encoding.
        return "https://invite.example/share/index.html?code=" + productionId;
    }

    public static String getMusicBookUrl(long diaryId, String jsonUrl) {
        // diaryId and jsonUrl become path segments without encoding, so a "/" in jsonUrl adds
        // extra segments.
        return getShareHost() + "/musicBookV2/" + diaryId + "/" + jsonUrl + "/1?appOpt=true&bookCoverSettings=1";
    }

    public static String getOrderSubmitUrl(String goodOrderObj) {
        // goodOrderObj is inserted as is, so the caller must pass an already encoded value.
        return getShareHost() + "/orderSubmitV2?goodOrderObj=" + goodOrderObj;
    }

    public static String getDiaryBookUrl(long goodsId) {
        // Passing 0 means no diaryId parameter, since getDiaryBookUrlWithDiary adds it only for
        // ids above 0.
        return getDiaryBookUrlWithDiary(goodsId, 0L);
    }

    public static String getDiaryBookUrlWithDiary(long goodsId, long diaryId) {
        String host = getShareHost();
        Uri.Builder builder = Uri.parse(host + "/diaryBook/" + goodsId).buildUpon();
        builder.appendQueryParameter("appOpt", "true");
        if (diaryId > 0) {
            builder.appendQueryParameter("diaryId", String.valueOf(diaryId));
        }

        return builder.build().toString();
    }

    public static String getDiaryBookGoodsListUrl() {
        return getShareHost() + "/diaryBookGoodsList";
    }

    public static String getDiaryProblemUrl() {
        return getShareHost() + "/DiaryProblem";
    }

    public static String getCouponListUrl() {
        return getShareHost() + "/couponList";
    }

    public static String getApiHost() {
        // This host ends with "/" while getUpgradeApiHost does not, so code joining paths onto
        // them must handle the two differently.
        return "https://backend.example/";
    }

    public static String getUpgradeApiHost() {
        return "https://updates.example";
    }

    /**
     * The API server chosen by the server switch in SettingsActivity (PREF_BASE_URL), else getApiHost().
     */
    public static String getApiBaseUrl() {
        return PrefsHelper.getString("PREF_BASE_URL", getApiHost());
    }

    /**
     * The app-update server chosen by the server switch in SettingsActivity (PREF_UPDATE_APP_URL),
     * else getUpgradeApiHost().
     */
    public static String getUpdateBaseUrl() {
        return PrefsHelper.getString("PREF_UPDATE_APP_URL", getUpgradeApiHost());
    }
}

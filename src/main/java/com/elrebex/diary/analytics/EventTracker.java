/*
 * Sends custom analytics events through MobclickAgent.onEvent, using the BaseApplication instance
 * as context. Each track method builds a HashMap of string parameters under a fixed event id and
 * hands it to sendEvent, the one place that calls the analytics SDK. The failure trackers pack the
 * user agent, current user id and error text into one "error" value, and the upload tracker also
 * adds the file size in kilobytes.
 */
package com.elrebex.diary.analytics;

import android.text.TextUtils;

import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.DeviceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

public class EventTracker {
    public static void trackCreateNote(boolean isPublic) {
        HashMap<String, String> param = new HashMap<>();
        // Parameters are strings only, so the flag is stored as the literal "true" or "false".
        param.put("public", isPublic ? "true" : "false");
        sendEvent("create_note", param);
    }

    public static void trackCreateDiary(boolean isPublic) {
        HashMap<String, String> param = new HashMap<>();
        param.put("public", isPublic ? "true" : "false");
        sendEvent("create_diary", param);
    }

    public static void trackCreateDiaryBook(boolean isPublic) {
        HashMap<String, String> param = new HashMap<>();
        param.put("public", isPublic ? "true" : "false");
        sendEvent("create_diarybook", param);
    }

    public static void trackDiaryPv(long diaryId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("diaryId", String.valueOf(diaryId));
        sendEvent("diary_pv", param);
    }

    public static void trackBuyFailed(String scene) {
        HashMap<String, String> param = new HashMap<>();
        // A null scene is sent as an empty string, so the map never holds a null value.
        param.put("type", scene == null ? "" : scene);

        sendEvent("buy_failed", param);
    }

    /**
     * 发送自定义事件
     *
     * @param eventId 统计事件ID
     */
    public static void sendEvent(String eventId, HashMap<String, String> param) {
        MobclickAgent.onEvent(BaseApplication.getInstance(), eventId, param);
    }

    /**
     * 用户登录失败事件打点
     */
    public static void trackLoginFailed(String errorInfo) {
        HashMap<String, String> param = new HashMap<>();
        // All details go into one string; a null errorInfo appears as the text "null" through
        // string concatenation.
        String errorString = "UserAgent = " + DeviceUtil.getUserAgent() + ";  UserId = " + UserManager.getInstance().getUserId() + ";   error = " + errorInfo;
        param.put("error", errorString);
        sendEvent("login_failed", param);
    }

    /**
     * 上传Diary失败时事件打点
     *
     * @param errorInfo 错误信息
     * @param filePath  文件路径
     */
    public static void trackUploadFailed(String errorInfo, String filePath) {
        HashMap<String, String> param = new HashMap<>();
        // Stays -1 when the path is empty, missing or a directory, so a report can tell "no file"
        // apart from a 0 Kb file.
        long sizeKb = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File uploadFile = new File(filePath);
            if (uploadFile.exists() && !uploadFile.isDirectory()) {
                long sizebyte = uploadFile.length();
                // Integer division truncates: 1500 bytes gives 1, and any file under 1024 bytes
                // gives 0.
                sizeKb = sizebyte / 1024L;
            }
        }

        String errorString = "UserAgent = " + DeviceUtil.getUserAgent() + ";  UserId = " + UserManager.getInstance().getUserId() + ";  fileSize = " + sizeKb + "(Kb);  error = " + errorInfo;
        param.put("error", errorString);
        sendEvent("upload_failed", param);
    }
}

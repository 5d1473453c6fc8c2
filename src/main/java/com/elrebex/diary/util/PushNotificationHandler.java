/*
 * Turns a push message JSON into navigation. It parses PushNotificationInfo and picks the target
 * activity from info.type, and for some types from which of diaryBookId or userShareId is
 * positive. It then fills the shared extras and starts the activity directly when the app is in
 * the foreground. Otherwise it starts a stack with MainActivity at the bottom and
 * PasswordVerifyActivity on top when a start password is set. Any exception, such as malformed
 * JSON or a missing nested object, ends in openMainActivity.
 */
package com.elrebex.diary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elrebex.diary.activity.CommentDetailActivity;
import com.elrebex.diary.activity.DiaryBookDetailActivity;
import com.elrebex.diary.activity.DynamicDetailActivity;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.NewDiaryDetailActivity;
import com.elrebex.diary.activity.PasswordVerifyActivity;
import com.elrebex.diary.activity.UserHomeActivity;
import com.elrebex.diary.activity.VipPrivilegeDetailActivity;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_model.model.PushNotificationInfo;
import com.google.gson.Gson;

public class PushNotificationHandler {

    public static void handlePushMessage(Context context, String messageString) {

        if (TextUtils.isEmpty(messageString)) {
            return;
        }

        try {
            Gson gson = new Gson();
            PushNotificationInfo pushNotificationInfo = gson.fromJson(messageString, PushNotificationInfo.class);
            // The chain has no null checks; a missing body, custom or info throws, and the catch
            // below opens the main screen.
            PushNotificationInfo.Body.Custom.Info info = pushNotificationInfo.body.custom.info;

            long discussId = 0;
            long parentDiscussId = 0;

            // Only type 7 carries both ids. For example, type 7 with parent 5 and discuss 8 gives
            // comment id 5 and reply id 8, while type 1 with discuss 8 gives comment id 8 and no
            // reply extra.
            if (info.type == 7) {
                parentDiscussId = info.parentDiscussId;
                discussId = info.discussId;
            } else {
                parentDiscussId = info.discussId;
            }

            // Type 9 opens MainActivity only when the app is not in the foreground, and otherwise
            // does nothing.
            if (info.type == 9) {
                // 打开主页
                openMainActivity(context);
                return;
            }

            Intent intent = null;
            // The detail kind is chosen in the same order as the default branch: diaryBookId
            // first, then userShareId, then a plain diary.
            if (info.type == 7) {
                intent = new Intent(context, CommentDetailActivity.class);
                if (info.diaryBookId > 0) {
                    intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary_book");
                } else if (info.userShareId > 0) {
                    intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "dynamic");
                } else {
                    intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary");
                }
            } else if (info.type == 6) {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("KEY_URL", info.targetUrl);
                intent.putExtra("KEY_SHOW_BACK", true);
            } else if (info.type == 3) {
                intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("EXTRA_USER_ID", info.userId);
            } else if (info.type == 10) {
                intent = new Intent(context, VipPrivilegeDetailActivity.class);
            } else if (info.type == 11) {
                // Type 11 skips the shared extras and the foreground check: it sets a preference
                // flag and then starts MainActivity with the update extra.
                Intent intent3 = new Intent(context, MainActivity.class);
                intent3.putExtra("EXTRA_APP_UPDATE", 1);
                if(!(context instanceof Activity)) {
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                //界面打开处理
                PrefsHelper.putBoolean("is_push_entry_update_app", true);
                context.startActivity(intent3);
                return;
            } else {
                if (info.diaryBookId > 0) {
                    intent = new Intent(context, DiaryBookDetailActivity.class);
                } else if (info.userShareId > 0) {
                    intent = new Intent(context, DynamicDetailActivity.class);
                } else {
                    intent = new Intent(context, NewDiaryDetailActivity.class);
                }
            }

            // Every remaining type gets the same extras, including ones its screen may not read,
            // such as the web page or the VIP page getting diary ids.
            intent.putExtra("EXTRA_DIARY_ID", info.diaryId);
            intent.putExtra("EXTRA_DIARY_BOOK_ID", info.diaryBookId);
            intent.putExtra("EXTRA_FROM_NOTIFICATION", true);
            intent.putExtra("EXTRA_PUSH_TYPE", info.type);
            intent.putExtra("EXTRA_DYNAMIC_ID", info.userShareId);
            intent.putExtra("EXTRA_COMMENT_ID", parentDiscussId);
            if(discussId != 0) {
                //有回复id时传入回复id
                intent.putExtra("EXTRA_REPLY_ID", discussId);
            }

            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if(DeviceUtil.isAppInForeground(context)) {
                context.startActivity(intent);
            } else {
                Intent intent2 = new Intent(context, MainActivity.class);
                if(!(context instanceof Activity)) {
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if(PasswordUtil.hasPassword()) {
                    Intent intent1 = new Intent(context, PasswordVerifyActivity.class);
                    if(!(context instanceof Activity)) {
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // startActivities puts the last intent on top, so password verification shows
                    // first, then the target, and Back ends at MainActivity.
                    context.startActivities(new Intent[]{intent2, intent, intent1});
                } else {
                    context.startActivities(new Intent[]{intent2, intent});
                }
            }
        } catch (Exception e) {
            //如果有异常，只启动首页
            openMainActivity(context);
            e.printStackTrace();
        }
    }

    /**
     * Returns at once when the app is in the foreground, so the fallback never replaces the screen
     * the user is on.
     */
    private static void openMainActivity(Context context) {
        if (DeviceUtil.isAppInForeground(context)) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

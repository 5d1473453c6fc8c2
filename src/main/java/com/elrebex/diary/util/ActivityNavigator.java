/*
 * Static helpers that open the login screen and the diary editor from any caller.
 */
package com.elrebex.diary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elrebex.diary.activity.LoginActivity;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.serializeModel.StageModel;

import java.util.UUID;

/**
 * Opens screens that many places lead to.
 */
public class ActivityNavigator {

    /**
     * Opens login. newTask is needed when the context is not an activity.
     */
    public static void toLogin(Context context, boolean newTask) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added there even when newTask is false.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the editor on a diary whose stage JSON was fetched: the JSON is kept as the data.json
     * of the diary's auto-save folder, which the editor then loads as a local diary.
     */
    public static void toEditDiary(Activity activity, DiaryModel diaryModel, String diaryJson) {
        StageModel stage = StageModel.restoreFromString(diaryJson);
        // JSON that does not parse opens nothing and gives no message.
        if (stage == null) {
            return;
        }
        // A diary without a UUID gets a random one, so its data is written to a fresh folder.
        String stageId = diaryModel.getDiaryUuid() == null ? UUID.randomUUID().toString() : diaryModel.getDiaryUuid();
        String path = FileUtils.getDataJsonPath(stageId);
        // If writing the file fails, the editor is not opened and diaryModel stays untouched.
        if (stage.saveToJsonFile(path)) {
            diaryModel.setLocalJsonPath(path);
            IntentNavigator.startDiaryEdit(activity, diaryModel);
        }
    }
}

/*
 * Handles the reply to a topic publish request for PublishActivity. It keeps the activity, diary,
 * topic name and topic id so the follow-up dialog can reopen the diary for that topic. onNext asks
 * the activity for a dialog matching the reply's return code; with no dialog it toasts success,
 * sets RESULT_OK and finishes, otherwise it shows a dialog the user cannot dismiss without a
 * button. Only onNext is overridden here; error handling comes from ApiErrorSubscriber.
 */
package com.elrebex.diary.activity;

import android.app.Activity;

import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.BaseResultModel;
import com.elrebex.m_model.model.DiaryBookDiaryModel;

class PublishResultSubscriber extends ApiErrorSubscriber<BaseResponse<BaseResultModel>>{
    /**
     * Package-private final fields, read directly by PublishTipDialogCallback when its right
     * button is tapped.
     */
    final PublishActivity activity;
    final DiaryBookDiaryModel model;
    final String topicName;
    final long topicId;

    PublishResultSubscriber(PublishActivity activity, DiaryBookDiaryModel diaryModel, String topicName1, long topicId1) {
        this.activity = activity;
        model = diaryModel;
        topicName = topicName1;
        topicId = topicId1;
    }

    @Override
    public void onNext(BaseResponse<BaseResultModel> baseResponse) {
        final BaseResultModel baseResultModel = baseResponse.getData();

        BaseTipDialog tipDialog = activity.createTipDialog(baseResultModel.getRtnCode());
        if (tipDialog != null) {
            // Both flags are turned off so the dialog closes only through one of its buttons; the
            // activity stays open while it shows.
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
            tipDialog.setOnTipClickListener(new PublishTipDialogCallback(PublishResultSubscriber.this));
            tipDialog.show();
        } else {
            ToastUtil.show("投稿成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

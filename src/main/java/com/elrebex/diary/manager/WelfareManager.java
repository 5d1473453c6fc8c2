/*
 * A synchronized lazy singleton with no state of its own: each method fires one ApiClient request
 * and calls the given TaskCallback from the subscriber's onNext or onError. A tap flows through
 * onTaskClick, then checkTask when a check is needed, then onCanTaskComplete; after that the
 * screen calls completeTask and gets onCompleteTask. The returned subscriptions are not kept, so
 * nothing here cancels a request, and each callback is held until its answer arrives.
 */
package com.elrebex.diary.manager;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.model.StatusModel;
import com.elrebex.diary.model.UserCoinInfo;
import com.elrebex.diary.model.WelfareTaskInfoModel;
import com.elrebex.diary.model.WelfareTaskStateModel;
import com.elrebex.m_model.apiModel.BaseResponse;

import java.util.List;

/**
 * The welfare centre's tasks (1 sign-in, 2 watch a video, 3 invite a friend, 4 play a mini game)
 * and the user's coins, through the server; answers go to the screen's TaskCallback.
 */
public class WelfareManager {
    private static WelfareManager instance;

    public interface TaskCallback {
        /** A task's row was tapped: with check, the server says first whether the task can be done now. */
        default void onTaskClick(int type, boolean check, String message) {
            // With check, the message passed in is not used: onCanTaskComplete later gets the
            // server's message, or null.
            if (check) {
                WelfareManager.getInstance().checkTask(type, this);
            } else {
                onCanTaskComplete(type, true, message);
            }
        }

        void onCanTaskComplete(int type, boolean status, String message);

        /** taskState is null when the claim failed. */
        void onCompleteTask(int type, WelfareTaskStateModel taskState, boolean isDiary, String message, int coinNum);

        void onUserCoinInfoLoaded(UserCoinInfo userCoinInfo);

        void onTaskInfoLoaded(List<WelfareTaskInfoModel> taskInfoModels);
    }

    public static synchronized WelfareManager getInstance() {
        if (instance == null) {
            instance = new WelfareManager();
        }
        return instance;
    }

    public void loadTaskInfo(TaskCallback callback) {
        // Only onNext is overridden, so on failure the callback is not called at all; null data is
        // passed on as it is.
        ApiClient.getInstance().getWelfareTaskInfo().subscribe(new ApiSubscriber<BaseResponse<List<WelfareTaskInfoModel>>>() {
            @Override
            public void onNext(BaseResponse<List<WelfareTaskInfoModel>> response) {
                callback.onTaskInfoLoaded(response.getData());
            }
        });
    }

    public void loadUserCoinInfo(TaskCallback callback) {
        ApiClient.getInstance().getUserCoinInfo().subscribe(new ApiSubscriber<BaseResponse<UserCoinInfo>>() {
            @Override
            public void onNext(BaseResponse<UserCoinInfo> response) {
                callback.onUserCoinInfoLoaded(response.getData());
            }
        });
    }

    public void checkTask(int type, TaskCallback callback) {
        ApiClient.getInstance().getTaskStatus(type, 0L).subscribe(new ApiSubscriber<BaseResponse<StatusModel>>() {
            @Override
            public void onNext(BaseResponse<StatusModel> response) {
                StatusModel status = response.getData();
                // A missing status counts as not completable, with no message.
                callback.onCanTaskComplete(type, status != null && status.status, status == null ? null : status.message);
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber's error handling runs first; then the screen hears that the
                // task can't be done, with a null message.
                super.onError(e);
                callback.onCanTaskComplete(type, false, null);
            }
        });
    }

    /**
     * Claims a task's coins: the server counts them (coinNum is what the screen showed); isDouble
     * claims twice the coins after a rewarded video, duration is the game time of task 4.
     */
    public void completeTask(int type, long diaryId, boolean isDouble, long duration, int coinNum, TaskCallback callback) {
        ApiClient.getInstance().completeWelfareTask(type, diaryId, isDouble, duration).subscribe(new ApiSubscriber<BaseResponse<WelfareTaskStateModel>>() {
            @Override
            public void onNext(BaseResponse<WelfareTaskStateModel> response) {
                // isDiary comes from diaryId: 0 gives false and 15 gives true. coinNum passes
                // through unchanged.
                callback.onCompleteTask(type, response.getData(), diaryId != 0, response.getMessage(), coinNum);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the state is null and the message is the exception's own text, which
                // may be null.
                callback.onCompleteTask(type, null, diaryId != 0, e.getMessage(), coinNum);
            }
        });
    }
}

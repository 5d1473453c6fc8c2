/*
 * like sends onStart before the request, then onResult or onError. Subscriptions are kept through
 * addSubscription and dropped by release.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.ActivityView;
import com.elrebex.diary.ui.material.OnLikeListener;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;

/**
 * Likes or unlikes a diary: the server toggles the like and answers with the new state, which
 * goes to the listener as LIKE_SUCCEED or UNLIKE_SUCCEED.
 */
public class LikePresenter extends BasePresenter {
    /**
     * The host is not needed: results go to the listener passed with each like.
     */
    public LikePresenter(ActivityView host) {
    }

    public void like(final DiaryModel diary, final OnLikeListener listener) {
        // The listener hears the start first, so it can show a pending state before the answer
        // arrives.
        listener.onStart("LIKE", diary);
        addSubscription(ApiClient.getInstance().likeDiary(diary.getDiaryId())
                .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> response) {
                        // Data of 1 means liked after the toggle.
                        boolean liked = response != null && response.getData() != null && response.getData() == 1;
                        // A null response or null data counts as not liked, so data of 0 or null
                        // reports UNLIKE_SUCCEED.
                        listener.onResult(liked ? "LIKE_SUCCEED" : "UNLIKE_SUCCEED", diary);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        listener.onError("LIKE_FAILED", diary, e);
                    }
                }));
    }

    /**
     * Call when the screen goes away: clearing the subscriptions stops pending likes from reaching
     * the listener.
     */
    public void release() {
        clearSubscriptions();
    }
}

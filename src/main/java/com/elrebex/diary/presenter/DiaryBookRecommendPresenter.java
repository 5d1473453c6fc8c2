/*
 * Changes a diary book's recommendation state on the server and copies the result into the model's
 * recommendStatus field. Each of the three actions ignores a null model and shows a loading
 * message through the view inherited from SharePresenter. Each hides that message on success or
 * failure and registers its subscription with addSubscription. Withdrawing and forbidding both
 * leave recommendStatus at 3, while submitting sets it to 2; on failure the field keeps its old
 * value.
 */
package com.elrebex.diary.presenter;

import android.app.Activity;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.ProgressDialogView;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class DiaryBookRecommendPresenter extends SharePresenter{

    public DiaryBookRecommendPresenter(Activity context, ProgressDialogView view) {
        super(context, view);
    }

    /**
     * Withdraws the book's contribution. The status changes only locally, after the server
     * accepts, and no view method is told the new value, so any redraw is left to the caller.
     */
    public void removeRecommend(final DiaryBookModel diaryBookModel) {
        if(diaryBookModel == null){
            return;
        }

        long diaryBookId = diaryBookModel.getDiaryBookId();
        view.showLoading("操作中...");
        rx.Subscription subscription = ApiClient.getInstance().cancelContributeDiaryBook(diaryBookId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>(){
                    @Override
                    public void onNext(BaseResponse<Integer> integerBaseResponse) {
                        ToastUtil.showToast("操作成功");
                        view.hideLoading();
                        diaryBookModel.recommendStatus = 3;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }
                });
        addSubscription(subscription);
    }

    public void forbidRecommend(final DiaryBookModel diaryBookModel) {
        if(diaryBookModel == null){
            return;
        }

        long diaryBookId = diaryBookModel.getDiaryBookId();
        view.showLoading("操作中...");
        // This goes through refreshStamp with the book id, not cancelContributeDiaryBook, and on
        // success ends in the same status 3 as removeRecommend.
        rx.Subscription subscription = ApiClient.getInstance().refreshStamp(diaryBookId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>(){
                    @Override
                    public void onNext(BaseResponse<Integer> integerBaseResponse) {
                        ToastUtil.showToast("操作成功");
                        view.hideLoading();
                        diaryBookModel.recommendStatus = 3;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Submits the book for recommendation and sets status 2 once the server responds successfully.
     */
    public void submitRecommend(final DiaryBookModel diaryBookModel) {
        if(diaryBookModel == null){
            return;
        }

        long diaryBookId = diaryBookModel.getDiaryBookId();
        view.showLoading("投稿中...");
        rx.Subscription subscription = ApiClient.getInstance().contributeDiaryBook(diaryBookId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>(){
                    @Override
                    public void onNext(BaseResponse<Integer> integerBaseResponse) {
                        ToastUtil.showToast("操作成功");
                        view.hideLoading();
                        diaryBookModel.recommendStatus = 2;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }
                });
        addSubscription(subscription);
    }
}

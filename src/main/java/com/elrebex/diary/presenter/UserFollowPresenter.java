/*
 * Sends phone binding, phone registration and password reset requests, each carrying a validate id
 * and code, and reports every outcome to a UserInfoView. The same view is handed to
 * ValidateCodePresenter for the validate-code side and is also kept here for the follow, block and
 * user-info callbacks these requests reuse.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.UserInfoView;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;

import okhttp3.ResponseBody;

public class UserFollowPresenter extends ValidateCodePresenter {
    /**
     * The same object that was given to the superclass, held here with its UserInfoView type so
     * the extra callbacks can be called.
     */
    private UserInfoView view;

    public UserFollowPresenter(UserInfoView validateCodeView) {
        super(validateCodeView);

        view = validateCodeView;
    }

    public void bindPhone(long validateId, String validateCode) {
        addSubscription(ApiClient.getInstance().bindPhone(validateId, validateCode)
                .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody response) {
                        // Any emitted body counts as a successful binding and is reported through
                        // onFollowSuccess.
                        view.onFollowSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        // A binding failure reaches onFollowError after the base class has handled
                        // the error.
                        view.onFollowError(throwable);
                    }
                }));
    }

    public void register(long validateId, String validateCode, String password) {
        addSubscription(ApiClient.getInstance().registerByPhone(validateId, validateCode, password)
                .subscribe(new ApiErrorSubscriber<BaseResponse<UserInfo>>() {
                    // Completion triggers nothing here; the outcome is reported only from onNext
                    // or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseResponse<UserInfo> response) {
                        // The user data is passed on as returned, with no isSucceed check on the
                        // response.
                        view.onUserInfo(response.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base onError shows the server's reason for an HTTP error, which
                        // onUserInfoError leaves to it.
                        super.onError(throwable);
                        view.onUserInfoError(throwable);
                    }
                }));
    }

    /**
     * Any response counts as a successful reset. Only transport errors reach onBlockError.
     */
    public void resetPassword(long validateId, String validateCode, String password) {
        addSubscription(ApiClient.getInstance().resetPassword(validateId, validateCode, password)
                .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody response) {
                        // A successful reset is reported through onBlockSuccess.
                        view.onBlockSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        view.onBlockError(throwable);
                    }
                }));
    }

}

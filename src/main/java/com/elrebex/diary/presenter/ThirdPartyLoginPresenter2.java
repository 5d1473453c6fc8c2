/*
 * Logs a user in by password, by SMS code, or through a third-party platform authorized with the
 * Umeng share SDK. Each login is an RxJava chain registered with addSubscription. It calls
 * loginView.onLoginStart when subscribed, then onLoginSuccess with the response data or
 * onLoginError. The third-party path wraps the SDK's getPlatformInfo callback in an Observable and
 * builds a Token from the returned map. It then sends the token, platform name and device id to
 * ApiClient.login. The stored context is cast to Activity for every platform call, so it must be
 * an Activity.
 */
package com.elrebex.diary.presenter;

import android.app.Activity;
import android.content.Context;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.LoginView;
import com.elrebex.diary.user.Token;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.diary.i.ShareUtil;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.LoginRecordModel;
import com.elrebex.m_model.model.LoginUserInfo;
import com.elrebex.m_model.model.UserInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ThirdPartyLoginPresenter2 extends ValidateCodePresenter {
    private LoginView loginView;
    private UMShareAPI shareApi;
    private Context context;

    public ThirdPartyLoginPresenter2(Context context, LoginView view) {
        super(view);
        this.loginView = view;
        // The share API and its config are set up once here, before any platform request can run.
        shareApi = UMShareAPI.get(context);
        this.context = context;
        UMShareConfig sc = new UMShareConfig();
        // Requests authorization whenever user info is fetched, and is applied to shareApi before
        // getPlatformInfo is first called.
        sc.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(sc);
    }

    private Observable<Map<String, String>> requestPlatformInfo(Activity activity, UMShareAPI shareApi,
                                                                SHARE_MEDIA platform) {
        // Each subscription starts a new getPlatformInfo call. Because the callback emits at most
        // one map, the NONE backpressure mode is enough.
        return Observable.create(new Action1<Emitter<Map<String, String>>>() {
            @Override
            public void call(Emitter<Map<String, String>> emitter) {
                shareApi.getPlatformInfo(activity, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // The map is forwarded unchecked and may be null, a case the flatMap in
                        // loginByThirdParty checks.
                        emitter.onNext(map);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        emitter.onError(throwable);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        // A user cancel is turned into an error, so the chain's onError runs and
                        // the view receives onLoginError.
                        emitter.onError(new Throwable("取消操作"));
                        emitter.onCompleted();
                    }
                });

            }
        }, Emitter.BackpressureMode.NONE);
    }

    /**
     * Of the records returned, only the first reaches the view. An empty list leaves the view
     * untouched.
     */
    public void loadLoginRecords() {
        addSubscription(ApiClient.getInstance().getLoginRecords()
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<LoginRecordModel>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors only go through the base subscriber, so the view is not told that
                        // loading records failed.
                        super.onError(throwable);
                    }

                    @Override
                    public void onNext(BaseResponse<List<LoginRecordModel>> listBaseResponse) {
                        if (listBaseResponse.getData().size() > 0) {
                            loginView.onLoginRecord(listBaseResponse.getData().get(0));
                        }
                    }
                }));
    }

    public void loginWithPassword(String name, String password) {
        // Sends the fixed platform string "android" along with the credentials.
        addSubscription(ApiClient.getInstance().loginByPassword(name, password, "android")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loginView.onLoginStart();
                    }
                })
                .subscribe(new ApiErrorSubscriber<BaseResponse<UserInfo>>() {
                    @Override
                    public void onNext(BaseResponse<UserInfo> userInfoBaseResponse) {
                        loginView.onLoginSuccess(userInfoBaseResponse.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loginView.onLoginError(throwable);
                    }
                }));
    }

    public void loginByThirdParty(final SHARE_MEDIA media) {
        // WeChat and QQ need their apps installed. A missing app shows a toast and returns before
        // any subscription exists, so onLoginStart is never called. Other platforms skip this
        // check.
        if (media == SHARE_MEDIA.WEIXIN && !shareApi.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.show("请先安装微信");
            return;
        }

        if (media == SHARE_MEDIA.QQ && !shareApi.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
            ToastUtil.show("请先安装QQ");
            return;
        }
        // This chain is passed to addSubscription, so clearing subscriptions cancels it.
        addSubscription(requestPlatformInfo((Activity) context, shareApi, media)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loginView.onLoginStart();
                    }
                })
                .flatMap(new Func1<Map<String, String>, Observable<BaseResponse<LoginUserInfo>>>() {
                    @Override
                    public Observable<BaseResponse<LoginUserInfo>> call(Map<String, String> map) {
                        // A missing platform map is reported to the view as a data error instead
                        // of being turned into a token.
                        if (null == map) {
                            loginView.onLoginError(new Throwable("数据出错"));
                            return null;
                        }
                        // The token fields, the platform name from ShareUtil and the local device
                        // id together make up the server login request.
                        Token token = UserAuthHelper.createTokenFromThirdParty(map, media);
                        String deviceId = DeviceUtil.getDeviceId();
                        return ApiClient.getInstance().login(
                                token.getOpenId(), token.getUid(), ShareUtil.getPlatformName(media), token.getToken(), deviceId);
                    }
                })
                .subscribe(new ApiErrorSubscriber<BaseResponse<LoginUserInfo>>() {
                    @Override
                    public void onNext(BaseResponse<LoginUserInfo> loginUserInfoBaseResponse) {
                        loginView.onLoginSuccess(loginUserInfoBaseResponse.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loginView.onLoginError(throwable);
                    }
                }));
    }

    /**
     * The phone number is passed as a long, with the same "android" platform string as password
     * login.
     */
    public void loginByCode(long phone, String code) {
        addSubscription(ApiClient.getInstance().loginWithValidateCode(phone, code, "android")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loginView.onLoginStart();
                    }
                })
                .subscribe(new ApiErrorSubscriber<BaseResponse<UserInfo>>() {
                    @Override
                    public void onNext(BaseResponse<UserInfo> userInfoBaseResponse) {
                        loginView.onLoginSuccess(userInfoBaseResponse.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loginView.onLoginError(throwable);
                    }
                }));
    }
}

/*
 * Binds and unbinds third-party accounts through a BindShareView. bind asks UMShareAPI for the
 * platform's user data, turns it into a Token and posts the token's ids and source to the server.
 * unbind sends only the platform name. The constructor's context serves both UMShareAPI.get and,
 * cast to Activity, the platform request, so bind needs it to be an Activity.
 */
package com.elrebex.diary.presenter;

import android.app.Activity;
import android.content.Context;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.BindShareView;
import com.elrebex.diary.user.Token;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.diary.i.ShareUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.BindMessageModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.ResponseBody;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ThirdPartyLoginPresenter extends BasePresenter
{
    private Context context;
    private UMShareAPI shareApi;
    private BindShareView view;

    public ThirdPartyLoginPresenter(Context context, BindShareView view)
    {
        this.context = context;
        this.shareApi = UMShareAPI.get(context);
        this.view = view;

        UMShareConfig config = new UMShareConfig();
        // Makes getPlatformInfo authorize with the platform before it returns user data.
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);
    }

    private Observable<Map<String, String>> getPlatformInfo(final Activity activity, final UMShareAPI api, final SHARE_MEDIA platform)
    {
        // Each subscription starts a new platform request that emits the data map once, or fails
        // on error or cancel. No backpressure buffering is used, since only one value is emitted.
        return Observable.create(new Action1<Emitter<Map<String, String>>>()
        {
            @Override
            public void call(final Emitter<Map<String, String>> emitter)
            {
                api.getPlatformInfo(activity, platform, new UMAuthListener()
                {

                    @Override
                    public void onStart(SHARE_MEDIA share_media)
                    {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
                    {
                        emitter.onNext(map);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable)
                    {
                        emitter.onError(throwable);
                        emitter.onCompleted();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i)
                    {
                        // A cancel is turned into an error so that it reaches the subscriber's
                        // error path.
                        emitter.onError(new Throwable("取消操作"));
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.NONE);
    }

    /**
     * 获取第三方平台的用户信息后提交给服务器
     * @param platform
     */
    public void bind(final SHARE_MEDIA platform)
    {
        // The cast throws if context is not an Activity.
        addSubscription(getPlatformInfo(((Activity)context), shareApi, platform)
                .flatMap(new Func1<Map<String, String>, Observable<ResponseBody>>()
                {
                    @Override
                    public Observable<ResponseBody> call(Map<String, String> data)
                    {
                        if(data == null)
                        {
                            // Missing platform data goes straight to the view's error callback.
                            view.onBindError(new Throwable("第三方数据错误"));
                            return null;
                        }

                        Token token = UserAuthHelper.createTokenFromThirdParty(data, platform);

                        // 只有微信平台才传 uid
                        String accountType = "";
                        if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                        {
                            accountType = token.getUid();
                        }

                        // Posts the open id, the uid for WEIXIN and WEIXIN_CIRCLE or an empty
                        // string otherwise, and the token source.
                        return ApiClient.getInstance().bindThirdPlatform(token.getOpenId(), accountType, token.getSource());
                    }
                })
                .subscribe(new ApiErrorSubscriber<ResponseBody>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onNext(ResponseBody response)
                    {
                        view.onShareAuthResult(platform, true);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Unlike unbind, the inherited onError is not called here; the error is
                        // printed and passed to the view.
                        e.printStackTrace();
                        view.onBindError(e);
                    }
                }));
    }

    public void loadBindMessage()
    {
        addSubscription(ApiClient.getInstance().getBindMessage()
                .subscribe(new ApiErrorSubscriber<BaseResponse<BindMessageModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<BindMessageModel> response)
                    {
                        view.onBindSuccess(response.getData());
                    }
                }));
    }

    public void unbind(final SHARE_MEDIA platform)
    {
        // The server is told which binding to remove by the platform name from ShareUtil alone.
        String type = ShareUtil.getPlatformName(platform);
        addSubscription(ApiClient.getInstance().unbindThirdPlatform(type)
                        .subscribe(new ApiErrorSubscriber<ResponseBody>()
                        {
                            @Override
                            public void onNext(ResponseBody response)
                            {
                                // false reports the platform as unbound through the same callback
                                // that bind calls with true.
                                view.onShareAuthResult(platform, false);
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                super.onError(e);
                                view.onBindError(e);
                            }
                        }));
    }
}

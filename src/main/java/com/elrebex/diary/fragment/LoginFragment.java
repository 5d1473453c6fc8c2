/*
 * Runs social sign-in. Tapping one of three platform items starts OAuth through UMShareAPI, with
 * this fragment as the callback. onComplete builds a Token from the returned map, stores it and
 * logs in to the server with it. A successful login refreshes collections and user info,
 * broadcasts ACTION_USER_LOGIN, sends the push device token and closes the activity. shareAPI is
 * created in initData and released in onDestroy.
 */
package com.elrebex.diary.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.SettingsActivity;
import com.elrebex.diary.analytics.EventTracker;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.collection.DiaryCollectionManager;
import com.elrebex.diary.i.ShareUtil;
import com.elrebex.diary.user.Token;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.LongParser;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.ResponseBody;

public class LoginFragment extends BaseFragment implements View.OnClickListener, UMAuthListener
{
    /**
     * Created in initData and used by clicks and onDestroy, so it must exist before any login tap.
     */
    private UMShareAPI shareAPI;

    private View qqLoginItem;
    private View wechatLoginItem;
    private View weiboLoginItem;
    private TextView titleText;
    private ImageView closeButton;
    private ImageView rightButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initView() {
        qqLoginItem = findView(R.id.item_qq_login);
        wechatLoginItem = findView(R.id.item_wechat_login);
        weiboLoginItem = findView(R.id.item_weibo_login);
        titleText = findView(R.id.tv_title);
        closeButton = findView(R.id.iv_close);
        rightButton = findView(R.id.iv_right);
    }

    @Override
    public void initData() {
        titleText.setText(getResources().getString(R.string.login2));
        shareAPI = UMShareAPI.get(getContext());
    }

    @Override
    public void initListener() {
        qqLoginItem.setOnClickListener(this);
        wechatLoginItem.setOnClickListener(this);
        weiboLoginItem.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Close and settings act directly, while the three platform items only pick a SHARE_MEDIA for
     * the checks below. WeChat and QQ must be installed before OAuth starts, and Weibo is not
     * checked; for example, tapping QQ without the app only shows a toast.
     */
    @Override
    public void onClick(View view) {
        SHARE_MEDIA shareMedia = null;
        switch (view.getId()){
            case R.id.item_weibo_login:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case R.id.item_qq_login:
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case R.id.item_wechat_login:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.iv_close:
                finishActivity();
                break;
            case R.id.iv_right:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            default:
                break;
        }

        if (shareMedia == SHARE_MEDIA.WEIXIN && !shareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            showToast(getString(R.string.install_wx));
        } else if (shareMedia == SHARE_MEDIA.QQ && !shareAPI.isInstall(getActivity(), SHARE_MEDIA.QQ)) {
            showToast(getString(R.string.install_qq));
        } else if (shareMedia != null) {
            // 按回调授权
            shareAPI.doOauthVerify(getActivity(), shareMedia, this);
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // Shows the dialog only while the fragment is attached to an activity.
        if (isAdded()) {
            showLoading(getString(R.string.auth_verifying));
        }
    }

    /**
     * Weibo returns uid, refreshToken and expiration, while other platforms return openid,
     * refresh_token and expires_in. The access token is read under either key, and 0 is given to
     * LongParser as the fallback for the expiry.
     */
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
        dismissLoading();
        LogUtil.d("LoginFragment", "auth keys: " + data.keySet());
        boolean isSinaPlatform = (SHARE_MEDIA.SINA == platform);
        String accessToken = data.get("accessToken");
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = data.get("access_token");
        }
        // 保存token
        Token token = new Token.Builder().withUid(isSinaPlatform ? data.get("uid") : data.get("openid"))
                .withToken(accessToken)
                .withRefreshToken(isSinaPlatform ? data.get("refreshToken") : data.get("refresh_token"))
                .withExpiresTime(LongParser.parseLong(isSinaPlatform ? data.get("expiration") : data.get("expires_in"), 0))
                .withSource(ShareUtil.getPlatformName(platform)).build();
        // The token is stored before the server login, so it stays set even if that login fails.
        UserManager.getInstance().setToken(token);

        String imei = DeviceUtil.getDeviceId();
        // 到服务端登录
        addSubscription(ApiClient.getInstance().login(token.getUid(), null, ShareUtil.getPlatformName(platform), token.getToken(), imei).subscribe(
                new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse<UserInfo>) o);
                    }

                    public void handleResponse(BaseResponse<UserInfo> baseResponse){
                        if (baseResponse != null) {
                            // Only status 200 with non-null data logs the user in. Any other
                            // status shows the server's message, and a null response or null data
                            // does nothing and leaves the screen open.
                            if (baseResponse.getStatus() == 200) {
                                UserInfo userInfo = baseResponse.getData();
                                //登录成功
                                if (userInfo != null) {
                                    DiaryCollectionManager.getInstance().refresh();
                                    // 刷新用户信息
                                    UserManager.getInstance().setUserInfo(userInfo);

                                    // 发送登录成功广播
                                    Intent intent = new Intent("ACTION_USER_LOGIN");
                                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                                    //保存token
                                    PushAgent pushAgent = PushAgent.getInstance(getContext());
                                    String deviceToken = pushAgent.getRegistrationId();
                                    if(!TextUtils.isEmpty(deviceToken)){
                                        // Not added to the fragment's subscriptions and only
                                        // logged, so its outcome never holds back finishActivity
                                        // below.
                                        ApiClient.getInstance().savePushToken(deviceToken).subscribe(new ApiSubscriber() {
                                            @Override
                                            public void onNext(Object o){
                                                handleResponse((ResponseBody)o);
                                            }

                                            public void handleResponse(ResponseBody response){
                                                Log.d("SavePushToken", "success");
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                super.onError(throwable);

                                                Log.d("SavePushToken", "failed");
                                            }
                                        });
                                    }

                                    // 关闭登录界面
                                    finishActivity();
                                }
                            } else {
                                showToast(baseResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Besides the base subscriber's handling, records the failure reason for
                        // analytics; the screen stays open for another try.
                        super.onError(throwable);
                        EventTracker.trackLoginFailed(throwable.getMessage());
                    }
                }
        ));
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
        if (isAdded()) {
            // The toast joins the platform's display word with the failure text; dismissLoading
            // and tracking still run when the fragment is detached.
            showToast(platform.toSnsPlatform().mShowWord + getString(R.string.auth_fail));
        }
        dismissLoading();
        EventTracker.trackLoginFailed("授权失败： " + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK instance obtained in initData.
        shareAPI.release();
    }
}

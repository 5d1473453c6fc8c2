/*
 * Launches a WeChat mini program when started with a MiniProgramModel extra, and otherwise leaves
 * requests and responses to the inherited WeChat callback activity. onCreate reads the model,
 * checks the app id and origin id, creates and registers an API client, sends a launch request and
 * finishes at once. The miniProgramModel field then decides, in onNewIntent, onReq and onResp,
 * whether this class or its parent handles an event.
 */
package com.elrebex.diary.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.model.MiniProgramModel;
import com.elrebex.m_common.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    private IWXAPI wxApi;

    private MiniProgramModel miniProgramModel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent has no such extra; then onCreate does nothing beyond the parent's
        // setup.
        miniProgramModel = (MiniProgramModel) getIntent().getSerializableExtra("EXTRA_MINI_PROGRAM_MODEL");

        if (miniProgramModel != null) {
            // 获取参数
            String appId = miniProgramModel.getAppId();
            String miniProgramOriginId = miniProgramModel.getMiniProgramOriginId();
            String path = miniProgramModel.getPath();

            // An empty path is still sent; only a missing app id or origin id aborts with a toast.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(miniProgramOriginId)) {
                ToastUtil.show("参数错误");
                finish();
                return;
            }

            // 跳转微信小程序
            wxApi = WXAPIFactory.createWXAPI(this, appId);
            wxApi.registerApp(appId);
            // Any WeChat event carried by the starting intent is delivered to onReq or onResp
            // below.
            wxApi.handleIntent(getIntent(), this);
            WXLaunchMiniProgram.Req launchReq = new WXLaunchMiniProgram.Req();
            // userName is the SDK field that takes the mini program's origin id.
            launchReq.userName = miniProgramOriginId;
            launchReq.path = path;
            wxApi.sendReq(launchReq);
            // Finishes right after sending, without waiting for the response.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 小程序回调
        if (wxApi != null && miniProgramModel != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are dropped while a mini program model is present.
        if (miniProgramModel == null) {
            super.onReq(baseReq);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 小程序跳转后的回调--返回
        if (miniProgramModel != null) {
            // With a parent activity, finishing is enough; otherwise MainActivity is started so
            // the user lands somewhere after the mini program returns.
            if (getParent() != null) {
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            super.onResp(baseResp);
        }
    }
}

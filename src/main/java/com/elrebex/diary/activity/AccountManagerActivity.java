/*
 * Runs the account management screen: it shows the current login, lets the user bind or change a
 * phone number, bind or unbind third-party accounts, and close the account. The bind state comes
 * from ThirdPartyLoginPresenter through the BindShareView callbacks. onResume asks the presenter
 * to load it, onBindSuccess stores it in mBindMessage and redraws every item, and
 * onShareAuthResult changes one flag locally and redraws through onBindSuccess. Until the first
 * load arrives, mBindMessage is null and the item clicks do nothing. Bind and unbind requests show
 * a progress dialog, which onShareAuthResult or onBindError dismisses.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ResponseResult;
import com.elrebex.diary.callback.BindShareView;
import com.elrebex.diary.presenter.ThirdPartyLoginPresenter;
import com.elrebex.diary.ui.base.AccountManagerItemView;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.dialog.InputDialog;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.UserAuthHelper;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.BindMessageModel;
import com.elrebex.m_model.model.UserInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import rx.Subscriber;

public class AccountManagerActivity extends BaseActivity implements BindShareView
{
    private ThirdPartyLoginPresenter mPresenter;
    /**
     * Last bind state received from the presenter. The click handlers read it to choose between
     * bind and unbind, and onShareAuthResult edits it in place.
     */
    private BindMessageModel mBindMessage;
    @BindView(R.id.tv_current_account)
    TextView mTvCurrentAccount;
    @BindView(R.id.tv_unregister)
    TextView mTvUnregister;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.item_phone)
    AccountManagerItemView mItemPhone;
    @OnClick(R.id.item_phone)
    void clickItemPhone()
    {
        if(mBindMessage == null) {
            return;
        }

        // RegisterOrBindActivity opens in "bind" mode. EXTRA_ALREADY_BIND tells it whether a phone
        // is already linked, so the same screen covers a first binding and a change of number.
        Intent intent = new Intent(this, RegisterOrBindActivity.class);
        //绑定类型，绑定或者更改绑定
        intent.putExtra("EXTRA_VALIDATE_CODE_TYPE", "bind");
        intent.putExtra("EXTRA_ALREADY_BIND", mBindMessage.isBindPhone);
        startActivity(intent);
    }

    @BindView(R.id.item_wechat)
    AccountManagerItemView mItemWechat;
    @OnClick(R.id.item_wechat)
    void clickItemWechat()
    {
        if(mBindMessage == null){
            return;
        }
        // The flag is negated: an unbound account leads to a bind, a bound one to the unbind
        // confirmation. The qq and weibo items follow the same pattern.
        toggleThirdAccountBind(SHARE_MEDIA.WEIXIN, !mBindMessage.isBindWechat);
    }

    @BindView(R.id.item_qq)
    AccountManagerItemView mItemQQ;
    @OnClick(R.id.item_qq)
    void clickItemQQ()
    {
        if(mBindMessage == null){
            return;
        }
        toggleThirdAccountBind(SHARE_MEDIA.QQ, !mBindMessage.isBindQQ);
    }

    @BindView(R.id.item_weibo)
    AccountManagerItemView mItemWeibo;
    @OnClick(R.id.item_weibo)
    void clickItemWeibo()
    {
        if(mBindMessage == null){
            return;
        }
        toggleThirdAccountBind(SHARE_MEDIA.SINA, !mBindMessage.isBindSina);
    }

    @OnClick(R.id.tv_unregister)
    void clickUnregisterUser()
    {
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.show();
        inputDialog.setCallback(new InputDialog.InputCallback() {
            @Override
            public void onConfirm(String name)
            {
                // The account is closed only when the typed text exactly equals the
                // cancel_account_confirm_hint string. Any other input leaves the account untouched
                // and shows a toast with the text to type.
                String targetName = getResources().getString(R.string.cancel_account_confirm_hint);
                if(targetName.equals(name)) {
                    showMessageDialog("正在注销");
                    // On success the local login is cleared and the screen closes. On failure the
                    // progress dialog is dismissed and a toast is shown.
                    ApiClient.getInstance().disableAccount().subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted()
                        {

                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            dismissMessageDialog();
                            ToastUtil.showToast("注销失败");
                        }

                        @Override
                        public void onNext(ResponseBody responseBodyResponse)
                        {
                            clearLoginAndExit();
                        }
                    });
                } else {
                    ToastUtil.showToast("请输入:" + targetName);
                }
            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    @OnClick(R.id.iv_back)
    void clickBack()
    {
        finish();
    }

    /**
     * 绑定解绑
     */
    private void toggleThirdAccountBind(final SHARE_MEDIA shareMedia, boolean isBind)
    {
        // True starts binding at once. False first shows a confirmation, and only its right-hand
        // button starts the unbind; the left one leaves no progress dialog open.
        if(isBind) {
            showMessageDialog("绑定中...");
            mPresenter.bind(shareMedia);
        } else {
            BaseTipDialog baseTipDialog = new BaseTipDialog(this);
            baseTipDialog.setTipTexts("解绑帐号后，该手帐账号将无法用此方式登录", "取消", "解绑");
            baseTipDialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
                @Override
                public void onRightClick()
                {
                    showMessageDialog("解绑中...");
                    mPresenter.unbind(shareMedia);
                }

                @Override
                public void onLeftClick()
                {

                }
            });
            baseTipDialog.show();
        }
    }

    private void clearLoginAndExit()
    {
        // Local account data is removed before the progress dialog is dismissed and the screen
        // closes.
        UserAuthHelper.deleteAccount(this);
        dismissMessageDialog();
        finish();
    }

    @Override
    public void initData()
    {
        super.initData();

        // The presenter gets this activity both as its context and as the BindShareView that
        // receives its results.
        mPresenter = new ThirdPartyLoginPresenter(this, this);
    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        mTvTitle.setText("帐号管理");
    }

    @Override
    public void onBindSuccess(BindMessageModel bindMessage)
    {
        // A null model is ignored, so the screen and mBindMessage keep their previous state.
        if(bindMessage == null) {
            return;
        }
        mBindMessage = bindMessage;

        // 设置绑定消息
        if(bindMessage.isBindPhone) {
            mItemPhone.setDesc("更换绑定");
        } else {
            mItemPhone.setDesc("绑定手机");
        }

        if(bindMessage.isBindWechat) {
            mItemWechat.setDesc("解绑");
        } else {
            mItemWechat.setDesc("绑定");
        }

        if(bindMessage.isBindQQ) {
            mItemQQ.setDesc("解绑");
        } else {
            mItemQQ.setDesc("绑定");
        }

        if(bindMessage.isBindSina) {
            mItemWeibo.setDesc("解绑");
        } else {
            mItemWeibo.setDesc("绑定");
        }

        // The stored user name is shown first; for a phone login it is replaced below by the phone
        // number when there is one.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo != null) {
            mTvCurrentAccount.setText(userInfo.getName());
        }

        // All three third-party items are made visible, then the switch hides the one matching the
        // current login type, so the sign-in method in use cannot be unbound here. For example,
        // "qq" hides the qq item and sets the qq icon; an unmatched type hides nothing and keeps
        // the old icon.
        mItemQQ.setVisibility(View.VISIBLE);
        mItemWechat.setVisibility(View.VISIBLE);
        mItemWeibo.setVisibility(View.VISIBLE);
        // 根据登录方式改变文本和图标
        String authType = bindMessage.nowLoginType;

        Drawable drawable = null;

        switch(authType){
            case "wechat":
                drawable = getResources().getDrawable(R.drawable.icon_login_wechat);
                mItemWechat.setVisibility(View.GONE);
                break;
            case "qq":
                drawable = getResources().getDrawable(R.drawable.icon_login_qq);
                mItemQQ.setVisibility(View.GONE);
                break;
            case "sina":
                drawable = getResources().getDrawable(R.drawable.icon_login_weibo);
                mItemWeibo.setVisibility(View.GONE);
                break;
            case "phone":
                drawable = getResources().getDrawable(R.drawable.ic_phone_login);
                if (!TextUtils.isEmpty(bindMessage.phoneNumber)) {
                    mTvCurrentAccount.setText(bindMessage.phoneNumber);
                }
                break;
        }
        if(drawable != null){
            mTvCurrentAccount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    @Override
    public void onBindError(Throwable throwable)
    {
        dismissMessageDialog();

        // The progress dialog is always dismissed first. An HTTP error shows a dialog only when
        // its status equals THIRD_ACCOUNT_HAS_BIND; a non-HTTP error shows its message in a toast.
        if(throwable instanceof HttpException) {
            int errorCode = ((HttpException)throwable).code();
            if(errorCode == ResponseResult.THIRD_ACCOUNT_HAS_BIND.getValue()) {
                BaseTipDialog baseTipDialog = new BaseTipDialog(this);
                baseTipDialog.setTipTexts("此账号已被绑定，请登录该账号解绑后方可重新绑定", null, "确定");
                baseTipDialog.show();
            }
        } else {
            ToastUtil.showToast(throwable.getMessage());
        }
    }

    @Override
    public void onShareAuthResult(SHARE_MEDIA share_media, boolean b)
    {
        if(b) {
            ToastUtil.showToast("绑定成功");
        } else {
            ToastUtil.showToast("解绑成功");
        }

        // b is the new bind state for that platform. It is written into mBindMessage and the
        // screen is redrawn from it, without a new load.
        if(share_media == SHARE_MEDIA.QQ) {
            mBindMessage.isBindQQ = b;
        } else if(share_media == SHARE_MEDIA.SINA) {
            mBindMessage.isBindSina = b;
        } else if(share_media == SHARE_MEDIA.WEIXIN) {
            mBindMessage.isBindWechat = b;
        }
        onBindSuccess(mBindMessage);

        dismissMessageDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI, so the third-party authorization started while
        // binding can deliver its outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mPresenter.clearSubscriptions();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Loading on every resume refreshes the items after returning from RegisterOrBindActivity
        // or an authorization screen.
        mPresenter.loadBindMessage();
    }
}

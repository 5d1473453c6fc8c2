/*
 * Shows the sign-in web page in a WebView and lets the page call back into the app through a
 * JavaScript interface registered as "bk". The page URL carries a token query built from the
 * logged-in user. If the screen opened while the user was logged out, onResume rebuilds the query
 * and reloads once a token exists. onSignSaved posts its work to the main looper, loads the image
 * with Glide and saves it to the gallery on an io thread. A loading dialog covers the first load
 * until onPageFinished.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.dialog.FrameAnimDialog;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.web.BaseJsInterface;
import com.elrebex.diary.web.SignJsInterface;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.UMShareAPI;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SignActivity extends BaseActivity implements SignJsInterface.SignCallback {
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Stays empty until a token query has been built. onResume treats empty as meaning the page
     * was loaded without a token.
     */
    private String shareUrlParams = "";
    private FrameAnimDialog loadingDialog;
    private boolean testMode = false;

    /**
     * Returns a query that starts with "?", or an empty string for a logged-out user. For example,
     * token abc gives "?token=abc&ua=" followed by the device user agent. buildSignUrl appends the
     * result as it is.
     */
    private String buildTokenParams() {
        if(UserManager.getInstance().isLoggedIn()) {
            String appToken = UserManager.getInstance().getUserInfo().getAppToken();
            return "?token=" + appToken + "&ua=" + DeviceUtil.getUserAgent();
        } else {
            return "";
        }
    }

    /**
     * Picks one of two fixed hosts by testMode and appends shareUrlParams as it stands, so the
     * field must be set before this is called for the token to be included.
     */
    private String buildSignUrl() {
        if(testMode) {
            return "http://192.168.2.150:8081/signIn" + shareUrlParams;
        } else {
            return "https://share.notes-app.example/signIn" + shareUrlParams;
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * The dialog is created once and reused. The back key can cancel it, but a touch outside
     * cannot.
     */
    private void showLoadingDialog() {
        if(loadingDialog == null) {
            loadingDialog = new FrameAnimDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.show();
    }

    /**
     * Glide decodes the URL into a Bitmap, then the gallery save runs on an io thread and the
     * result toast comes back on the main thread. The message dialog shown first is closed in
     * every outcome: a load failure, an error during the save, or completion after onNext.
     */
    @Override
    public void onSignSaved(String imageUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showMessageDialog(getString(R.string.saveing));
                GlideUtils.getRequestManager(SignActivity.this)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                dismissMessageDialog();
                                showToast("保存失败");
                            }
                            @Override
                            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                                Observable.create(new Action1<Emitter<Boolean>>() {
                                    @Override
                                    public void call(Emitter<Boolean> emitter) {
                                        // 保存图片到本地
                                        boolean isSuccess = ImageUtil.saveBitmapToGallery(SignActivity.this, bitmap, false);
                                        emitter.onNext(isSuccess);
                                        emitter.onCompleted();
                                    }
                                }, Emitter.BackpressureMode.NONE)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<Boolean>() {
                                            @Override
                                            public void onCompleted()
                                            {
                                                dismissMessageDialog();
                                            }

                                            @Override
                                            public void onError(Throwable e)
                                            {
                                                ToastUtil.show(e.getMessage());
                                                dismissMessageDialog();
                                            }

                                            @Override
                                            public void onNext(Boolean isSuccess)
                                            {
                                                if(isSuccess)
                                                {
                                                    showToast("保存成功");
                                                }
                                                else
                                                {
                                                    showToast("保存失败");
                                                }
                                            }
                                        });
                            }
                        });
            }
        });
    }

    @Override
    public void onShareFinished() {
        dismissMessageDialog();
    }

    @Override
    public void onShareStart() {
        showMessageDialog("分享中...");
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);

        // This activity is passed as the SignCallback, so the page's save and share events land in
        // onSignSaved, onShareStart and onShareFinished.
        BaseJsInterface jsInterface = new SignJsInterface(this, this);
        jsInterface.setWebView(mWebView);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Every load skips the HTTP cache, including the reload in onResume.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http content is not loaded on an https page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // "bk" is the name the page's script uses to reach jsInterface, so it must match what the
        // page calls.
        mWebView.addJavascriptInterface(jsInterface, "bk");
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }
        });
        // The field is set before buildSignUrl because that method reads shareUrlParams rather
        // than taking a parameter.
        shareUrlParams = buildTokenParams();
        String signUrl = buildSignUrl();
        mWebView.loadUrl(signUrl);
        // onPageFinished closes this dialog. A later reload from onResume finds it already closed,
        // so it is shown only for the first load.
        showLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to Umeng so share flows started from the page can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Lets Umeng keep its share state across activity recreation.
        UMShareAPI.get(SignActivity.this).onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and must not be used after this.
        mWebView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the WebView follows the activity lifecycle.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // This reloads only when the first load went out without a token. After a login elsewhere,
        // buildTokenParams is non-empty, so the field is set once and the page reloads with the
        // token. Otherwise the current page is kept.
        if(TextUtils.isEmpty(shareUrlParams)) {
            String params = buildTokenParams();
            if(!TextUtils.isEmpty(params)) {
                shareUrlParams = params;
                String signUrl = buildSignUrl();
                mWebView.loadUrl(signUrl);
            }
        }
        // Closes any save or share dialog still open when the user returns to this screen.
        dismissMessageDialog();
    }
}

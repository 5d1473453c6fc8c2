/*
 * Hosts one in-app web page whose URL, title and title-bar options arrive as intent extras.
 * loadIntentUrl loads the page, optionally with user parameters appended through WebUrls, and sets
 * up the title bar. A BkJsInterface exposed as "bk" lets page scripts call into the activity. In
 * the other direction, executeJs calls Hybrid.* functions in the page, mostly when other
 * activities return results to onActivityResult. A frame-animation loading dialog is shown in
 * initViews and dismissed when a page finishes, on an SSL error, on pause or after any activity
 * result, and subclasses change the layout and back rules through the protected hooks.
 */
package com.elrebex.diary.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.elrebex.diary.activity.common.HttpBaseActivity;
import com.elrebex.diary.ui.base.BaseTitleBar;
import com.elrebex.diary.ui.dialog.FrameAnimDialog;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.diary.web.BkJsInterface;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.diary.R;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Method;
import java.util.Set;

public class WebViewActivity extends HttpBaseActivity implements BkJsInterface.BookActionCallback {
    /**
     * Extras read by loadIntentUrl; KEY_SHOW_TITLE_BAR, KEY_SHOW_BACK and KEY_APPEND_TOKEN_TO_URL
     * all default to true when absent, so a caller sets them only to turn a feature off.
     */
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_SHOW_TITLE_BAR = "KEY_SHOW_TITLE_BAR";
    public static final String KEY_SHOW_BACK = "KEY_SHOW_BACK";

    // 在url的上直接附上token等参数
    public static final String KEY_APPEND_TOKEN_TO_URL = "KEY_APPEND_TOKEN_TO_URL";

    protected WebView webView;
    private FrameAnimDialog loadingDialog;
    private BkJsInterface jsInterface;
    /**
     * Null means the accessibility workaround has not been applied; it becomes true only after
     * disableAccessibilityOnOldDevice switches accessibility off, so that switch happens at most
     * once per instance.
     */
    private Boolean accessibilityFixed;

    private boolean isAccessibilityEnabled() {
        final AccessibilityManager manager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager.isEnabled();
    }

    private void onBackClick(View view) {
        finish();
    }

    public static void start(final Context context, final String title, final String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Calls the hidden setAccessibilityState method of AccessibilityManager by reflection; any
     * failure, including the method being absent on the running platform, is printed and ignored.
     */
    private void setAccessibilityState(final boolean enabled) {
        final AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        Method method = null;
        try {
            method = accessibilityManager.getClass().getDeclaredMethod("setAccessibilityState", boolean.class);
            method.setAccessible(true);
            method.invoke(accessibilityManager, enabled);
            method.setAccessible(false);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading requested through this callback uses the base message dialog, which is separate from
     * the frame-animation loadingDialog driven by showDialog and dismissDialog.
     */
    @Override
    public void hideLoading() {
        dismissMessageDialog();
    }

    @Override
    public void initViews() {
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        CookieManager.getInstance().setAcceptCookie(true);

        webView = findViewById(R.id.web_view);

        disableAccessibilityOnOldDevice();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString(DeviceUtil.getUserAgent());

        // Mixed-content mode exists from API 21; with NEVER_ALLOW an HTTPS page will not load HTTP
        // subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(title);
            }
        });
        //设置Web视图
        webView.setWebViewClient(new AppWebViewClient());
        // The loading dialog is shown after loadUrl has been issued and stays up until
        // onPageFinished, an SSL error, onPause or onActivityResult dismisses it.
        loadIntentUrl();
        showDialog();
        initJsInterface();
    }

    /**
     * Runs script in the page and ignores null or empty input; on API 19+ evaluateJavascript is
     * used and its returned value is discarded, while older versions pass the text to loadUrl.
     */
    public void executeJs(String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else {
            webView.loadUrl(script);
        }
    }

    protected void disableAccessibilityOnOldDevice() {
        // Applies only on API 17 and only while accessibility is on; if it is off, the flag stays
        // null and nothing changes.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Workaround for Android 4.2
            if (accessibilityFixed == null) {
                if (isAccessibilityEnabled()) {
                    accessibilityFixed = true;
                    setAccessibilityState(false);
                }
            }
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * An empty URL finishes the activity before anything else is set up; otherwise the page is
     * loaded first, and then the title bar, if the layout has one, gets the back handler,
     * back-button visibility, title and visibility.
     */
    protected void loadIntentUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            final String url = intent.getStringExtra(KEY_URL);
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }

            if (intent.getBooleanExtra(KEY_APPEND_TOKEN_TO_URL, true)) {
                webView.loadUrl(WebUrls.appendUserParams(url));
            } else {
                webView.loadUrl(url);
            }

            BaseTitleBar titleBar = (BaseTitleBar) findView(R.id.title_bar);
            if (titleBar == null) {
                return;
            }
            titleBar.setLeftIconOnClickListener(this::onBackClick);

            // 是否展示回退按钮
            boolean showBackButton = intent.getBooleanExtra(KEY_SHOW_BACK, true);
            titleBar.setLeftIconVisibility(showBackButton);

            // 设置标题
            titleBar.setTitle(intent.getStringExtra(KEY_TITLE));

            // A showActionBar query parameter overrides the extra: for a URL ending in
            // ?showActionBar=false or =0 the bar is hidden even when KEY_SHOW_TITLE_BAR is true,
            // and when the parameter is absent the extra decides.
            boolean showTitleBar = intent.getBooleanExtra(KEY_SHOW_TITLE_BAR, true);
            // 查看URL里是否带了参数进行控制
            Uri uri = Uri.parse(url);
            if (uri != null) {
                Set<String> names = uri.getQueryParameterNames();
                if (names != null && names.contains("showActionBar")) {
                    showTitleBar = uri.getBooleanQueryParameter("showActionBar", true);
                }
            }

            titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The request code selects which Hybrid function to call in the page, and the loading
        // dialog is dismissed whatever the code is.
        if (requestCode == 1011
                || requestCode == 1014) {
            executeJs("Hybrid.refreshActivityDiary()");
        } else if (requestCode == 1025) {
            executeJs("Hybrid.updateOrder()");
        } else if (requestCode == 1028 && resultCode == RESULT_OK
                && data != null) {
            int likeStatus = data.getIntExtra("EXTRA_LIKE_STATUS", 0);
            long dynamicId = data.getLongExtra("EXTRA_DYNAMIC_ID", 0);
            // Both values default to 0 when missing, and 0 skips the call; likeStatus 1 with
            // dynamicId 42 produces Hybrid.updateLikeTopic(42, 1);.
            if (likeStatus != 0 && dynamicId != 0) {
                executeJs(String.format("Hybrid.updateLikeTopic(%s, %s);", dynamicId, likeStatus));
            }
        } else if (requestCode == 1035 && resultCode == RESULT_OK) {
            executeJs("Hybrid.jump2CommentList();");
        } else if (requestCode == 1036) {
            // Passes the login type (0 when there is no JS interface) followed by the platform
            // string, channel, app token (empty when logged out) and version name, each of those
            // four inside single quotes.
            String channel = DeviceUtil.getChannel();
            String token = UserManager.getInstance().isLoggedIn() ?
                    UserManager.getInstance().getUserInfo().getAppToken() : "";
            String versionName = DeviceUtil.getVersionName();
            String jsMethod = String.format("Hybrid.getAppInfo(%s, '%s', '%s', '%s', '%s');", jsInterface != null ? jsInterface.getLoginType() : 0, "android", channel, token, versionName);
            executeJs(jsMethod);
        }
        dismissDialog();
    }

    @Override
    public void onBackPressed() {
        // History is popped only when the WebView has history and both subclass hooks agree;
        // otherwise the activity's normal back handling runs.
        if (webView != null && canGoBackInPage() && webView.canGoBack() && shouldGoBackToUrl(webView.getUrl())) {
            // h5 页面回退一步
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void initData() {

    }

    protected void updateTitle(final String title) {
        BaseTitleBar titleBar = (BaseTitleBar) findView(R.id.title_bar);
        if (titleBar == null) {
            return;
        }

        titleBar.setTitle(title);
    }

    /**
     * Both hooks return true here, so back navigation follows the WebView history whenever there
     * is any.
     */
    protected boolean canGoBackInPage() {
        return true;
    }

    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    protected boolean shouldGoBackToUrl(String url) {
        return true;
    }

    @Override
    public void showLoading(String msg) {
        showMessageDialog(msg);
    }

    protected void initJsInterface() {
        jsInterface = new BkJsInterface(this, this);
        jsInterface.setWebView(webView);
        long bookId = getIntent().getLongExtra("EXTRA_DIARY_BOOK_ID", 0L);
        jsInterface.setDiaryBookId(bookId);
        // 添加js注册的方法，第二个参数"bk"，js需要通过该名称调用此方法
        webView.addJavascriptInterface(jsInterface, "bk");
    }

    /**
     * Creates the dialog lazily and reuses it afterwards; a touch outside does not close it, but
     * the back key can.
     */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new FrameAnimDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    private class AppWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, String url) {
            // Makes the WebView visible when any page finishes and dismisses the loading dialog
            // unless the activity is already finishing.
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }

            if (!isFinishing()) {
                dismissDialog();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancels the load on any SSL error, so that page is not shown, and hides the loading
            // dialog.
            sslErrorHandler.cancel();
            dismissDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // URLs with the custom scheme checked here go to the system as a VIEW intent, and
            // NEW_TASK is needed because the application context starts it. If no activity can
            // handle the intent, returning false lets the WebView load the URL itself, and every
            // other URL also returns false and loads in place.
            if (!url.isEmpty() && url.startsWith("androidchineseallh5://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    BaseApplication.getInstance().startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    return false;
                }
                return true;
            }

            /**
             * 如果不需要其他对点击链接事件的处理返回true，否则返回false
             */
            return false;
        }
    }
}

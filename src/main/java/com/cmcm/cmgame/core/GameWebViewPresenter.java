/*
 * Hosts an H5 game in a platform WebView: the constructor takes the view, attachActivity installs
 * the page client, two JavaScript bridges and the view settings, and the other methods load,
 * reload, go back, run script, pause, resume and tear the view down. Loading goes through an
 * offline page cache while its static flag is on and the cache has not started, otherwise straight
 * to the view. The inner client reports page lifecycle events to the activity and to reporters,
 * and serves intercepted requests from the same cache. Both classes share the view field, which
 * onDestroy sets to null; null-checked methods then do nothing.
 */
package com.cmcm.cmgame.core;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.GameJs;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.RewardVideoJs;
import com.cmcm.cmgame.activity.StatsReporter;
import com.cmcm.cmgame.activity.WebEventReporter;

public class GameWebViewPresenter implements GameWebView {

    /**
     * Keeps the URL of the last finished game page so that repeat loads of one URL are not
     * reported twice, plus a stats reporter whose start time is stamped on each page start.
     */
    class GameWebClient extends WebViewClient {
        private H5GameActivity activity;
        private String lastUrl;
        private StatsReporter statsReporter;

        GameWebClient(H5GameActivity activity) {
            this.activity = activity;
            this.statsReporter = new StatsReporter();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A request without a URL gets default handling, since the cache lookup needs a URL
            // string.
            if (request == null || request.getUrl() == null) {
                return super.shouldInterceptRequest(view, request);
            }
            // The cache exists only once attachActivity has run; a null result means the cache
            // does not hold the resource, so loading goes on normally.
            if (OfflinePageCache.fPackEnabled && offlineManager != null) {
                WebResourceResponse resourceResponse =
                        offlineManager.interceptRequest(request.getUrl().toString());
                if (resourceResponse != null) {
                    return resourceResponse;
                }
                return super.shouldInterceptRequest(view, request);
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Once onDestroy has cleared the presenter's view, late callbacks are ignored.
            if (webView == null) {
                return;
            }
            String currCpName;
            if (this.activity.getCpName() != null) {
                currCpName = this.activity.getCpName();
            } else {
                currCpName = "";
            }
            // Reports "pagefinish" once per game URL: on the first finish lastUrl is null and the
            // game URL is "a", so it reports and lastUrl becomes "a"; a reload of "a" finishes
            // again without reporting.
            if (!TextUtils.equals(this.lastUrl, this.activity.getGameUrl())) {
                this.statsReporter.report(this.activity.getGameName(), currCpName, "pagefinish", false);
            }
            this.activity.setPageFinished(true);
            // The page-finished flag is set on every finish, but onPageReady fires only while the
            // activity is not yet ready.
            if (!this.activity.isPageReady()) {
                this.activity.onPageReady();
            }
            String message = "onPageFinished is be called url is " + url;
            // Updated after the check above, so that the check compares against the previous
            // finish.
            this.lastUrl = this.activity.getGameUrl();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            String message = "onPageStarted is be called url is " + url;
            // Every page start, including a reload, marks the content not ready and hides the
            // view.
            this.activity.setContentReady(false);
            GameWebViewPresenter.this.setVisibility(View.INVISIBLE);
            this.statsReporter.setStartTime(System.currentTimeMillis());
            // Needs the activity's flag and uses the same last-URL comparison as the finish
            // report.
            if (this.activity.shouldReportPageStart() && !TextUtils.equals(this.lastUrl, this.activity.getGameUrl())) {
                WebEventReporter.reportPageStarted(this.activity.getGameName(), url, false);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= 23) {
                String message = "onReceivedError request url: " + request.getUrl().toString()
                        + " code: " + error.getErrorCode()
                        + " desc: " + error.getDescription();
            } else if (Build.VERSION.SDK_INT >= 21) {
                String message = "onReceivedError request url: " + request.getUrl().toString();
            }
            // The refresh view switches to the network-error text and icon only when the device
            // has no connection; every other error is only reported.
            if (!NetworkUtils.isNetworkAvailable(GameConfig.getContext())) {
                this.activity.setNetworkError(true);
                this.activity.getRefreshView().setRefreshText(R.string.cmgame_sdk_net_error_text);
                this.activity.getRefreshView().setRefreshImage(R.drawable.cmgame_sdk_net_error_icon);
            }
            WebEventReporter.reportError(request, error, this.activity.getGameName(), false);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            WebEventReporter.reportHttpError(request, errorResponse, this.activity.getGameName(), false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Default handling runs first, and then the error is reported.
            super.onReceivedSslError(view, handler, error);
            WebEventReporter.reportSslError(view, error, this.activity.getGameName(), false);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    private OfflinePageCache offlineManager;
    private WebView webView;

    @Override
    public void onResume() {
        // Calls the view's onResume by reflection; any exception, including the one thrown once
        // the view is null, is printed and swallowed.
        try {
            this.webView.getClass().getMethod("onResume").invoke(this.webView, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables JavaScript, DOM storage and databases, allows file access, and adds mixed-content
     * and file-URL rules on API 21 and 16 and up.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void applySettings(WebView webView) {
        int currentSdkVersion = Build.VERSION.SDK_INT;
        WebSettings ws = webView.getSettings();
        ws.setLoadsImagesAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSaveFormData(true);
        ws.setSupportZoom(true);
        ws.setSupportMultipleWindows(true);
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        if (currentSdkVersion >= 21) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        ws.setDefaultTextEncodingName("UTF-8");
        // If any of these calls throws NullPointerException, for example when the files directory
        // has no parent, the settings applied before it stay in force.
        try {
            ws.setJavaScriptEnabled(true);
            ws.setDomStorageEnabled(true);
            ws.setDatabaseEnabled(true);
            // The database path is the parent of the files directory plus "/databases/", so "<app
            // dir>/files" gives "<app dir>/databases/".
            ws.setDatabasePath(webView.getContext().getFilesDir().getParentFile().getPath()
                    + "/databases/");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ws.setAllowFileAccess(true);
        if (currentSdkVersion >= 16) {
            ws.setAllowFileAccessFromFileURLs(true);
        }
        if (currentSdkVersion >= 16) {
            ws.setAllowUniversalAccessFromFileURLs(true);
        }
        if (currentSdkVersion > 11) {
            ws.setDisplayZoomControls(false);
        }
        ws.setBuiltInZoomControls(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setCacheMode(-1);
        if (currentSdkVersion >= 26) {
            ws.setSafeBrowsingEnabled(false);
        }
    }

    public GameWebViewPresenter(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void attachActivity(H5GameActivity activity) {
        // Returning here leaves the cache null as well as the view.
        if (this.webView == null) {
            return;
        }
        this.offlineManager = new OfflinePageCache(activity);
        this.webView.setLongClickable(true);
        this.webView.setScrollbarFadingEnabled(true);
        this.webView.setScrollBarStyle(0);
        this.webView.setDrawingCacheEnabled(true);
        this.webView.setWebViewClient(new GameWebClient(activity));
        // Page script reaches these bridges by the names "RewardVideo" and "GameJs".
        this.webView.addJavascriptInterface(new RewardVideoJs(activity).new RewardVideoJsInterface(),
                "RewardVideo");
        this.webView.addJavascriptInterface(new GameJs(activity).new GameJsInterface(), "GameJs");
        applySettings(this.webView);
    }

    @Override
    public void setVisibility(int visibility) {
        if (this.webView != null) {
            this.webView.setVisibility(visibility);
        }
    }

    /**
     * On API 19 and up the script runs through evaluateJavascript with no result callback; below
     * that it goes through loadUrl, so the string must then be a "javascript:" URL.
     */
    public void callJs(String jsMethod) {
        String message = "androidCallJs jsMethod: " + jsMethod;
        try {
            if (this.webView == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 19) {
                this.webView.evaluateJavascript(jsMethod, null);
            } else {
                this.webView.loadUrl(jsMethod);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            this.webView.getClass().getMethod("onPause").invoke(this.webView, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the view from its parent, stops loading and removes its children first.
        // destroy() runs below API 29, and on API 29 and up only if the cloud value "destroyas10"
        // is true (default false). For example, on API 30 with the value false the view is
        // detached but not destroyed. If an exception is thrown before the field is nulled, the
        // field keeps the view.
        if (this.webView != null) {
            int apiLevel;
            try {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);
                this.webView.stopLoading();
                this.webView.removeAllViews();
                boolean destroyAsFix = CloudConfig.getValue("", "destroyas10", Boolean.valueOf(false),
                        Boolean.TYPE).booleanValue();
                if (Build.VERSION.SDK_INT >= 29) {
                    apiLevel = 1;
                } else {
                    apiLevel = 0;
                }
                if (apiLevel == 0 || destroyAsFix) {
                    this.webView.destroy();
                }
                this.webView = null;
            } catch (Exception e) {
                e.printStackTrace();
                String message = "destroyWebView exception: " + e.getMessage();
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        // The first call with the flag on hands the URL and this presenter to the cache, which
        // must already exist from attachActivity; later calls, or any call with the flag off, load
        // directly.
        if (OfflinePageCache.fPackEnabled && !this.offlineManager.isStarted()) {
            this.offlineManager.start(url, this);
        } else if (this.webView != null) {
            this.webView.loadUrl(url);
        }
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public View getView() {
        return this.webView;
    }

    /**
     * resumeTimers also resumes the JavaScript timers that are shared by all WebViews in the
     * process.
     */
    public void resumeWebView() {
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.resumeTimers();
        }
    }

    @Override
    public void goBack() {
        if (this.webView != null) {
            this.webView.goBack();
        }
    }

    @Override
    public void setGameUrl(String url) {
        // Goes through loadUrl, so a new game URL takes the same cache-first path.
        loadUrl(url);
    }

    @Override
    public void reload() {
        if (this.webView != null) {
            this.webView.reload();
        }
    }
}

/*
 * A page made of one WebView that loads the diary-book goods list URL, with user parameters
 * appended, and exposes a BkJsInterface to the page's scripts. All setup happens in the
 * constructor, so loading starts as soon as the object is built. Of the PageListView methods, only
 * getView, isEmpty and onDestroy do anything: isEmpty returns false and onDestroy destroys the
 * WebView.
 */
package com.elrebex.diary.ui.material;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter.OnItemEventListener;
import com.elrebex.diary.callback.PageListView;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.diary.web.BkJsInterface;
import com.elrebex.m_common.util.DeviceUtil;

public class PrintPager implements PageListView {
    @BindView(R.id.mWvPrint)
    WebView mWvPrint;
    private View rootView;
    private Context context;

    public PrintPager(Context context) {
        this.context = context;
        // Inflating and binding come first, because mWvPrint stays null until ButterKnife.bind
        // fills it.
        rootView = LayoutInflater.from(context).inflate(R.layout.pager_print, null);
        ButterKnife.bind(this, rootView);

        WebSettings webSettings = mWvPrint.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the WebView fetch every resource from the network instead of its
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString(DeviceUtil.getUserAgent());
        // Mixed content can only be configured from API 21; at that level it blocks HTTP resources
        // on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWvPrint.setWebChromeClient(new WebChromeClient());
        //设置WebViewClient
        mWvPrint.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书错误时中断请求
                handler.cancel();
            }
        });
        // The context must be an Activity for this cast. The loading callbacks are empty, so the
        // interface's show and hide loading requests have no visible effect.
        BkJsInterface jsInterface = new BkJsInterface((Activity) context, new BkJsInterface.BookActionCallback() {
            @Override
            public void showLoading(String msg) {

            }

            @Override
            public void hideLoading() {

            }
        });
        // Page scripts reach the interface under the name bk; it is added before loadUrl, so it is
        // present for the page being loaded.
        mWvPrint.addJavascriptInterface(jsInterface, "bk");
        String url = WebUrls.appendUserParams(WebUrls.getDiaryBookGoodsListUrl());

        mWvPrint.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (mWvPrint != null) {
            mWvPrint.destroy();
        }
    }

    @Override
    public void setItemEventListener(OnItemEventListener listener) {

    }

    @Override
    public void showLoadingMore() {

    }

    @Override
    public void setMaterialListener(MaterialEventCallback materialListener) {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void showContent() {

    }

    @Override
    public void hideContent() {

    }

    @Override
    public View getView() {
        return rootView;
    }
}

/*
 * Bridge for a signing page. onSignSave hands the page's image data to SignCallback, and the share
 * callbacks are mapped onto it. onShareStart fires at start, and onShareFinished fires after
 * success, error or cancel, each of these three also showing a toast.
 */
package com.elrebex.diary.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.elrebex.m_common.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SignJsInterface extends BaseJsInterface {

    private SignCallback callback;

    public interface SignCallback {
        void onSignSaved(String imageData);

        void onShareStart();

        void onShareFinished();
    }

    public SignJsInterface(Activity activity, SignCallback callback) {
        super(activity);
        this.callback = callback;
        SHARE_MEDIA.WEIXIN.getName();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.show("分享成功");
        this.callback.onShareFinished();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtil.show(throwable.getMessage());
        this.callback.onShareFinished();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtil.show("取消分享");
        this.callback.onShareFinished();
    }

    @JavascriptInterface
    public void onSignSave(String imageData) {
        // Forwards the page's string unchanged, leaving any decoding to the callback.
        this.callback.onSignSaved(imageData);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Pairs with onShareFinished in the three outcome callbacks above.
        this.callback.onShareStart();
    }
}

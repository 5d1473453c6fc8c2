/*
 * Turns share-board choices into UMeng social shares and link copies. A numeric share type is
 * first mapped to a SHARE_MEDIA platform. A diary share checks that the WeChat or QQ client is
 * installed, loads the diary's long image with Glide, adds a watermark for users with neither SVip
 * nor an unlocked reward, and shares it as an image. A diary book share runs an RxJava chain that
 * makes the same install check, fetches the book's share link from the API and shares it as a web
 * page. The view's loading dialog appears when a share starts and is hidden by whichever step ends
 * it, including the UMShareListener methods implemented here.
 */
package com.elrebex.diary.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.ProgressDialogView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.diary.util.ShareUtils;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.functions.Func1;

public class SharePresenter extends BasePresenter implements UMShareListener {
    protected ProgressDialogView view;
    /**
     * ShareAction is built on the activity itself, and the install checks take it as well.
     */
    private Activity activity;
    private Context context;

    public SharePresenter(Activity activity, ProgressDialogView view) {
        this.activity = activity;
        this.view = view;

        // The application context serves Glide, resources, toasts and UMImage, so the image load
        // follows the application's lifetime rather than the activity's.
        context = activity.getApplicationContext();
    }

     /*=====================================Diary====================================*/

    public void shareDiaryByType(int shareType, DiaryModel diaryModel) {
        // An unknown share type maps to null, and shareDiaryLongImage then returns before it shows
        // any loading.
        SHARE_MEDIA shareMedia = getShareMedia(shareType);
        shareDiaryLongImage(shareMedia, diaryModel);
    }

    private void shareDiaryLongImage(SHARE_MEDIA shareMedia, final DiaryModel diaryModel) {
        if (shareMedia == null) {
            return;
        }
        // Loading appears before the install check, so the early exit below has to hide it again.
        view.showLoading("分享中...");
        boolean isPass = true;
        // Only the WeChat, Moments and QQ clients are checked; QZone and Sina go ahead with no
        // check.
        if (shareMedia != SHARE_MEDIA.WEIXIN && shareMedia != SHARE_MEDIA.WEIXIN_CIRCLE) {
            if (shareMedia == SHARE_MEDIA.QQ && !UMShareAPI.get(context).isInstall(activity, shareMedia)) {
                ToastUtil.show(context.getResources().getString(R.string.txt_qq_uninstalled));
                isPass = false;
            }
        } else {
            if (!UMShareAPI.get(context).isInstall(activity, shareMedia)) {
                ToastUtil.show(context.getResources().getString(R.string.txt_wx_uninstalled));
                isPass = false;
            }
        }

        if (!isPass) {
            view.hideLoading();

            return;
        }

        //加载长截图
        Glide.with(context)
                .asBitmap()
                .load(diaryModel.getLongImgUrl())
                .addListener(new RequestListener<Bitmap>() {
                    // On a failed load the dialog is only hidden: nothing is shared and no message
                    // appears.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        view.hideLoading();

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Loading is hidden as soon as the bitmap is ready, before the share UI
                        // opens; the share callbacks call hideLoading again later.
                        view.hideLoading();

                        // Returning false lets Glide carry on with its normal delivery, so the
                        // bitmap still reaches the SimpleTarget below.
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The loaded bitmap goes straight to shareDiaryImage, which may draw a
                        // watermark on it before it is shared.
                        shareDiaryImage(shareMedia, diaryModel, resource);
                    }
                });
    }

    private void shareDiaryImage(SHARE_MEDIA shareMedia, final DiaryModel diaryModel, final Bitmap image) {
        // Any null argument ends the share with no message; the Glide listener has already hidden
        // the loading dialog by this point.
        if (shareMedia == null || diaryModel == null || image == null) {
            return;
        }

        // 判断是否加水印
        boolean isLawfulRewarded = ModelUtil.isRewardAdUnlocked(diaryModel);
        // A watermark is needed only when the user is not SVip and the diary's reward is not
        // unlocked; either one alone waives it.
        boolean needWaterMark = !UserManager.getInstance().isSVip() && !isLawfulRewarded;
        if (needWaterMark) {
            // The call's result is not kept, so the bitmap shared below is the same object that
            // was passed in here.
            ImageUtil.addWatermark(context, image);
        }

        // The share text is the format string filled with the diary title, and the small thumbnail
        // URL becomes the preview thumb of the shared image.
        String content = String.format(context.getString(R.string.format_share_diary_content),
                diaryModel.getDiaryTitle());
        shareImage(shareMedia, image, diaryModel.getSmallThumbUrl(), content);
    }


     /*=====================================Diary====================================*/
    /*=====================================DiaryBook====================================*/

    public void shareDiaryBookByType(int shareType, DiaryBookModel diaryBookModel) {
        // This uses the same mapping as diaries do; a null platform makes shareDiaryBook return
        // without showing loading.
        SHARE_MEDIA shareMedia = getShareMedia(shareType);
        shareDiaryBook(shareMedia, diaryBookModel);
    }

    private void shareDiaryBook(final SHARE_MEDIA shareMedia, final DiaryBookModel diaryBookModel) {
        if (shareMedia == null || diaryBookModel == null) {
            return;
        }
        // From here loading is hidden by onCompleted or onError in the subscriber below, and again
        // by the share callbacks once the platform reports back.
        view.showLoading("分享中...");
        // Observable.just emits the platform once, so the chain makes a single install check and
        // at most one API call.
        addSubscription(Observable.just(shareMedia)
                .filter(new Func1<SHARE_MEDIA, Boolean>() {
                    @Override
                    public Boolean call(SHARE_MEDIA shareMedia) {
                        // When this returns false nothing is emitted and the chain completes
                        // without onNext, so onCompleted hides loading after the toast.
                        boolean isPass = true;
                        if (shareMedia != SHARE_MEDIA.WEIXIN && shareMedia != SHARE_MEDIA.WEIXIN_CIRCLE) {
                            if (shareMedia == SHARE_MEDIA.QQ && !UMShareAPI.get(context).isInstall(activity, shareMedia)) {
                                ToastUtil.show(context.getString(R.string.txt_qq_uninstalled));
                                isPass = false;
                            }
                        } else {
                            if (!UMShareAPI.get(context).isInstall(activity, shareMedia)) {
                                ToastUtil.show(context.getString(R.string.txt_wx_uninstalled));
                                isPass = false;
                            }
                        }
                        return isPass;
                    }
                })
                .flatMap(new Func1<SHARE_MEDIA, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> call(SHARE_MEDIA shareMedia) {
                        // The platform is not needed past the filter; only the book id is sent to
                        // fetch the share link.
                        return ApiClient.getInstance().shareDiaryBookUrl(diaryBookModel.getDiaryBookId());
                    }
                })
                .map(new Func1<ResponseBody, String>() {
                    @Override
                    public String call(ResponseBody responseBody) {
                        // The body is read as text once; an IOException leaves the link null,
                        // which onNext treats like an empty link.
                        String shareLink = null;
                        try {
                            shareLink = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return shareLink;
                    }
                })
                .subscribe(new ApiErrorSubscriber<String>() {
                    @Override
                    public void onNext(String shareLink) {
                        // An empty or null link shows a toast and stops here; onCompleted still
                        // hides loading afterwards.
                        if (TextUtils.isEmpty(shareLink)) {
                            ToastUtil.show("获取分享链接失败");
                            return;
                        }
                        // The share UI is opened from onNext, and onCompleted hides loading once
                        // this call returns.
                        shareDiaryBookLink(shareMedia, diaryBookModel, shareLink);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUtil.show("获取分享链接失败");
                        view.hideLoading();
                    }
                }));

    }

    private void shareDiaryBookLink(SHARE_MEDIA shareMedia, DiaryBookModel diaryBookModel, String shareLink) {
        // The book cover URL becomes the thumbnail of the shared web page.
        String diaryBookImageUrl = diaryBookModel.getDiaryBookCover();
        // With no logged-in user the name stays empty, and the format string is filled with that
        // empty name.
        String userName = "";
        if (UserManager.getInstance().getUserInfo() != null) {
            userName = UserManager.getInstance().getUserInfo().getName();
        }
        String shareContent = String.format(context.getString(R.string.format_shared_diary_intro), userName);

        final String OFFICIAL_ACCOUNT = "示例日记";
        // For Sina the description is replaced by the Sina intro, the account mention and the
        // share link on its own line, so the link is carried in the post text.
        if (shareMedia == SHARE_MEDIA.SINA) {
            shareContent = context.getString(R.string.shared_diary_intro_sina) + " @" + OFFICIAL_ACCOUNT + "\n" + shareLink;
        }

        // A null book title is swapped for an empty string before the title is formatted.
        shareWebUrl(shareMedia, shareLink, diaryBookImageUrl,
                String.format(context.getString(R.string.format_share_diary_content),
                        diaryBookModel.getDiaryBookTitle() != null ? diaryBookModel.getDiaryBookTitle() : ""),
                shareContent);
    }

     /*=====================================DiaryBook====================================*/

    public void shareWebPageByType(int shareType, String url, String iconUrl, String title, String desc) {
        // iconUrl becomes a UMImage only when it is non-empty; otherwise the page is shared with
        // no thumbnail.
        SHARE_MEDIA shareMedia = getShareMedia(shareType);
        UMImage image = null;
        if (!TextUtils.isEmpty(iconUrl)) {
            image = new UMImage(activity, iconUrl);
        }
        shareWeb(shareMedia, url, image, title, desc);
    }

    /**
     * Same as shareWebPageByType except that the platform is already resolved; shareDiaryBookLink
     * calls it.
     */
    public void shareWebUrl(final SHARE_MEDIA shareMedia, final String url, final String iconUrl,
                            final String title, final String desc) {
        UMImage image = null;
        if (!TextUtils.isEmpty(iconUrl)) {
            image = new UMImage(activity, iconUrl);
        }
        shareWeb(shareMedia, url, image, title, desc);
    }

    /**
     * Takes a UMImage that is already built and may be null, and only maps the type code.
     */
    public void shareWebByType(int shareType, String url, UMImage image, String title, String desc) {
        SHARE_MEDIA shareMedia = getShareMedia(shareType);
        shareWeb(shareMedia, url, image, title, desc);
    }

    public void shareWeb(SHARE_MEDIA shareMedia, String url, UMImage image, String title, String desc) {
        // An empty URL or a null platform drops the share, so no listener callback will run for
        // it.
        if (TextUtils.isEmpty(url) || shareMedia == null) {
            return;
        }

        UMWeb umWeb = new UMWeb(url);
        if (image != null) {
            umWeb.setThumb(image);
        }

        // Title and description are set only when non-empty; otherwise the UMWeb is left without
        // them.
        if (!TextUtils.isEmpty(title)) {
            umWeb.setTitle(title);
        }

        if (!TextUtils.isEmpty(desc)) {
            umWeb.setDescription(desc);
        }

        // This presenter is the callback, so onResult, onError or onCancel below is what ends the
        // loading state.
        new ShareAction(activity)
                .withMedia(umWeb)
                .setPlatform(shareMedia)
                .setCallback(this)
                .share();
    }

    public void shareImage(SHARE_MEDIA shareMedia, Bitmap bitmap, String url, String content) {
        // A null bitmap or platform ends the call without sharing anything.
        if (bitmap == null || shareMedia == null) {
            return;
        }

        // The bitmap is the shared image, and the optional URL image is attached as its thumbnail.
        UMImage umImage = new UMImage(context, bitmap);
        if (!TextUtils.isEmpty(url)) {
            umImage.setThumb(new UMImage(context, url));
        }
        // Empty or null content is sent as an empty string.
        new ShareAction(activity)
                .withMedia(umImage)
                .withText(TextUtils.isEmpty(content) ? "" : content)
                .setPlatform(shareMedia)
                .setCallback(this)
                .share();
    }

    /**
     * Nothing happens when sharing starts; each of the three callbacks after it hides the loading
     * dialog, and error and cancel also show a toast.
     */
    @Override
    public void onStart(SHARE_MEDIA shareMedia) {

    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        view.hideLoading();
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        ToastUtil.show("分享失败");
        view.hideLoading();
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        ToastUtil.show("取消分享");
        view.hideLoading();
    }

    /**
     * 响应复制日记本链接事件
     */
    public void copyDiaryBookLink(DiaryBookModel diaryBookModel) {
        // No loading is shown while a link is copied. diaryBookModel must not be null, since its
        // id is read while the request is built.
        addSubscription(
                ApiClient.getInstance().shareDiaryBookUrl(diaryBookModel.getDiaryBookId())
                        .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                // A failure while reading or copying is only printed, and the user
                                // sees no message for it.
                                try {
                                    String replyBody = responseBody.string();
                                    ShareUtils.copyToClipboard(context, replyBody, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // onCompleted only hands off to the base class.
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                ToastUtil.show("获取链接失败");

                            }
                        }));
    }

    /**
     * 响应复制日记链接事件
     */
    public void copyDiaryLink(DiaryModel diaryModel) {
        // Follows the same flow as copyDiaryBookLink, using the diary id and the diary share-URL
        // endpoint.
        addSubscription(
                ApiClient.getInstance().getDiaryShareUrl(diaryModel.getDiaryId())
                        .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    String replyBody = responseBody.string();
                                    ShareUtils.copyToClipboard(context, replyBody, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                ToastUtil.show("获取链接失败");

                            }
                        }));
    }

    /**
     * Maps the five share-board type codes to platforms; any other code returns null, which every
     * share entry point in this class treats as a request to do nothing.
     */
    public SHARE_MEDIA getShareMedia(int shareType) {
        SHARE_MEDIA shareMedia = null;
        switch (shareType) {
            case ShareBoardItemModel.TYPE_SHARE_WECHAT://微信好友
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case ShareBoardItemModel.TYPE_SHARE_MOMENT://微信朋友圈
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case ShareBoardItemModel.TYPE_SHARE_QZONE://qq空间分享
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            case ShareBoardItemModel.TYPE_SHARE_QQ://qq分享
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case ShareBoardItemModel.TYPE_SHARE_WEIBO://新浪微博
                shareMedia = SHARE_MEDIA.SINA;
                break;
        }
        return shareMedia;
    }
}

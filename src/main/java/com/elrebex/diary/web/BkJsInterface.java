/*
 * Extends the base bridge with the calls an activity page makes. These open native screens for
 * diaries, topics, materials, payments and print previews, share web links or an invite code, and
 * hand app downloads to an installer. Many calls check the hosting activity's type and do nothing
 * when it differs. Popups are built on the main thread because bridge calls arrive on a background
 * thread. Share callbacks are overridden to toast and drive the BookActionCallback's loading view,
 * and the id given to setDiaryBookId decides how onShowDiaryBook and onWebView behave.
 */
package com.elrebex.diary.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elrebex.diary.DiaryApplication;
import com.elrebex.diary.R;
import com.elrebex.diary.activity.DynamicDetailActivity;
import com.elrebex.diary.activity.DynamicPublishActivity;
import com.elrebex.diary.activity.MusicDiaryBookWebActivity;
import com.elrebex.diary.activity.NewDiaryDetailActivity;
import com.elrebex.diary.activity.NewMaterialDetailActivity;
import com.elrebex.diary.activity.NoteDetailActivity;
import com.elrebex.diary.activity.PhotoViewActivity;
import com.elrebex.diary.activity.PublishActivity;
import com.elrebex.diary.activity.TemplateActivity;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.activity.pay.PrintPayMethodActivity;
import com.elrebex.diary.activity.print.PrintPreviewWebActivity;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.callback.LoadingView;
import com.elrebex.diary.callback.ProgressDialogView;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.model.MiniProgramModel;
import com.elrebex.diary.presenter.SharePresenter;
import com.elrebex.diary.ui.dialog.OptionPopup;
import com.elrebex.diary.ui.dialog.PrintDiaryBookSelectWindow;
import com.elrebex.diary.ui.dialog.shareboard.ShareBoard;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ApkInstaller;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.QnszCodeUtils;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.diary.wxapi.WXEntryActivity;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 活动页面js长桥类，由于活动页面涉及到多种业务，比如订单业务，市场页面活动模块，相关活动分享
 *
 */
public class BkJsInterface extends BaseJsInterface {

    /**
     * Moves view work onto the UI thread, because JavaScript bridge methods are invoked on a
     * background thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gets showLoading when a share starts and hideLoading when it succeeds, fails or is
     * cancelled, so it must be non-null before any share runs.
     */
    private BookActionCallback callback;
    /**
     * 0 means no book has been chosen. The host sets it through setDiaryBookId before the page
     * calls onShowDiaryBook or onWebView.
     */
    private long diaryBookId;

    public BkJsInterface(Activity activity, BookActionCallback callback) {
        super(activity);
        this.callback = callback;
    }

    /**
     * Adds nothing to LoadingView; it only names the type the constructor expects.
     */
    public interface BookActionCallback extends LoadingView {

    }

    /**
     * 切换音乐设置按钮显示与隐藏
     */
    private void toggleMusicBar(boolean show) {
        // Reached only through onOpenBar, which has already checked the activity type, so these
        // casts hold.
        if (show) {
            ((MusicDiaryBookWebActivity) activity).showActionBar();
        } else {
            ((MusicDiaryBookWebActivity) activity).hideActionBar();
        }
    }

    /**
     * 显示邀请码分享面板
     */
    private void showInviteShareBoard(String inviteCode) {
        // Returns early so no board is built when there is no host activity.
        if (activity == null) {
            return;
        }

        ShareBoard shareBoard = new ShareBoard(activity);
        shareBoard.showPopup(false);
        shareBoard.setListener(new ShareBoard.ShareBoardListener() {
            @Override
            public void onItemSelected(ShareBoardItemModel item) {
                // The thumbnail is the bundled logo resource, not a downloaded image.
                UMImage thumbImage = new UMImage(activity, R.drawable.qnsz_umeng_share_logo);
                // Invite shares use a progress view whose methods do nothing, so no loading
                // indicator appears for them.
                SharePresenter sharePresenter = new SharePresenter(activity, new ProgressDialogView() {
                    @Override
                    public void showLoading(String msg) {

                    }

                    @Override
                    public void hideLoading() {

                    }
                });
                // The link is derived from the prefixed invite code, while the title and
                // description are fixed text.
                String link = WebUrls.getShareUrl(inviteCode);
                String title = "免费拿会员";
                String desc = "我为青柠手帐带盐，N多免费素材👍，现在可免费得VIP会员哦，一起来玩吧！\n";
                // item.type, the entry the user tapped on the board, selects the target platform.
                sharePresenter.shareWebByType(item.type, link, thumbImage, title, desc);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 分享网页链接
     */
    private void shareWebLink(SHARE_MEDIA platform, String pageUrl, String thumbUrl, String title, String content) {
        // Unlike the base shareImage, this shares a web page card with a thumbnail loaded from
        // thumbUrl. Progress goes to this class's overridden share callbacks.
        UMImage thumbImage = new UMImage(activity, thumbUrl);

        UMWeb umWeb = new UMWeb(pageUrl);
        umWeb.setThumb(thumbImage);
        umWeb.setTitle(title);
        umWeb.setDescription(content);

        new ShareAction(activity)
                .withMedia(umWeb)
                .setPlatform(platform)
                .setCallback(this)//回调监听器
                .share();// 进行分享
    }

    @JavascriptInterface
    public void bookCoverSettings(long jacketId) {
        // jacketId is not read; only a print preview host reacts by opening its book settings.
        if (this.activity instanceof PrintPreviewWebActivity) {
            ((PrintPreviewWebActivity) this.activity).openBookSetting();
        }
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closeCurrentPage() {
        // Has the same effect as the base onClose.
        this.activity.finish();
    }

    /**
     * 相册书页数
     *
     * @param pagination 页数
     */
    @JavascriptInterface
    public void diaryBookPages(int pagination) {
        // Page counts are passed on only when the host is a print preview; other hosts ignore
        // them.
        if (this.activity instanceof PrintPreviewWebActivity) {
            ((PrintPreviewWebActivity) this.activity).setPagination(pagination);
        }
    }

    public void setDiaryBookId(long diaryBookId) {
        this.diaryBookId = diaryBookId;
    }

    @JavascriptInterface
    public void install(String name, String packageName, String url, String md5) {
        String msg = "install:" + name + ",   url" + url + " md5:" + md5;
        ApkInstaller.openOrDownloadApk(name , packageName , url , md5);
    }

    /**
     * 话题活动
     */
    @JavascriptInterface
    public void onActivitySubmit(long topicId, String topicName) {
        // Posted to the main thread because the popup is a view and this call arrives on the
        // bridge thread; topicId and topicName are captured for the click handler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OptionPopup.Builder builder = new OptionPopup.Builder(activity);
                builder.addItem(BkJsInterface.this.activity.getString(R.string.user_menu_personal_diary));
                builder.addItem(BkJsInterface.this.activity.getString(R.string.music_diary_book_title));
                builder.setListener(new OptionPopup.OptionListener() {
                    @Override
                    public void onItemClick(OptionPopup optionPopup, String option, int position, Object data) {
                        optionPopup.dismiss();
                        // Login is checked when an option is tapped, not when the popup opens, so
                        // a logged-out user is sent to the login screen instead.
                        if (UserManager.getInstance().isLoggedIn()) {
                            // Position 0 is the first item added and opens PublishActivity with
                            // request 1011. Any other position opens TemplateActivity with request
                            // 1014, and both pass the topic id and name as extras.
                            if (position == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("EXTRA_TOPIC_ID", topicId);
                                bundle.putString("EXTRA_TOPIC_NAME", topicName);

                                Intent intent = new Intent(activity, PublishActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivityForResult(intent, 1011);
                            } else {
                                Intent intent = new Intent(activity, TemplateActivity.class);
                                intent.putExtra("EXTRA_TOPIC_ID", topicId);
                                intent.putExtra("EXTRA_TOPIC_NAME", topicName);
                                activity.startActivityForResult(intent, 1014);
                            }
                        } else {
                            IntentNavigator.startUserActivity(activity, false);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                builder.build().showWithAnimation();
            }
        });
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // Every share outcome hides the loading shown in onStart.
        ToastUtil.show("取消分享");
        callback.hideLoading();
    }

    /**
     * 评论相关联动
     */
    @JavascriptInterface
    public void onDiaryComment(long diaryId, long commentId) {
        // Only a note detail host refreshes; other hosts ignore the call.
        if (activity instanceof NoteDetailActivity) {
            ((NoteDetailActivity) activity).onDiaryRefresh(diaryId, commentId);
        }
    }

    /**
     * 回复话题
     */
    @JavascriptInterface
    public void onDiscussPrintDiary(long topicId, String topicName) {
        // The topic name is sent as the detail title, and request code 1035 lets the host see the
        // result.
        Intent intent = new Intent(activity, DynamicPublishActivity.class);
        intent.putExtra("EXTRA_TOPIC_ID", topicId);
        intent.putExtra("EXTRA_DETAIL_TITLE", topicName);
        activity.startActivityForResult(intent, 1035);
    }

    /**
     * 编辑文案事件
     */
    @JavascriptInterface
    public void onEditSentence(String sentence, String sentenceId, String columnId) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Shows the error's message, then hides the loading started in onStart.
        ToastUtil.show(throwable.getMessage());
        callback.hideLoading();
    }

    @JavascriptInterface
    public void onMenuShareLink(String platform, String link, String thumbUrl, String title, String content) {
        // Uses the same platform mapping as onMenuShare, but shares a web link with a thumbnail
        // instead of an image.
        SHARE_MEDIA umPlatform = null;
        switch (platform) {
            case "Chat":
                umPlatform = SHARE_MEDIA.WEIXIN;
                break;
            case "Friend":
                umPlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "Qzone":
                umPlatform = SHARE_MEDIA.QZONE;
                break;
            case "QQ":
                umPlatform = SHARE_MEDIA.QQ;
                break;
            case "Weibo":
                umPlatform = SHARE_MEDIA.SINA;
                break;
        }
        if (umPlatform == null) {
            return;
        }
        shareWebLink(umPlatform, link, thumbUrl, title, content);
    }

    /**
     * 修改音乐配置事件
     */
    @JavascriptInterface
    public void onOpenBar(boolean open) {
        // The type check comes before posting so the casts in toggleMusicBar cannot fail;
        // runOnUiThread is needed because the action bar is a view.
        if (activity instanceof MusicDiaryBookWebActivity) {
            activity.runOnUiThread(() -> {
                toggleMusicBar(open);
            });
        }
    }

    /**
     * 打开日记详情
     */
    @JavascriptInterface
    public void onOpenDiary(long diaryId, boolean allowUse) {
        Intent intent = new Intent(activity, NewDiaryDetailActivity.class);
        intent.putExtra("EXTRA_DIARY_ID", diaryId);
        intent.putExtra("EXTRA_DIARY_ALLOW_USE", allowUse);
        activity.startActivity(intent);
    }

    /**
     * 支付弹窗
     */
    @JavascriptInterface
    public void onPayOrder(long id, float price, String name) {
        // The price travels as a float extra, and request code 1025 lets the host receive the
        // payment result.
        Intent intent = new Intent(activity, PrintPayMethodActivity.class);
        intent.putExtra("EXTRA_GOOD_ID", id);
        intent.putExtra("EXTRA_GOOD_PRICE", price);
        intent.putExtra("EXTRA_GOOD_NAME", name);
        activity.startActivityForResult(intent, 1025);
    }

    /**
     * 预览一个图片
     */
    @JavascriptInterface
    public void onPreviewImage(String currentImagePath, String[] imagePaths) {
        PhotoViewActivity.startWithArray(activity, null, currentImagePath, imagePaths);
    }

    /**
     * 回复评论
     */
    @JavascriptInterface
    public void onReplyDiscuss(long diaryImageId, long commentId, long replyId) {
        // Only a note detail host handles replies; elsewhere the call does nothing.
        if (activity instanceof NoteDetailActivity) {
            ((NoteDetailActivity) activity).replyToComment(diaryImageId, commentId, replyId);
        }
    }


    @JavascriptInterface
    public void onReplys(long id) {
        // Same host check as onReplyDiscuss.
        if (activity instanceof NoteDetailActivity) {
            ((NoteDetailActivity) activity).openCommentDetail(id);
        }
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.show("分享成功");
        // Hides the loading that onStart showed.
        callback.hideLoading();
    }

    /**
     * 预览已选日记本，未选时弹出日记本选择窗口
     */
    @JavascriptInterface
    public void onShowDiaryBook(long jacketId) {
        // A logged-out user goes to login, and no book is looked up.
        if (!UserManager.getInstance().isLoggedIn()) {
            IntentNavigator.startUserActivity(activity, false);
            return;
        }

        DiaryBookModel diaryBookModel = null;
        // Searches the cached diary books for the id from setDiaryBookId. An id of 0, or one
        // missing from the cache, leaves the model null.
        if (diaryBookId != 0) {
            for (DiaryBookModel bookModel : DiaryBookManager.getInstance().getDiaryBooks()) {
                if (bookModel.getDiaryBookId() == diaryBookId) {
                    diaryBookModel = bookModel;
                    break;
                }
            }
        }
        // Without a matching book, the user picks one from a bottom window posted to the main
        // thread; with a match, the print preview opens at once with the book and jacket id.
        if (diaryBookModel == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    new PrintDiaryBookSelectWindow(activity, jacketId).showAtBottom(activity.getWindow().getDecorView());
                }
            });
        } else {
            Intent intent = new Intent(activity, PrintPreviewWebActivity.class);
            intent.putExtra("EXTRA_DIARY_BOOK_MODEL", diaryBookModel);
            intent.putExtra("EXTRA_BOOK_JACKET_ID", jacketId);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Pairs with hideLoading in onResult, onError and onCancel.
        callback.showLoading("分享中...");
    }

    /**
     * 跳转话题详情
     */
    @JavascriptInterface
    public void onTopicContent(long topicId) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("EXTRA_DYNAMIC_ID", topicId);
        // Request code 1028 lets the host react when the topic detail closes.
        activity.startActivityForResult(intent, 1028);
    }

    /**
     * 话题活动--->点击讨论按钮，直接跳转详情+键盘弹出
     */
    @JavascriptInterface
    public void onTopicDiscuss(long topicId) {
        // Opens the same screen as onTopicContent, with an extra asking it to start with comment
        // input, and expects no result.
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("EXTRA_DYNAMIC_ID", topicId);
        intent.putExtra("EXTRA_ACTION_COMMENT", true);
        activity.startActivity(intent);
    }

    /**
     * 话题活动--->点击分享按钮，直接跳转详情+分享按钮弹出
     */
    @JavascriptInterface
    public void onTopicShare(long topicId) {
        // Like onTopicDiscuss, but the extra asks the detail screen to open its share action
        // instead.
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("EXTRA_DYNAMIC_ID", topicId);
        intent.putExtra("EXTRA_ACTION_SHARE", true);
        activity.startActivity(intent);
    }

    /**
     * 话题活动--->点击投稿按钮，投稿话题
     */
    @JavascriptInterface
    public void onTopicSubmit(long topicId) {
        // Unlike onDiscussPrintDiary, this passes no title and expects no result.
        Intent intent = new Intent(activity, DynamicPublishActivity.class);
        intent.putExtra("EXTRA_TOPIC_ID", topicId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void onUser(long userId) {
        IntentNavigator.startUserHome(activity, userId);
    }

    @JavascriptInterface
    public void onWebView(String url) {
        // Forwards the current diary book id so the next page keeps the same book, or 0 if none
        // was set.
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("KEY_URL", url);
        intent.putExtra("KEY_SHOW_BACK", true);
        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openMiniProgram(String appId, String idOrigin, String link) {
        // Packs the mini program target into a model and leaves the launch to WXEntryActivity.
        MiniProgramModel miniProgramModel = new MiniProgramModel();
        miniProgramModel.setAppId(appId);
        miniProgramModel.setMiniProgramOriginId(idOrigin);
        miniProgramModel.setPath(link);

        Intent intent = new Intent(this.activity, WXEntryActivity.class);
        intent.putExtra("EXTRA_MINI_PROGRAM_MODEL", miniProgramModel);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void preInstall(String name, String packageName, String url) {
        String msg = "preInstall:" + name + ",   url" + url;
        // Unlike install, this passes only the name and URL on to the installer.
        ApkInstaller.downloadApk(name , url);
    }

    @JavascriptInterface
    public void shareToGetVip(String shareLink) {
        // Reads the stored invite code; an empty one is reported with a toast and nothing is
        // shared.
        String inviteCode = PrefsHelper.getString("PREF_INVITE_CODE", "");
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtil.show("邀请码为空");
            return;
        }
        // The prefix is added before the link is built, so the shared link carries the prefixed
        // code.
        inviteCode = QnszCodeUtils.addQnszPrefix(inviteCode);
        final String finalInviteCode = inviteCode;
        // The share board is a view, so it is built on the main thread.
        DiaryApplication.getInstance2().postToMainThread(() -> {
            showInviteShareBoard(finalInviteCode);
        });
    }

    @JavascriptInterface
    public void showMaterialDetail(String materialType, long id) {
        Intent intent = new Intent(activity, NewMaterialDetailActivity.class);
        // The material detail opens outside diary edit mode, keyed by type and id.
        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false);
        intent.putExtra("material_type", materialType);
        intent.putExtra("EXTRA_MATERIAL_ID", id);
        activity.startActivity(intent);
    }
}

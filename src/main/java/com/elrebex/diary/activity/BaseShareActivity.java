/*
 * Supplies diary actions for the screens that extend it: opening a diary's JSON in the editor,
 * toggling whether it is collected, sharing it through the Umeng share SDK or the clipboard,
 * saving it as a template, and saving its long image to the gallery. Network calls come from
 * ApiClient observables, and two of them are registered with addSubscription. Several actions show
 * the base activity's message dialog while they run, and the subscriber or the share callbacks
 * dismiss it. The activity is the UMShareListener for every ShareAction it starts. It forwards
 * activity results to UMShareAPI so the SDK can report back, and it releases the SDK in onDestroy.
 */
package com.elrebex.diary.activity;

import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageButton;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.collection.DiaryCollectionManager;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ActivityNavigator;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Subclasses inherit the UMShareListener callbacks below, so any share started from here reports
 * its progress through this activity's message dialog.
 */
public abstract class BaseShareActivity extends BaseActivity implements UMShareListener
{
    /**
     * A logged-out user is sent to login, and a logged-in user with a null model gets no response
     * at all. Otherwise the diary's JSON is downloaded from its JSON URL and the body text is
     * handed to the edit screen together with the model.
     */
    public void exportDiaryJson(DiaryModel diaryModel)
    {
        if(UserManager.getInstance().isLoggedIn())
        {
            if(null != diaryModel)
            {
                showMessageDialog(getString(R.string.rendering));

                ApiClient.getInstance().getByUrl(diaryModel.getJsonUrl())
                        .subscribe(new ApiSubscriber()
                        {
                            @Override
                            public void onCompleted()
                            {
                                // The dialog is dismissed on both terminal events: completion here
                                // and failure below.
                                super.onCompleted();

                                dismissMessageDialog();
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                super.onError(e);
                                dismissMessageDialog();
                            }

                            @Override
                            public void onNext(Object o)
                            {
                                // The API emits an untyped object, and for this request it is cast
                                // to the raw ResponseBody.
                                onJsonLoaded((ResponseBody) o);
                            }

                            private void onJsonLoaded(ResponseBody response)
                            {
                                try
                                {
                                    // string() reads the whole body into memory and can throw
                                    // IOException. On failure only the stack trace is printed and
                                    // the editor is not opened.
                                    String diaryJson = response.string();
                                    ActivityNavigator.toEditDiary(BaseShareActivity.this, diaryModel, diaryJson);
                                }
                                catch(IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
        else
        {
            ActivityNavigator.toLogin(this, false);
        }
    }

    /**
     * Flips the collect button at once, then asks the server to toggle the collection. A failure
     * flips the button back, and a success records the new state in the local caches.
     */
    public void toggleCollectDiary(DiaryModel diaryModel, ImageButton imageButton)
    {
        // A null model or a logged-out user ends the call here, but only the logged-out case
        // redirects to login.
        if(diaryModel == null || !UserManager.getInstance().isLoggedIn())
        {
            if(!UserManager.getInstance().isLoggedIn())
            {
                ActivityNavigator.toLogin(this, false);
            }
            return;
        }

        //当点击到达到将图标改变到选中状态时，播放抖动动画
        if(!imageButton.isSelected())
        {
            // The scale goes 1.0 to 1.3 and back to 1.0 over 1000 ms, giving one pulse. It plays
            // only when the button is about to become selected.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.3f, 1.0f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float scale = (float) animation.getAnimatedValue();

                    imageButton.setScaleX(scale);
                    imageButton.setScaleY(scale);
                }
            });
            animator.setDuration(1000);
            animator.start();
        }

        // The button is flipped before the request is sent, so the UI shows the new state right
        // away; onError below reverts it.
        imageButton.setSelected(imageButton.isSelected() ? false : true);
        addSubscription(ApiClient.getInstance().collectDiary(diaryModel.getDiaryId(), UserManager.getInstance().getUserInfo().getId())
                .subscribe(new ApiSubscriber()
                {
                    @Override
                    public void onNext(Object o)
                    {
                        onCollectResult((BaseResponse) o);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        // 改变收藏按钮背景以及弹出收藏失败提示
                        showToast("操作失败");
                        //恢复之前状态
                        imageButton.setSelected(!imageButton.isSelected());
                    }

                    private void onCollectResult(BaseResponse<Integer> response)
                    {
                        // Only status 200 records the change. The collection cache stores the
                        // button's current selected flag, the diary books are refreshed, and a
                        // local broadcast with action ACTION_COLLECT_DIARY notifies listeners in
                        // this process. Any other status leaves only the already flipped button
                        // changed.
                        if(response.getStatus() == 200)
                        {
                            DiaryCollectionManager.getInstance().setCollected(diaryModel.getDiaryId(), imageButton.isSelected());
                            DiaryBookManager.getInstance().refreshDiaryBooks();

                            Intent intent = new Intent();
                            intent.setAction("ACTION_COLLECT_DIARY");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        }

                    }
                }));
    }

    /**
     * Returns at once for a null model. The copy-link entry is recognised by its keyword matching
     * the copy_link string; it is checked first and ignores shareMedia. Otherwise a non-null
     * shareMedia starts a ShareAction. Both paths show a toast instead of sharing when shareUrl is
     * null or empty.
     */
    public void shareToPlatform(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia, DiaryModel diaryModel, String shareUrl)
    {
        if(null == diaryModel)
        {
            return;
        }

        if(null != snsPlatform && snsPlatform.mKeyword.equals(getResources().getString(R.string.copy_link)))
        {
            if(TextUtils.isEmpty(shareUrl))
            {
                showToast("分享地址错误");
            }
            else
            {
                //复制链接到剪切板
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(shareUrl);
                showToast("复制成功，可以粘贴发给朋友们了");
            }
        }
        else if(null != shareMedia)
        {
            // WEIXIN, WEIXIN_CIRCLE and QQ need their client app installed. A missing app gives a
            // platform-specific toast and returns before the URL check.
            if(shareMedia == SHARE_MEDIA.WEIXIN || shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE)
            {
                if(!UMShareAPI.get(this).isInstall(this, shareMedia))
                {
                    showToast(getString(R.string.has_not_install_wechat));
                    return;
                }
            }
            else if(shareMedia == SHARE_MEDIA.QQ)
            {
                if(!UMShareAPI.get(this).isInstall(this, shareMedia))
                {
                    showToast(getString(R.string.has_not_install_qq));
                    return;
                }
            }

            if(TextUtils.isEmpty(shareUrl))
            {
                showToast("分享地址错误");
            }
            else
            {
                // The thumbnail is the small thumb URL, else the full thumb URL, else an empty
                // string, so UMImage is not built with null.
                String imageUrl = diaryModel.getSmallThumbUrl();
                if(TextUtils.isEmpty(imageUrl))
                {
                    imageUrl = diaryModel.getThumbUrl();
                }

                if(imageUrl == null)
                {
                    imageUrl = "";
                }
                UMImage thumb = new UMImage(BaseShareActivity.this, imageUrl);

                // SINA gets the long image as the main media with the thumbnail attached, plus
                // text made of the share prefix, a mention and the URL. Every other platform gets
                // a web card.
                if(shareMedia == SHARE_MEDIA.SINA)
                {
                    String text = getString(R.string.share_prefix) + " @示例日记\n" + shareUrl;

                    imageUrl = diaryModel.getLongImgUrl();
                    if(imageUrl == null)
                    {
                        imageUrl = "";
                    }
                    UMImage imageMedia = new UMImage(BaseShareActivity.this, imageUrl);
                    imageMedia.setThumb(thumb);
                    new ShareAction(BaseShareActivity.this).withMedia(imageMedia)
                            .withText(text)
                            .setPlatform(shareMedia)
                            .setCallback(BaseShareActivity.this)
                            .share();
                }
                else
                {
                    // The description names the current user; with no user info it is formatted
                    // with an empty name.
                    String userName = "";
                    if(null != UserManager.getInstance().getUserInfo())
                    {
                        userName = UserManager.getInstance().getUserInfo().getName();
                    }
                    String des = String.format(getString(R.string.share_des), userName);

                    String strTitle = diaryModel.getDiaryTitle();
                    if(strTitle == null)
                    {
                        strTitle = "";
                    }
                    // The title comes from the share_title format applied to the diary title, or
                    // to an empty string when the title is null.
                    String title = String.format(getString(R.string.share_title), strTitle);

                    UMWeb umWeb = new UMWeb(shareUrl);
                    umWeb.setThumb(thumb);
                    umWeb.setDescription(des);
                    umWeb.setTitle(title);
                    // The callback is this activity, so onStart, onResult, onError and onCancel
                    // below show and dismiss the dialog for this share.
                    new ShareAction(BaseShareActivity.this).withMedia(umWeb)
                            .setPlatform(shareMedia)
                            .setCallback(BaseShareActivity.this)
                            .share();
                }
            }
        }
    }

    /**
     * doOnSubscribe shows the saving dialog as soon as the request is subscribed. Success and
     * failure each dismiss it. The response body is not read, so any emitted item counts as saved.
     */
    public void saveAsTemplate(DiaryModel diaryModel)
    {
        addSubscription(ApiClient.getInstance().saveDiaryAsTemplate(diaryModel.getDiaryId())
                .doOnSubscribe(new Action0()
                {
                    @Override
                    public void call()
                    {
                        showMessageDialog("保存中..");
                    }
                })
                .subscribe(new ApiSubscriber()
                {
                    @Override
                    public void onNext(Object o)
                    {
                        onTemplateSaved((ResponseBody) o);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        dismissMessageDialog();
                    }

                    private void onTemplateSaved(ResponseBody response)
                    {
                        dismissMessageDialog();
                        ToastUtil.show("已存为模版~");
                    }
                }));
    }

    /**
     * Glide decodes the long image URL into a Bitmap and delivers it to the callback. Writing it
     * to the gallery runs on the io scheduler, and the boolean result comes back on the main
     * thread for a toast.
     */
    public void saveLongImage(final DiaryModel diary)
    {
        showMessageDialog(getString(R.string.saving));

        GlideUtils.getRequestManager(this).asBitmap().load(diary.getLongImgUrl()).into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> glideAnimation)
            {
                // The emitter sends exactly one result and then completes, so
                // BackpressureMode.NONE is enough for this single item.
                Observable.create(new Action1<Emitter<Boolean>>()
                {
                    @Override
                    public void call(Emitter<Boolean> emitter)
                    {
                        boolean result = ImageUtil.saveBitmapToGallery(BaseShareActivity.this, bitmap, false);
                        emitter.onNext(result);
                        emitter.onCompleted();
                    }
                }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Boolean>()
                        {
                            @Override
                            public void onCompleted()
                            {
                                // onCompleted follows onNext, so the dialog closes right after the
                                // result toast is shown.
                                dismissMessageDialog();
                            }

                            @Override
                            public void onError(Throwable e)
                            {

                            }

                            @Override
                            public void onNext(Boolean aBoolean)
                            {
                                onSaveResult(aBoolean);
                            }

                            private void onSaveResult(boolean success)
                            {
                                if(success)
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

    /**
     * Passing the result on to UMShareAPI lets the share SDK finish flows that came back through
     * an activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(BaseShareActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA platform)
    {
        // The SDK calls this when a share begins. The matching result, error and cancel callbacks
        // below each dismiss the dialog.
        showMessageDialog(getString(R.string.shareing));
    }

    @Override
    public void onResult(SHARE_MEDIA platform)
    {
        dismissMessageDialog();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t)
    {
        dismissMessageDialog();
        t.printStackTrace();
        // The toast text joins the platform enum's name, the share_fail string and the exception
        // message.
        showToast(platform + getString(R.string.share_fail) + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform)
    {
        dismissMessageDialog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // release() runs after super and frees the share SDK resources held for this activity.
        UMShareAPI.get(BaseShareActivity.this).release();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume dismisses the message dialog, so a dialog shown before leaving, for example
        // by a share's onStart, is not still showing on return.
        dismissMessageDialog();
    }
}

/*
 * Runs single-diary actions for one screen: collecting, liking, saving the diary as a template,
 * saving its long image to the gallery, and a scale pulse on a view. Each network action
 * subscribes to an ApiClient call, reports the result to the DiaryVisibilityView given in the
 * constructor, shows a toast, and passes the subscription to addSubscription from BasePresenter.
 * Collect and like read the returned integer as a toggle result: 1 means the new state is on, and
 * any other value means off. Image saving loads the bitmap through Glide, writes it on the io
 * scheduler and reports back on the main thread.
 */
package com.elrebex.diary.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.callback.DiaryVisibilityView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import rx.android.schedulers.AndroidSchedulers;
import rx.Emitter;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DiaryActionPresenter extends BasePresenter {
    private Context context;
    private DiaryVisibilityView view;
    public DiaryActionPresenter(Context context, DiaryVisibilityView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Toggles the collected state of the diary on the server for the current user; a null diary is
     * ignored and no request is made. On success the view is told first, then the diary-book
     * cache, then local receivers of ACTION_COLLECT_DIARY, and the toast comes last.
     */
    public void collectDiary(final DiaryModel diary) {
        if (diary == null) {
            return;
        }

        rx.Subscription subscription = ApiClient.getInstance().collectDiary(diary.getDiaryId(),
                UserManager.getInstance().getUserId())
                .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> response) {
                        boolean isCollected = false;
                        // Only a data value of 1 counts as collected; for example, both 0 and 2
                        // end up as not collected.
                        if (response.getData().intValue() == 1) {
                            isCollected = true;
                        } else {
                            isCollected = false;
                        }
                        view.onDiaryVisibilityChanged(diary, isCollected);

                        DiaryBookManager.getInstance().refreshDiaryBooks();

                        //发送通知
                        Intent intent = new Intent();
                        // The broadcast carries only the action string and no extras, so a
                        // receiver learns that something changed but not which diary or in which
                        // direction.
                        intent.setAction("ACTION_COLLECT_DIARY");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                        if (isCollected) {
                            ToastUtil.showToast("收藏成功");
                        } else {
                            ToastUtil.showToast("取消收藏成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps the shared ApiErrorSubscriber handling, and the
                        // failure toast is added after it.
                        super.onError(e);
                        ToastUtil.showToast("收藏失败");
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Downloads the diary's long image as a bitmap and saves it to the gallery; the diary must not
     * be null. The loading indicator appears at once and is hidden only in the inner subscriber's
     * onCompleted or onError, which run after the bitmap has arrived.
     */
    public void saveDiaryImage(final DiaryModel diary, final boolean isHideWatermarkShow) {
        view.showLoading(context.getResources().getString(R.string.saving_diary));
        GlideUtils.getRequestManager(context).asBitmap().load(diary.getLongImgUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // Observable.create keeps the disk write on the io scheduler while toasts and
                // hideLoading run on the main thread; BackpressureMode.NONE is enough because
                // exactly one value is emitted.
                rx.Subscription subscription = rx.Observable.create(new Action1<Emitter<Boolean>>() {
                    @Override
                    public void call(Emitter<Boolean> emitter) {

                        // 开会员无水印规则
                        boolean isVip = UserManager.getInstance().isSVip();
                        boolean showWatermark = true;
                        // The watermark is dropped when the caller asks to hide it or when the
                        // user is an SVIP; for example, isHideWatermarkShow false with isVip true
                        // still saves without it.
                        if (isHideWatermarkShow || isVip) {
                            showWatermark = false;
                        }
                        boolean result = ImageUtil.saveBitmapToGallery(context, resource, showWatermark);
                        emitter.onNext(result);
                        emitter.onCompleted();
                    }
                }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new rx.Subscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                // The toast reports the boolean from saveBitmapToGallery;
                                // hideLoading follows in onCompleted, which the emitter calls
                                // right after onNext.
                                if (aBoolean) {
                                    ToastUtil.showLongToast("保存成功");
                                    return;
                                }
                                ToastUtil.showLongToast("保存失败");
                            }

                            @Override
                            public void onCompleted() {
                                view.hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                ToastUtil.showLongToast("保存失败");
                            }
                        });


                addSubscription(subscription);
            }
        });
    }

    /**
     * Toggles the like state of the diary; a response value of 1 means it is now liked. The result
     * goes to onDiaryPublished on the view with no success toast, and only a failure shows one.
     */
    public void toggleDiaryState(final DiaryModel diary) {
        if (diary == null) {
            return;
        }
        rx.Subscription subscription = ApiClient.getInstance().likeDiary(diary.getDiaryId()).subscribe(
                new ApiErrorSubscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> response) {
                        boolean isPraised = false;
                        if (response.getData().intValue() == 1) {
                            isPraised = true;
                        } else {
                            isPraised = false;
                        }
                        view.onDiaryPublished(diary, isPraised);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showToast("操作失败");
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 转存模版
     */
    public void saveAsTemplate(final DiaryModel diary) {
        // doOnSubscribe shows the loading text only once the request is actually subscribed, and
        // both success and failure hide it; the diary must not be null.
        rx.Subscription saveSubscription = ApiClient.getInstance().saveDiaryAsTemplate(diary.getDiaryId())
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        view.showLoading("保存中..");
                    }
                })
                .subscribe(new ApiErrorSubscriber<okhttp3.ResponseBody>() {
                    @Override
                    public void onNext(okhttp3.ResponseBody bodyResponse) {
                        view.hideLoading();
                        ToastUtil.showToast("已存为模版~");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }
                });
        addSubscription(saveSubscription);
    }

    /**
     * Scales the view up to 1.3 and back to 1.0 on both axes over one second. A new animator is
     * made on each call, so overlapping calls both drive the same view's scale.
     */
    public void pulseView(final View pulseView){
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.3f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                pulseView.setScaleX(animatedValue);
                pulseView.setScaleY(animatedValue);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }
}

/*
 * Loads one native ad through the ad SDK as soon as this object is built, and shows it in a
 * dimmed, untitled dialog on request. Results arrive through onADLoaded and onNoAD; an empty list
 * or a failure triggers another loadData while retryCount is below 4. A loaded ad goes to
 * AdHandler as message 0, which optionally preloads video and then binds the ad to the views in
 * bindAdView; message 1 switches the layout from cover image to media view. showAd displays the
 * bound ad, or shows VipAdDialog when none is loaded, and each dismiss starts a new load.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.elrebex.diary.R;
import com.elrebex.diary.activity.VipPrivilegeDetailActivity;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.m_model.model.NewAppConfigModel;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import com.androidquery.AbstractAQuery;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class NativeAdDialog implements NativeADUnifiedListener {
    private static final String TAG = "l";

    private Activity activity;

    private NativeUnifiedAD unifiedAD;
    private MediaView mediaView;
    private ImageView coverImage;
    private CheckBox muteCheckBox;

    /**
     * Carries loaded ads and the video-layout switch as messages. It is built with the no-argument
     * Handler constructor, so it runs on the looper of the thread that creates this object.
     */
    private AdHandler adHandler = new AdHandler();

    /**
     * Holds the current ad. It is destroyed and cleared before each new load and when the close
     * button is pressed, and showAd checks it to decide what to show.
     */
    private NativeUnifiedADData adData;

    private AQuery adImageQuery;

    /**
     * Set from loadAd's argument. When true, a video ad is bound only after its video has been
     * cached.
     */
    private boolean needPreload = false;

    /**
     * Counts load attempts. onADLoaded and onNoAD retry only while it is below 4.
     */
    private int retryCount;

    private Dialog dialog;

    /**
     * Set when the ad reports a click; callers read and reset it through isAdClicked and
     * setAdClicked.
     */
    private boolean adClicked = false;

    private View dialogView;
    private NativeAdContainer adContainer;
    private View clickView;

    public NativeAdDialog(Activity activity) {
        this.activity = activity;
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        NewAppConfigModel.AdCfg adcfg = appConfigManager.getAdCfg();
        // Without an ad config, the SDK is created with fixed string ids instead of the configured
        // app and position ids.
        if (adcfg != null) {
            unifiedAD = new NativeUnifiedAD(this.activity, adcfg.gdt_appid, adcfg.gdt_ad_exit, this);
        } else {
            unifiedAD = new NativeUnifiedAD(this.activity, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        }
        // Both duration limits are 0, and the play policy is 1, because getVideoPlayPolicy returns
        // 1 whatever intent it gets.
        unifiedAD.setMinVideoDuration(getMinVideoDuration());
        unifiedAD.setMaxVideoDuration(getMaxVideoDuration());
        unifiedAD.setVideoPlayPolicy(getVideoPlayPolicy(activity.getIntent(), activity));
        unifiedAD.setVideoADContainerRender(1);

        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        dialogView = LayoutInflater.from(activity).inflate(R.layout.dalog_ad_layout, null);
        // Fills the view fields that bindAdView, AdHandler and showAd use later.
        initViews();

        dialog.setContentView(dialogView);
        dialog.getWindow().setDimAmount(0.8f);

        // Starts the first load with video preload on. retryCount is then set to 1, so the first
        // load counts as one attempt.
        loadAd(true);
        retryCount = 1;
    }

    /**
     * Shows the cover image and registers the media view, cover and container with the SDK as
     * click targets. It then sets up by pattern type: type 2 gets the media view and a mute
     * toggle, while every other type hides the mute box. Last, it installs an event listener that
     * records clicks in adClicked.
     */
    private void bindAdView(NativeUnifiedADData ad) {
        // 1. 设置自定义渲染布局显示广告内容
        loadCoverImage(ad);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mediaView);
        clickableViews.add(coverImage);
        clickableViews.add(clickView);

        ad.bindAdToView(activity, adContainer, null, clickableViews);
        String tpye = "tpye = " + ad.getAdPatternType();
        // 2. 根据视频广告和图文广告分别处理
        if (ad.getAdPatternType() == 2) {
            // Message 1 hides the cover, shows the media view and shows the mute box on the
            // handler's thread.
            adHandler.sendEmptyMessage(1);
            VideoOption option = buildVideoOption(activity.getIntent());
            ad.bindMediaView(mediaView, option, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoError(AdError error) {
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {
                }
            });

            // The checkbox maps straight to the ad's video mute. showAd checks the box after
            // showing, which mutes the video through this listener when the box changes state.
            muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ad.setVideoMute(isChecked);
                }
            });

        } else if (ad.getAdPatternType() == 1
                || ad.getAdPatternType() == 4) {
            clickableViews.add(coverImage);
            muteCheckBox.setVisibility(View.GONE);
        } else {
            muteCheckBox.setVisibility(View.GONE);
        }
        clickableViews.add(coverImage);
        // 3. 设置广告交互监听（点击、曝光等）
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                String clickInfo = "onADClicked:  clickUrl: " + NativeUnifiedADData.ext.get("clickUrl");
                adClicked = true;
            }

            @Override
            public void onADError(AdError error) {
                String errorInfo = "onADError error code :"
                        + error.getErrorCode()
                        + "  error msg: "
                        + error.getErrorMsg();
            }

            @Override
            public void onADExposed() {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    /**
     * Returns null for a null intent or when the extra none_option is true. Otherwise it builds
     * the option from intent extras, each with a default. Example: an intent with no extras gives
     * policy 1, muted autoplay, cover and progress bar on, detail page on and user control off.
     */
    public static VideoOption buildVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        VideoOption option = null;
        if (!intent.getBooleanExtra("none_option", false)) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
            builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
            builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
            builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
            builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
            builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
            builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
            option = builder.build();
        }
        return option;
    }

    private int getMinVideoDuration() {
        return 0;
    }

    private int getMaxVideoDuration() {
        return 0;
    }

    public static int getVideoPlayPolicy(Intent intent, Context context) {
        buildVideoOption(intent);
        return 1;
    }

    private class AdHandler extends Handler {
        public AdHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the loaded ad in obj and hands it to prepareAd; what 1 carries
            // nothing.
            switch (msg.what) {
                case 1:
                    coverImage.setVisibility(View.GONE);
                    mediaView.setVisibility(View.VISIBLE);
                    muteCheckBox.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    prepareAd(ad);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only video ads (type 2) with needPreload set wait for the video cache before binding; all
     * others bind at once. If caching fails, nothing is bound.
     */
    private void prepareAd(final NativeUnifiedADData ad) {
        if (ad.getAdPatternType() == 2) {
            if (needPreload) {
                ad.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCached() {
                        bindAdView(ad);
                    }

                    @Override
                    public void onVideoCacheFailed(int errorCode, String message) {
                        String failInfo = "onVideoCacheFailed : " + message;
                    }
                });
            } else {
                bindAdView(ad);
            }
        } else {
            bindAdView(ad);
        }
    }

    private void initViews() {
        mediaView = dialogView.findViewById(R.id.gdt_media_view);
        coverImage = dialogView.findViewById(R.id.img_ad);
        LinearLayout adInfoLayout = dialogView.findViewById(R.id.ad_info_layout);
        TextView advertiseTextView = dialogView.findViewById(R.id.advertise);

        adContainer = (NativeAdContainer) dialogView.findViewById(R.id.native_ad_container);

        muteCheckBox = (CheckBox) dialogView.findViewById(R.id.mute);

        // The query is rooted at parent_view, so its later id(img_ad) lookups find the cover
        // image.
        adImageQuery = new AQuery(dialogView.findViewById(R.id.parent_view));
        clickView = dialogView.findViewById(R.id.container);
    }

    // 加载广告
    private void loadAd(boolean needPreload) {
        // clearCoverImage runs while adData still holds the old ad, because it reads the ad's
        // pattern type and returns early once adData is null.
        clearCoverImage();
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        this.needPreload = needPreload;
        if (null != unifiedAD) {
            // Requests one ad; the result comes back through onADLoaded or onNoAD.
            unifiedAD.loadData(1);
        }
    }

    /**
     * Makes the cover visible and fetches ad.getImgUrl() into img_ad through AQuery, with the
     * memory cache off, the file cache on, no target width and no fallback image. The callback
     * sets whatever bitmap comes back.
     */
    private void loadCoverImage(NativeUnifiedADData ad) {
        coverImage.setVisibility(View.VISIBLE);
        String tmp = "url = " + ad.getImgUrl();
        AbstractAQuery query = adImageQuery;
        query.id(R.id.img_ad);
        ((AQuery) query).image(ad.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                iv.setImageBitmap(bm);
            }
        });
    }

    /**
     * Clears the cover image only for pattern types 1, 2 and 4; a null adData or any other type
     * leaves it unchanged.
     */
    private void clearCoverImage() {
        if (adData == null) {
            return;
        }
        int type = adData.getAdPatternType();
        if (type == 2) {
            AbstractAQuery query = adImageQuery;
            query.id(R.id.img_ad);
            ((AQuery) query).clear();
        } else if (type == 1) {
            AbstractAQuery query = adImageQuery;
            query.id(R.id.img_ad);
            ((AQuery) query).clear();
        } else if (type == 4) {
            AbstractAQuery query = adImageQuery;
            query.id(R.id.img_ad);
            ((AQuery) query).clear();
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Any previous ad is destroyed before the new one replaces it.
        if (adData != null) {
            adData.destroy();
            adData = null;
        }

        if (list != null && list.size() > 0) {
            Message message = Message.obtain();
            message.what = 0;
            // Only the first entry is used, matching the loadData(1) request.
            adData = list.get(0);
            message.obj = adData;
            adHandler.sendMessage(message);
        } else {
            // Example: after the constructor sets retryCount to 1, each empty result or onNoAD
            // raises it to 2, 3 and then 4 with a reload each time. So at most three retries
            // follow the first load.
            if (retryCount < 4) {
                ++retryCount;
                unifiedAD.loadData(1);
            }
        }
    }

    @Override
    public void onNoAD(AdError error) {
        if (retryCount < 4) {
            ++retryCount;
            unifiedAD.loadData(1);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isAdClicked() {
        return adClicked;
    }

    /**
     * Loads again without video preload and resets the attempt count to 1.
     */
    public void reloadAd() {
        loadAd(false);
        retryCount = 1;
    }

    public void setAdClicked(boolean clicked) {
        this.adClicked = clicked;
    }

    /**
     * With no loaded ad, starts a reload and shows VipAdDialog instead. Otherwise it wires the
     * dismiss and button handlers, shows the dialog at 90% of screen width and full height, and
     * sizes the ad area to 16:9 of that width.
     */
    public void showAd(Runnable runnable) {
        if (adData == null) {
            reloadAd();
            VipAdDialog vipAdDialog = new VipAdDialog(activity);
            vipAdDialog.showDialog();
            return;
        }
        // Every dismiss, whether from the close button or the wc_fuli button, starts loading a new
        // ad for the next showAd.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unifiedAD.loadData(1);
            }
        });

        dialog.findViewById(R.id.dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After dismissing, the caller's runnable runs, and then the shown ad is destroyed
                // and cleared so the next showAd needs a fresh load.
                runnable.run();
                adData.destroy();
                adData = null;
            }
        });
        dialog.show();
        muteCheckBox.setChecked(true);

        WindowManager.LayoutParams params = dialog
                .getWindow().getAttributes();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        params.width = (int) (dm.widthPixels * 0.9f);
        params.height = dm.heightPixels;
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.getWindow().setAttributes(params);
        RelativeLayout adLayout = dialog.findViewById(R.id.rl_ad);
        ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();
        // Example: a 1080 px wide screen gives a 972 px wide dialog and an ad area 972 * 9 / 16 =
        // 546 px tall, after integer division.
        layoutParams.height = params.width * 9 / 16;
        adLayout.setLayoutParams(layoutParams);
        dialog.findViewById(R.id.wc_fuli).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the dialog is showing, so a tap that lands after dismiss opens
                // no second activity.
                if (dialog.isShowing()) {
                    Intent intent = new Intent(activity, VipPrivilegeDetailActivity.class);
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
    }
}

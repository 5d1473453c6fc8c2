/*
 * Lets the user mark a photo with keep, discard or erase strokes on a MattingView, uploads the
 * photo as a multipart form, then polls the server by task id until a cut-out image URL comes back
 * and shows that image. initView binds the views and loads the photo from the arguments, and
 * uploadImage sends it. onSuccess stores the returned task id and schedules PollRunnable on the
 * main-thread handler, and every empty poll result reschedules it with a shorter delay. Callbacks
 * from both requests arrive in onSuccess and onFailure and are told apart by comparing them with
 * the two stored subscription fields. A first-run guide popup moves forward one step per
 * onScrollEnd.
 */
package com.elrebex.diary.fragment;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiCallback;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.fragment.common.HttpBaseFragment;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.model.CutImageResultModel;
import com.elrebex.diary.ui.edit.MattingView;
import com.elrebex.diary.ui.noviceguide.MattingGuidePopup;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

/**
 * Registered with its own MattingView as the revoke-state and scroll-end listener in initView, and
 * passed as the callback for every request it sends.
 */
public class ImageMattingFragment extends HttpBaseFragment implements ApiCallback<Object>, MattingView.RevokeStateListener, MattingView.ScrollEndListener {
    /**
     * Filled by ImageMattingFragment_ViewBinding when initView calls ButterKnife.bind; every view
     * field here is null before that.
     */
    @BindView(R.id.mCommonMattingCtrl)
    public MattingView mCommonMattingCtrl = null;

    @BindView(R.id.mKeepTxtView)
    TextView mKeepTxtView = null;
    @BindView(R.id.mDiscardTxtView)
    TextView mDiscardTxtView = null;
    @BindView(R.id.mEraseTxtView)
    TextView mEraseTxtView = null;
    @BindView(R.id.mCancelTxtView)
    TextView mCancelTxtView = null;

    @BindView(R.id.mThicknessTxtView)
    TextView mThicknessTxtView = null;
    @BindView(R.id.linear_menu)
    LinearLayout linearMenu;
    @BindView(R.id.shadow)
    View shadow;
    @BindView(R.id.view_seat)
    View viewSeat;

    //粗细调整
    @BindView(R.id.linear_thickness)
    LinearLayout linearThickness;
    @BindView(R.id.mLevel1FrameLayout)
    FrameLayout mLevel1FrameLayout = null;
    @BindView(R.id.mLevel2FrameLayout)
    FrameLayout mLevel2FrameLayout = null;
    @BindView(R.id.mLevel3FrameLayout)
    FrameLayout mLevel3FrameLayout = null;
    @BindView(R.id.mLevel4FrameLayout)
    FrameLayout mLevel4FrameLayout = null;
    @BindView(R.id.mLevel5FrameLayout)
    FrameLayout mLevel5FrameLayout = null;

    /**
     * Hold the latest request of each kind so onSuccess and onFailure can tell, by reference
     * equality, which request a callback answers; each new call overwrites its field.
     */
    private rx.Observable queryCutSubscription;
    private rx.Observable uploadSubscription;

    // 粗细调整标记
    private int thicknessLevel = 2;

    /**
     * Set once from the arguments; it stays null when the path argument names a missing file, and
     * uploadImage needs it non-null.
     */
    private Uri photoUri = null;
    private Bitmap resultBitmap;
    private String taskId;
    /**
     * Bound to the main looper, so polls start on the UI thread and onDestroy can remove a pending
     * poll.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private PollRunnable pollRunnable;
    /**
     * Wait before the next poll: reset to 5000 ms on each upload and lowered by 1000 ms per empty
     * result, down to 2000 ms.
     */
    private long pollDelayMillis = 5000;

    private MattingGuidePopup guidePopup;
    /**
     * guidePending means guide step 1 is up and the next scroll end shows step 2;
     * step2GuidePending means the next scroll end shows step 3.
     */
    private boolean guidePending = false;
    private boolean step2GuidePending = false;

    /**
     * Must be set through setMattingListener before initView, since initView hands this value to
     * the view; onSuccess reads the field directly for the cut-out callback.
     */
    private MattingView.MattingListener mattingListener;

    /**
     * loadPhotoFromArguments tries the path first and uses the URI only when the path is empty.
     */
    public static ImageMattingFragment newInstance(String photoPath, String uri) {

        Bundle args = new Bundle();
        args.putString("EXTRA_PHOTO_PATH", photoPath);
        args.putString("EXTRA_PHOTO_URI", uri);

        ImageMattingFragment fragment = new ImageMattingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-empty path wins over the URI: if it is given but its file is missing, photoUri stays
     * null, the URI argument is ignored and loadImage does nothing.
     */
    private void loadPhotoFromArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String photoPath = bundle.getString("EXTRA_PHOTO_PATH");
            String photoUri = bundle.getString("EXTRA_PHOTO_URI");

            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    this.photoUri = Uri.fromFile(file);
                }
            } else if (!TextUtils.isEmpty(photoUri)) {
                this.photoUri = Uri.parse(photoUri);
            }

            // 加载原图
            loadImage(this.photoUri);
        }
    }

    /**
     * Runs when a guide popup closes, to select again the button matching the view's current type
     * after onScrollEnd cleared all three.
     */
    private void refreshScribbleButtons() {
        if (mCommonMattingCtrl.getScribbleType() == MattingView.SCRIBBLE_KEEP) {
            mKeepTxtView.setSelected(true);
        }
        if (mCommonMattingCtrl.getScribbleType() == MattingView.SCRIBBLE_DISCARD) {
            mDiscardTxtView.setSelected(true);
        }
        if (mCommonMattingCtrl.getScribbleType() == MattingView.SCRIBBLE_ERASE) {
            mEraseTxtView.setSelected(true);
        }
    }

    /**
     * Each run sends one result query for the current taskId; onSuccess posts the same instance
     * again while the result is not ready.
     */
    class PollRunnable implements Runnable {
        @Override
        public void run() {
            queryCutResult();
        }
    }

    /**
     * Uses the taskId stored by the upload's onSuccess; the reply is matched through
     * queryCutSubscription.
     */
    private void queryCutResult() {
        executeRequest(queryCutSubscription = ApiClient.getInstance().getDiaryService().getCutImageResult(taskId), this, false);
    }

    /**
     * Shared by all five level frames; the clicked frame picks level 1 to 5, and any other view
     * keeps the current level before it is applied again.
     */
    class ThicknessClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == mLevel1FrameLayout) {
                thicknessLevel = 1;
            }
            if (v == mLevel2FrameLayout) {
                thicknessLevel = 2;
            }
            if (v == mLevel3FrameLayout) {
                thicknessLevel = 3;
            }
            if (v == mLevel4FrameLayout) {
                thicknessLevel = 4;
            }
            if (v == mLevel5FrameLayout) {
                thicknessLevel = 5;
            }

            setThicknessLevel(thicknessLevel);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frgment_image_matting;
    }

    /**
     * Keeps the three buttons and the view in step: the one selected button is the one matching
     * the type passed to the view.
     */
    private void applyScribbleType(int scribbleType) {
        mKeepTxtView.setSelected(MattingView.SCRIBBLE_KEEP == scribbleType);
        mDiscardTxtView.setSelected(MattingView.SCRIBBLE_DISCARD == scribbleType);
        mEraseTxtView.setSelected(MattingView.SCRIBBLE_ERASE == scribbleType);
        mCommonMattingCtrl.setScribbleType(scribbleType);
    }

    /**
     * Each call creates a new popup and overwrites guidePopup, so onDestroy can only dismiss the
     * latest one.
     */
    private void showGuide(int index) {
        guidePopup = new MattingGuidePopup(getActivity());
        guidePopup.showAtIndex(mCommonMattingCtrl, index);
        guidePopup.setOnDismissListener(() -> {
            refreshScribbleButtons();
        });
    }

    /**
     * Posted to the view so the popup is anchored after layout; the pref defaults to true and is
     * written false right after guide step 1 appears, so the guide shows on the first run only.
     */
    private void showGuideOnFirstRun() {
        if (mCommonMattingCtrl != null) {
            mCommonMattingCtrl.post(new Runnable() {
                @Override
                public void run() {
                    boolean showGuide = PrefsHelper.getBoolean2("PREF_SHOW_MATTING_GUIDE", true);
                    if (showGuide) {
                        guidePending = true;
                        showGuide(1);

                        PrefsHelper.putBoolean("PREF_SHOW_MATTING_GUIDE", false);
                    }
                }
            });
        }
    }

    /**
     * ButterKnife.bind must come first because every later line uses bound views; the keep type is
     * selected by default and mode 0 shows the menu.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this, rootView);

        mCommonMattingCtrl.setOnMattingListener(mattingListener);
        mCommonMattingCtrl.setOnRevokeStateChangeListener(this);

        showGuideOnFirstRun();

        loadPhotoFromArguments();

        // 默认保存
        applyScribbleType(MattingView.SCRIBBLE_KEEP);

        ThicknessClickListener listener = new ThicknessClickListener();
        mLevel1FrameLayout.setOnClickListener(listener);
        mLevel2FrameLayout.setOnClickListener(listener);
        mLevel3FrameLayout.setOnClickListener(listener);
        mLevel4FrameLayout.setOnClickListener(listener);
        mLevel5FrameLayout.setOnClickListener(listener);
        mCommonMattingCtrl.setOnScrollEndListener(this);
        // Any touch on the canvas hides the thickness panel; returning false leaves the event for
        // the view to handle.
        mCommonMattingCtrl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                linearThickness.setVisibility(View.GONE);
                return false;
            }
        });

        setEditMode(0);
    }

    /**
     * The step-3 check runs before the step-2 one, so one scroll end moves the guide one step
     * only, since the step-2 branch sets step2GuidePending after it was tested. Example: the first
     * scroll end shows guide 2, the second guide 3, later ones nothing. Both branches clear the
     * three buttons while a guide is showing.
     */
    @Override
    public void onScrollEnd() {
        if (step2GuidePending) {
            showGuide(3);
            step2GuidePending = false;

            mDiscardTxtView.setSelected(false);
            mKeepTxtView.setSelected(false);
            mEraseTxtView.setSelected(false);
        }
        if (guidePending) {
            showGuide(2);
            guidePending = false;
            step2GuidePending = true;

            // 取消掉默认选择保留
            mKeepTxtView.setSelected(false);
            mDiscardTxtView.setSelected(false);
            mEraseTxtView.setSelected(false);
        }
    }

    /**
     * Undoes the last stroke while there is one; with nothing to undo, shows guide 1 if the first
     * state entry is zero, else guide 2 if the second is zero, and nothing if both are non-zero.
     */
    public void showNextGuide() {
        if (mCommonMattingCtrl.canRevoke()) {
            mCommonMattingCtrl.revoke();
        } else {
            int[] type = mCommonMattingCtrl.getDrawKeepAndDiscardState();
            if (type[0] == 0) {
                showGuide(1);
            } else if (type[1] == 0) {
                showGuide(2);
            }
        }
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    /**
     * Decode errors are only logged; a null URI or a failed decode leaves the view's current image
     * in place.
     */
    public void loadImage(Uri path) {
        Bitmap bm = null;
        if (path != null) {
            ContentResolver resolver = getContext().getContentResolver();
            try {
                bm = ImageUtil.decodeUriBitmap(resolver, path, false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bm != null) {
            mCommonMattingCtrl.setImage(bm);
        }
    }

    @Override
    public void onRevokeStateChanged(boolean isEnable) {
        // 撤销
        mCancelTxtView.setEnabled(isEnable);
    }

    /**
     * Both branches end by hiding the loading dialog; a failed result query is not posted again,
     * so polling stops there.
     */
    @Override
    public void onFailure(rx.Observable subscription, Throwable e) {
        if (subscription == uploadSubscription) {
            ToastUtil.show("上传图片失败了┭┮﹏┭┮");
        }

        if (subscription == queryCutSubscription) {
            ToastUtil.show("抠图失败了┭┮﹏┭┮");
        }

        dismissLoading();
    }

    /**
     * Removing the pending poll keeps the handler from starting a query after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(pollRunnable);
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
        }
    }

    @OnClick(R.id.mCancelTxtView)
    public void onMattingCancelClick() {
        mCommonMattingCtrl.cancel();
    }

    @OnClick(R.id.mDiscardTxtView)
    public void onMattingDiscardClick() {
        applyScribbleType(MattingView.SCRIBBLE_DISCARD);
    }

    @OnClick(R.id.mEraseTxtView)
    public void onMattingEraseClick() {
        applyScribbleType(MattingView.SCRIBBLE_ERASE);
    }

    @OnClick(R.id.mKeepTxtView)
    public void onMattingKeepClick() {
        applyScribbleType(MattingView.SCRIBBLE_KEEP);
    }

    /**
     * Applies the stored level again so the panel highlights it and the view uses its width, then
     * toggles the panel's visibility.
     */
    @OnClick(R.id.mThicknessTxtView)
    public void onMattingThicknessClick() {
        setThicknessLevel(thicknessLevel);
        linearThickness.setVisibility(linearThickness.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns early while the view is not yet bound; mode 0 shows the menu, placeholder and
     * shadow, mode 1 hides them, and other values only reach the view's setMode.
     */
    public void setEditMode(int mode) {
        if (mCommonMattingCtrl == null) {
            return;
        }

        mCommonMattingCtrl.setMode(mode);
        if (mode == 0) {
            linearMenu.setVisibility(View.VISIBLE);
            viewSeat.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            linearMenu.setVisibility(View.GONE);
            viewSeat.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all five frames, then selects one and sets the stroke width: level 1 gives 3 dp, 2
     * gives 5, 3 gives 8, 4 gives 16 and 5 gives 22; any other value falls through default into
     * case 2, so level 0 gives 5 dp.
     */
    private void setThicknessLevel(int level) {
        mLevel1FrameLayout.setSelected(false);
        mLevel2FrameLayout.setSelected(false);
        mLevel3FrameLayout.setSelected(false);
        mLevel4FrameLayout.setSelected(false);
        mLevel5FrameLayout.setSelected(false);

        switch (level) {
            case 1:
                mLevel1FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(DensityUtil.dp(3));
                break;
            case 3:
                mLevel3FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(DensityUtil.dp(8));
                break;
            case 4:
                mLevel4FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(DensityUtil.dp(16));
                break;
            case 5:
                mLevel5FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(DensityUtil.dp(22));
                break;
            default:
            case 2:
                mLevel2FrameLayout.setSelected(true);
                mCommonMattingCtrl.setMarkLineThickness(DensityUtil.dp(5));
                break;
        }
    }

    public void setMattingListener(MattingView.MattingListener mattingListener) {
        this.mattingListener = mattingListener;
    }

    /**
     * The upload reply carries the task id; the result reply carries a CutImageResultModel, which
     * is null while the server is still working.
     */
    @Override
    public void onSuccess(rx.Observable subscription, Object data) throws Exception {
        if (subscription == uploadSubscription) {
            BaseResponse response = (BaseResponse) data;
            taskId = (String) response.getData();

            // 开始轮询
            if (pollRunnable != null) {
                // Any earlier poll chain is cancelled first, so a second upload replaces the first
                // chain instead of running beside it.
                handler.removeCallbacks(pollRunnable);
                pollRunnable = null;
            }

            pollRunnable = new PollRunnable();
            pollDelayMillis = 5000;
            // The first query runs 5000 ms after the upload returns.
            handler.postDelayed(pollRunnable, pollDelayMillis);
        }

        if (subscription == queryCutSubscription) {
            BaseResponse response = (BaseResponse) data;
            CutImageResultModel model = (CutImageResultModel) response.getData();
            if (model == null) {
                // 结果未就绪，缩短间隔（最少2秒）后继续轮询
                pollDelayMillis -= 1000;
                if (pollDelayMillis <= 2000) {
                    pollDelayMillis = 2000;
                }
                handler.postDelayed(pollRunnable, pollDelayMillis);
            } else {
                // Code 0 means the image is ready at the model's URL; any other code shows the
                // server message and ends polling.
                if (model.getCode() == 0) {
                    // Glide loads the URL as a bitmap and delivers it on the main thread; the
                    // loading dialog stays up until this load finishes or fails.
                    com.bumptech.glide.Glide.with(this).asBitmap().load(model.getImageUrl()).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bm, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            dismissLoading();

                            // The current bitmap is saved as the restore image before the cut-out
                            // replaces it; the scaled result is then stored, shown, flagged as a
                            // change and passed to the listener.
                            mCommonMattingCtrl.setRestoreBitmap(mCommonMattingCtrl.getBitmap());
                            resultBitmap = ImageUtil.scaleBitmapToScreen(bm);
                            mCommonMattingCtrl.setImage(resultBitmap);
                            mCommonMattingCtrl.setChange(true);
                            if (mattingListener != null) {
                                mattingListener.onMattingCutoutReady(resultBitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            dismissLoading();
                            ToastUtil.show("抠图失败了┭┮﹏┭┮");
                        }
                    });

                    model.getImageUrl();
                } else if (model.getCode() == 1) {
                    ToastUtil.show(model.getMessage());
                    dismissLoading();

                } else {
                    ToastUtil.show(model.getMessage());
                    dismissLoading();
                }
            }
        }
    }

    /**
     * Shows the loading dialog, reads the whole photo into memory and sends it as the form part
     * imageFile; each early exit hides the dialog again. photoUri must be set, since its path
     * supplies the file name.
     */
    public void uploadImage() {
        // 加载
        showLoading("图片正在处理，预计需时间10秒。");

        // Only the name comes from the URI path; the bytes are read through the content resolver,
        // which opens content-scheme URIs as well as file-scheme ones.
        File file = new File(photoUri.getPath());
        String photoName = file.getName();
        try {
            // The name is URL-encoded for the form part; if encoding throws, a millisecond
            // timestamp with .png is used as the name instead.
            photoName = URLEncoder.encode(photoName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            photoName = System.currentTimeMillis() + ".png";
        }

        byte[] bytes;
        // Reading through the content resolver opens content URIs as well as file URIs; any open
        // or read error hides the dialog and returns without sending.
        try (InputStream in = getContext().getContentResolver().openInputStream(photoUri)) {
            bytes = Okio.buffer(Okio.source(in)).readByteArray();
        } catch (Exception e) {
            ToastUtil.show("上传图片失败了┭┮﹏┭┮");
            dismissLoading();
            return;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("imageFile", photoName, RequestBody.create(MultipartBody.FORM, bytes));
        final MultipartBody requestBody = builder.build();

        // The reply comes back through onSuccess or onFailure, matched by this stored
        // subscription.
        executeRequest(uploadSubscription = ApiClient.getInstance().getDiaryService().cutImage(requestBody), this, false);

        file.getPath();
    }

}

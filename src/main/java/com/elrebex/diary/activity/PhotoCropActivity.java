/*
 * Lets the user crop a picked photo before it is edited. The launching intent gives the image as
 * either a file path or a URI, and the image is decoded into the crop view. It is then clipped
 * with a downloaded frame or an SVG shape path, or handed to a matting fragment that produces a
 * cutout. The tab handlers keep the selected frame, the selected shape and the current SVG path
 * string in fields that onNextClick reads to build a PhotoModel; the resulting bitmap is put in
 * BitmapCache under a random UUID key, and only that key travels in the Intent to
 * PhotoEditActivity. When the intent carries a PhotoModel whose clip type is not none, the next
 * button instead renders the shape, shadow and filter onto the crop and returns it to the caller.
 * In user-icon mode the tabs are hidden, a circle path is applied, and the result is scaled, saved
 * to the user image path and uploaded.
 */
package com.elrebex.diary.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.BaseAdHook;
import com.elrebex.diary.cache.FrameCache;
import com.elrebex.diary.cache.ShapeSvgCache;
import com.elrebex.diary.fragment.ImageMattingFragment;
import com.elrebex.diary.ui.base.ImageLayer;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.edit.MattingView;
import com.elrebex.diary.ui.edit.ShapeContainerView;
import com.elrebex.diary.ui.ShapeImageCropView;
import com.elrebex.diary.ui.edit.ShapePagerView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.diary.util.SvgUtil;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.FrameModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.SVG;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.serializeModel.PhotoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements MattingView.MattingListener so the matting fragment can report loading, progress and
 * finished bitmaps back here; View.OnClickListener is used only for the two matting sub-tabs,
 * while the other buttons get method references in initListeners.
 */
public class PhotoCropActivity extends BaseActivity implements MattingView.MattingListener, View.OnClickListener
{
    /**
     * Tab ids stored in mCurrentTab and passed to showTab and confirmTabSwitch; the initial value
     * 0 means no tab has been shown. PORTRAIT_MATTING_TAB and EXTERNAL_COMMON_MATTING_TAB are
     * handled only inside confirmTabSwitch, where they switch the matting sub-tab without calling
     * showTab.
     */
    private static final int SHAPE_TAB = 1;
    private static final int FRAME_TAB = 2;
    private static final int COMMON_MATTING_TAB = 3;
    private static final int PORTRAIT_MATTING_TAB = 4;
    private static final int EXTERNAL_COMMON_MATTING_TAB = 5;

    private ImageView mBackButton;
    private TextView mNextButton;
    private ShapeImageCropView mCropView;

    private TextView mFrameTab;
    private TextView mShapeTab;
    private TextView mMattingTab;
    private FrameLayout mSelectContainer; //放相框pager，形状layout
    private LinearLayout mTopBar;  //title bar和相框tab布局都是这个，用来设置visible

    private LinearLayout mMattingPanel;
    private LinearLayout mCropPanel;
    private FrameLayout mMattingFragmentContainer;

    private ProgressBar mProgressBar;

    private TextView mCommonMattingTab;
    private TextView mPortraitMattingTab;

    //加载图片所需数据
    private String mCropPathString; //当前裁切路径的svg字符串

    /**
     * PhotoModel read from EXTRA_PHOTO_MODEL, or null for a fresh pick. Its clip type decides
     * whether the top bar is shown, which clip is restored after the image loads, and whether next
     * goes through saveMattedImage.
     */
    private PhotoModel mEditPhotoModel;
    /**
     * Set by a frame pick or restored from mEditPhotoModel, and not cleared when a shape is
     * applied afterwards, which is why onNextClick also checks mCropView.getFrame() before
     * choosing the frame clip type.
     */
    private FrameModel mSelectedFrame;
    private ShapeModel mSelectedShape;
    /**
     * Holds one of the tab constants after showTab; onNextClick and the posted load step branch on
     * it to tell the matting tab from the crop tabs.
     */
    private int mCurrentTab = 0;

    //选择界面
    private ShapePagerView mFrameSelectView;
    /**
     * Holds only the avatar upload subscription, which onDestroy unsubscribes so the upload
     * callbacks stop once the activity is destroyed.
     */
    private Subscription mSubscription;

    //形状选择ctrl
    private ShapeContainerView mShapeSelectView;

    /**
     * Created lazily by ensureMattingFragment, and only on Lollipop and above; on older devices it
     * stays null, so every use is null-checked.
     */
    private ImageMattingFragment mMattingFragment = null;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_photo_crop);

        mBackButton = findViewById(R.id.iv_back);
        mNextButton = findViewById(R.id.tv_next);
        mCropView = findViewById(R.id.image);
        mFrameTab = findViewById(R.id.tv_frame_tab);
        mShapeTab = findViewById(R.id.tv_shape_tab);
        mMattingTab = findViewById(R.id.tv_matting_tab);
        mSelectContainer = findViewById(R.id.fl_select_container);
        mTopBar = findViewById(R.id.ll_top_bar);
        mMattingPanel = findViewById(R.id.ll_matting_panel);
        mCropPanel = findViewById(R.id.ll_crop_panel);
        mMattingFragmentContainer = findViewById(R.id.fl_matting_fragment_container);
        mProgressBar = findViewById(R.id.pb);
        mCommonMattingTab = findViewById(R.id.tv_common_matting_tab);
        mPortraitMattingTab = findViewById(R.id.tv_portrait_matting_tab);

        // Below Lollipop the matting tab is hidden, and ensureMattingFragment and
        // toggleMattingFragment never run their work, so matting cannot be entered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mMattingTab.setVisibility(View.GONE);
        }

        // Starts with the crop panel shown and the matting UI hidden; initData repeats this reset
        // after it picks the opening tab.
        mMattingPanel.setVisibility(View.GONE);
        mCropPanel.setVisibility(View.VISIBLE);
        mMattingFragmentContainer.setVisibility(View.GONE);

        // Sets the next button text and size only outside user-icon mode; avatars keep the label
        // from the layout.
        if (!isUserIconMode()) {
            mNextButton.setText("下一步");
            mNextButton.setTextSize(18);
        }

        // Only the matting sub-tabs go through onClick; every other button is wired in
        // initListeners.
        mPortraitMattingTab.setOnClickListener(this);
        mCommonMattingTab.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        mShapeTab.setOnClickListener(this::onShapeTabClick);
        mFrameTab.setOnClickListener(this::onFrameTabClick);
        mMattingTab.setOnClickListener(this::onMattingTabClick);
        mBackButton.setOnClickListener(this::onBackClick);
        mNextButton.setOnClickListener(this::onNextClick);
    }

    @Override
    public void initData() {
        readIntentPhotoModel(); //读取传入的PhotoModel
        boolean isUserIconMode = isUserIconMode();
        // The frame/shape/matting top bar appears only for a fresh pick or a photo whose clip type
        // is none. Re-cropping a frame- or shape-clipped photo, or editing an avatar, hides it,
        // and mFrameSelectView and mShapeSelectView then stay null.
        boolean isNeedTopBar = !isUserIconMode && (mEditPhotoModel == null || "none".equals(mEditPhotoModel.getClipType()));
        if (isNeedTopBar) {
            // Both selectors must exist before showTab runs, because showTab reaches their views
            // without null checks.
            initFrameSelect();
            initShapeSelect();
            // EXTRA_SELECT_MODE picks the opening tab. A missing value falls back to the frame
            // tab, while an unrecognised value shows no tab and leaves mCurrentTab at 0.
            String selectMode = getIntent().getStringExtra("EXTRA_SELECT_MODE");
            if (selectMode != null) {
                switch (selectMode) {
                    //相框tab
                    case "EXTRA_SELECT_FRAME_TAB": {
                        showTab(FRAME_TAB);
                        break;
                    }
                    //抠图tab
                    case "EXTRA_SELECT_MATTING_TAB": {
                        showTab(COMMON_MATTING_TAB);
                        if (mMattingFragment != null) {
                            // On Lollipop and above, showTab just created the fragment and set
                            // edit mode 0 through toggleMattingFragment and switchToCommonMatting;
                            // this call overrides that with mode 1, the mode
                            // switchToPortraitMatting uses, while the common sub-tab label stays
                            // selected.
                            mMattingFragment.setEditMode(1);
                        }
                        break;
                    }
                    //形状tab
                    case "EXTRA_SELECT_SHAPE_TAB": {
                        showTab(SHAPE_TAB);
                        break;
                    }
                }
            } else {
                showTab(FRAME_TAB);
            }
        } else { //隐藏topbar
            mTopBar.setVisibility(View.GONE);
            mSelectContainer.setVisibility(View.GONE);

        }

        // Resets to the crop layout because showTab(COMMON_MATTING_TAB) may have shown the matting
        // panel; the posted runnable shows it again for that tab.
        mMattingPanel.setVisibility(View.GONE);
        mCropPanel.setVisibility(View.VISIBLE);
        mMattingFragmentContainer.setVisibility(View.GONE);

        //设置初始裁切区域，并加载图片
        mCropView.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the crop view's message queue, after layout, so getWidth and getHeight
                // are real; the visible bounds cover the whole view, e.g. a 1080×1600 view gives
                // Rect(0, 0, 1080, 1600).
                int left = 0;
                int right = mCropView.getWidth();
                int top = 0;
                int bottom = mCropView.getHeight();

                // Shows the matting layout again for the matting tab, since initData hid it just
                // before posting this runnable.
                if (mCurrentTab == COMMON_MATTING_TAB) {
                    mMattingPanel.setVisibility(View.VISIBLE);
                    mCropPanel.setVisibility(View.GONE);
                    mMattingFragmentContainer.setVisibility(View.VISIBLE);
                }

                mCropView.setVisibleBounds(new Rect(left, top, right, bottom));

                Uri imageUri = null;
                // A file path wins over a URI, and getInputSources fills at most one of the two
                // slots.
                String[] inputSources = getInputSources();
                if (inputSources[0] != null) {
                    imageUri = Uri.fromFile(new File(inputSources[0]));
                } else if (inputSources[1] != null) {
                    imageUri = Uri.parse(inputSources[1]);
                }

                if (imageUri == null) {
                    ToastUtil.show("参数错误！");
                    finish();
                }

                loadImage(imageUri);

                // The fragment is created here but not attached; toggleMattingFragment adds it to
                // its container when the matting tab is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ensureMattingFragment();
                }

                // Avatars always get the default crop path from getDefaultCropPath, which is the
                // circle in this mode.
                if(isUserIconMode){
                    applyCropPath(getDefaultCropPath());
                }else {
                    // Restores the clip stored in the incoming PhotoModel. none keeps the full
                    // image, frame reloads the frame (downloading it if it is not cached), and
                    // shape applies the SVG path again; any other clip type string leaves the view
                    // unchanged.
                    if (mEditPhotoModel != null) { //设置裁切方式
                        String clipType = mEditPhotoModel.getClipType();
                        switch (clipType) {
                            case "none":
                                mCropView.setOriginalMode(true);
                                break;
                            case "frame":
                                mSelectedFrame = mEditPhotoModel.getFrame();
                                prepareFrame();
                                break;
                            case "shape":
                                mSelectedShape = mEditPhotoModel.getSvgShape();
                                applyShape();
                                break;
                        }
                    } else {
                        mCropView.setOriginalMode(true);
                    }
                }

                // Refreshes the shape list after the clip restore above, which may have called
                // setShape on it through applyShape or loadFrame.
                if (mShapeSelectView != null) {
                    mShapeSelectView.refresh();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            getIntent().removeExtra("EXTRA_PHOTO_MODEL");
            data.putExtras(getIntent());
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Before the common sub-tab is reselected, an unapplied common matting result must be
        // confirmed away. A tap on the portrait sub-tab always opens the portrait tip, whose
        // confirm button switches the mode and starts the upload.
        if (view == mCommonMattingTab) {
            if (mMattingFragment != null && mMattingFragment.mCommonMattingCtrl != null
                    && mMattingFragment.mCommonMattingCtrl.hasUnsavedResult()) {
                confirmTabSwitch(EXTERNAL_COMMON_MATTING_TAB);
            } else {
                switchToCommonMatting();
            }
        } else if (view == mPortraitMattingTab) {
            showPortraitMattingTip();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        FrameCache.getInstance().cancelAll();
        ShapeSvgCache.getInstance().cancelAll();
    }

    @Override
    public void showLoading() {
        mNextButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetNextButton() {
        setNextEnabled(false);
        mNextButton.setText("下一步");
    }

    @Override
    public void setNextButtonState(boolean enable) {
        mNextButton.setText("下一步");
        setNextEnabled(enable);
    }

    @Override
    public void enableNext() {
        setNextEnabled(true);
    }

    @Override
    public void onMattingProgress(int progress) {
        mNextButton.setText("抠图(" + progress + ")");
    }

    @Override
    public void onMattingComplete(Bitmap bitmap) {
        mNextButton.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);

        PhotoModel photoModel = new PhotoModel();
        photoModel.setClipType("none");
        photoModel.setFrame(null);
        photoModel.setSvgShape(null);
        photoModel.setMatting(true);
        startEditWithBitmap(bitmap, photoModel, true);
        setNextEnabled(true);
    }

    @Override
    public void onMattingCutoutReady(Bitmap bitmap) {
        mNextButton.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);

        PhotoModel photoModel = new PhotoModel();
        photoModel.setClipType("none");
        photoModel.setFrame(null);
        photoModel.setSvgShape(null);
        photoModel.setMatting(true);
        startEditWithBitmap(bitmap, photoModel, true);
        setNextEnabled(true);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Leaves mEditPhotoModel null when the intent has no extras; a missing key also yields null.
     */
    private void readIntentPhotoModel() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        mEditPhotoModel = (PhotoModel) getIntent().getExtras().getSerializable("EXTRA_PHOTO_MODEL");
    }

    /**
     * True only when EXTRA_PHOTO_FROM equals UserIcon. The value is not cached, so each caller
     * reads it from the current intent extras.
     */
    private boolean isUserIconMode() {
        Bundle bundle = getIntent().getExtras();

        return bundle.containsKey("EXTRA_PHOTO_FROM") && "UserIcon".equals(bundle.getString("EXTRA_PHOTO_FROM"));
    }

    /**
     * Same guard as the frame tab: an unapplied common matting result must be confirmed through
     * confirmTabSwitch before the tab changes.
     */
    private void onShapeTabClick(View view) {
        //检查是否有未应用的matting抠图，有则提醒用户
        if (mMattingFragment != null && mMattingFragment.mCommonMattingCtrl != null
                && mMattingFragment.mCommonMattingCtrl.hasUnsavedResult()) {
            confirmTabSwitch(SHAPE_TAB);
        } else {
            showTab(SHAPE_TAB);
        }
    }

    private void onFrameTabClick(View view) {
        //检查是否有未应用的matting抠图，有则提醒用户
        if (mMattingFragment != null && mMattingFragment.mCommonMattingCtrl != null
                && mMattingFragment.mCommonMattingCtrl.hasUnsavedResult()) {
            confirmTabSwitch(FRAME_TAB);
        } else {
            showTab(FRAME_TAB);
        }
    }

    /**
     * Entering the matting tab never prompts; only leaving it with an unapplied result does.
     */
    private void onMattingTabClick(View view) {
        showTab(COMMON_MATTING_TAB);
    }

    private void onBackClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Photos re-cropped with a frame or shape clip skip the tab logic and go straight to
     * saveMattedImage, which returns the result to the caller instead of opening the editor.
     */
    private void onNextClick(View view) {
        if (mEditPhotoModel != null && !"none".equals(mEditPhotoModel.getClipType())) {
            saveMattedImage();
            return;
        }

        PhotoModel photoModel = new PhotoModel();

        // The crop is computed before the tab check, so it is also produced when the matting tab
        // then takes over.
        Bitmap outputBitmap = mCropView.cropBitmap(false,isUserIconMode());
        String originalModeText = "" + mCropView.isOriginalMode();
        //相框抠图
        String frameClipText = ((mSelectedFrame != null) && (mCropView.getFrame() != null)) + "";
        //形状抠图
        String shapeClipText = (mSelectedShape != null) + "";
        //matting抠图
        String mattingClipText = (mMattingFragment != null && !mMattingFragment.isHidden()) + "";

        // In the matting tab, the fragment's own result is used instead of the crop view's bitmap.
        if (mCurrentTab == COMMON_MATTING_TAB) {
            handleMattingNext();
            return;
        }

        //原图
        if (mCropView.isOriginalMode()) {
            photoModel.setClipType("none");
            photoModel.setFrame(null);
            photoModel.setSvgShape(null);
        } else if (mSelectedFrame != null && mCropView.getFrame() != null) {
            photoModel.setClipType("frame");
            photoModel.setFrame(mSelectedFrame);
            photoModel.setSvgShape(null);
        } else if (mSelectedShape != null) {
            photoModel.setClipType("shape");
            photoModel.setFrame(null);
            photoModel.setSvgShape(mSelectedShape);
        }
        Bitmap bitmap = outputBitmap;
        // The matting tab returned earlier, so the flag here is false and the crop view's rect is
        // sent as EXTRA_CROP_RECT.
        startEditWithBitmap(bitmap, photoModel, (mCurrentTab == COMMON_MATTING_TAB));
    }

    /**
     * The enabled state uses the main_yellow color resource and the disabled state uses a fixed
     * hex color, so the button's look follows whether it can be tapped.
     */
    private void setNextEnabled(boolean enable) {
        mNextButton.setEnabled(enable);
        if (enable) {
            mNextButton.setTextColor(getResources().getColor(R.color.main_yellow));
        } else {
            mNextButton.setTextColor(Color.parseColor("#dadada"));
        }
    }

    /**
     * Performs the requested switch only on the right (confirm) button and then clears the unsaved
     * common matting result; the left button dismisses the dialog with no change.
     */
    private void confirmTabSwitch(int tab) {
        BaseTipDialog dialog = new BaseTipDialog(this);
        dialog.setTipTexts("切换页面会让当前抠图结果丢失", "取消", "确认");
        dialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                // The two matting sub-tab ids change only the sub-tab and fragment mode; they do
                // not change mCurrentTab.
                switch (tab) {
                    case SHAPE_TAB:
                    case FRAME_TAB:
                    case COMMON_MATTING_TAB:
                        showTab(tab);
                        break;
                    case PORTRAIT_MATTING_TAB:
                        switchToPortraitMatting();
                        showPortraitMattingTip();
                        break;
                    case EXTERNAL_COMMON_MATTING_TAB:
                        switchToCommonMatting();
                        break;
                }

                // The reset runs after the switch for every confirmed id, so the result is dropped
                // even when a matting sub-tab was chosen.
                if (mMattingFragment != null && mMattingFragment.mCommonMattingCtrl != null) {
                    mMattingFragment.mCommonMattingCtrl.resetMatting();
                }
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    /**
     * Selects the common sub-tab label, puts the fragment in edit mode 0 and updates which label
     * is bold.
     */
    private void switchToCommonMatting() {
        mCommonMattingTab.setSelected(true);
        mPortraitMattingTab.setSelected(false);

        if (mMattingFragment != null) {
            mMattingFragment.setEditMode(0);
        }
        updateTabTypeface();
    }

    /**
     * Bold follows each label's selected state, so callers set the selection before calling this.
     */
    private void updateTabTypeface() {
        if (mCommonMattingTab.isSelected()) {
            mCommonMattingTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mCommonMattingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (mPortraitMattingTab.isSelected()) {
            mPortraitMattingTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            mPortraitMattingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Mirror of switchToCommonMatting, using edit mode 1.
     */
    private void switchToPortraitMatting() {
        mCommonMattingTab.setSelected(false);
        mPortraitMattingTab.setSelected(true);

        if (mMattingFragment != null) {
            mMattingFragment.setEditMode(1);
        }

        updateTabTypeface();
    }

    /**
     * Confirming switches to portrait mode and asks the fragment to upload the image; cancelling
     * keeps the current sub-tab and starts nothing.
     */
    private void showPortraitMattingTip() {
        BaseTipDialog dialog = new BaseTipDialog(this);
        dialog.setTipTexts("「人像抠图」仅限于抠带人像的图片，如想抠人像以外的物品请用「通用抠图」，确定是抠人像吗？", "取消", "确认");
        dialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                switchToPortraitMatting();
                if (mMattingFragment != null) {
                    mMattingFragment.uploadImage();
                }
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    /**
     * Handles only click events. A frame of type none clears the path and restores the unclipped
     * image; any other frame goes through prepareFrame, which may download it first.
     * mSelectedShape is left as it was.
     */
    private void initFrameSelect() {
        mFrameSelectView = new ShapePagerView();
        mFrameSelectView.setOnItemEventListener(new ModelListAdapter.OnItemEventListener() {
            @Override
            public void onItemEventNotify(String event, View view, IModel param, int position) {
                if (TextUtils.equals(event, "click")) {
                    mSelectedFrame = (FrameModel) param;

                    if ("none".equals(mSelectedFrame.getPhotoFrameType())) { //原图处理
                        mCropPathString = null;
                        mCropView.setOriginalMode(true);
                    } else { //相框处理
                        prepareFrame();
                    }
                }
            }
        });
        mFrameSelectView.createView(this);
        mSelectContainer.addView(mFrameSelectView.getRootView());
    }

    /**
     * Records the tab, enables next again and marks only the matching top tab as selected. The
     * frame and shape tabs show their own selector and hide the matting fragment; the matting tab
     * swaps the crop panel for the matting panel, adds or shows the fragment and selects the
     * common sub-tab. Any other id only updates the selection and mCurrentTab.
     */
    private void showTab(int tab) {
        mCurrentTab = tab;

        setNextEnabled(true);

        mFrameTab.setSelected(tab == FRAME_TAB);
        mShapeTab.setSelected(tab == SHAPE_TAB);
        mMattingTab.setSelected(tab == COMMON_MATTING_TAB);

        switch (tab) {
            case FRAME_TAB:
                mMattingPanel.setVisibility(View.GONE);
                mCropPanel.setVisibility(View.VISIBLE);
                mMattingFragmentContainer.setVisibility(View.GONE);

                //相框tab
                mShapeSelectView.getView().setVisibility(View.GONE);
                mFrameSelectView.getRootView().setVisibility(View.VISIBLE);

                toggleMattingFragment(false);
                break;
            case SHAPE_TAB:
                mMattingPanel.setVisibility(View.GONE);
                mCropPanel.setVisibility(View.VISIBLE);
                mMattingFragmentContainer.setVisibility(View.GONE);

                //形状tab
                mShapeSelectView.getView().setVisibility(View.VISIBLE);
                mFrameSelectView.getRootView().setVisibility(View.GONE);

                toggleMattingFragment(false);
                break;
            case COMMON_MATTING_TAB:
                mMattingPanel.setVisibility(View.VISIBLE);
                mCropPanel.setVisibility(View.GONE);
                mMattingFragmentContainer.setVisibility(View.VISIBLE);

                // Runs before switchToCommonMatting so the fragment exists when its mode is set.
                toggleMattingFragment(true);

                switchToCommonMatting();
                break;
        }
    }

    /**
     * Any exception thrown while decoding ends the screen with RESULT_CANCELED after a toast.
     */
    private void loadImage(Uri uri) {
        try {
            loadImageFromUri(uri);
        } catch (Exception e) {
            ToastUtil.show("获取图片失败");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A null uri or a null decoded bitmap ends the screen the same way an exception does in
     * loadImage.
     */
    private void loadImageFromUri(Uri uri) throws Exception {
        ContentResolver contentResolver = getContentResolver();
        Bitmap bitmap = null;
        if (uri != null) {
            bitmap = ImageUtil.decodeUriBitmap(contentResolver, uri, false, true);
        }

        if (bitmap != null) {
            mCropView.setImage(bitmap);
        } else {
            ToastUtil.show("获取图片失败");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Expects the frame files to be cached already, which prepareFrame ensures by downloading
     * first. It reads the frame's SVG for the clip path and its thumbnail for the overlay bitmap.
     * Original mode is turned off as soon as both are read, even if either is null; only when both
     * exist are the shape selection cleared and mCropPathString set to the frame's path.
     */
    private void loadFrame() {
        if (mSelectedFrame == null || "none".equals(mSelectedFrame.getPhotoFrameType())) {
            return;
        }

        String frameSvgPath = FrameCache.getInstance().getSvgPath(mSelectedFrame);
        String framePicPath = FrameCache.getInstance().getThumbPath(mSelectedFrame);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(frameSvgPath);
            SVG svg = SvgUtil.parseSvg(inputStream);

            Bitmap bitmap = BitmapFactory.decodeFile(framePicPath);
            mCropView.setOriginalMode(false);
            if (bitmap != null && svg != null) {
                if(mShapeSelectView != null)
                {
                    mShapeSelectView.setShape(null);
                }
                mCropView.setFrame(bitmap, svg.getPath());
                mCropPathString = svg.getPathString();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeded or not.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty shape acts like the original-image option. Otherwise the SVG comes from
     * ShapeSvgCache when cached, or is downloaded and applied in the onRelease callback. Applying
     * a shape replaces any frame through applyCropPath and clears the frame pager selection, but
     * leaves mSelectedFrame set.
     */
    private void applyShape() {
        if (mSelectedShape == null) {
            return;
        }

		if(null != mShapeSelectView)
		{
			mShapeSelectView.setShape(mSelectedShape);
		}
        
        if (mSelectedShape.isEmpty()) {
            mCropPathString = null;
            mCropView.setOriginalMode(true);
            return;
        }

        mCropView.setOriginalMode(false);

        SVG svg = ShapeSvgCache.getInstance().loadSvg(mSelectedShape);
        if (svg != null) {
            applyCropPath(svg.getPathString());

            //取消相框选中状态
            if(null != mFrameSelectView)
            {
                mFrameSelectView.clearSelection();
            }
        } else {
            // The callback reads mSelectedShape again when it fires, so if another shape was
            // picked during the download, that newer shape is the one looked up.
            ShapeSvgCache.getInstance().download(mSelectedShape.getSvgDownloadUrl(), new BaseAdHook() {
                @Override
                public void onRelease() {
                    super.onRelease();
                    SVG svg = ShapeSvgCache.getInstance().loadSvg(mSelectedShape);
                    if (svg != null) {
                        applyCropPath(svg.getPathString());

                        //取消相框选中状态
                        if(null != mFrameSelectView)
                        {
                            mFrameSelectView.clearSelection();
                        }
                    }
                }
            });
        }
    }

    /**
     * A cached frame loads immediately. Otherwise a progress dialog stays up while FrameCache
     * downloads: onLoad closes it and shows the code it receives as a toast, and onRelease loads
     * the frame from the cache and closes it.
     */
    private void prepareFrame() {
        if (FrameCache.getInstance().isFrameCached(mSelectedFrame)) {
            loadFrame();
        } else {
            showMessageDialog("相框下载中...");
            FrameCache.getInstance().loadFrame(mSelectedFrame, new BaseAdHook() {
                @Override
                public void onLoad(String bizCode) {
                    super.onLoad(bizCode);
                    dismissMessageDialog();

                    showToast(bizCode);
                }

                @Override
                public void onRelease() {
                    super.onRelease();
                    loadFrame();

                    dismissMessageDialog();
                }
            });
        }
    }

    /**
     * Unlike the frame pager, every event type from the shape list counts as a selection.
     */
    private void initShapeSelect() {
        mShapeSelectView = new ShapeContainerView(this);
        mSelectContainer.addView(mShapeSelectView.getView());
        mShapeSelectView.setOnItemEventListener(new ModelListAdapter.OnItemEventListener() {
            @Override
            public void onItemEventNotify(String event, View view, IModel param, int position) {
                mSelectedShape = (ShapeModel) param;
                applyShape();
            }
        });
    }

    /**
     * On a new thread, this scales the avatar with a limit of 300 and writes it at quality 90 to
     * the user image path. Back on the main thread, a successful write starts uploadUserIcon and a
     * failed one shows a toast; onError does nothing, so the screen stays open.
     */
    private void saveUserIcon(Bitmap bitmap){
        Observable.just(bitmap)
                .map(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        final int MAX_WIDTH = 300;
                        bitmap = ImageUtil.scaleBitmapToMax(bitmap,MAX_WIDTH);
                        return ImageUtil.saveBitmapToFileQuality(bitmap,PathUtil.getUserImagePath(),false,90);
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        dismissMessageDialog();
                        if(aBoolean){
                            uploadUserIcon();
                        }else{
                            showToast("保存失败");
                        }
                    }
                });
    }

    /**
     * Creates the fragment once, from the same input sources as the crop view, and registers this
     * activity as its listener; toggleMattingFragment attaches it later.
     */
    private void ensureMattingFragment() {
        if (mMattingFragment == null) {
            String[] inputSources = getInputSources();
            mMattingFragment = ImageMattingFragment.newInstance(inputSources[0], inputSources[1]);
            mMattingFragment.setMattingListener(this);
        }
    }

    /**
     * Showing the fragment adds it under the IMAGE MATTING tag only the first time, then shows it
     * and forces edit mode 0; hiding it still creates it if needed and commits a hide.
     * commitAllowingStateLoss lets the transaction commit even after the activity's state has been
     * saved, and such a change is not kept if that state is restored.
     */
    private void toggleMattingFragment(boolean visible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mMattingFragment == null) {
                ensureMattingFragment();
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (visible) {
                if (!mMattingFragment.isAdded()) {
                    transaction.add(R.id.fl_matting_fragment_container, mMattingFragment, "IMAGE MATTING");
                }
                transaction.show(mMattingFragment);
                mMattingFragment.setEditMode(0);
            } else {
                transaction.hide(mMattingFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Used for photos already clipped with a frame or shape. On an io thread, it crops the image,
     * clips it with the path when the clip type is shape, then adds the PhotoModel's blur-type
     * shadow and GPU filter. On the main thread, it stores the result in BitmapCache and returns
     * the key, the original PhotoModel and the crop rect with RESULT_OK; a null crop cancels
     * instead.
     */
    public void saveMattedImage() {
        Observable.create(new Action1<Emitter<Bitmap>>() {
            @Override
            public void call(Emitter<Bitmap> emitter) {
                // The crop rect is read before cropping, and its width and height, truncated to
                // int, size the shadow; e.g. a 400.7×300.2 rect gives 400×300.
                RectF outputRectF = mCropView.getCropRectF();
                Bitmap croppedBitmap = mCropView.cropBitmap(false);
                if (croppedBitmap == null) {
                    emitter.onNext(null);
                    return;
                }
                Bitmap bitmap = croppedBitmap;
                if ("shape".equals(mEditPhotoModel.getClipType()) && !TextUtils.isEmpty(mCropPathString)) {
                    // The shape clip is applied by building an ImageLayer from the cropped bitmap
                    // and the path string, then rendering it back to a bitmap.
                    ImageLayer imageLayer = new ImageLayer(croppedBitmap,
                            0, 0, mCropPathString, 0,-1,true, 1, 1);
                    bitmap = ImageUtil.drawableToBitmap(imageLayer);
                }

                bitmap = ImageUtil.addShadow(bitmap, (int) outputRectF.width(), (int) outputRectF.height(), mEditPhotoModel.getBlurType());

                bitmap = ImageUtil.applyGpuFilter(bitmap, mEditPhotoModel.getFilterType());

                // The emitter never signals completion, so onNext and onError close the dialog
                // themselves rather than relying on onCompleted.
                emitter.onNext(bitmap);
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits below subscribeOn, so the dialog is shown on the
                        // calling thread before the work moves to io.
                        showMessageDialog("处理中..");
                    }
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {
                        dismissMessageDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissMessageDialog();
                    }

                    @Override
                    public void onNext(Bitmap result) {
                        if (result == null) {
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }

                        dismissMessageDialog();

                        // Only this key travels in the result Intent; the bitmap itself stays in
                        // BitmapCache under it.
                        String imageKey = UUID.randomUUID().toString();

                        BitmapCache.getInstance().putBitmap(imageKey, result);

                        Intent data = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("EXTRA_CROP_IMAGE_ID", imageKey);
                        bundle.putSerializable("EXTRA_PHOTO_MODEL", mEditPhotoModel);
                        bundle.putParcelable("EXTRA_CROP_RECT", mCropView.getCropRectF());
                        data.putExtras(bundle);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
    }

    /**
     * Mode 1 of the common matting control sends the fragment's result bitmap to the editor as a
     * matted photo, and mode 0 only shows the fragment's next-step guide. A null result or any
     * other mode does nothing.
     */
    private void handleMattingNext() {
        if (mMattingFragment == null
                || mMattingFragment.mCommonMattingCtrl == null) {
            return;
        }

        if (mMattingFragment.mCommonMattingCtrl.getMode() == 1) {
            Bitmap cutoutBitmap = mMattingFragment.getResultBitmap();
            if (cutoutBitmap != null) {
                PhotoModel photoModel = new PhotoModel();
                photoModel.setClipType("none");
                photoModel.setFrame(null);
                photoModel.setSvgShape(null);
                photoModel.setMatting(true);
                Bitmap bitmap = cutoutBitmap;
                startEditWithBitmap(bitmap, photoModel, true);
            }
        } else if (mMattingFragment.mCommonMattingCtrl.getMode() == 0) {
            mMattingFragment.showNextGuide();
        }
    }

    /**
     * A null bitmap cancels the screen, and user-icon mode saves and uploads the bitmap instead of
     * editing it. Otherwise the bitmap goes into BitmapCache under a fresh UUID, and
     * PhotoEditActivity is started with the key, the current SVG path, the frame flag and the
     * PhotoModel; its result arrives in onActivityResult.
     */
    private void startEditWithBitmap(Bitmap bitmap, PhotoModel photoModel,boolean isRawBitmap) {
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        if(isUserIconMode()){
            saveUserIcon(bitmap);
            return;
        }

        String imageKey = UUID.randomUUID().toString();

        BitmapCache.getInstance().putBitmap(imageKey, bitmap);

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CROP_IMAGE_ID", imageKey);
        bundle.putString("EXTRA_CROP_IMAGE_SVG", mCropPathString);
        // True only while a frame overlay is set and original mode is off.
        bundle.putBoolean("EXTRA_CROP_FRAME", mCropView.getFrame() != null && !mCropView.isOriginalMode());
        bundle.putSerializable("EXTRA_PHOTO_MODEL", photoModel);
        // Raw bitmaps from matting get a rect covering the whole bitmap, e.g. an 800×600 cutout
        // gives RectF(0, 0, 800, 600); cropped bitmaps get the crop view's rect.
        if(!isRawBitmap){
            bundle.putParcelable("EXTRA_CROP_RECT", mCropView.getCropRectF());
        }else {
            bundle.putParcelable("EXTRA_CROP_RECT",new RectF(0,0,bitmap.getWidth(),bitmap.getHeight()));
        }

        Intent startPhotoEdit = new Intent();
        startPhotoEdit.setClass(PhotoCropActivity.this, PhotoEditActivity.class);
        startPhotoEdit.putExtras(bundle);
        startActivityForResult(startPhotoEdit, 1001);
    }

    /**
     * Clears any frame overlay and leaves original mode before installing the path, so a shape
     * replaces a frame. The string is kept in mCropPathString for the editor extras and for
     * saveMattedImage.
     */
    private void applyCropPath(String svgPathString) {
        //清除当前的相框内容
        mCropView.setFrame(null, null);
        mCropView.setOriginalMode(false);

        mCropPathString = svgPathString;
        RectF outputRect = new RectF();
        Path path = PathUtil.parsePath(mCropPathString, outputRect);
        mCropView.setCropPath(path);
    }

    private String getDefaultCropPath(){
        // Picks the circle for avatars and the heart otherwise, parsing the raw SVG resource on
        // every call.
        int resId = isUserIconMode()?R.raw.shape_circle:R.raw.shape_heart;

        SVG svg = SvgUtil.parseSvgResource(getResources(),resId);
        return svg.getPathString();
    }

    /**
     * @return inputSource[0] = filePath, inputSource[1] = uriString
     */
    private String[] getInputSources() {
        // A non-empty file path whose file does not exist leaves both slots null, because the URI
        // extra is read only when the path extra is empty; the load step then treats the input as
        // missing.
        String[] inputSources = new String[2];

        Intent intent = getIntent();
        String filePath = intent.getStringExtra("EXTRA_PHOTO_PATH");
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                inputSources[0] = filePath;
            }
        } else {
            String uriString = intent.getStringExtra("EXTRA_PHOTO_URI");
            if (!TextUtils.isEmpty(uriString)) {
                inputSources[1] = uriString;
            }
        }
        return inputSources;
    }

    /**
     * Uploads the saved avatar file for the current user; with no user, nothing happens and the
     * screen stays open. A JSON body with status 200 sends the new image address back in
     * EXTRA_USER_IMG with RESULT_OK; any other status shows the body's message field; read or
     * parse failures go to onError, which closes the dialog.
     */
    private void uploadUserIcon(){
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo == null)
        {
            return;
        }

        // Kept in mSubscription so onDestroy can cancel the upload.
        mSubscription = ApiClient.getInstance()
                .uploadUserCover(userInfo.getId(),PathUtil.getUserImagePath())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showMessageDialog("更新头像···");
                    }
                }).subscribe(new ApiErrorSubscriber<ResponseBody>(){

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissMessageDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissMessageDialog();
                    }

                    @Override
                    public void onNext(ResponseBody cos) {
                        if(cos == null){
                            return;
                        }
                        try {
                            // ResponseBody.string() reads and consumes the whole body, so it is
                            // called only once here.
                            String jsonString =  cos.string();

                            JSONObject jsonObject = new JSONObject(jsonString);
                            int status = jsonObject.optInt("status");
                            if(status == 200){
                                showToast("更新成功");

                                //返回的图片地址
                                String userImg = jsonObject.optString("data");

                                // Reuses the launching intent, so the caller gets back its own
                                // extras along with EXTRA_USER_IMG.
                                Intent data = getIntent();
                                data.putExtra("EXTRA_USER_IMG",userImg);
                                setResult(RESULT_OK,data);
                                finish();
                            }else {
                                String message = jsonObject.optString("message");
                                showToast(message);
                            }
                        } catch (Exception e) {
                            onError(e);
                        }
                    }
                });

    }
}

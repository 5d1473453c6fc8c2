/*
 * Runs the diary page editor around one DiaryEditorPresenter. initViews builds the presenter on
 * the line container, loads or creates the DiaryModel and sets the first wallpaper. The
 * presenter's stage then calls back through the EditorView methods to place elements, refresh undo
 * and redo, open menus and save. Panels open one at a time through onNavResult into the fragment
 * container, with currentFragment holding the open one, while menu views go into the menu
 * container through showPopup. The wallpaper field is shared with the background image loader, and
 * the listener and receiver registered in initViews are removed in onDestroy.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.audio.DiaryEditorPresenter;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.command.TransformGroupCommand;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.PaintElement;
import com.elrebex.diary.eidtor.elementmenu.PaintOptionMenu;
import com.elrebex.diary.fragment.BaseMaterialFragment;
import com.elrebex.diary.fragment.FragmentFactory;
import com.elrebex.diary.fragment.common.BaseFragment;
import com.elrebex.diary.ui.MenuBottomBar;
import com.elrebex.diary.ui.base.InterceptTouchEventConstraintLayout;
import com.elrebex.diary.ui.customview.AuxiliaryLineView;
import com.elrebex.diary.ui.customview.MultiSelectView;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.dialog.DiarySavePopupWindow;
import com.elrebex.diary.ui.dialog.DiaryTypefaceLayout;
import com.elrebex.diary.ui.edit.BackgroundImageView;
import com.elrebex.diary.ui.edit.StageScrollView;
import com.elrebex.diary.ui.paint.PaintDrawer;
import com.elrebex.diary.ui.paint.PaintPanel;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The diary editor, opened with EXTRA_DIARY_MODEL (and EXTRA_IS_TEMPLATE, EXTRA_TOPIC_NAME,
 * EXTRA_TOPIC_ID, EXTRA_WALLPAPER_MODEL) by IntentNavigator, the template pages and the reward
 * flow. It hosts DiaryEditorPresenter on the stage its layout holds; the bottom bar opens the
 * editor's fragments (FragmentFactory codes 1 text, 2 stickers, 3 wallpaper, 5 paint, 6 fonts,
 * 7 photos), which call back through EditorView.
 */
public class DiaryActivity extends BaseActivity implements EditorView, MenuBottomBar.OnTabSelectedListener, MaterialIdCache.MaterialIdListener {
    ConstraintLayout mStageContainer;
    FrameLayout mMenuContainer;
    FrameLayout mFragmentContainer;
    DiaryTypefaceLayout mTypefaceContainer;
    ImageView mBack;
    ImageView mOk;
    MenuBottomBar mBottomBar;
    Button mBtnPaperMinus;
    Button mBtnPaperPlus;
    StageScrollView mScrollView;
    View mMask;
    FrameLayout mLineContainer;
    PaintPanel mPaintPanel;
    MultiSelectView mMultiSelectView;
    ImageView mIvUndo;
    ImageView mIvRedo;
    ImageView mIvLayer;
    View mLayerContainer;
    View mMoreContainer;
    ImageView mIvTop;
    ImageView mIvBottom;
    ImageView mIvUp;
    ImageView mIvDown;
    InterceptTouchEventConstraintLayout mContainer;
    View mIvMore;
    View mIvMultiSelect;
    View mIvPreciseMode;
    View mIvAuxiliary;
    View mAutoSaveTip;
    AuxiliaryLineView mAuxiliaryLineView;
    ImageView mIvWallpaperHeader;
    ImageView mIvWallpaperFooter;
    BackgroundImageView mBackgroundImageView;
    View mIvWatermark;
    View viewBg;

    /**
     * Built once in initViews; stage operations go through its getEditorPresenter().
     */
    private DiaryEditorPresenter page;
    /**
     * Holds the intent's model, or a new empty one when none came; the save popup writes title,
     * date, book and tags into it.
     */
    private DiaryModel diaryModel;
    /**
     * Holds the paper now on the page; loadWallpaperImages compares against it by reference to
     * drop late images.
     */
    private WallpaperModel wallpaper;
    /**
     * Holds the one panel fragment now open, or null; back presses and activity results go to it
     * first.
     */
    private BaseFragment currentFragment;
    /**
     * Holds the last save popup shown, so the topic and tag result of request 1005 can reach it.
     */
    private DiarySavePopupWindow savePopup;
    /**
     * Set by the stage through setPageIndex and reset to 0 by showPreview.
     */
    private int pageIndex;
    /**
     * Kept within 1 to 10 by changePaperCount.
     */
    private int paperCount = 1;
    /**
     * Toggled by clickPreciseMode and mirrored into the button, the multi-select view and the page
     * damping.
     */
    private boolean preciseMode;
    /**
     * Created on the first showPaint and reused after that.
     */
    private PaintOptionMenu paintMenu;
    /** A font downloaded from the typeface panel is taken up by the page's texts. */
    private final BroadcastReceiver typefaceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered for ACTION_TYPEFACE_DOWNLOAD with the local broadcast manager in
            // initViews and unregistered in onDestroy.
            onEditFinished();
        }
    };

    @Override
    public void initViews() {
        setContentView(R.layout.activity_diary);
        ButterKnife.bind(this);

        // Null when the editor opens on a new page; the branch below then makes a model.
        diaryModel = (DiaryModel) getIntent().getSerializableExtra("EXTRA_DIARY_MODEL");
        boolean isTemplate = getIntent().getBooleanExtra("EXTRA_IS_TEMPLATE", false);
        // Picks the stage layout mode: 2 for a 1:1 ratio diary, 1 otherwise, including when no
        // model was passed.
        int orientation = diaryModel != null && diaryModel.getType() == DiaryModel.TYPE_RATIO_1_1 ? 2 : 1;

        page = new DiaryEditorPresenter(this);
        page.initTouchHandling(orientation);
        page.attachPresenterView(mLineContainer);
        page.attachContainer(mLineContainer);
        // Needs the stage's width, so it comes after the presenter is built and attached.
        mBackgroundImageView.setScaleByCanvasWidth(page.getEditorPresenter().getWidth());
        page.restoreState(null);

        if (diaryModel == null) {
            diaryModel = new DiaryModel();
            WallpaperMaterialModel wallpaperMaterial = (WallpaperMaterialModel) getIntent().getSerializableExtra("EXTRA_WALLPAPER_MODEL");
            if (wallpaperMaterial != null) {
                // Passing false keeps this first paper from calling setModified(true) on the
                // stage.
                setWallpaper(wallpaperMaterial.converToWallpaperModel(), false);
            } else {
                // a blank page without a wallpaper is plain white paper
                WallpaperModel white = new WallpaperModel();
                white.setMode("color");
                white.setColor("#FFFFFF");
                setWallpaper(white, false);
            }
        } else if (!page.loadModel(diaryModel, isTemplate)) {
            // When the model cannot be loaded, the message dialog is dismissed and the editor
            // stays open.
            dismissMessageDialog();
        }
        page.onSelectionChanged(diaryModel);
        // The argument is not used; this refreshes undo and redo from the stage's current history.
        setUndoEnabled(false);
        // Paired with removeListener and unregisterReceiver in onDestroy.
        MaterialIdCache.getInstance().addListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(typefaceReceiver, new IntentFilter("ACTION_TYPEFACE_DOWNLOAD"));
    }

    // MaterialIdListener: the typeface panel and the material panels follow the materials bought
    // and added to the user's own

    @Override
    public void onIdsLoaded(String idType, List<Long> idList, int tag) {
        // Bought ids only update the typeface panel's buy marks.
        mTypefaceContainer.updateBuyStatus(idType, idList);
    }

    @Override
    public void onAltIdsLoaded(String idType, List<Long> idList, int tag) {
        mTypefaceContainer.updateMineStatus(idType, idList);
        // Every material fragment in the manager gets the list, with its tag unchanged, not only
        // currentFragment.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseMaterialFragment) {
                ((BaseMaterialFragment) fragment).refreshMaterialList(idType, idList, tag);
            }
        }
    }

    @Override
    public void initListeners() {
        mBottomBar.setOnTabSelectedListener(this);
        mBack.setOnClickListener(v -> onBackPressed());
        mOk.setOnClickListener(v -> showSaveDialog());
        mBtnPaperPlus.setOnClickListener(v -> changePaperCount(1));
        mBtnPaperMinus.setOnClickListener(v -> changePaperCount(-1));
        mPaintPanel.setOnDrawingListener(new PaintPanel.OnDrawingListener() {
            @Override
            public void onDrawingStarted() {
            }

            @Override
            public void onDrawingFinished(PaintDrawer.DrawingInfo paintInfo) {
                // Each finished stroke becomes a page element through addStroke; starting a stroke
                // does nothing here.
                addStroke(paintInfo);
            }
        });
        // multi-select frames the page's elements: a drag moves them as one undo step, a tap on
        // the box's corner handle removes them as one
        mMultiSelectView.setMultiSelectListener(new MultiSelectView.MultiSelectListener() {
            @Override
            public void onSelectionCleared() {
                mMultiSelectView.reset();
            }

            @Override
            public List<EditorElement> getSelectedItems() {
                // The view is offered the stage's whole element list.
                return page.getEditorPresenter().getElements();
            }

            @Override
            public void onBatchOperation(TransformGroupCommand command) {
                // The group move is recorded as one command, so one undo reverses it.
                page.getEditorPresenter().recordCommand(command);
            }

            @Override
            public void onSelectionClick(List<EditorElement> selection) {
                // A copy of the selection goes to the stage, and then the frame is cleared.
                page.getEditorPresenter().removeElements(new ArrayList<>(selection), true);
                mMultiSelectView.reset();
            }
        });
    }

    private void changePaperCount(int delta) {
        // Example: at 10, a plus gives 11, which is rejected and leaves the count and the page
        // untouched; from 3, a minus gives 2, which is stored and passed to page.setIndex.
        int count = paperCount + delta;
        if (count < 1 || count > 10) {
            return;
        }
        paperCount = count;
        page.setIndex(count);
    }

    @Override
    public void onTabSelected(int lastIndex, int selectedIndex, View selectedView) {
        // background, picture, sticky, text, paint; the plugin tab has no panel of its own
        int[] codes = {3, 7, 2, 1, 5, 0};
        // selectedIndex must lie in 0 to 5. Example: index 4 maps to 5 and opens the paint panel,
        // while index 5 maps to 0, which only resets the bar.
        if (codes[selectedIndex] == 0) {
            mBottomBar.reset();
            return;
        }
        onNavResult(codes[selectedIndex], null);
    }

    @Override
    public void onTabReselected(int index) {
        // Tapping the selected tab again closes its panel.
        finishActivity();
    }

    void clickUndo() {
        // After an undo or a redo, the buttons are refreshed at once from the stage history.
        page.getEditorPresenter().undo();
        updateUndoRedoButtons();
    }

    void clickRedo() {
        page.getEditorPresenter().redo();
        updateUndoRedoButtons();
    }

    void clickLayer() {
        // The layer and more menus exclude each other: opening one hides the other, and a second
        // tap closes it.
        mMoreContainer.setVisibility(View.GONE);
        mLayerContainer.setVisibility(mLayerContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void clickTop() {
        EditorElement element = getEditorElement();
        // With nothing selected, the layer buttons do nothing.
        if (element != null) {
            page.getEditorPresenter().bringElementToTop(element);
        }
    }

    void clickBottom() {
        EditorElement element = getEditorElement();
        if (element != null) {
            // The bottom button hands the element to reorderElement.
            page.getEditorPresenter().reorderElement(element);
        }
    }

    void clickUp() {
        EditorElement element = getEditorElement();
        if (element != null) {
            page.getEditorPresenter().moveElementUp(element);
        }
    }

    void clickDown() {
        EditorElement element = getEditorElement();
        if (element != null) {
            page.getEditorPresenter().moveElementDown(element);
        }
    }

    void clickMore() {
        mLayerContainer.setVisibility(View.GONE);
        mMoreContainer.setVisibility(mMoreContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void clickMultiSelect() {
        mMoreContainer.setVisibility(View.GONE);
        boolean show = mMultiSelectView.getVisibility() != View.VISIBLE;
        // The view is reset both when shown and when hidden, so each session starts with an empty
        // frame.
        mMultiSelectView.reset();
        mMultiSelectView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void clickPreciseMode() {
        preciseMode = !preciseMode;
        // The flag goes to the button, the multi-select view and the page damping together, so all
        // three stay in step.
        mIvPreciseMode.setSelected(preciseMode);
        mMultiSelectView.setPreciseMode(preciseMode);
        page.setDamping(preciseMode);
    }

    void clickAuxiliaryLine() {
        boolean show = mAuxiliaryLineView.getVisibility() != View.VISIBLE;
        mIvAuxiliary.setSelected(show);
        // The guides start from the element selected now; after that, onElementSelected and
        // onElementMoved keep them current only while they are visible.
        mAuxiliaryLineView.setSelectedElement(getEditorElement());
        mAuxiliaryLineView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void clickWatermark() {
        mMoreContainer.setVisibility(View.GONE);
        // the watermark is for members only to remove; the stage adds it when saving
        startActivity(new Intent(this, VipPrivilegeDetailActivity.class));
    }

    /**
     * Called when the stage records a command: the undo and redo buttons follow its history.
     */
    @Override
    public void updateUndoRedoButtons() {
        StageManager stage = page.getEditorPresenter();
        // Unavailable steps are disabled and dimmed to 40% opacity.
        mIvUndo.setEnabled(stage.canUndo());
        mIvUndo.setAlpha(stage.canUndo() ? 1f : 0.4f);
        mIvRedo.setEnabled(stage.canRedo());
        mIvRedo.setAlpha(stage.canRedo() ? 1f : 0.4f);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in stages. An open panel takes it through onFragmentVisible; failing
        // that, open menus are closed; failing that, a page with no unsaved changes closes. Only
        // otherwise does the save prompt appear.
        if (currentFragment != null) {
            currentFragment.onFragmentVisible();
            return;
        }
        if (mMoreContainer.getVisibility() == View.VISIBLE || mLayerContainer.getVisibility() == View.VISIBLE) {
            mMoreContainer.setVisibility(View.GONE);
            mLayerContainer.setVisibility(View.GONE);
            return;
        }
        if (!isDirty()) {
            super.onBackPressed();
            return;
        }
        BaseTipDialog dialog = new BaseTipDialog(this);
        dialog.setTipTexts(getString(R.string.editor_save_draft_tip), "不保存", "保存");
        dialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onLeftClick() {
                // Leaving without saving removes the draft files before the screen closes.
                page.clearDraftFiles();
                finish();
            }

            @Override
            public void onRightClick() {
                // Saving hands the model to the presenter; the screen is not finished here.
                page.onModelUpdated(diaryModel);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1005 with a result carries topic and tag lists for the save popup and goes no
        // further. Other results go to the open panel first, then to the presenter.
        if (requestCode == 1005 && resultCode == RESULT_OK && data != null) {
            if (savePopup != null) {
                savePopup.updateTagContent(data.getStringArrayExtra("EXTRA_TOPIC_LIST"), data.getStringArrayExtra("EXTRA_TAG_LIST"));
            }
            return;
        }
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        page.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its own state into the bundle after the base class has written its
        // state.
        page.saveState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only when the page has unsaved changes and the screen is stopped without finishing,
        // such as when the app goes to the background.
        if (isDirty() && !isFinishing()) {
            page.onModelLoaded(diaryModel);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from initViews before the presenter's view is torn down.
        MaterialIdCache.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(typefaceReceiver);
        page.onDestroyView();
        super.onDestroy();
    }

    // EditorHostView: the page places, selects and refreshes the elements

    @Override
    public EditorElement getEditorElement() {
        return page.getEditorElement();
    }

    @Override
    public void onElementAdded(EditorElement element) {
        // These element calls pass straight to the presenter.
        page.onElementAdded(element);
    }

    @Override
    public void onElementUpdated(EditorElement element) {
        page.onElementUpdated(element);
    }

    @Override
    public void addElementToPage(EditorElement element) {
        page.addElementToPage(element);
    }

    @Override
    public StageManager getEditorPresenter() {
        return page.getEditorPresenter();
    }

    // ActivityNavView: codes are FragmentFactory's; finishActivity closes the open panel

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finishActivity() {
        if (currentFragment != null) {
            // commitNowAllowingStateLoss removes the panel at once, even after state has been
            // saved; clearing the field lets back reach its next stage.
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitNowAllowingStateLoss();
            currentFragment = null;
        }
        mFragmentContainer.setVisibility(View.GONE);
        // The bar is reset and shown again, whatever was open.
        mBottomBar.reset();
        mBottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void startActivityForResult2(Class clazz, Bundle data, int requestCode) {
        startActivityForResultWithBundle(clazz, data, requestCode);
    }

    @Override
    public void onNavResult(int resultCode, Bundle extra) {
        // An unknown code gives no fragment, and then nothing on screen changes.
        BaseFragment fragment = FragmentFactory.create(resultCode, extra);
        if (fragment == null) {
            return;
        }
        // Menus are cleared and the old panel removed before the new one is added, so only one
        // panel sits in the container.
        mMenuContainer.removeAllViews();
        mMoreContainer.setVisibility(View.GONE);
        mLayerContainer.setVisibility(View.GONE);
        Fragment old = currentFragment;
        currentFragment = fragment;
        if (old != null) {
            getSupportFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        // commitNow runs the add immediately, so the fragment's view can be looked up on the next
        // lines; a null view is allowed for.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNowAllowingStateLoss();
        mFragmentContainer.setVisibility(View.VISIBLE);
        // the photo album's 更多 is handed to the page, which opens the add-photo panel (camera, gallery)
        View more = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.editor_fragment_back);
        if (more != null) {
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(v -> {
                // The panel is closed before the page gets the clicked view.
                finishActivity();
                page.onViewCreated(v);
            });
        }
    }

    // EditorView

    @Override
    public BackgroundImageView getBackgroundView() {
        return mBackgroundImageView;
    }

    @Override
    public void onUploadResult(UploadDiaryResultModel data, long diaryBookId) {
        // Opens the diary book screen with the book id, marked as coming from the editor; the same
        // intent also serves as the result, and then the editor closes.
        Intent intent = new Intent(this, DiaryBookActivity.class);
        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookId);
        intent.putExtra("EXTRA_AFTER_EDIT_DIARY", true);
        startActivity(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public WallpaperModel getWallpaperModel() {
        return wallpaper;
    }

    @Override
    public void setWallpaper(WallpaperModel wallpaper, boolean reload) {
        this.wallpaper = wallpaper;
        // A null paper is stored, but the background stays as drawn.
        if (wallpaper == null) {
            return;
        }
        mBackgroundImageView.setMode(wallpaper.getMode());
        // An empty color leaves the background's previous color string in place.
        if (!TextUtils.isEmpty(wallpaper.getColor())) {
            mBackgroundImageView.setColorString(wallpaper.getColor());
        }
        // Only modes other than color load images.
        if (!"color".equals(wallpaper.getMode())) {
            loadWallpaperImages(wallpaper);
        }
        // Only a change made while editing marks the stage modified; initViews passes false.
        if (reload) {
            page.getEditorPresenter().setModified(true);
        }
        mBackgroundImageView.invalidate();
    }

    /**
     * The paper's header, repeated middle and footer images go onto the page as each arrives; an
     * answer for a paper no longer chosen is dropped.
     */
    private void loadWallpaperImages(WallpaperModel paper) {
        Bitmap[] parts = new Bitmap[3];
        String[] urls = {paper.getHeaderImageURL(), paper.getMiddleImageURL(), paper.getFooterImageURL()};
        // The previous paper's images are cleared first, and a slot whose URL is empty stays null.
        mBackgroundImageView.setBitmaps(null, null, null);
        for (int i = 0; i < urls.length; i++) {
            final int part = i;
            if (TextUtils.isEmpty(urls[i])) {
                continue;
            }
            GlideUtils.getRequestManager(this).asBitmap().load(urls[i]).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // This is an identity check: if setWallpaper has since stored another object,
                    // even an equal one, this image is dropped.
                    if (wallpaper == paper) {
                        parts[part] = resource;
                        // All three slots are set again on each arrival. Example: a header
                        // arriving first gives (header, null, null), and the footer then gives
                        // (header, null, footer).
                        mBackgroundImageView.setBitmaps(parts[0], parts[1], parts[2]);
                    }
                }
            });
        }
    }

    @Override
    public void setUndoEnabled(boolean enable) {
        updateUndoRedoButtons();
    }

    @Override
    public boolean isDirty() {
        // Decides the save prompt on back and the hand-off in onStop.
        return page.getEditorPresenter().hasUnsavedChanges();
    }

    @Override
    public void onEditFinished() {
        page.getEditorPresenter().finishEditing();
    }

    @Override
    public void showPreview() {
        mMenuContainer.removeAllViews();
        mBottomBar.setVisibility(View.VISIBLE);
        // Preview sets the page index back to 0.
        pageIndex = 0;
    }

    @Override
    public void showSaveDialog() {
        // The selection is cleared before the emptiness check and the popup.
        page.getEditorPresenter().setSelectedElement(null);
        // An empty page shows a toast and opens no popup.
        if (page.getEditorPresenter().getElements().isEmpty()) {
            ToastUtil.showToast(getString(R.string.editor_empty_page));
            return;
        }
        savePopup = new DiarySavePopupWindow(this, diaryModel, false);
        String topicName = getIntent().getStringExtra("EXTRA_TOPIC_NAME");
        // A topic name from the intent is fixed in the popup.
        if (!TextUtils.isEmpty(topicName)) {
            savePopup.setStableTopic(topicName);
        }
        savePopup.setSaveListener(new DiarySavePopupWindow.SaveListener() {
            @Override
            public void onSave(String title, Date date, DiaryBookModel diaryBookModel, String topics, String tag) {
                diaryModel.setDiaryTitle(title);
                // A missing date means now; the date is stored as text in yyyy-MM-dd HH:mm:ss
                // form.
                diaryModel.setPublishDatetime(DateFormatUtil.format(date != null ? date : new Date(), "yyyy-MM-dd HH:mm:ss"));
                // diaryBookModel is dereferenced, so the popup must supply a book.
                diaryModel.setDiaryBookId(diaryBookModel.getDiaryBookId());
                diaryModel.setDiaryBookType(diaryBookModel.getDiaryBookType());
                diaryModel.setTopicListStr(topics);
                diaryModel.setTagListStr(tag);
                // The filled model goes to the presenter through bindModel.
                page.bindModel(diaryModel);
            }
        });
        savePopup.showAtBottom(mContainer);
    }

    @Override
    public void showLoading() {
        // Starting a load only hides the auto-save tip.
        mAutoSaveTip.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        dismissMessageDialog();
    }

    @Override
    public void hideToolbar() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        mBottomBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setEditable(boolean editable) {
        // Only true acts; false leaves the menus and the bar as they are.
        if (editable) {
            mMenuContainer.removeAllViews();
            mBottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onElementMoved(EditorElement element, float x, float y) {
        // The guides follow the element only while they are shown.
        if (mAuxiliaryLineView.getVisibility() == View.VISIBLE) {
            mAuxiliaryLineView.moveBounds(x, y);
        }
    }

    @Override
    public void onElementSelected(EditorElement element) {
        if (mAuxiliaryLineView.getVisibility() == View.VISIBLE) {
            mAuxiliaryLineView.setSelectedElement(element);
        }
    }

    /**
     * The paint menu's hide: painting ends and the bottom bar comes back.
     */
    @Override
    public void onSelectionCleared() {
        mPaintPanel.setEditable(false);
        mPaintPanel.setVisibility(View.GONE);
        // Lets the scroll view intercept touches again now that the paint panel is gone.
        mScrollView.setDisallowInterceptTouchEvent(false);
        setEditable(true);
    }

    @Override
    public void onPopupStateChanged() {
        updateUndoRedoButtons();
    }

    @Override
    public void onElementTextChanged(EditorElement element) {
        page.onElementUpdated(element);
    }

    @Override
    public void showBackground() {
        mBackgroundImageView.invalidate();
    }

    @Override
    public void showStickers() {
        onNavResult(2, null);
    }

    @Override
    public void showFonts(List<TypefaceMaterialModel> fonts) {
        mTypefaceContainer.setData(fonts);
        mTypefaceContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPageIndex(int index) {
        pageIndex = index;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public StageScrollView getStageScrollView() {
        return mScrollView;
    }

    @Override
    public void showMessageDialogWithCancelable(String message, boolean outsideCancelable) {
        showMessageDialog(message);
        setDialogCancelable(outsideCancelable);
    }

    @Override
    public void showPopup(View popupView, int gravity, boolean isOutsideTouchable) {
        // The container is emptied even for a null view, so null just closes the current menu.
        mMenuContainer.removeAllViews();
        if (popupView == null) {
            return;
        }
        // A view can have only one parent, so a reused menu view is detached from its old place
        // before it is added.
        if (popupView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) popupView.getParent()).removeView(popupView);
        }
        mMenuContainer.addView(popupView);
    }

    @Override
    public void showPaint(PaintMaterialModel material) {
        mPaintPanel.setPaintMaterialModel(material);
        mPaintPanel.setEditable(true);
        mPaintPanel.setVisibility(View.VISIBLE);
        // The menu is made once, with the paint panel and this screen as its callback; showPopup
        // detaches its view on each reuse.
        if (paintMenu == null) {
            paintMenu = new PaintOptionMenu(this, mPaintPanel, this);
        }
        showPopup(paintMenu.getView(), 0, false);
        // The bar stays hidden while painting; onSelectionCleared brings it back.
        hideToolbar();
    }

    /**
     * A finished stroke on the paint panel becomes a paint element at the same place on the page.
     */
    private void addStroke(PaintDrawer.DrawingInfo info) {
        // The panel's info is copied and its points are left untouched; only the copy gets page
        // coordinates.
        PaintDrawer.DrawingInfo onPage = info.copy();
        onPage.points = new ArrayList<>();
        for (PointF p : info.points) {
            // Panel points are shifted by the scroll offset into page coordinates. Example: y 120
            // with scrollY 800 becomes 920, and x is unchanged.
            onPage.points.add(new PointF(p.x, p.y + mScrollView.getScrollY()));
        }
        PaintElement element = new PaintElement(this);
        element.setPaintInfo(onPage);
        page.getEditorPresenter().addElement(element);
    }
}

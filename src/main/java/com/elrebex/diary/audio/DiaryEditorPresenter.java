/*
 * Runs the diary editor screen: it opens element menus and scrolls on selection, handles photo
 * pick and crop results, and saves the stage either as a draft or as a zipped package that it
 * uploads. Each save path first writes the stage JSON through createStageObservable, on a new
 * thread, and usually pairs it with a thumbnail or screenshot from createSnapshotObservable using
 * Observable.zip. The shared presenter's stage id names the autosave, draft, temp and zip
 * locations. prepareDiaryForSave may change that id, so callers read the old id first.
 * Long-running subscriptions go into one CompositeSubscription, which is cancelled when the upload
 * dialog closes or the view is destroyed.
 */
package com.elrebex.diary.audio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.DiaryApplication;
import com.elrebex.diary.R;
import com.elrebex.diary.activity.PhotoCropActivity;
import com.elrebex.diary.activity.PurePhotoCropActivity;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.cache.DiaryFileLoader;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.eidtor.command.ImageReplaceCommand;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.PhotoElementView;
import com.elrebex.diary.eidtor.element.StickerElement;
import com.elrebex.diary.eidtor.element.TextElement;
import com.elrebex.diary.eidtor.elementmenu.ElementMenu;
import com.elrebex.diary.eidtor.elementmenu.ElementPhotoMenu;
import com.elrebex.diary.analytics.EventTracker;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.progress.DownloadClientHolder;
import com.elrebex.diary.progress.ProgressListener;
import com.elrebex.diary.progressmanager.body.ProgressInfo;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.dialog.MessageLoadingDialog;
import com.elrebex.diary.ui.dialog.UploadDialog;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.CallbackRegistry;
import com.elrebex.diary.util.DefaultCallback;
import com.elrebex.diary.util.FileUtils;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.EventBusHelper;
import com.elrebex.m_common.util.FileWriteUtils;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.DiaryMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UploadDiaryModel;
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.m_model.serializeModel.StageModel;
import com.elrebex.m_model.serializeModel.TextModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DiaryEditorPresenter extends BaseEditorPage implements ProgressListener {
    /**
     * Created on first addSubscription. unsubscribeAll cancels it and sets it back to null, so the
     * next addSubscription starts a fresh composite.
     */
    protected CompositeSubscription subscriptions;

    /**
     * Stage id recorded in onModelLoaded before autosave starts. clearDraftFiles also deletes the
     * autosave directory under this id, which still matters after prepareDiaryForSave has moved
     * the presenter to another id.
     */
    private String lastDiaryPath;

    /**
     * Created lazily in several places as an ElementPhotoMenu, and bindElement and onViewCreated
     * cast it back to that type.
     */
    private ElementMenu elementMenu;
    /**
     * Photo model of the most recently bound photo element. buildCropBundle sends it to the crop
     * screen. onViewCreated clears it for the back view.
     */
    private PhotoModel lastPhotoModel;

    private long uploadStartTime;
    /**
     * Counts failed upload calls for the whole life of this presenter and is never reset here.
     * Tracking starts at the third failure: failures 1 and 2 are not reported, while failures 3, 4
     * and later each are.
     */
    private int uploadFailCount = 0;

    /**
     * Built once and reused for every upload. Dismissing it in any way goes through
     * onUploadDismissed and cancels all tracked subscriptions.
     */
    private UploadDialog uploadDialog;
    /**
     * Key this presenter registers under for upload progress callbacks. onDestroyView removes the
     * listener with the same string.
     */
    private String uploadUrl;

    /**
     * Set by restoreStage. When true, prepareDiaryForSave treats the user as a non-author, so the
     * diary id is cleared even for the user's own diary.
     */
    private boolean isCopyMode = false;
    // 自动保存订阅
    private Subscription autoSaveSubscription;
    /**
     * Built on first use by showLoadingDialog and reused by the draft-save paths.
     */
    private MessageLoadingDialog loadingDialog;

    public DiaryEditorPresenter(EditorView host) {
        super(host);

        lastPhotoModel = null;
        // Must run in the constructor so that progress for uploads to this URL reaches onProgress
        // from the start.
        initUploadUrl();
    }

    private void showLoadingDialog() {
        // The dialog cannot be cancelled by the user, so it stays up until a save callback
        // dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new MessageLoadingDialog(host.getActivity());
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(getContext().getResources().getString(2131624232));
        }
        // The isShowing check keeps repeated calls, such as a retry from the thumbnail dialogs,
        // from showing it twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        // Does nothing if the dialog was never created, so error paths can call it without
        // checking.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }
    }

    /**
     * Scrolls the stage so the selected element is not hidden by its menu. scrollTop is the
     * element's bottom edge, in stage coordinates, plus a fixed offset and the status bar height,
     * minus the current scroll. visibleHeight is the screen height minus the menu height. Example:
     * screen 1920, menu 600, so visible is 1320. If scrollTop is 1500 and 16dp is 48px, it scrolls
     * by 180 + 48 = 228.
     */
    private void adjustScrollForElement(ElementMenu menu, EditorElement editorElement) {
        int menuTop = host.getStageScrollView().getScrollY();
        int menuHeight = menu.getHeight();
        // element被遮挡时滚动的距离
        int scrollTop = (int) (editorElement.getTop() + editorElement.getHeight()) + DiaryApplication.getInstance2().getResources().getDimensionPixelSize(2131099747) + DensityUtil.getStatusBarHeight() - menuTop;
        // 实际可视内容高度
        int visibleHeight = DensityUtil.getScreenHeight() - menuHeight;
        // 元素底部被遮挡了
        if (visibleHeight < scrollTop) {
            // 移动一定距离
            float dss = scrollTop - visibleHeight + DensityUtil.dp2px(16.0F);
            // Caps the scroll at the menu height. For example, an overflow of 800 with a 600px
            // menu scrolls only 600.
            dss = dss > menuHeight ? menuHeight : dss;
            host.getStageScrollView().scrollBy(0, (int) dss);
        }
        // Posted so the check runs after scrollBy has taken effect. getScrollY then gives the new
        // offset, and any overlap that remains is measured from there.
        host.getStageScrollView().post(new Runnable() {
            @Override
            public void run() {
                int menuTop = host.getStageScrollView().getScrollY();
                int scrollTop = (int) (editorElement.getTop() + editorElement.getHeight()) + DiaryApplication.getInstance2().getResources().getDimensionPixelSize
                        (2131099747) + DensityUtil.getStatusBarHeight() - menuTop;
                // 元素底部被遮挡了
                if (visibleHeight < scrollTop) {
                    // 移动一定距离
                    float dss = scrollTop - visibleHeight + DensityUtil.dp2px(16.0F);
                    dss = dss > menuHeight ? menuHeight : dss;
                    // If the element is still covered after scrolling, both bottom margins grow by
                    // the remaining overlap so the content can sit above the menu.
                    // resetBottomLayout later puts them back.
                    setContainerBottomMargin(dss);
                    setImageBottomMargin(dss);
                }
                // Shown in every case, whether or not the margins changed.
                host.showBackground();
            }
        });
    }


    /**
     * createElementMenu comes from the base page and may return null. In that case the editor
     * falls back to the toolbar-free editable state instead of showing a popup.
     */
    private void showElementMenu(EditorElement element) {
        final ElementMenu menu = createElementMenu(element);
        if (menu != null) {
            menu.onElementSelected(element, false);
            host.showPopup(menu.initView(), menu.getLayoutWidth(), false);
            element.setElementMenu(menu);
            host.setUndoEnabled(true);

            // Only sticker elements get the scroll adjustment. scheduleScrollToElement returns
            // early for other types.
            scheduleScrollToElement(menu, element);
        } else {
            host.hideToolbar();
            host.setEditable(true);
        }
    }

    private void showUploadDialog() {
        // The dismiss listener is attached only once because the same dialog instance is reused
        // for later uploads.
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(host.getActivity());
            uploadDialog.setOnDismissListener(dialog -> onUploadDismissed(dialog));
        }
        // Progress is reset on every show, because the reused dialog would otherwise still show
        // the last upload's percentage.
        uploadDialog.setProgress(0);
        uploadDialog.show();
    }

    private void dismissUploadDialog() {
        // Cancelling also dismisses the dialog, which fires onUploadDismissed and cancels every
        // tracked subscription.
        if (uploadDialog != null) {
            uploadDialog.cancel();
        }
    }

    private void finishUpload(UploadDiaryResultModel data, long diaryBookId) {
        // Closing the dialog here also cancels the tracked subscriptions through
        // onUploadDismissed. The result still reaches the host, because this code runs
        // synchronously.
        if (uploadDialog != null) {
            uploadDialog.cancel();
        }
        // The host is told only when the response carried data and the diary belongs to a real
        // book. A book id of 0 closes the dialog quietly.
        if (data != null && diaryBookId != 0) {
            host.onUploadResult(data, diaryBookId);
        }
    }

    /**
     * Any way the upload dialog goes away, whether success, failure or cancel, stops all work
     * added through addSubscription.
     */
    private void onUploadDismissed(DialogInterface dialog) {
        unsubscribeAll();
    }

    /**
     * Sends the zipped package at diaryPackage to the upload API and handles the result. It first
     * checks that the zip exists, and if not it closes the dialog, reports the failure and stops.
     * The request model is built inside flatMap, so it reads the current user and diary fields
     * only when the subscription starts.
     */
    private void uploadDiary(final DiaryModel diaryModel, final String diaryPackage) {

        File file = new File(diaryPackage);
        if (!file.exists()) {
            dismissUploadDialog();
            EventTracker.trackUploadFailed("文件不存在 ", diaryPackage);
            ToastUtil.showToast("上传失败：" + "文件不存在");

            return;
        }
        addSubscription(Observable.just(diaryModel).flatMap(new Func1<DiaryModel, Observable<BaseResponse<UploadDiaryResultModel>>>() {
            @Override
            public Observable<BaseResponse<UploadDiaryResultModel>> call(DiaryModel diaryModel) {
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                // createTime is taken when the request is built, not when the diary was edited.
                // The package path points at the zip made in bindModel.
                UploadDiaryModel uploadDiaryModel = new UploadDiaryModel.Builder().createTime(DateFormatUtil.getNowString())
                        .diaryBookId(diaryModel.getDiaryBookId())
                        .userId(userInfo.getId())
                        .diaryTitle(diaryModel.getDiaryTitle())
                        .language("中文")
                        .description("")
                        .diaryTag(diaryModel.getTagListStr())
                        .diaryTopic(diaryModel.getTopicListStr())
                        .diaryId(diaryModel.getDiaryId())
                        .rootDiaryId(diaryModel.getRootDiaryId())
                        .diaryPackage(diaryPackage)
                        .diaryPublishDateTime(diaryModel.getPublishDatetime())
                        .type(diaryModel.getType())
                        .build();
                return ApiClient.getInstance().uploadDiary(uploadDiaryModel);
            }
        }).subscribe(new ApiErrorSubscriber<BaseResponse<UploadDiaryResultModel>>() {
            @Override
            public void onError(Throwable e) {
                dismissUploadDialog();
                if (e instanceof HttpException) {
                    HttpException exception = (HttpException) e;
                    // HTTP status 614 shows the VIP tip dialog and returns before the default
                    // error handling, the failure counter and the temp-file cleanup.
                    if (exception.code() == 614) {
                        VipTipDialog.AdDialogUtil.show(getContext());
                        return;
                    }
                }
                // For every other error, ApiErrorSubscriber's own handling runs first. The code
                // then counts the failure and deletes the zip and temp directory.
                super.onError(e);

                uploadFailCount++;
                if (uploadFailCount >= 3) {
                    EventTracker.trackUploadFailed(e.getMessage(), diaryPackage);
                }
                cleanupTempFiles(PathUtil.getZipPath(presenter.getStageId()), presenter
                        .getStageId());
            }

            @Override
            public void onNext(BaseResponse<UploadDiaryResultModel> diaryResultModelBaseResponse) {
                // An empty body or null data counts as a failure: it is reported and shown as a
                // toast, and the dialog is closed without notifying the host.
                if (diaryResultModelBaseResponse == null || diaryResultModelBaseResponse.getData() == null) {
                    EventTracker.trackUploadFailed("response为空", diaryPackage);
                    ToastUtil.showToast(getContext().getResources().getString(2131624228));
                    dismissUploadDialog();
                } else {
                    UploadDiaryResultModel data = diaryResultModelBaseResponse.getData();
                    // On success, the code refreshes the cached book list and broadcasts
                    // ACTION_NEW_DIARY with the book id so that local listeners reload. It then
                    // stores the book as the last one edited.
                    DiaryBookManager.getInstance().refreshDiaryBooks();
                    final Intent intent = new Intent();
                    intent.setAction("ACTION_NEW_DIARY");
                    final long diaryBookId = diaryModel.getDiaryBookId();
                    String test = "diaryBookId =" + diaryBookId + "    model = " + data.getDiaryId();


                    intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookId);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    PrefsHelper.putLong("LAST_EDIT_DIARY_BOOK_ID", diaryBookId);

                    // Running total of saved diaries kept in preferences. The first successful
                    // upload turns the default 0 into 1.
                    int diaryCount = PrefsHelper.getInt("PREF_SAVE_DIARY_COUNT", 0);
                    diaryCount++;
                    PrefsHelper.putInt("PREF_SAVE_DIARY_COUNT", diaryCount);

                    // A diary opened from a draft has its local draft copy removed, because it has
                    // now been published.
                    if (diaryModel.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT) {
                        DiaryFileLoader.deleteLocalDiary(diaryModel);
                    }
                    // The autosave directories are deleted and the draft tip flag is cleared
                    // before the host is told, since the diary is no longer only local.
                    clearDraftFiles();
                    PrefsHelper.putBoolean("PREF_NEED_DRAFT_TIP", false);
                    finishUpload(data, diaryBookId);
                }
                // Runs on both the empty and the successful branch, so the zip and temp directory
                // are always removed after a response arrives.
                cleanupTempFiles(PathUtil.getZipPath(presenter.getStageId()), presenter
                        .getStageId());
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * Decides which stage id and diary id a save will use. The stage id is set to the diary's uuid
     * only for the author outside copy mode. Otherwise the diary id is set to 0. Draft and auto
     * restore types then force the uuid as the stage id in every case. Example: a copied draft
     * keeps its uuid as the stage id but has diaryId 0. Callers that need the previous directory
     * must read getStageId before calling this.
     */
    private void prepareDiaryForSave(DiaryModel diaryModel) {
        // 只有当不是copyMode，且当前用户就是作者时，才复用stageId；否则重置diaryId
        boolean isAuthor = !isCopyMode && UserManager.getInstance().isCurrentUser(diaryModel.getUser());
        if (isAuthor) {
            presenter.setStageId(diaryModel.getDiaryUuid());
        } else {
            // 不是作者（或copyMode），重置diaryId
            diaryModel.setDiaryId(0);
        }

        // 恢复类型为1或2时沿用原日记的uuid
        if (diaryModel.restoreType == DiaryModel.TYPE_RESTORE_DIARY_AUTO || diaryModel.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT) {
            presenter.setStageId(diaryModel.getDiaryUuid());
        }
    }

    /**
     * Undoes what setContainerBottomMargin and setImageBottomMargin did. It restores the base
     * margin and WRAP_CONTENT height, re-anchors the container above the indicator view, and
     * applies the same base margin to the background. The host null check makes it harmless after
     * the page is detached.
     */
    private void resetBottomLayout() {
        if (host == null) {
            return;
        }
        FrameLayout frameLayout = host.getStageScrollView();
        ViewGroup parentView = (ViewGroup) frameLayout.getParent();
        ConstraintLayout.LayoutParams parentParam = (ConstraintLayout.LayoutParams)
                parentView.getLayoutParams();
        parentParam.bottomMargin = DiaryApplication.getInstance2().getResources()
                .getDimensionPixelOffset(2131099746);
        parentParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        // 重新约束到指示器视图
        parentParam.bottomToTop = R.id.editor_indicator_view;
        parentView.setLayoutParams(parentParam);

        ImageView backgroundView = host.getBackgroundView();
        ViewGroup.MarginLayoutParams mgp = (ViewGroup.MarginLayoutParams) backgroundView
                .getLayoutParams();
        mgp.bottomMargin = DiaryApplication.getInstance2().getResources()
                .getDimensionPixelOffset(2131099746);
        backgroundView.setLayoutParams(mgp);
        host.showBackground();
    }

    /**
     * Bottom margin equals the base dimension plus px, cut to an int. Example: base 100 plus 228.7
     * gives 328.
     */
    private void setImageBottomMargin(float px) {
        if (host == null) {
            return;
        }
        ImageView background = host.getBackgroundView();
        ViewGroup.MarginLayoutParams bgMgp = (ViewGroup.MarginLayoutParams) background
                .getLayoutParams();
        int margin = (int) (DiaryApplication.getInstance2().getResources().getDimensionPixelOffset(2131099746) + px);
        bgMgp.bottomMargin = margin;
        background.setLayoutParams(bgMgp);
    }

    private void setContainerBottomMargin(float px) {
        if (host == null) {
            return;
        }
        FrameLayout frameLayout = host.getStageScrollView();
        ViewGroup parentView = (ViewGroup) frameLayout.getParent();
        ConstraintLayout.LayoutParams candidateParentParams = (ConstraintLayout
                .LayoutParams) parentView.getLayoutParams();
        // Replaces the height with the container's current pixel height before adding margin.
        // resetBottomLayout later sets WRAP_CONTENT again.
        candidateParentParams.height = parentView.getHeight();
        int margin = (int) (DiaryApplication.getInstance2().getResources().getDimensionPixelOffset(2131099746) + px);
        candidateParentParams.bottomMargin = margin;
        parentView.setLayoutParams(candidateParentParams);
    }

    // 保存到草稿
    private void onDraftSaved() {
        // Finishes a draft save: it shows a toast, broadcasts, sets the draft tip flag and closes
        // the editor activity.
        ToastUtil.showToast("已保存到草稿");
        // 日记存入草稿本
        long diaryBookId = 0;
        List<DiaryBookModel> diaryBooks = DiaryBookManager.getInstance().getDiaryBooks();
        // Takes the first book of draft type. If there is none, the broadcast carries book id 0.
        for (DiaryBookModel bookModel : diaryBooks) {
            if (bookModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK) {
                diaryBookId = bookModel.getDiaryBookId();
                break;
            }
        }

        // The autosave copies are cleared because moveToDraft has already copied the needed files
        // into the draft directory.
        clearDraftFiles();
        final Intent intent = new Intent();
        intent.setAction("ACTION_NEW_DIARY");
        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookId);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        PrefsHelper.putBoolean("PREF_NEED_DRAFT_TIP", true);
        host.getActivity().finish();
    }

    /**
     * Writes the stage JSON in draft mode (type 1) on a new thread, then moves the files to the
     * draft directory. Unlike onModelUpdated it takes no thumbnail, which is why the
     * thumbnail-failure dialogs use it as their fallback. This subscription is not tracked, so
     * unsubscribeAll does not cancel it.
     */
    @Override
    public void onModelSaved(DiaryModel diaryModel) {
        // 先写json
        this.createStageObservable(diaryModel, 1).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                        doOnSubscribe(() -> showLoadingDialog()).
                        subscribe(new Subscriber<StageModel>() {
                            @Override
                            public void onCompleted() {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors, including a failed JSON write, only hide the dialog and
                                // show no message.
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onNext(StageModel stageModel) {
                                // 移动到草稿
                                if (stageModel != null && moveToDraft(diaryModel)) {
                                    onDraftSaved();
                                } else {
                                    ToastUtil.showToast("保存失败");
                                }
                                dismissLoadingDialog();
                            }
                        });
    }

    /**
     * Copies the autosave directory of the current stage id into the draft directory of the id
     * chosen by prepareDiaryForSave. Directories and non-image files are always copied. A file
     * whose path contains "image" is copied only if a current photo element uses it. Example: with
     * image files a and b on disk and only a in use, b is left out. Returns whether the copy
     * succeeded.
     */
    private boolean moveToDraft(DiaryModel diaryModel) {
        // Read before prepareDiaryForSave, because the source files are still under the old id.
        String stageId = presenter.getStageId();
        prepareDiaryForSave(diaryModel);
        // 草稿文件
        String destDir = FileUtils.getDraftDir(presenter.getStageId());
        // Clears any earlier draft copy at the destination so that stale images do not survive the
        // filtered copy.
        EventBusHelper.deleteFile(destDir);
        // 先过滤不用的图片
        List<String> imagePaths = new ArrayList<>();
        for (EditorElement element : presenter.getElements()) {
            if (element instanceof PhotoElementView) {
                String sourceDir = FileUtils.ensureAutoSaveDir(stageId);
                String s = ((PhotoElementView) element).getPhotoModel().getImageURL();
                // Matching is exact string equality against File.getPath() during the copy. The
                // directory string plus imageURL must therefore be spelled the same way the copy
                // walk builds paths.
                imagePaths.add(sourceDir + s);
                String sss = "moveToDraft PhotoPathList:" + FileUtils.ensureAutoSaveDir(stageId) + ((PhotoElementView) element).getPhotoModel().getImageURL();
            }
        }
        // Stays false if the copy throws, so the partial destination is deleted below.
        boolean r = false;
        try {
            r = EventBusHelper.copyDirectoryWithFilter(FileUtils.ensureAutoSaveDir
                    (stageId), destDir, new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory()) {
                        return true;
                    } else {
                        String path = pathname.getPath();
                        if (path.contains("image")) {
                            String sss = "moveToDraft FileFilter:" + path + "   contains:" + imagePaths.contains(path);
                            return imagePaths.contains(path);
                        }
                        return true;
                    }
                }
            });
        } catch (IOException e1) {
            e1.printStackTrace();
            ToastUtil.showToast(e1.getMessage());
        }
        if (!r) {
            EventBusHelper.deleteFile(destDir);
        }
        return r;
    }

    private void scheduleScrollToElement(ElementMenu menu, EditorElement element) {
        // Only sticker elements are scrolled into view. The work is posted after the popup from
        // showElementMenu has been requested, so the menu's height is read later on the view's
        // queue.
        if (!(element instanceof StickerElement)) {
            return;
        }
        host.getStageScrollView().post(() -> adjustScrollForElement(menu, element));
    }

    /**
     * Applies a crop result. The crop screen returns a photo model and a key into BitmapCache, and
     * the bitmap is removed from the cache once it has been taken. If the host's current element
     * is a photo, it is reused and its previous size is recorded. Otherwise a new photo element is
     * added to the page. The bitmap is then written under a fresh image path in the autosave
     * directory, and the element loads it.
     */
    private void handleCropResult(Intent data) {
        if (data == null) {
            return;
        }
        PhotoModel photoModel = (PhotoModel) data.getSerializableExtra("EXTRA_PHOTO_MODEL");
        String imageKey = data.getStringExtra("EXTRA_CROP_IMAGE_ID");
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(imageKey);
        if (bitmap == null) {
            return;
        }

        BitmapCache.getInstance().removeBitmap(imageKey);
        // 替换图片
        EditorElement element = host.getEditorElement();
        boolean isNewElement = true;
        // 是否需要根据裁剪结果计算尺寸
        boolean measureSize = false;
        PhotoElementView photoElement;
        float prevW = 0;
        float prevH = 0;
        float w = 0;
        float h = 0;
        if (element instanceof PhotoElementView) {
            photoElement = (PhotoElementView) element;
            isNewElement = false;
            prevW = photoElement.getWidth();
            prevH = photoElement.getHeight();
            // An existing photo whose clip type is "none" is resized from the new result. Any
            // other clip type keeps its current on-screen size.
            if (photoElement.getPhotoModel() != null && "none".equals(photoElement.getPhotoModel().getClipType())) {
                measureSize = true;
            } else {
                w = photoElement.getWidth();
                h = photoElement.getHeight();
            }
        } else {
            photoElement = new PhotoElementView(host.getActivity());
            measureSize = true;
            host.addElementToPage(photoElement);
        }
        if (measureSize) {
            // When sizing, a clipped crop uses the crop rectangle and an unclipped one uses the
            // bitmap's pixel size. Example: clip "none" with an 800x600 bitmap gives 800x600. A
            // clipped crop with a 300x300 rect gives 300x300.
            if (photoModel != null && !photoModel.getClipType().equals("none")) {
                RectF rectF = data.getExtras().getParcelable("EXTRA_CROP_RECT");

                if (rectF != null) {
                    w = rectF.width();
                    h = rectF.height();
                }
            } else {
                w = bitmap.getWidth();
                h = bitmap.getHeight();
            }
        }

        // If the crop rect was missing, w and h stay 0 and the size is not changed.
        if (w > 0 && h > 0) {
            photoElement.setSize(w, h, isNewElement);
        }

        // The crop screen may return no model, for example when the request carried a null
        // lastPhotoModel. A blank model is used then.
        if (photoModel == null) {
            photoModel = new PhotoModel();
        }
        // Every crop gets a new relative image path, chosen with the bitmap's alpha flag, so an
        // image being replaced is not overwritten on disk.
        String imageURL = PathUtil.newImagePath(bitmap.hasAlpha());
        photoModel.setImageURL(imageURL);
        // Only a replacement of an element that already had a model is recorded for undo, with the
        // old and new URLs and sizes. A newly added photo gets no replace command here.
        if (photoElement.getPhotoModel() != null) {
            String oldUrl = photoElement.getPhotoModel().getImageURL();
            ImageReplaceCommand cmd = new ImageReplaceCommand(photoElement, oldUrl, imageURL, prevW,
                    prevH, w, h);
            presenter.recordCommand(cmd);
        }

        photoElement.setPhotoModel(photoModel);
        host.onElementAdded(photoElement);

        final PhotoElementView finalPhotoElement = photoElement;
        Observable.just(photoModel).flatMap(new Func1<PhotoModel, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(PhotoModel photoModel) {
                // Runs on a new thread and resolves the stage id at that moment. The result is
                // whether the saved file exists afterwards.
                String stageId = host.getEditorPresenter().getStageId();
                String destPath = FileUtils.ensureAutoSaveDir(stageId);
                destPath += photoModel.getImageURL();
                ImageUtil.saveBitmapToFile(bitmap, destPath, bitmap.hasAlpha());
                File file = new File(destPath);
                return Observable.just(file.exists());
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            finalPhotoElement.loadImage();
                            host.showLoading();
                        } else {
                            ToastUtil.showToast("图片添加失败~");
                            // 添加失败，删除这个PhotoElement
                            if (finalPhotoElement.getBitmap() == null) {
                                getEditorPresenter().removeElementRecorded
                                        (finalPhotoElement, false);
                            }
                        }
                    }
                });
    }

    @Override
    public void bindElement(EditorElement element) {
        super.bindElement(element);
        if (element instanceof PhotoElementView) {
            if (elementMenu == null) {
                elementMenu = new ElementPhotoMenu(host);
            }
            host.hideToolbar();
            host.setEditable(false);
            host.showPopup(elementMenu.initView(), elementMenu.getLayoutWidth(), true);
            host.setPageIndex(1);
            ((ElementPhotoMenu) elementMenu).setElement((PhotoElementView) element);
            lastPhotoModel = ((PhotoElementView) element).getPhotoModel();
        } else if (element instanceof TextElement) {
            Bundle result = new Bundle();
            result.putInt("TEXT_EDIT_FRAGMENT_TAB", 0);
            result.putBoolean("navigation_show", host.isDirty());


            // The cast relies on serializeWith producing a TextModel for text elements. A fresh
            // callback registry and an empty set are passed for this one-off snapshot.
            TextModel serializeModel = (TextModel) element.serializeWith(new
                    CallbackRegistry(new DefaultCallback()), new HashSet<>(),
                    2);
            result.putSerializable("EXTRA_MODEL_TEXT_ELEMENT", serializeModel);
            host.onNavResult(1, result);
            host.setUndoEnabled(false);
        } else if (element instanceof StickerElement) {
            host.hideToolbar();
            host.setEditable(false);
            host.setPageIndex(2);
            Bundle extras = new Bundle();
            extras.putLong("EXTRA_STICKYGROUP_ID", ((StickerElement) element).getStickyGroupId());
            host.onNavResult(2, extras);
        }
    }

    @Override
    public void onViewCreated(View view) {
        // For the back view, the photo menu opens with no element. lastPhotoModel is cleared, so a
        // later crop request built by buildCropBundle carries a null photo model.
        if (view.getId() == R.id.editor_fragment_back) {
            if (elementMenu == null) {
                elementMenu = new ElementPhotoMenu(host);
            }
            lastPhotoModel = null;
            ((ElementPhotoMenu) elementMenu).setElement(null);
            host.showPopup(elementMenu.initView(), elementMenu.getLayoutWidth(), true);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The menu is created before onCreate so that its saved state is restored even if no photo
        // element has been bound yet. This mirrors saveState.
        if (elementMenu == null) {
            elementMenu = new ElementPhotoMenu(host);
        }
        elementMenu.onCreate(savedInstanceState);
    }

    @Override
    public void bindModel(final DiaryModel diaryModel) {
        // 草稿本中的日记直接保存到草稿
        if (diaryModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK) {
            onModelUpdated(diaryModel);
            return;
        }
        addSubscription(Observable.zip(createStageObservable(diaryModel, 0), //耗时操作1
                                       this.createSnapshotObservable(0), //耗时操作2
                                       new Func2<StageModel, Boolean, StageModel>() { //耗时操作3
                                           @Override
                                           public StageModel call(StageModel stageModel, Boolean
                                                   aBoolean) {
                                               // The old stage id is captured before
                                               // prepareDiaryForSave, because the autosave files
                                               // being packaged live under it. The temp directory
                                               // and zip use the id chosen afterwards.
                                               String tempDest = presenter.getStageId();
                                               prepareDiaryForSave(diaryModel);
                                               String destStageId = presenter.getStageId();

                                               String destDirPath = PathUtil.getTempDir(destStageId); //临时文件夹
                                               List<String> imagePaths = new ArrayList<>();
                                               for (EditorElement element : presenter
                                                       .getElements()) {
                                                   if (element instanceof PhotoElementView) {
                                                       String sourceDir = FileUtils
                                                               .ensureAutoSaveDir(tempDest);
                                                       String s = ((PhotoElementView) element)
                                                               .getPhotoModel().getImageURL();
                                                       imagePaths.add(sourceDir + s);
                                                       String sss =
                                                               "PhotoPathList:" + FileUtils
                                                                       .ensureAutoSaveDir(tempDest)
                                                               + ((PhotoElementView) element)
                                                               .getPhotoModel().getImageURL();
                                                   }
                                               }
                                               try {
                                                   // The copy into the temp directory leaves out
                                                   // diary_model.json and unused image files. As in
                                                   // moveToDraft, image paths must match exactly.
                                                   EventBusHelper.copyDirectoryWithFilter(
                                                           FileUtils.ensureAutoSaveDir(tempDest),
                                                           destDirPath, new FileFilter() {
                                                               @Override
                                                               public boolean accept(File pathname) {
                                                                   if (pathname.isDirectory()) {
                                                                       return true;
                                                                   } else {
                                                                       String path = pathname
                                                                               .getPath();
                                                                       if (path.endsWith
                                                                               ("diary_model.json")) {
                                                                           return false;
                                                                       }

                                                                       if (path.contains("image")) {
                                                                           boolean contains = imagePaths
                                                                                   .contains(path);
                                                                           String sss =
                                                                                   "FileFilter:" + path + "  isContains:" + contains;
                                                                           return imagePaths
                                                                                   .contains(path);
                                                                       }
                                                                       return true;
                                                                   }
                                                               }
                                                           });
                                               } catch (IOException e) {
                                                   e.printStackTrace();
                                                   ToastUtil.showToast(e.getMessage());
                                                   // Returning null instead of throwing sends a null
                                                   // stage to onNext, which shows the save-failure
                                                   // toast and closes the upload dialog.
                                                   return null;
                                               }

                                               // 压缩
                                               String zipPath = PathUtil.getZipPath
                                                       (destStageId);//压缩包路径
                                               File fileZip = new File(zipPath);

                                               // An old zip at the same path is deleted first so
                                               // the new archive is not mixed with an earlier one.
                                               if (fileZip.exists()) {
                                                   fileZip.delete();
                                               }
                                               try {
                                                   FileWriteUtils.zipFolderContents(destDirPath, zipPath, true);
                                               } catch (Exception e) {
                                                   e.printStackTrace();
                                                   EventTracker.trackUploadFailed("压缩失败: " + e
                                                           .getMessage(), zipPath);
                                                   ToastUtil.showToast("压缩失败：" + e.getMessage());
                                                   return null;
                                               }
                                               return stageModel;
                                           }
                                       }
        ).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // At subscription time this clears any leftover temp directory, notes the
                        // start time and shows the upload dialog with zero progress.
                        String destStageId = presenter.getStageId();
                        EventBusHelper.deleteFile(PathUtil.getTempDir(destStageId));
                        uploadStartTime = System.currentTimeMillis();
                        showUploadDialog();
                    }
                }).subscribe(new Subscriber<StageModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A TimeoutException comes from the 15-second snapshot limit. The user is offered
                // a draft save instead of getting the generic failure handling.
                if (e instanceof TimeoutException) {
                    EventTracker.trackUploadFailed("生成缩略图失败", PathUtil.getZipPath
                            (presenter.getStageId()));
                    showThumbnailRetryDialog(diaryModel);
                } else {
                    ToastUtil.showToast("保存失败：" + e.getMessage());
                    dismissUploadDialog();
                    // Other errors are reported to the analytics error log and tracked with the
                    // zip path, and the zip and temp files are removed in the background.
                    MobclickAgent.reportError(DiaryApplication.getInstance2(), e);
                    EventTracker.trackUploadFailed(e.getMessage(), PathUtil.getZipPath
                            (presenter.getStageId()));
                    cleanupTempFiles(PathUtil.getZipPath(presenter.getStageId()), presenter
                            .getStageId());
                }
            }

            @Override
            public void onNext(StageModel stageModel) {
                // A null stage means packaging failed inside the combiner, which has already shown
                // its own toast.
                if (stageModel != null) {
                    uploadDiary(diaryModel, PathUtil.getZipPath(presenter.getStageId()));
                } else {
                    dismissUploadDialog();
                    ToastUtil.show(2131624228);
                }
            }
        }));
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        // Menu state is saved only when a menu exists. restoreState recreates one before passing
        // the bundle to it.
        if (outState != null && elementMenu != null) {
            elementMenu.onSaveInstanceState(outState);
        }
    }


    // 加载日记
    @Override
    public boolean loadModel(final DiaryModel diaryModel, boolean copyMode) {
        // Shows a non-cancellable loading message, then loads the stage from one of two sources. A
        // local JSON file is preferred, then a remote JSON URL. Returns false, doing nothing else,
        // only when neither exists. true means loading has started, and the result arrives later
        // through restoreStage.
        host.showMessageDialogWithCancelable(getContext().getString(2131624205), false);

        String localPath = diaryModel.getLocalJsonPath(); //本地json文件的地址
        File localJson = TextUtils.isEmpty(localPath) ? null : new File(localPath); //返回文件对象

        if (localJson != null && localJson.exists()) {
            Observable.create(new Action1<Emitter<StageModel>>() {  //本地json存在，直接解析成StageModel
                @Override
                public void call(Emitter<StageModel> emitter) {    //查看传过来的model 类型
                    // A draft's files are first copied from the draft directory back into the
                    // autosave directory for its uuid, so the images the JSON refers to exist
                    // where the editor reads them.
                    if (diaryModel.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT) {
                        try {
                            EventBusHelper.copyDirectory(FileUtils.getDraftDir(diaryModel
                                    .getDiaryUuid()), FileUtils.ensureAutoSaveDir(diaryModel
                                    .getDiaryUuid()));
                        } catch (IOException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                            emitter.onCompleted();
                            return;
                        }
                    }
                    emitter.onNext(StageModel.restoreFromJsonFile(diaryModel.getLocalJsonPath()));
                    emitter.onCompleted();
                }
            }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Subscriber<StageModel>() {
                 @Override
                 public void onCompleted() {
                 }

                 @Override
                 public void onError(Throwable e) {
                     host.dismissMessageDialog();
                     ToastUtil.showToast(e.getMessage());

                     // Any load error closes the editor, because there is no stage to edit.
                     host.getActivity().finish();
                 }

                 @Override
                 public void onNext(StageModel stageModel) {
                     if (stageModel == null) {
                         ToastUtil.showToast("读取JSON数据失败");
                         host.getActivity().finish();
                     } else {
                         restoreStage(diaryModel, stageModel, copyMode);
                     }
                 }
             });
            return true;
        } else if (!TextUtils.isEmpty(diaryModel.getJsonUrl())) {
            addSubscription(ApiClient.getInstance().getByUrl(diaryModel.getJsonUrl())
                                     .subscribe(new ApiErrorSubscriber<ResponseBody>() {
                @Override
                public void onNext(ResponseBody responseBody) {
                    StageModel stageModel;
                    try {
                        // If reading the remote body fails, only the loading message is dismissed
                        // and the editor stays open with whatever it already shows.
                        stageModel = StageModel.restoreFromString(responseBody.string());//转成model

                        restoreStage(diaryModel, stageModel, copyMode);
                    } catch (IOException e) {
                        e.printStackTrace();
                        host.dismissMessageDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    host.dismissMessageDialog();
                    host.getActivity().finish();
                }
            }));
        } else {
            return false;
        }
        return true;
    }


    /**
     * Replaces the stage with a loaded diary. Null arguments show an error and close the editor.
     * The order matters: for a normal restore, rootDiaryId takes the diary id before
     * prepareDiaryForSave may reset the diary id to 0.
     */
    public boolean restoreStage(DiaryModel diaryModel, StageModel stageModel, boolean copyMode) {
        if (diaryModel == null || stageModel == null) {
            host.dismissMessageDialog();
            ToastUtil.showToast("参数错误");
            host.getActivity().finish();
            return false;
        }
        presenter.removeAllElements();
        // Must be set before prepareDiaryForSave, which reads it to decide authorship.
        isCopyMode = copyMode;

        presenter.setCustomName(diaryModel.getDiaryUuid());

        if (diaryModel.restoreType == DiaryModel.TYPE_RESTORE_DIARY_NORMAL) {
            diaryModel.setRootDiaryId(diaryModel.getDiaryId());
        }
        prepareDiaryForSave(diaryModel);

        // The wallpaper is set before presenter.restore rebuilds the elements. The message dialog
        // is dismissed whether or not the restore succeeds.
        host.setWallpaper(stageModel.getData().getWallpaper(), false);

        boolean r = presenter.restore(stageModel, diaryModel);
        host.dismissMessageDialog();
        return r;
    }

    @Override
    public void onModelUpdated(final DiaryModel diaryModel) {
        Observable.zip(createStageObservable(diaryModel, 1), // 草稿保存
                       this.createSnapshotObservable(1), // 草稿截屏
                       new Func2<StageModel, Boolean, Boolean>() {
                           @Override
                           public Boolean call(StageModel stageModel, Boolean aBoolean) {
                               // 移动到草稿
                               if ((stageModel != null && aBoolean) && moveToDraft(diaryModel)) {
                                   return true;
                               } else {
                                   return false;
                               }
                           }
                       }).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadingDialog();
                    }
                }).
                subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On a thumbnail timeout the user can retry through onModelSaved, which
                        // does not need a thumbnail.
                        if (e instanceof TimeoutException) {
                            showThumbnailFailDialog(diaryModel);
                        } else {
                            MobclickAgent.reportError(DiaryApplication.getInstance2(), e);

                            ToastUtil.showToast("保存失败: " + e.getMessage());
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            onDraftSaved();
                        } else {
                            ToastUtil.showToast("保存失败");
                        }
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Dialog for a thumbnail timeout during a draft save. It cannot be dismissed except by its one
     * button, which retries through onModelSaved. The left button has no text and does nothing.
     */
    private void showThumbnailFailDialog(DiaryModel diaryModel) {
        BaseTipDialog dialog = new BaseTipDialog(getContext());
        dialog.setTipTexts("生成缩略图失败，将暂时保存到草稿本中，请尝试重新保存", null, "确定");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                onModelSaved(diaryModel);
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    /**
     * Same dialog, used when the snapshot times out while packaging an upload in bindModel.
     * Confirming saves the diary to drafts through onModelSaved rather than retrying the upload.
     */
    private void showThumbnailRetryDialog(DiaryModel diaryModel) {
        BaseTipDialog dialog = new BaseTipDialog(getContext());
        dialog.setTipTexts("生成缩略图失败，将暂时保存到草稿本中，请尝试重新保存", null, "确定");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnTipClickListener(new BaseTipDialog.OnTipClickListener() {
            @Override
            public void onRightClick() {
                onModelSaved(diaryModel);
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    @Override
    public void onStageCleared() {
        host.updateUndoRedoButtons();
    }

    @Override
    public WallpaperModel getWallpaperModel() {
        return host.getWallpaperModel();
    }

    @Override
    public void onStageElementRemoved(EditorElement element) {
        super.onStageElementRemoved(element);
        if (host.getPageIndex() != 1) {
            host.hideToolbar();
            host.setEditable(true);
        }
    }

    /**
     * 上传进度
     */
    @Override
    public void onProgress(ProgressInfo progressInfo) {
        // The percentage from the progress body is passed to the upload dialog. Nothing happens if
        // the dialog was never created.
        int progress = progressInfo.getPercent();
        String str = "upload: progress: " + progress;
        if (uploadDialog != null) {
            uploadDialog.setProgress(progress);
        }
    }

    @Override
    public void onModelLoaded(final DiaryModel diaryModel) {
        // Records the loaded stage id for clearDraftFiles and replaces any running autosave with a
        // new one. The autosave writes both the diary model and stage JSON (type 2). Its results
        // and errors are ignored, and it is kept apart from the tracked subscriptions, so
        // unsubscribeAll does not stop it.
        lastDiaryPath = presenter.getStageId();
        if (autoSaveSubscription != null && !autoSaveSubscription.isUnsubscribed()) {
            autoSaveSubscription.unsubscribe();
        }

        this.autoSaveSubscription = createStageObservable(diaryModel, 2).subscribeOn(Schedulers
                .newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StageModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(StageModel stageModel) {

            }
        });
    }

    protected void addSubscription(Subscription s) {
        // Created lazily here, and created again after unsubscribeAll has set it to null.
        if (this.subscriptions == null) {
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    private void unsubscribeAll() {
        // Setting the field to null matters, because a CompositeSubscription that has been
        // unsubscribed unsubscribes anything added to it later at once. Nothing happens when no
        // subscription has been added.
        if (this.subscriptions != null && this.subscriptions.hasSubscriptions()) {
            this.subscriptions.unsubscribe();
            this.subscriptions = null;
        }
    }

    private void cleanupTempFiles(final String zipPath, final String stageId) {
        // Emits one signal on the io scheduler so the zip file and temp directory are deleted off
        // the main thread. Errors are ignored.
        Observable.create(new Action1<Emitter<Object>>() {
            @Override
            public void call(Emitter<Object> emitter) {
                emitter.onNext(null);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io())
                                                                                    .subscribe(new Subscriber<Object>() {
                                                                                        @Override
                                                                                        public void onCompleted() {

                                                                                        }

                                                                                        @Override
                                                                                        public void onError(Throwable e) {

                                                                                        }

                                                                                        @Override
                                                                                        public void onNext(Object o) {
                                                                                            // 删除压缩包
                                                                                            File f = new File(zipPath);
                                                                                            if (f.exists()) {
                                                                                                f.delete();
                                                                                            }

                                                                                            EventBusHelper.deleteFile
                                                                                                    (PathUtil.getTempDir(stageId));
                                                                                        }
                                                                                    });
    }

    public void clearDraftFiles() {
        // Deletes the autosave directories under the current stage id, the display name and the id
        // recorded at load. This covers the case where prepareDiaryForSave moved the stage to a
        // new id after loading.
        EventBusHelper.deleteFile(FileUtils.ensureAutoSaveDir(presenter.getStageId()));
        EventBusHelper.deleteFile(FileUtils.ensureAutoSaveDir(presenter.getDisplayName()));
        EventBusHelper.deleteFile(FileUtils.ensureAutoSaveDir(lastDiaryPath));
    }

    /**
     * Wraps captureSnapshot and fails with a TimeoutException if no value arrives within 15
     * seconds. bindModel and onModelUpdated catch that error to show their fallback dialogs.
     */
    private Observable<Boolean> createSnapshotObservable(final int type) {
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(Emitter<Boolean> emitter) {
                captureSnapshot(type, emitter);
            }
        }, Emitter.BackpressureMode.NONE).timeout(15, TimeUnit.SECONDS);
    }

    private void captureSnapshot(int type, Emitter<Boolean> emitter) {
        // Type 1 saves a thumbnail and type 0 a screenshot. Any other type saves nothing but still
        // emits true.
        if (type == 1) {
            presenter.saveThumbnail(host.getBackgroundView());
        } else if (type == 0) {
            presenter.saveScreenshot(host.getBackgroundView());
        }
        emitter.onNext(true);
        emitter.onCompleted();
    }

    /**
     * Builds the extras for a crop screen: the picked image URI as a string and the last bound
     * photo model. A null intent returns null silently, while a missing URI shows a toast first.
     * Callers start the crop only for a non-null bundle.
     */
    private Bundle buildCropBundle(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        String imagePath = null;
        if (uri == null) {
            ToastUtil.showToast("获取图片失败");
            return null;
        } else {
            imagePath = uri.toString();
        }
        Bundle cropExtras = new Bundle();
        cropExtras.putString("EXTRA_PHOTO_URI", imagePath);
        cropExtras.putSerializable("EXTRA_PHOTO_MODEL", lastPhotoModel);
        return cropExtras;
    }

    /**
     * Type is 0 for upload, 1 for a draft save and 2 for autosave, as the callers in this class
     * use it. Nothing runs until subscription, and the caller chooses the threads.
     */
    private Observable<StageModel> createStageObservable(final DiaryModel diaryModel, final int
            type) {
        return Observable.create(new Action1<Emitter<StageModel>>() {
            @Override
            public void call(Emitter<StageModel> emitter) {
                writeDiaryJson(type, diaryModel, emitter);
            }
        }, Emitter.BackpressureMode.NONE);
    }

    private void writeDiaryJson(int type, DiaryModel diaryModel, Emitter<StageModel> emitter) {
        String stageId = presenter.getStageId();
        String path = null;
        // Only types 1 and 2 also write the diary model JSON. An upload leaves it out, and
        // bindModel's copy filter drops that file as well.
        if ((type == 1 || type == 2)) {
            path = FileUtils.getDiaryModelJsonPath(stageId);
        }
        if (path != null) {
            diaryModel.saveToFile(path);
        }
        StageManager editorPresenter = getEditorPresenter();
        int height = editorPresenter.getHeight();
        int width = editorPresenter.getWidth();
        // Equal stage width and height give orientation 2, any other shape 1. Example: 1080x1080
        // gives 2 and 1080x1920 gives 1. The value is also stored as the diary's type.
        int orientation = height == width ? 2 : 1;
        diaryModel.setType(orientation);
        StageModel stageModel = presenter.buildStageModel(type, orientation);

        String dataJsonPath = FileUtils.getDataJsonPath(presenter.getStageId());
        boolean saved = stageModel.saveToJsonFile(dataJsonPath);
        File file = new File(dataJsonPath);
        // Emits the stage only if saving reported success and the file exists. Otherwise it fails
        // with an IOException, which the draft paths turn into their failure handling.
        if (file.exists() && saved) {
            emitter.onNext(stageModel);
            emitter.onCompleted();
        } else {
            emitter.onError(new IOException("json 保存失败"));
        }
    }

    /**
     * Loads the typefaces used by a published diary and shows the ones worth offering. Diaries
     * with id 0 are skipped. The material info and two id lists are fetched together, the sticker
     * groups are recorded on the model, and each font is flagged from the lists. Fonts flagged
     * mine that are already downloaded are removed. Example: A (mine, downloaded), B (mine, not
     * downloaded) and C leave B and C.
     */
    public void onSelectionChanged(DiaryModel diaryModel) {
        if (diaryModel == null) {
            return;
        }
        long diaryId = diaryModel.getDiaryId();
        if (diaryId == 0L) {
            return;
        }

        addSubscription(Observable.zip(ApiClient.getInstance().getDiaryMaterial(diaryId),
                                       MaterialIdCache.getInstance().fetchIds("typeface"),
                                       MaterialIdCache.getInstance().fetchAltIds
                                               ("typeface"),
                                       new Func3<BaseResponse<DiaryMaterialModel>, List<Long>,
                                               List<Long>, List<TypefaceMaterialModel>>() {
                                           @Override
                                           public List<TypefaceMaterialModel> call
                                                   (BaseResponse<DiaryMaterialModel>
                                                            diaryMaterialModelBaseResponse, List<Long>
                                                            boughtIds, List<Long> altIds) {
                                               // 记录diary相关的素材包
                                               diaryModel.setIncludeStickyGroupList
                                                       (diaryMaterialModelBaseResponse
                                                               .getData()
                                                               .getStickyGroupList());

                                               List<TypefaceMaterialModel> typefaceMaterialList =
                                                       diaryMaterialModelBaseResponse.getData()
                                                               .getTypefaceList();
                                               if (typefaceMaterialList == null || typefaceMaterialList.isEmpty()) {
                                                   // Returning null when there are no fonts is safe,
                                                   // because onNext ignores null and empty lists.
                                                   return null;
                                               }

                                               for (TypefaceMaterialModel materialModel :
                                                       typefaceMaterialList) {
                                                   if (boughtIds != null) {
                                                       materialModel.setBuy(boughtIds.contains
                                                               (materialModel.getTypefaceId()));
                                                   }
                                                   if (altIds != null) {
                                                       materialModel.setMine(altIds.contains
                                                               (materialModel.getTypefaceId()));
                                                   }
                                               }
                                               // 自己拥有的字体包，需要过滤掉，不用显示
                                               for (int i = typefaceMaterialList.size() - 1; i >=
                                                       0; i--) {
                                                   TypefaceMaterialModel materialModel =
                                                           typefaceMaterialList.get(i);
                                                   // 自己拥有的字体过滤，没有下载过的继续显示
                                                   if (materialModel.isMine() &&
                                                               TypefaceManager.getInstance()
                                                                       .isDownloaded(materialModel
                                                                                             .getTypefaceId())) {
                                                       typefaceMaterialList.remove(i);
                                                   }
                                               }
                                               return typefaceMaterialList;
                                           }
                                       }).subscribe(new ApiErrorSubscriber<List<TypefaceMaterialModel>>() {
            @Override
            public void onNext(List<TypefaceMaterialModel> typefaceMaterialModels) {
                if (typefaceMaterialModels == null || typefaceMaterialModels.isEmpty()) {
                    return;
                }
                host.showFonts(typefaceMaterialModels);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. For request 1003 a photo menu is created first so
        // it can take the result even when no photo was bound.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1003 && elementMenu == null) {
            elementMenu = new ElementPhotoMenu(host);
        }

        // The menu gets the first chance at every result. If it consumes one, only the preview is
        // shown.
        if (elementMenu != null && elementMenu.onActivityResult(requestCode, resultCode, data)) {
            host.showPreview();
            return;
        }
        if (requestCode == 1001) {
            handleCropResult(data);
        } else if (requestCode == 1017) { //选图返回后发起图片裁剪
            host.hideToolbar();
            host.showPreview();
            Bundle bundle = buildCropBundle(data);     //返回图片地址Bundle
            if (bundle != null) {
                host.startActivityForResult2(PhotoCropActivity.class, bundle, 1001);
            }
        } else if (requestCode == 1020) {
            Bundle bundle = buildCropBundle(data);
            if (bundle != null) {
                // This pick flow uses the pure crop screen with crop type 2, and its result comes
                // back as request 1021.
                bundle.putInt("EXTRA_CROP_TYPE", 2);
                host.startActivityForResult2(PurePhotoCropActivity.class, bundle, 1021);
            }
        } else if (requestCode == 1021) {
            String imageKey = data.getStringExtra("EXTRA_CROP_IMAGE_ID");
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(imageKey);
            if (bitmap == null) {
                return;
            }
            BitmapCache.getInstance().removeBitmap(imageKey);
            FrameLayout scrollView = host.getStageScrollView();
            // Integer division chooses the index passed to addPhotoFromBitmap. Example: scrollY
            // 3000, view height 1800, half height 1000 and portrait height 2000 give (3000 + 1800
            // - 1000) / 2000 = 1.
            int y = (scrollView.getScrollY() + scrollView.getHeight() - Dimens.getHalfPortraitHeight
                    ()) / Dimens.getPortraitHeight();
            StageManager presenter = getEditorPresenter();
            presenter.addPhotoFromBitmap(y, bitmap);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the stage manager, cancels tracked work and unregisters the progress listener
        // that the constructor added.
        super.onDestroyView();
        if (getEditorPresenter() != null) {
            getEditorPresenter().release();
        }
        unsubscribeAll();
        DownloadClientHolder.getInstance().removeListener(uploadUrl);
    }

    private void initUploadUrl() {
        // Builds the endpoint string that serves as the progress key, then registers this
        // presenter under it.
        String url = "https://api.journal.example" + "/user/v1/uploadUserDiaryV2.api";
        uploadUrl = url;
        DownloadClientHolder.getInstance().addListener(uploadUrl, this);
    }

    @Override
    public void onError(long id, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onElementSelected(EditorElement element) {
        // 编辑模式下不显示
        if (isInEditMode()) {
            return;
        }

        if (element != null) {
            showElementMenu(element);
        } else {
            host.hideToolbar();
            host.setEditable(true);

            resetBottomLayout();
        }
    }
}

/*
 * Full contract for the diary editor screen, joining element hosting with activity navigation.
 * Presenters drive it through several groups of calls: upload results and wallpaper changes, undo
 * and redo state and the dirty check, loading and message dialogs, element selection, movement and
 * text changes, the background, sticker, font and paint panels, and the stage's current page index
 * and scroll view.
 */
package com.elrebex.diary.callback;

import android.view.View;

import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.ui.edit.BackgroundImageView;
import com.elrebex.diary.ui.edit.StageScrollView;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;

import java.util.List;

public interface EditorView extends EditorHostView, ActivityNavView {
    BackgroundImageView getBackgroundView();

    /**
     * diaryBookId is passed separately from the upload result data.
     */
    void onUploadResult(UploadDiaryResultModel data, long diaryBookId);

    /**
     * 获取壁纸对象 (not getWallpaper, which an activity already has from Context)
     * @return 背景壁纸对象信息
     */
    WallpaperModel getWallpaperModel();

    void setWallpaper(WallpaperModel wallpaper, boolean reload);

    void setUndoEnabled(boolean enable);

    /**
     * Called when the stage records a command, so undo and redo can follow its history.
     */
    void updateUndoRedoButtons();

    boolean isDirty();

    void onEditFinished();

    void showPreview();

    void showSaveDialog();

    void showLoading();

    void hideLoading();

    void hideToolbar();

    void setEditable(boolean editable);

    void onElementMoved(EditorElement element, float x, float y);

    void onElementSelected(EditorElement element);

    void onSelectionCleared();

    void onPopupStateChanged();

    void onElementTextChanged(EditorElement element);

    void showBackground();

    void showStickers();

    void showFonts(List<TypefaceMaterialModel> fonts);


    void setPageIndex(int index);

    int getPageIndex();

    StageScrollView getStageScrollView();

    /**
     * outsideCancelable is passed along with the message for the dialog; dismissMessageDialog is
     * the matching call to close it.
     */
    void showMessageDialogWithCancelable(String message, boolean outsideCancelable);

    void dismissMessageDialog();

    void showPopup(View popupView, int gravity, boolean isOutsideTouchable);

    void showPaint(PaintMaterialModel material);
}

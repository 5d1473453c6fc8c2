/*
 * Shows a cover described by a DiaryBookCoverModel. If the model holds a customized bitmap, that
 * bitmap is drawn directly; otherwise its thumbnail URL is loaded by Glide into the parent's
 * coverTarget. onDraw copies the model's diary book into the parent's diaryBookModel before the
 * parent draws, so the parent's renderer works unchanged.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.model.DiaryBookCoverModel;

public class BookCoverView extends DiaryBookView {
    private DiaryBookCoverModel coverModel;

    public BookCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadCover() {
        if (coverModel != null) {
            renderType = coverModel.getRenderType();
            if (coverModel.getCustomizeCover() != null) {
                // A custom cover skips Glide and leaves the renderer's scale type at whatever it
                // was last set to.
                coverBitmap = coverModel.getCustomizeCover();
                invalidate();
            } else {
                GlideUtils.getRequestManager(getContext())
                        .asBitmap()
                        .load(coverModel.getThumbImgUrl())
                        .into(coverTarget);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no cover model the view draws nothing, not even the placeholder.
        if (coverModel == null) {
            return;
        }
        // Refreshed on every draw, so the parent always renders the book of the current cover
        // model.
        diaryBookModel = coverModel.getDiaryBookModel();
        super.onDraw(canvas);
    }

    public void setDiaryBookCoverModel(DiaryBookCoverModel diaryBookCoverModel) {
        // Compared by reference, so passing the same instance after changing it does not reload
        // the cover.
        if (coverModel == diaryBookCoverModel) {
            return;
        }

        // Clearing the target cancels any load still running, so a late result for the previous
        // model cannot replace the new cover.
        GlideUtils.getRequestManager(getContext())
                .clear(coverTarget);
        coverBitmap = null;
        coverModel = diaryBookCoverModel;
        invalidate();

        loadCover();
    }
}

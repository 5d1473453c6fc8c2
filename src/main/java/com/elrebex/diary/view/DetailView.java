/*
 * Interface a detail presenter drives: it reads the screen's context and preview flags, opens a
 * fragment for a model, hands over a diary, toggles keyed progress and finishes with or without a
 * result bundle.
 */
package com.elrebex.diary.view;

import android.content.Context;
import android.os.Bundle;

import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

/**
 * The screen a MaterialDetailPresenter shows a material's detail in.
 */
public interface DetailView {
    Context getViewContext();

    boolean isPreviewMode();

    void openFragment(String fragmentName, IModel model);

    boolean isPreview();

    void useDiary(DiaryModel diary);

    void showProgress(String key);

    void hideProgress();

    void finishWithExtras();

    void finishWithResult(Bundle bundle);
}

/*
 * An activity view that shows a diary's attributes, learns when a save has finished and switches
 * an attribute loading state.
 */
package com.elrebex.diary.callback;

import com.elrebex.m_model.model.DiaryAttrModel;

public interface DiaryAttrView extends ActivityView {

    void showAttr(DiaryAttrModel attr);

    void onAttrSaved();

    void setAttrLoading(boolean loading);
}

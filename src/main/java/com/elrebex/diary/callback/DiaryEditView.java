/*
 * An activity view for editing a diary: presenters push the diary and its attributes, ask whether
 * a material item is selected, report an item changed at a position, and read back the diary being
 * edited.
 */
package com.elrebex.diary.callback;

import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

public interface DiaryEditView extends ActivityView {
    boolean isItemSelected(IModel material);

    void showDiary(DiaryModel diaryModel);

    void showDiaryAttr(DiaryAttrModel diaryAttr);

    void onItemChanged(IModel model, int position);

    DiaryModel getDiary();
}

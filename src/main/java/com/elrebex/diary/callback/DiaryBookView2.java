/*
 * An activity view for a diary book screen: presenters push the book and its diary attributes into
 * it and switch its loading flag.
 */
package com.elrebex.diary.callback;

import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public interface DiaryBookView2 extends ActivityView {
    void showDiaryAttr(DiaryAttrModel diaryAttr);
    void setLoading(boolean loading);

    void showDiaryBook(DiaryBookModel diaryBookModel);
}

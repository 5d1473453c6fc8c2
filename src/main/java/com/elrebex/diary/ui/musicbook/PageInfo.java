/*
 * Mutable description of one flip-book page; DiaryPageRenderer picks cover, print or image drawing
 * from its flags and takes the page total from endPage.
 */
package com.elrebex.diary.ui.musicbook;

import com.elrebex.m_model.model.PrintEndPageModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class PageInfo {
    public String title;
    public String coverUrl;
    public boolean isPrintPage = false;
    public boolean isCover = false;
    public boolean isChecked = false;
    public DiaryBookModel diaryBook;
    public PrintEndPageModel endPage;
}

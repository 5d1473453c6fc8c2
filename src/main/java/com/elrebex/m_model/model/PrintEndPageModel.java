/*
 * Not an IModel, so it is never a list row on its own. The server part and the app-filled part
 * live in one object, so printPageNum stays 0 and the other app-filled fields stay null until the
 * app writes them.
 */
package com.elrebex.m_model.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印尾页: what the last page of a printed diary book shows. The server sends the book's data;
 * printPageNum, diaryCount and the edit times are filled in by the app from the pages it laid out.
 */
public class PrintEndPageModel
{
    public String diaryBookTitle;
    public String author;
    public String producer;
    //书号
    public String bookNum;
    public String shareDiaryBookUrl;
    public String downloadUrl;
    //可选的打印页数
    public List<PrintPageStandard> pageStandardList;

    public int printPageNum;
    /**
     * Kept as a string, unlike printPageNum, so it is shown exactly as it was set.
     */
    public String diaryCount;
    public String editStartTime;
    public String editEndTime;

    /**
     * Page counts used when the server sends no standards.
     */
    public static List<PrintPageStandard> getDefaultStandardList()
    {
        // Builds a new list on every call with ten entries, 10, 20, … 100, so a caller may change
        // it without affecting later calls.
        List<PrintPageStandard> standards = new ArrayList<>();
        for(int pageNum = 10; pageNum <= 100; pageNum += 10)
        {
            PrintPageStandard standard = new PrintPageStandard();
            standard.pageStandardNum = pageNum;
            standards.add(standard);
        }
        return standards;
    }

    /**
     * A page count a book can be printed with.
     */
    public static class PrintPageStandard
    {
        public int pageStandardNum;
    }
}

/*
 * One catalogue row built locally from a diary, or as the cover or end page. The flags and the
 * starting page are set after construction.
 */
package com.elrebex.m_model.model;

/**
 * 目录: one entry of a music book's catalogue, the cover, a diary or the end page, with the page
 * it starts on.
 */
public class DiaryBookCatalogModel implements IModel
{
    private DiaryModel diaryModel;
    /**
     * Page the entry starts on; 0 until setIndex is called.
     */
    private int index;
    private boolean isCover;
    private boolean isEndPage;

    /**
     * diaryModel is null for the cover and the end page.
     */
    public DiaryBookCatalogModel(DiaryModel diaryModel)
    {
        this.diaryModel = diaryModel;
    }

    @Override
    public int getModelType() {
        return 34;
    }

    public DiaryModel getDiaryModel() {
        return diaryModel;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isCover() {
        return isCover;
    }

    /**
     * isCover and isEndPage are separate flags. A row with neither flag set and a non-null
     * diaryModel is a diary entry.
     */
    public void setIsCover(boolean isCover) {
        this.isCover = isCover;
    }

    public boolean isEndPage() {
        return isEndPage;
    }

    public void setEndPage(boolean endPage) {
        isEndPage = endPage;
    }
}

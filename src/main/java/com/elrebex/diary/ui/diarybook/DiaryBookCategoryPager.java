/*
 * Shows diary books as tabs, optionally limited to one book type, with one DiaryBookDiaryPager
 * built per tab through createPage. reload() empties the presenter's model list, refills it from
 * DiaryBookManager and resets the tabs, and showContent() calls it each time the pager is shown.
 * getSelectedDiary() looks up the cached page for the current tab by the tab's type id and returns
 * that page's selected diary.
 */
package com.elrebex.diary.ui.diarybook;

import android.content.Context;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.diary.ui.material.MultipleCategoryMaterialPager;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.List;

public class DiaryBookCategoryPager extends MultipleCategoryMaterialPager
{
    /**
     * -1 means no filter and every book is added; any other value keeps only books whose
     * getDiaryBookType() equals it.
     */
    public int bookType = -1;
    private boolean allowEdit;
    public DiaryBookCategoryPager(Context context, int bookType, boolean allowEdit)
    {
        super(context);
        this.allowEdit = allowEdit;
        setTabBackground(this.context.getResources().getColor(R.color.transparent));
        this.bookType = bookType;
    }

    @Override
    protected BaseMaterialPager createPage()
    {
        DiaryBookDiaryPager diaryBookDiaryPager = new DiaryBookDiaryPager(context, this.allowEdit);
        // In DiaryBookDiaryPager this call passes true to the adapter's setReadOnly.
        diaryBookDiaryPager.setHeaderVisible(true);
        return diaryBookDiaryPager;
    }

    @Override
    public void reload()
    {
        // 先清空原有的，再重新添加
        this.presenter.getModels().clear();

        List<DiaryBookModel> diaryBookModels = DiaryBookManager.getInstance().getDiaryBooks();
        // With a null book list the models stay empty, but the tabs are still reset and the
        // loading animation stopped.
        if (diaryBookModels != null) {
            if (this.bookType != -1) {
                //根据bookType加入对应的日志本
                for(DiaryBookModel book : diaryBookModels) {
                    if(book.getDiaryBookType() == this.bookType) {
                        this.presenter.getModels().add(book);
                    }
                }
            } else {
                this.presenter.getModels().addAll(diaryBookModels);
            }
        }

        resetData(true);
        stopLoadingAnimation();
    }

    public DiaryBookDiaryModel getSelectedDiary()
    {
        IModel selectedModel = getCurrentModel();
        if(selectedModel instanceof CategoryModel)
        {
            // pageCache is keyed by the category's type id cast to int; if no page has been cached
            // for that tab, the method falls through and returns null.
            DiaryBookDiaryPager diaryBookDiaryPager = (DiaryBookDiaryPager) this.pageCache.get((int) ((CategoryModel)selectedModel).getTypeId());
            if(diaryBookDiaryPager != null)
            {
                return diaryBookDiaryPager.getSelectedDiary();
            }
        }

        return null;
    }

    @Override
    public void showContent()
    {
        super.showContent();
        // Runs after the parent shows its content, so every showing rebuilds the book list from
        // DiaryBookManager.
        reload();
    }
}

/*
 * Shows diary books in a grid for picking one, using its own bookModels list that the adapter
 * shares. loadData appends all of the user's books, or only the system books when nobody is logged
 * in, and marks as selected the book whose id equals selectedBookId. refreshData clears the list
 * before reloading. setSelectedBookId must therefore be called before a load for the mark to show.
 */
package com.elrebex.diary.ui.diarybook;

import android.content.Context;
import android.view.View;

import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.ui.material.GuidedMaterialPager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.ArrayList;
import java.util.List;

public class DiaryBookSelectPager extends GuidedMaterialPager implements View.OnClickListener
{
    private List<IModel> bookModels = new ArrayList<>();
    private long selectedBookId;

    public DiaryBookSelectPager(Context context, boolean dragEnabled)
    {
        super(context, dragEnabled);
        // The adapter is given this list object itself, so later addAll and clear calls on
        // bookModels change what the adapter holds.
        this.adapter.setItems(this.bookModels);
    }

    @Override
    protected void loadData() {

        List<DiaryBookModel> allDiaryBooks = UserManager.getInstance().isLoggedIn() ?
                DiaryBookManager.getInstance().getDiaryBooks() :
                DiaryBookManager.getInstance().getSystemDiaryBooks();

        // Appends without clearing; only refreshData clears first, so calling loadData twice
        // directly lists every book twice.
        this.bookModels.addAll(allDiaryBooks);
        for(IModel model : this.bookModels) {
            if(model instanceof DiaryBookModel) {
                ((DiaryBookModel) model).setSelected(((DiaryBookModel) model).getDiaryBookId() == this.selectedBookId);
            }
        }
        onSuccess(-1, true);
    }

    @Override
    public void refreshData() {

        this.bookModels.clear();
        super.refreshData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getCategoryKey() {
        return "diary_book";
    }

    @Override
    protected int getSpanCount() {
        // Three columns when dragging is enabled, two otherwise.
        return this.dragEnabled ? 3 : 2;
    }

    @Override
    public boolean isEmpty() {
        return this.bookModels.isEmpty();
    }

    @Override
    public List<IModel> getModels() {
        return this.bookModels;
    }

    @Override
    public boolean isGuideNeeded() {
        // The guide is needed until the preference is stored as true; the default false means
        // first use shows it.
        return !PrefsHelper.getBoolean2("PREF_DIARY_BOOK_GUIDE_SHOW", false);
    }

    public void setSelectedBookId(long diaryId)
    {
        this.selectedBookId = diaryId;
    }


}

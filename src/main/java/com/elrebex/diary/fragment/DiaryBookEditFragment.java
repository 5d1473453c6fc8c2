/*
 * Diary book variant of the material edit screen. initView reads EXTRA_DIARY_BOOK_ID before the
 * base initView runs, and the overridden createMaterialView builds a diary book pager with that
 * book preselected.
 */
package com.elrebex.diary.fragment;

import android.os.Bundle;

import com.elrebex.diary.ui.diarybook.DiaryBookSelectPager;

public class DiaryBookEditFragment extends BaseMaterialEditFragment {
    private long diaryBookId;

    @Override
    public void initView() {
        // Must come first because super.initView calls createMaterialView, which reads
        // diaryBookId; reversed, the preselected id would be 0.
        readDiaryBookId();
        super.initView();
    }

    private void readDiaryBookId() {
        Bundle bundle = getFragmentArgs();
        if (null != bundle) {
            diaryBookId = bundle.getLong("EXTRA_DIARY_BOOK_ID", 0);
        }
    }

    @Override
    protected void createMaterialView() {
        // Uses the context field captured in BaseFragment.onCreate.
        DiaryBookSelectPager diaryBookMaterialView = new DiaryBookSelectPager(context, true);
        diaryBookMaterialView.setSelectedBookId(diaryBookId);
        materialView = diaryBookMaterialView;
    }
}

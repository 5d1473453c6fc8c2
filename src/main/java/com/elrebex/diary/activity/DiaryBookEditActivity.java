/*
 * Edit screen for diary book material that preselects a book in its pager, using the id passed in
 * the intent.
 */
package com.elrebex.diary.activity;

import android.os.Bundle;

import com.elrebex.diary.ui.diarybook.DiaryBookSelectPager;

public class DiaryBookEditActivity extends MaterialEditActivity {
    private long diaryBookId;

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            diaryBookId = bundle.getLong("EXTRA_DIARY_BOOK_ID", 0);
        }
    }

    @Override
    public void initViews() {
        // The id is read before super.initViews, so diaryBookId already holds the intent value if
        // the base setup calls createMaterialPager. Without extras it stays 0.
        parseIntent();
        super.initViews();
    }

    @Override
    protected void createMaterialPager() {
        DiaryBookSelectPager pagerAdapter = new DiaryBookSelectPager(this, true);
        pagerAdapter.setSelectedBookId(diaryBookId);
        materialPager = pagerAdapter;
    }
}

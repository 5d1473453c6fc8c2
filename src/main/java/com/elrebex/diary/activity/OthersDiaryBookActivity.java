/*
 * Overrides two hooks of the book screen: it supplies the read-only pager, and initData takes the
 * book list from the intent, picks the entry whose id matches EXTRA_DIARY_BOOK_ID, titles the
 * screen with it and hands it to the pager before the first refresh.
 */
package com.elrebex.diary.activity;

import android.os.Bundle;
import android.view.View;

import com.elrebex.diary.ui.diarybook.DiaryBookDiaryPager;
import com.elrebex.diary.ui.diarybook.OthersDiaryBookDiaryPager;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.List;

/**
 * Someone else's diary book, opened from DiaryBookDetailActivity: the book screen with the books
 * passed in EXTRA_DIARY_BOOK_LIST instead of the user's own shelf, read only (no bottom bar).
 */
public class OthersDiaryBookActivity extends DiaryBookActivity {
    @Override
    public DiaryBookDiaryPager createDiaryBookLayout() {
        // Replaces the base screen's pager with the one for another user's books.
        return new OthersDiaryBookDiaryPager(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        diaryBookList = (List<DiaryBookModel>) getIntent().getSerializableExtra("EXTRA_DIARY_BOOK_LIST");
        long diaryBookId = getIntent().getLongExtra("EXTRA_DIARY_BOOK_ID", 0);
        DiaryBookModel curDiaryBook = null;
        if (diaryBookList != null) {
            for (DiaryBookModel diaryBookModel : diaryBookList) {
                if (diaryBookModel.getDiaryBookId() == diaryBookId) {
                    curDiaryBook = diaryBookModel;
                    break;
                }
            }
        }
        // Reached when the list extra is missing or no book has the id (a missing id extra reads
        // as 0); the screen closes before any view is touched. With books 5 and 8 and id 8, the
        // second book is picked.
        if (curDiaryBook == null) {
            ToastUtil.show("参数错误");
            finish();
            return;
        }
        mBottomBar.setVisibility(View.GONE);
        mTvTitle.setText(curDiaryBook.getDiaryBookTitle());
        diaryBookLayout.setCategory(curDiaryBook);
        diaryBookLayout.refreshData();
    }

    @Override
    public void onDiaryBooksChanged(int type, Bundle extras) {
        // The user's own shelf changed; this screen shows another user's books.
    }
}

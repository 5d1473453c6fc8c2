/*
 * Assigns DiaryBookNavigationView's four ButterKnife fields from views found by id in source;
 * there are no click listeners here. unbind nulls those fields and throws if called again.
 */
package com.elrebex.diary.ui.diarybook;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryBookNavigationView_ViewBinding implements Unbinder {
    private DiaryBookNavigationView target;

    public DiaryBookNavigationView_ViewBinding(DiaryBookNavigationView target, View source) {
        this.target = target;
        target.mIvDiaryBookCover = Utils.findRequiredViewAsType(source, R.id.iv_diary_book_cover, "field 'mIvDiaryBookCover'", ImageView.class);
        target.mTvDiaryBookName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvDiaryBookName'", TextView.class);
        target.mTvDiaryCount = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_count, "field 'mTvDiaryCount'", TextView.class);
        target.mLvDiaryBookCatalog = Utils.findRequiredViewAsType(source, R.id.lv_diary_catalog, "field 'mLvDiaryBookCatalog'", ListView.class);
    }

    @Override
    public void unbind() {
        DiaryBookNavigationView target = this.target;
        // A null target means unbind already ran, so a repeated call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvDiaryBookCover = null;
        target.mTvDiaryBookName = null;
        target.mTvDiaryCount = null;
        target.mLvDiaryBookCatalog = null;
    }
}

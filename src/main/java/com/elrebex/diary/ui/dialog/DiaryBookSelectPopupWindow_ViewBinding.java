/*
 * Finds the RecyclerView with id rv_diary_book in the popup's inflated layout and assigns it to
 * mRvDiaryBook, throwing if it is absent or of another type.
 */
package com.elrebex.diary.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryBookSelectPopupWindow_ViewBinding implements Unbinder {

    public DiaryBookSelectPopupWindow_ViewBinding(DiaryBookSelectPopupWindow target, View view) {
        target.mRvDiaryBook = Utils.findRequiredViewAsType(view, R.id.rv_diary_book, "field 'mRvDiaryBook'", RecyclerView.class);
    }

    @Override
    public void unbind() {

    }
}

/*
 * Looks up the three views of the save-window book row by id and stores them in the holder's
 * fields. Utils.findRequiredViewAsType fails if a view is missing or has the wrong type, and
 * quotes the field name in its message. unbind clears nothing, so the holder keeps its view
 * references.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.SaveWindowDiaryBookView;

public class DiaryBookViewHolderSaveWindow_ViewBinding implements Unbinder {

    public DiaryBookViewHolderSaveWindow_ViewBinding(DiaryBookViewHolderSaveWindow target, View view) {
        target.mDiaryBookView = Utils.findRequiredViewAsType(view, R.id.diarybook_view, "field 'mDiaryBookView'", SaveWindowDiaryBookView.class);
        target.mTvDiaryBookName = Utils.findRequiredViewAsType(view, R.id.tv_diarybook_name, "field 'mTvDiaryBookName'", TextView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(view, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}

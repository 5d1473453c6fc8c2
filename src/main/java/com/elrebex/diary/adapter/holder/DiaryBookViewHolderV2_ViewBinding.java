/*
 * Fills the V2 holder's title field from the inflated row by id, and fails if the view is absent
 * or is not a TextView; unbind leaves the reference in place.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryBookViewHolderV2_ViewBinding implements Unbinder {

    public DiaryBookViewHolderV2_ViewBinding(DiaryBookViewHolderV2 target, View view) {
        target.mTvDiaryBookName = Utils.findRequiredViewAsType(view, R.id.tv_diarybook_name, "field 'mTvDiaryBookName'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

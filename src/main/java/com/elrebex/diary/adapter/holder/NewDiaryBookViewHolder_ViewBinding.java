/*
 * Looks up the diary book view, the name text and the type icon in the tile layout, and stores
 * each in the holder. A missing or mistyped view fails the lookup. No listeners are attached.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.DiaryBookView;

public class NewDiaryBookViewHolder_ViewBinding implements Unbinder {
    public NewDiaryBookViewHolder_ViewBinding(NewDiaryBookViewHolder target, View source) {
        target.mDiaryBookView = Utils.findRequiredViewAsType(source, R.id.diary_book_view, "field 'mDiaryBookView'", DiaryBookView.class);
        target.mTvDiaryBookName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvDiaryBookName'", TextView.class);
        target.mIvDiaryBookType = Utils.findRequiredViewAsType(source, R.id.iv_diary_book_type, "field 'mIvDiaryBookType'", ImageView.class);
    }

    @Override
    public void unbind() {

    }
}

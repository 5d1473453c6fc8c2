/*
 * Looks up the catalog holder's title and index text views by id in the row view and stores them
 * in its fields. findRequiredViewAsType throws if either view is missing or has another class.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryBookCatalogViewHolder_ViewBinding implements Unbinder
{
    public DiaryBookCatalogViewHolder_ViewBinding(final DiaryBookCatalogViewHolder holder, View view) {
        holder.mTvDiaryTitle = Utils.findRequiredViewAsType(view,
                R.id.tv_diary_title, "field 'mTvDiaryTitle'", TextView.class);
        holder.mTvDiaryIndex = Utils.findRequiredViewAsType(view,
                R.id.tv_diary_index, "field 'mTvDiaryIndex'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}

/*
 * Finds the VIP badge, the selection mark and the cover view by id in the row view and assigns
 * them to the cover holder's fields. If a view is absent or has a different class, the lookup
 * throws and names the field in the message.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.BookCoverView;

public class DiaryBookCoverViewHolder_ViewBinding implements Unbinder
{
    public DiaryBookCoverViewHolder_ViewBinding(final DiaryBookCoverViewHolder holder, View view) {
        holder.mIvVip = Utils.findRequiredViewAsType(view,
                R.id.iv_vip, "field 'mIvVip'", ImageView.class);
        holder.mIvSelected = Utils.findRequiredViewAsType(view,
                R.id.iv_selected, "field 'mIvSelected'", ImageView.class);
        holder.mDiaryBookView = Utils.findRequiredViewAsType(view,
                R.id.diary_book_view, "field 'mDiaryBookView'", BookCoverView.class);
    }

    @Override
    public void unbind() {

    }
}

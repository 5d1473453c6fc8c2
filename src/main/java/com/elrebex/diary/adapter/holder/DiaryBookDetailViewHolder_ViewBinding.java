/*
 * Binds the detail holder's book view and its name and count text views by id. It then finds the
 * play button and sends its clicks to the holder's clickPlay. DebouncingOnClickListener suppresses
 * repeated clicks in quick succession, so rapid taps open the preview once.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.customview.DiaryBookView;

public class DiaryBookDetailViewHolder_ViewBinding implements Unbinder {
    private View viewPlay;

    public DiaryBookDetailViewHolder_ViewBinding(final DiaryBookDetailViewHolder holder, View view) {
        holder.mDiaryBookView = Utils.findRequiredViewAsType(view,
                R.id.diary_book_view, "field 'mDiaryBookView'", DiaryBookView.class);
        holder.mTvDiaryBookName = Utils.findRequiredViewAsType(view,
                R.id.tv_diary_book_name, "field 'mTvDiaryBookName'", TextView.class);
        holder.mTvDiaryNum = Utils.findRequiredViewAsType(view,
                R.id.tv_diary_num, "field 'mTvDiaryNum'", TextView.class);
        viewPlay = Utils.findRequiredView(view, R.id.iv_play, "method 'clickPlay'");
        viewPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.clickPlay();
            }
        });
    }

    @Override
    public void unbind() {

    }
}

/*
 * Dimmed dialog whose only member is a RecyclerView that ButterKnife injects from the diary book
 * list id.
 */
package com.elrebex.diary.ui.dialog;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.elrebex.diary.R;

public class PrintJacketSelectWindow extends DimBackgroundDialog
{
    @BindView(R.id.rv_diary_book_list)
    RecyclerView mRvDiaryBook;

    protected PrintJacketSelectWindow()
    {
        super(null);
    }
}

/*
 * Injects the RecyclerView for a PrintJacketSelectWindow and clears it on unbind. With no click
 * handlers it keeps no views of its own, and a second unbind throws IllegalStateException.
 */
package com.elrebex.diary.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PrintJacketSelectWindow_ViewBinding implements Unbinder
{
    private PrintJacketSelectWindow target;

    public PrintJacketSelectWindow_ViewBinding(PrintJacketSelectWindow target, View source)
    {
        this.target = target;

        target.mRvDiaryBook = Utils.findRequiredViewAsType(source, R.id.rv_diary_book_list, "field 'mRvDiaryBook'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        PrintJacketSelectWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvDiaryBook = null;
    }
}

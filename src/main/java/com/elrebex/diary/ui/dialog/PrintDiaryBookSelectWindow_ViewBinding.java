/*
 * Injects the diary book RecyclerView into a PrintDiaryBookSelectWindow and sends debounced
 * confirm taps to clickConfirm. unbind clears that field and the listener, and a second unbind
 * throws IllegalStateException.
 */
package com.elrebex.diary.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PrintDiaryBookSelectWindow_ViewBinding implements Unbinder
{
    private PrintDiaryBookSelectWindow target;

    private View confirmView;

    public PrintDiaryBookSelectWindow_ViewBinding(final PrintDiaryBookSelectWindow target, View source)
    {
        this.target = target;

        View view;
        // The typed lookup casts the view to RecyclerView and throws if the id is missing or the
        // view is of another type.
        target.mRvDiaryBook = Utils.findRequiredViewAsType(source, R.id.rv_diary_book_list, "field 'mRvDiaryBook'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickConfirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickConfirm();
            }
        });
    }

    @Override
    public void unbind()
    {
        PrintDiaryBookSelectWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the window's field stops it from holding the RecyclerView once unbound.
        target.mRvDiaryBook = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}

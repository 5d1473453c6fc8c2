/*
 * Connects a DiaryTypefaceLayout to its inflated views through ButterKnife. The constructor finds
 * the RecyclerView and the close button in the source view and routes close taps to clickClose,
 * and unbind reverses both steps. A second unbind throws IllegalStateException.
 */
package com.elrebex.diary.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryTypefaceLayout_ViewBinding implements Unbinder
{
    private DiaryTypefaceLayout target;

    /**
     * Held so unbind can detach the click listener from the close button.
     */
    private View closeView;

    public DiaryTypefaceLayout_ViewBinding(final DiaryTypefaceLayout target, View source)
    {
        this.target = target;

        View view;
        target.mRvTypeface = Utils.findRequiredViewAsType(source, R.id.rv_typeface, "field 'mRvTypeface'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls clickClose
        // once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickClose();
            }
        });
    }

    @Override
    public void unbind()
    {
        DiaryTypefaceLayout target = this.target;
        // Clearing target right after the check makes any later unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvTypeface = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}

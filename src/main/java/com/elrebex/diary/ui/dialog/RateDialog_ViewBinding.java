/*
 * Binds a RateDialog by injecting the header ImageView and attaching debounced listeners that
 * route taps on the close, report and rate views to close, report and rate. Each clickable view is
 * kept so unbind can detach it. unbind also clears the header field and throws
 * IllegalStateException if called twice.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class RateDialog_ViewBinding implements Unbinder
{
    private RateDialog target;

    private View closeView;
    private View reportView;
    private View rateView;

    public RateDialog_ViewBinding(final RateDialog target, View source)
    {
        this.target = target;

        View view;
        // The typed lookup throws if the header id is missing or the view is not an ImageView.
        target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        closeView = view;
        // Debouncing means a quick double tap on one button runs its handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "method 'report'");
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.report();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rate, "method 'rate'");
        rateView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.rate();
            }
        });
    }

    @Override
    public void unbind()
    {
        RateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Cleared through the local copy, since this.target is already null at this point.
        target.mIvHeader = null;

        closeView.setOnClickListener(null);
        closeView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        rateView.setOnClickListener(null);
        rateView = null;
    }
}

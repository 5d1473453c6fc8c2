/*
 * Attaches debounced click listeners to the curve and line rows of a PaintCurveOptionWindow so
 * taps reach its curve and line handlers, and removes them again in unbind. The window gets no
 * injected fields, so this binder holds only the two row views it must detach later.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PaintCurveOptionWindow_ViewBinding implements Unbinder
{
    private PaintCurveOptionWindow target;

    private View curveView;
    private View lineView;

    public PaintCurveOptionWindow_ViewBinding(final PaintCurveOptionWindow target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming the method if the layout lacks this row,
        // so a layout mismatch shows up at bind time.
        view = Utils.findRequiredView(source, R.id.ll_curve, "method 'curve'");
        curveView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.curve();
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_line, "method 'line'");
        lineView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.line();
                throw null;
            }
        });
    }

    @Override
    public void unbind()
    {
        // target is checked and cleared directly, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        curveView.setOnClickListener(null);
        curveView = null;
        lineView.setOnClickListener(null);
        lineView = null;
    }
}

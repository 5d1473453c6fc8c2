/*
 * Binds the four brush-size buttons of a PaintSizeOptionWindow. For each id it looks up the view,
 * stores it in both the window's field and this binder's field, and installs a debounced listener
 * that calls the matching sizeNClick handler. unbind undoes this in two passes: it first nulls the
 * window's four fields, then removes each listener. It can run only once per binding, because a
 * repeat call throws IllegalStateException. The four blocks follow one pattern, so a fifth size
 * needs a field here, a field and handler on the window, and a matching layout id.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PaintSizeOptionWindow_ViewBinding implements Unbinder
{
    private PaintSizeOptionWindow target;

    private View size0View;
    private View size1View;
    private View size2View;
    private View size3View;

    public PaintSizeOptionWindow_ViewBinding(final PaintSizeOptionWindow target, View source)
    {
        this.target = target;

        View view;
        // The description string names both the field and the method, so a missing view reports
        // which bindings it broke.
        view = Utils.findRequiredView(source, R.id.ibtn_size_0, "field 'mSize0' and method 'size0Click'");
        target.mSize0 = view;
        // Kept separately from target.mSize0 because unbind clears the window's field before it
        // removes this listener.
        size0View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.size0Click();
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_size_1, "field 'mSize1' and method 'size1Click'");
        target.mSize1 = view;
        size1View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.size1Click();
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_size_2, "field 'mSize2' and method 'size2Click'");
        target.mSize2 = view;
        size2View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.size2Click();
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_size_3, "field 'mSize3' and method 'size3Click'");
        target.mSize3 = view;
        size3View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.size3Click();
                throw null;
            }
        });
    }

    @Override
    public void unbind()
    {
        // Copied to a local so the window's fields can still be cleared after this.target is set
        // to null.
        PaintSizeOptionWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSize0 = null;
        target.mSize1 = null;
        target.mSize2 = null;
        target.mSize3 = null;

        // Listeners are removed last; each one holds the window through the final target
        // parameter.
        size0View.setOnClickListener(null);
        size0View = null;
        size1View.setOnClickListener(null);
        size1View = null;
        size2View.setOnClickListener(null);
        size2View = null;
        size3View.setOnClickListener(null);
        size3View = null;
    }
}

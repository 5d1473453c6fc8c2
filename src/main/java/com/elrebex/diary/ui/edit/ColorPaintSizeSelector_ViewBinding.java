/*
 * Connects the four extra size views of ColorPaintSizeSelector to its fields and click methods,
 * after the parent binding has handled the shared views. Each view is also kept here, so unbind
 * can detach its listener and clear the target's fields before the parent clears its own.
 */
package com.elrebex.diary.ui.edit;

import android.view.View;

import com.elrebex.diary.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ColorPaintSizeSelector_ViewBinding extends PaintSizeSelector_ViewBinding
{
    /**
     * Non-null while bound; unbind sets it to null, so a second unbind throws.
     */
    private ColorPaintSizeSelector target;

    private View size4View;
    private View size5View;
    private View size6View;
    private View size7View;

    public ColorPaintSizeSelector_ViewBinding(final ColorPaintSizeSelector target, View source)
    {
        super(target, source);
        this.target = target;

        View view;
        // Throws an exception naming this field and method when the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.cp_size_4, "field 'mSize4' and method 'clickSize4'");
        target.mSize4 = view;
        size4View = view;
        // The debouncing listener ignores further clicks on any debounced view until the main
        // thread runs the re-enable step posted after the previous click.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickSize4();
            }
        });
        view = Utils.findRequiredView(source, R.id.cp_size_5, "field 'mSize5' and method 'clickSize5'");
        target.mSize5 = view;
        size5View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickSize5();
            }
        });
        view = Utils.findRequiredView(source, R.id.cp_size_6, "field 'mSize6' and method 'clickSize6'");
        target.mSize6 = view;
        size6View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickSize6();
            }
        });
        view = Utils.findRequiredView(source, R.id.cp_size_7, "field 'mSize7' and method 'clickSize7'");
        target.mSize7 = view;
        size7View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickSize7();
            }
        });
    }

    @Override
    public void unbind() {
        ColorPaintSizeSelector target = this.target;
        // Guards against a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSize4 = null;
        target.mSize5 = null;
        target.mSize6 = null;
        target.mSize7 = null;

        // Removing the listeners releases the anonymous classes that hold target. super.unbind
        // runs last, so the parent clears its own views after these.
        size4View.setOnClickListener(null);
        size4View = null;
        size5View.setOnClickListener(null);
        size5View = null;
        size6View.setOnClickListener(null);
        size6View = null;
        size7View.setOnClickListener(null);
        size7View = null;

        super.unbind();
    }
}

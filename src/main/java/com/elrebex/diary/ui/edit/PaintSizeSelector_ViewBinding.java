/*
 * Looks up the four size views in the source by id, fills the target's mSize fields and gives each
 * view a click listener that passes its index to the target's sizeListener. unbind undoes both and
 * clears the target, so it can run only once.
 */
package com.elrebex.diary.ui.edit;

import android.view.View;

import com.elrebex.diary.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the four size views 0 to 3 and their click handlers.
 */
public class PaintSizeSelector_ViewBinding implements Unbinder
{
    private PaintSizeSelector target;

    private View[] sizeViews = new View[4];

    public PaintSizeSelector_ViewBinding(final PaintSizeSelector target, View source)
    {
        this.target = target;
        int[] ids = {R.id.cp_size_0, R.id.cp_size_1, R.id.cp_size_2, R.id.cp_size_3};
        for (int i = 0; i < ids.length; i++)
        {
            // A per-iteration copy of i, so each anonymous listener keeps its own index.
            final int size = i;
            // The description names the field and method, and is used in the error raised when the
            // id is missing.
            sizeViews[i] = Utils.findRequiredView(source, ids[i], "field 'mSize" + i + "' and method 'clickSize" + i + "'");
            sizeViews[i].setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    // The listener is read at click time, so one set after binding is still used;
                    // DebouncingOnClickListener drops a second click arriving in the same frame.
                    target.sizeListener.onSizeSelected(size);
                }
            });
        }
        target.mSize0 = sizeViews[0];
        target.mSize1 = sizeViews[1];
        target.mSize2 = sizeViews[2];
        target.mSize3 = sizeViews[3];
    }

    @Override
    public void unbind()
    {
        PaintSizeSelector target = this.target;
        // A second unbind throws instead of failing on the cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSize0 = null;
        target.mSize1 = null;
        target.mSize2 = null;
        target.mSize3 = null;
        for (int i = 0; i < sizeViews.length; i++)
        {
            // Click listeners are removed so the views stop referring to the target.
            sizeViews[i].setOnClickListener(null);
            sizeViews[i] = null;
        }
    }
}

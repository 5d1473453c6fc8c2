/*
 * Adds PaintDetailView's thumbnail container and image view to the base binding, which has already
 * bound the shared purchase buttons. unbind nulls these two fields first and then lets the base
 * clear its own fields and click listeners.
 */
package com.elrebex.diary.ui.materialdetail;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PaintDetailView_ViewBinding extends BaseDetailView_ViewBinding {
    /**
     * A separate, typed target, nulled on unbind so a repeat call throws before the base is
     * touched again.
     */
    private PaintDetailView target;

    public PaintDetailView_ViewBinding(PaintDetailView target, View source) {
        super(target, source);
        this.target = target;
        target.mLargeThumbContainer = Utils.findRequiredView(source, R.id.cl_paint_content_container, "field 'mLargeThumbContainer'");
        target.mIvLargeThumb = Utils.findRequiredViewAsType(source, R.id.iv_large_thumb, "field 'mIvLargeThumb'", ImageView.class);
    }

    @Override
    public void unbind() {
        PaintDetailView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLargeThumbContainer = null;
        target.mIvLargeThumb = null;

        super.unbind();
    }
}

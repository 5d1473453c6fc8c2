/*
 * Looks up each of the five PaintViewHolder views by id in the source view and assigns it to the
 * holder's field. The image and container views are cast to their widget types. No listeners are
 * registered here, so unbind has nothing to remove.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PaintViewHolder_ViewBinding implements Unbinder {

    public PaintViewHolder_ViewBinding(PaintViewHolder target, View source) {
        // findRequiredViewAsType fails when the id is absent or the view has another class. The
        // quoted field name is used in that error message.
        target.mIvPaintMaterial = Utils.findRequiredViewAsType(source, R.id.iv_paint_material, "field 'mIvPaintMaterial'", ImageView.class);
        target.mRlCheckContainer = Utils.findRequiredViewAsType(source, R.id.rl_check_container, "field 'mRlCheckContainer'", RelativeLayout.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mPaintContainer = Utils.findRequiredView(source, R.id.paint_container, "field 'mPaintContainer'");
    }

    @Override
    public void unbind() {
    }
}

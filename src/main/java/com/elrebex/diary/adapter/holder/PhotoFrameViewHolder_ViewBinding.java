/*
 * Finds the frame image and the "none" placeholder view by id in the source view and assigns them
 * to a PhotoFrameViewHolder. No listeners are set, so unbind has nothing to undo.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PhotoFrameViewHolder_ViewBinding implements Unbinder {

    public PhotoFrameViewHolder_ViewBinding(PhotoFrameViewHolder target, View source) {
        target.mIvFrame = Utils.findRequiredViewAsType(source, R.id.iv_frame, "field 'mIvFrame'", ImageView.class);
        target.mFrameNoneView = Utils.findRequiredView(source, R.id.frame_none_view, "field 'mFrameNoneView'");
    }

    @Override
    public void unbind() {
    }
}

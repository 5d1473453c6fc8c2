/*
 * Finds the photo ImageView by id and stores it on the detail photo holder. It fails if the view
 * is absent or of another type; unbind is empty.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DynamicDetailPhotoViewHolder_ViewBinding implements Unbinder {

    public DynamicDetailPhotoViewHolder_ViewBinding(DynamicDetailPhotoViewHolder target, View view) {
        target.mIvPhoto = Utils.findRequiredViewAsType(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Binds the thumbnail ImageView of BlankTemplateViewHolder by id. No click listeners are set, so
 * unbind has nothing to release.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class BlankTemplateViewHolder_ViewBinding implements Unbinder {

    public BlankTemplateViewHolder_ViewBinding(final BlankTemplateViewHolder target, View source) {

        target.mIvDiaryThumb = Utils.findRequiredViewAsType(source, R.id.iv_diary_thumb, "field 'mIvDiaryThumb'", ImageView.class);
    }

    public void unbind() {

    }
}

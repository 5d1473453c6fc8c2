/*
 * Uses ButterKnife to wire EditModeTypefaceViewHolder to its layout. It finds the thumbnail, name
 * and delete views by id, failing with the quoted description if one is missing or has the wrong
 * type, and routes clicks on the delete icon to clickDelete.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class EditModeTypefaceViewHolder_ViewBinding implements Unbinder {
    public EditModeTypefaceViewHolder_ViewBinding(final EditModeTypefaceViewHolder target, View view) {
        target.mIvTypeface = Utils.findRequiredViewAsType(view, R.id.iv_typeface, "field 'mIvTypeface'", ImageView.class);
        target.mTvTypefaceName = Utils.findRequiredViewAsType(view, R.id.tv_typeface_name, "field 'mTvTypefaceName'", TextView.class);
        // The icon is fetched once as a plain View because it serves both the field and the click
        // listener.
        View view2 = Utils.findRequiredView(view, R.id.iv_delete, "field 'mIvDelete' and method 'clickDelete'");
        target.mIvDelete = Utils.castView(view2, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        this.clickTarget = view2;
        // Debouncing drops a second tap that comes too soon after the first, so a quick double tap
        // deletes through one event only.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickDelete();
            }
        });
    }

    @Override
    public void unbind() {
    }

    private View clickTarget;
}

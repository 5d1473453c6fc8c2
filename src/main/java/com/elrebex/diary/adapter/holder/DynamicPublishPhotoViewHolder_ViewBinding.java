/*
 * Binds the photo and delete views of the publish cell. The delete view is wired to clickDelete
 * through a DebouncingOnClickListener, which drops repeated taps that arrive in quick succession.
 * The delete view is kept in mIvDeleteView, but unbind neither clears it nor removes the listener.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DynamicPublishPhotoViewHolder_ViewBinding implements Unbinder {

    private View mIvDeleteView;

    public DynamicPublishPhotoViewHolder_ViewBinding(final DynamicPublishPhotoViewHolder target, View view) {
        target.mIvPhoto = Utils.findRequiredViewAsType(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
        // findRequiredView followed by castView lets one lookup serve both the field and the click
        // method; the failure message names both.
        View view1 = Utils.findRequiredView(view, R.id.iv_delete, "field 'mIvDelete' and method 'clickDelete'");
        target.mIvDelete = Utils.castView(view1, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        mIvDeleteView = view1;
        mIvDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickDelete();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

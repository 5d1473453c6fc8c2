package com.elrebex.diary.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class NineGridPhotoViewHolder_ViewBinding implements Unbinder {
    /**
     * Both views are required; the grid must exist before the holder constructor runs.
     */
    public NineGridPhotoViewHolder_ViewBinding(NineGridPhotoViewHolder target, View source) {
        target.mRvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'mRvPhotos'", RecyclerView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}

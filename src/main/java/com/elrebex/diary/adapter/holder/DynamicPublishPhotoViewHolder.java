/*
 * Binds one cell of the photo picker used when publishing. The cell is either the add-photo button
 * or a chosen local photo with a delete button. A tap on delete goes to the adapter as a "delete"
 * item event carrying the bound model and the current adapter position.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.model.DynamicPublishPhotoModel;
import com.elrebex.m_common.GlideUtils;

public class DynamicPublishPhotoViewHolder extends BaseViewHolder<DynamicPublishPhotoModel> {

    private static final int resId = R.layout.item_dynamic_publish_photo;

    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;

    public DynamicPublishPhotoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DynamicPublishPhotoModel model, int position) {
        super.setupView(model, position);

        // 加载照片
        if (model.isAddPhotoItem) {
            // The add cell shows a fixed drawable and hides delete, since there is nothing to
            // remove.
            mIvPhoto.setImageResource(R.drawable.btn_add_photo);
            mIvDelete.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(model.photoPath)) {
                // An empty path returns early, leaving the image and the delete button as the
                // recycled view last had them.
                return;
            }

            // The background is made transparent before the photo is loaded into the view.
            mIvPhoto.setBackgroundColor(Color.TRANSPARENT);
            mIvDelete.setVisibility(View.VISIBLE);
            GlideUtils.getRequestManager(getContext()).load(model.photoPath).into(mIvPhoto);
        }
    }

    @OnClick(R.id.iv_delete)
    void clickDelete() {
        // getAdapterPosition is read at click time rather than taken from the bind, so the event
        // names the item's current index even after earlier items were removed.
        getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
    }
}

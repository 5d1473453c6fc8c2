/*
 * Binds a typeface row in edit mode: a thumbnail and name from the model, plus a delete icon. A
 * tap on the icon goes to the adapter as a "delete" event with the icon, model and row position.
 * In guide mode the thumbnail also gets a highlight background.
 */
package com.elrebex.diary.adapter.holder.typeface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.holder.BaseViewHolder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

public class EditModeTypefaceViewHolder extends BaseViewHolder<TypefaceMaterialModel> {
    private static int resId = R.layout.item_edit_mode_typeface;

    @BindView(R.id.iv_typeface)
    ImageView mIvTypeface;
    @BindView(R.id.tv_typeface_name)
    TextView mTvTypefaceName;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;

    public EditModeTypefaceViewHolder(View itemView) {
        super(itemView);
    }

    @OnClick({R.id.iv_delete})
    void clickDelete() {
        // The removal itself is left to whatever listens on the adapter; this holder only reports
        // which row asked for it.
        getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
    }

    @Override
    public void setupView(TypefaceMaterialModel typefaceMaterialModel, int position) {
        super.setupView(typefaceMaterialModel, position);
        // Loads getSmallThumbUrl, while the diary row loads getSmallThumbUrl2.
        GlideUtils.getRequestManager(getContext()).load(typefaceMaterialModel.getSmallThumbUrl())
                .into(mIvTypeface);
        mTvTypefaceName.setText(typefaceMaterialModel.getTypefaceName());


        //设置新手引导点击图片
        if (mGuideMode) {
            mIvTypeface.setBackgroundResource(R.drawable.bg_font_item);
        }
    }
}

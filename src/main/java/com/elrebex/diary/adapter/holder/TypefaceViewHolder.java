/*
 * Binds one typeface choice in a list, sizing the row and showing either a plain text label or a
 * typeface item view. setupView first sets the row height from edit mode and model type. It then
 * derives the model's status from the download manager and the holder's selection flag, and passes
 * the updated model to the TypefaceItemView. Ids -1 and 0 show a text label drawn in the matching
 * typeface. Any other id shows the item view, with a check container and mask in edit mode and a
 * delete button that reports to the adapter.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.manager.TypefaceDownloadManager;
import com.elrebex.diary.ui.material.TypefaceItemView;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.TypefaceMaterialModel;

public class TypefaceViewHolder extends BaseViewHolder<TypefaceMaterialModel> {
    private static int resId = R.layout.item_typeface_list;
    @BindView(R.id.iv_typeface)
    TypefaceItemView mIvTypeface;
    @BindView(R.id.rl_check_container)
    RelativeLayout mRlCheckContainer;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tv_default_typeface)
    TextView mTvDefaultTypeface;
    @BindView(R.id.typeface_container)
    View mTypefaceContainer;
    @BindView(R.id.mask)
    View mMaskView;

    public TypefaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(TypefaceMaterialModel model, int position) {
        super.setupView(model, position);

        int height;

        // Rows in edit mode are 71dp tall; otherwise type 26 rows are 48dp and all others 63dp.
        if (mEditMode) {
            height = DensityUtil.dp2px(71.0f);
        } else {
            if (model.getModelType() == 26) {
                height = DensityUtil.dp2px(48.0f);
            } else {
                height = DensityUtil.dp2px(63.0f);
            }
        }

        // Reuses the row's layout params when present, otherwise creates ones with match-parent
        // width.
        ViewGroup.LayoutParams lp = mItemView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        mItemView.setLayoutParams(lp);

        long typefaceId = model.getTypefaceId();

        // The status is written onto the model itself: a downloaded typeface becomes APPLIED when
        // this holder is selected and DOWNLOADED otherwise, anything not downloaded becomes
        // NO_DOWNLOAD, and the row is marked selected only in the APPLIED case.
        if (TypefaceDownloadManager.getInstance().isDownloaded(typefaceId)) {
            if (mSelected) {
                model.setStatus(TypefaceMaterialModel.Status.APPLIED);
                mItemView.setSelected(true);
            } else {
                mItemView.setSelected(false);
                model.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);
            }
        } else {
            mItemView.setSelected(false);
            model.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        }

        // Progress display is off in edit mode, and setMaterial runs after the status update so it
        // receives the new status.
        mIvTypeface.setProgressEnable(!mEditMode );
        mIvTypeface.setMaterial(model, false);

        if (typefaceId == -1 || typefaceId == 0) { // 默认字体和系统默认字体
            mIvTypeface.setVisibility(View.GONE);
            mRlCheckContainer.setVisibility(View.GONE);
            mTvDefaultTypeface.setVisibility(View.VISIBLE);
            Typeface typeface = TypefaceDownloadManager.getInstance().getTypeface(typefaceId);
            mTvDefaultTypeface.setTypeface(typeface);

            String typeFaceType = "默认字体";
            // An id of -1 keeps the 默认字体 label; 0 switches it to 系统字体.
            if (typefaceId != -1) {
                typeFaceType = "系统字体";
            }

            mTvDefaultTypeface.setText(typeFaceType);
        } else {
            mIvTypeface.setVisibility(View.VISIBLE);
            mTvDefaultTypeface.setVisibility(View.GONE);
            mRlCheckContainer.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            mRlCheckContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            if (mEditMode || mGuideMode) {
                mTypefaceContainer.setPadding(0, DensityUtil.dp2px(8.0f), DensityUtil.dp2px(8.0f), 0);
            }

            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the event carries the row's
                    // current position rather than the one it had when bound.
                    getAdapter().notifyItemEvent("delete", mIvDelete, mModel, getAdapterPosition());
                }
            });

            mMaskView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            mMaskView.setBackgroundResource(R.drawable.bg_check_container);
        }
    }
}

/*
 * Renders one diary book item in a list: the cover image, a 1-based index, the title, the diary
 * count and a type icon, plus a mask and index that appear in edit mode. setupView sets the
 * visibility, padding and image of each view it changes in both the edit-mode and normal branches.
 * A tap on the setting icon goes to the adapter as a "diary_book_setting" event with the model and
 * the holder's current position. DiaryBookViewHolder_ViewBinding fills the annotated fields and
 * connects the click.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.data.DiaryUtil;
import com.elrebex.diary.ui.base.ImageOptions;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.DiaryBookModel;

public class DiaryBookViewHolder extends BaseViewHolder<DiaryBookModel> {
    private static int resId = R.layout.item_diary_book;

    @BindView(R.id.iv_diary_book)
    ImageView mIvDiaryBook;
    @BindView(R.id.tv_diary_book_name)
    TextView mTvDiaryBookName;
    @BindView(R.id.tv_index)
    TextView mTvIndex;
    @BindView(R.id.ll_diary_count_container)
    View mDiaryCountContainer;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.iv_diary_book_type)
    ImageView mIvDiaryBookType;
    @BindView(R.id.iv_diary_book_setting)
    ImageView mIvDiaryBookSetting;
    @BindView(R.id.mask)
    View mMaskView;
    @BindView(R.id.index_container)
    View mIndexContainer;
    @BindView(R.id.diary_book_container)
    View mDiaryBookContainer;

    public DiaryBookViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DiaryBookModel diaryBookModel, int position) {
        super.setupView(diaryBookModel, position);
        ImageOptions coverOptions = new ImageOptions(getContext());
        String coverUrl = diaryBookModel.getDiaryBookCover();
        // 没有封面地址时使用本地封面资源
        GlideUtils.getRequestManager(getContext())
                .loadModel(TextUtils.isEmpty(coverUrl) ? (Object) Integer.valueOf(diaryBookModel.getLocalDiaryBookCoverId()) : (Object) coverUrl)
                .usePlaceholder(coverOptions)
                .useErrorDrawable(coverOptions)
                .into(mIvDiaryBook);

        // The index is 1-based, so position 0 shows "1".
        mTvIndex.setText(String.valueOf(position + 1));
        mTvDiaryBookName.setText(diaryBookModel.getDiaryBookTitle());
        // Books of type 3 show the count from DiaryUtil, and every other type shows the model's
        // own diary count.
        if(diaryBookModel.getDiaryBookType() == 3) {
            mTvNumber.setText(String.valueOf(DiaryUtil.getDiaryCount()));
        } else {
            mTvNumber.setText(String.valueOf(diaryBookModel.getDiaryCount()));
        }
        mMaskView.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        // A selected book gets a transparent mask and an unselected one gets the mask drawable, so
        // only unselected books are covered while the mask is visible.
        if(diaryBookModel.isSelected()) {
            mMaskView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mMaskView.setBackgroundResource(R.drawable.bg_diary_book_mask);
        }

        if(mEditMode) {
            // In edit mode the container gets 6dp of top and right padding and the count's bottom
            // padding drops to 8dp; the normal branch sets it back to 15dp.
            mDiaryBookContainer.setPadding(0, DensityUtil.dp2px(6f), DensityUtil.dp2px(6f), 0);
            mMaskView.setVisibility(View.VISIBLE);
            mIndexContainer.setVisibility(View.VISIBLE);
            mDiaryCountContainer.setPadding(0, 0, 0, DensityUtil.dp2px(8f));
            mIvDiaryBookType.setVisibility(View.GONE);
            mIvDiaryBookSetting.setVisibility(View.GONE);
        } else {
            mMaskView.setVisibility(View.GONE);
            // The index container is hidden here, and the type and setting icons are shown again,
            // so recycled holders do not keep the state left by edit mode.
            mIndexContainer.setVisibility(View.GONE);
            mIvDiaryBookType.setVisibility(View.VISIBLE);
            mIvDiaryBookSetting.setVisibility(View.VISIBLE);
            mDiaryCountContainer.setPadding(0, 0, 0, DensityUtil.dp2px(15f));
            // Type 0 and type 1 get their selector icons, and any other type, including 3, hides
            // the type icon that was made visible above.
            switch (diaryBookModel.getDiaryBookType()) {
                case 0:
                    mIvDiaryBookType.setImageResource(R.drawable.ic_diary_book_public_selector);
                    break;
                case 1:
                    mIvDiaryBookType.setImageResource(R.drawable.ic_diary_book_private_selector);
                    break;
                default:
                    mIvDiaryBookType.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @OnClick(R.id.iv_diary_book_setting)
    void clickDiaryBookSetting() {
        // getAdapterPosition is read at click time rather than the position given to setupView, so
        // it reflects moves made after binding; RecyclerView returns NO_POSITION (-1) when the
        // holder has no position.
        getAdapter().notifyItemEvent("diary_book_setting", mIvDiaryBookSetting, mModel, getAdapterPosition());
    }
}

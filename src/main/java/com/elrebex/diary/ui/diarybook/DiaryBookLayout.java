/*
 * Inflates one diary-book card and fills it from a DiaryBookModel: cover image, title, diary count
 * and type icon. ButterKnife binds the views in initView before any data is shown.
 * setDiaryBookModel stores the model and reruns bindData each time. Clicks on the cover and the
 * setting icon are forwarded to an optional listener together with mPosition.
 */
package com.elrebex.diary.ui.diarybook;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.DiaryFileLoader;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

public class DiaryBookLayout extends FrameLayout
{
    @BindView(R.id.iv_diary_book_cover)
    ImageView mIvDiaryBookCover;
    @BindView(R.id.iv_diary_book_setting)
    ImageView mIvDiaryBookSetting;
    @BindView(R.id.iv_diary_book_type)
    ImageView mIvDiaryBookType;
    @BindView(R.id.tv_diary_book_name)
    TextView mTvDiaryBookName;
    @BindView(R.id.tv_diary_number)
    TextView mTvDiaryNumber;

    private DiaryBookModel mDiaryBookModel;
    private int mPosition;

    private DiaryBookLayoutListener mListener;

    public DiaryBookLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mine_diary_book, this);
        // Binding must come before bindData, which writes to the bound views. At construction
        // bindData returns at once because no model is set yet.
        ButterKnife.bind(this);

        bindData();
    }

    private void bindData() {
        if (mDiaryBookModel == null) {
            return;
        }

        String diaryBookCover = mDiaryBookModel.getDiaryBookCover();
        GlideUtils.getRequestManager(getContext())
                .load(TextUtils.isEmpty(diaryBookCover) ? mDiaryBookModel.getLocalDiaryBookCoverId() : diaryBookCover)
                .into(mIvDiaryBookCover);
        mTvDiaryBookName.setText(mDiaryBookModel.getDiaryBookTitle());
        // Draft books show the number of local diaries counted by DiaryFileLoader, not the count
        // stored in the model.
        if (mDiaryBookModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK) {
            mTvDiaryNumber.setText(String.valueOf(DiaryFileLoader.countLocalDiaries()));
        } else {
            mTvDiaryNumber.setText(String.valueOf(mDiaryBookModel.getDiaryCount()));
        }

        // Public and private books get an icon. Collect and draft books hide it. Any other type
        // leaves the icon as it was.
        switch (mDiaryBookModel.getDiaryBookType()) {
            case DiaryBookModel.PUBLIC_BOOK: {
                mIvDiaryBookType.setImageDrawable(getResources().getDrawable(2131165769));
                break;
            }
            case DiaryBookModel.PRIVATE_BOOK: {
                mIvDiaryBookType.setImageDrawable(getResources().getDrawable(2131165768));
                break;
            }
            case DiaryBookModel.COLLECT_BOOK: {
                mIvDiaryBookType.setVisibility(GONE);
                break;
            }
            case DiaryBookModel.DRAFT_BOOK: { // 本地日记本，显示本地日记数量
                mIvDiaryBookType.setVisibility(GONE);
                break;
            }
        }
    }

    public DiaryBookModel getDiaryBookModel() {
        return mDiaryBookModel;
    }

    /**
     * A click is ignored until a model is set, and it does nothing when no listener is registered.
     */
    @OnClick(R.id.iv_diary_book_cover)
    void onDiaryBookCoverClick() {
        if (mDiaryBookModel == null) {
            return;
        }

        if (mListener != null) {
            mListener.onCoverClick(DiaryBookLayout.this, mPosition);
        }
    }

    @OnClick(R.id.iv_diary_book_setting)
    void onDiaryBookSettingClick() {
        if (mDiaryBookModel == null) {
            return;
        }

        if (mListener != null) {
            mListener.onSettingClick(DiaryBookLayout.this, mPosition);
        }
    }

    public void setDiaryBookModel(DiaryBookModel diaryBookModel) {
        mDiaryBookModel = diaryBookModel;
        bindData();
    }

    public void setOnDiaryBookLayoutListener(DiaryBookLayoutListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks receive the card itself plus its position, so one listener can serve many cards.
     */
    public interface DiaryBookLayoutListener {
        void onCoverClick(DiaryBookLayout diaryBookLayout, int position);
        void onSettingClick(DiaryBookLayout diaryBookLayout, int position);
    }
}

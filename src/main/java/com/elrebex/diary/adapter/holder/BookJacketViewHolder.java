/*
 * Shows one print book jacket with its large image, its name, and a check mark that is visible
 * only on the selected row. A tap runs the base click handling and then tells the adapter that
 * this row is the selected position.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.model.PrintBookJacketModel;

public class BookJacketViewHolder extends BaseViewHolder<PrintBookJacketModel> {

    private static int resId = R.layout.layout_row_book_jacket;

    @BindView(R.id.iv_jacket)
    ImageView mIvJacket;
    @BindView(R.id.tv_jacket_name)
    TextView mTvJacketName;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;

    public BookJacketViewHolder(View parent) {
        super(parent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The position is taken at click time. The check mark here is only refreshed by a later
        // setupView, which reads mSelected.
        getAdapter().setSelectedPosition(getAdapterPosition());
    }

    @Override
    public void setupView(PrintBookJacketModel model, int position) {
        super.setupView(model, position);

        GlideUtils.getRequestManager(getContext()).load(model.largeImg).into(mIvJacket);
        mTvJacketName.setText(model.bookJacketName);
        mIvCheck.setVisibility(mSelected ? View.VISIBLE : View.GONE);
    }
}

/*
 * Binds a TitleModelV2 by setting its title on the single bound TextView. Unlike TitleViewHolder,
 * it applies no height, color, size or divider settings.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.TitleModelV2;

public class TitleViewHolderV2 extends BaseViewHolder<TitleModelV2> {
    private static int resId = R.layout.item_title_normal_v2;

    @BindView(R.id.tv_layout_title)
    TextView mTvTitle;

    public TitleViewHolderV2(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(TitleModelV2 model, int position) {
        super.setupView(model, position);
        mTvTitle.setText(model.getTitle());
    }
}

/*
 * Binds a placeholder row that shows the model's tip text. The image and text views are looked up
 * by hand in the constructor, and only the text is updated on each bind.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.NoSearchResultModel;

// 用于显示列表为空时的信息
public class NoSearchResultViewHolder extends BaseViewHolder<NoSearchResultModel> {
    private static int resId = R.layout.item_no_search_result;
    private ImageView mIvTip;
    private TextView mTvTip;

    public NoSearchResultViewHolder(View itemView) {
        super(itemView);
        mIvTip = (ImageView) itemView.findViewById(R.id.iv_tip);
        mTvTip = (TextView) itemView.findViewById(R.id.tv_tip);
    }

    @Override
    public void setupView(NoSearchResultModel noSearchResultModel, int position) {
        super.setupView(noSearchResultModel, position);
        mTvTip.setText(noSearchResultModel.getTipText());
    }
}

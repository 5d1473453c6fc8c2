/*
 * Binds a section title row whose look comes from optional values in TitleModel: a height in
 * pixels, background and text colors, a text size in sp, and top and bottom dividers. Zero means
 * not set for each value, as does a negative height or size. When a value is not set, the view
 * keeps what it already had.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.TitleModel;

public class TitleViewHolder extends BaseViewHolder<TitleModel> {
    private static int resId = R.layout.item_title_normal;

    @BindView(R.id.tv_layout_title)
    TextView mTvTitle;
    @BindView(R.id.v_divider_top)
    View mDividerTop;
    @BindView(R.id.v_divider_bottom)
    View mDividerBottom;

    public TitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(TitleModel model, int position) {
        super.setupView(model, position);
        mTvTitle.setText(model.getTitle());

        // 如果设置了指定的高度，去改变item的高度
        int heightPx = model.getHeight();
        if (heightPx > 0) {
            ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
            if (layoutParams == null) {
                // When the item view has no layout params yet, new ones are built with full width
                // and the requested height.
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
            } else {
                layoutParams.height = heightPx;
            }
            mItemView.setLayoutParams(layoutParams);
        }

        // 如果设置了指定的背景色，设置背景色
        int bgColor = model.getBackgroundColor();
        if (bgColor != 0) {
            mItemView.setBackgroundColor(bgColor);
        }

        // 如果设置了指定的字体大小，设置字体大小
        int textSizeSp = model.getTitleSize();
        if (textSizeSp > 0) {
            // setTextSize(float) reads the value in scaled pixels, so a title size of 14 becomes
            // 14sp.
            mTvTitle.setTextSize(textSizeSp);
        }

        // 如果设置了指定的字体颜色，就设置字体颜色
        int textColor = model.getTitleColor();
        if (textColor != 0) {
            mTvTitle.setTextColor(textColor);
        }

        // 设置分割线的可见性
        mDividerTop.setVisibility(model.isTopDivider() ? View.VISIBLE : View.GONE);
        mDividerBottom.setVisibility(model.isBottomDivider() ? View.VISIBLE : View.GONE);
    }
}

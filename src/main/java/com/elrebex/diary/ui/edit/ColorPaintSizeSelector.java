/*
 * Extends the size picker with four extra choices, indices 4 to 7, inflated from its own layout.
 * The first four views and the listener come from PaintSizeSelector. Clicking an extra view
 * reports its index to that listener.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elrebex.diary.R;

import butterknife.BindView;
import butterknife.OnClick;

public class ColorPaintSizeSelector extends PaintSizeSelector
{
    @BindView(R.id.cp_size_4)
    View mSize4;
    @BindView(R.id.cp_size_5)
    View mSize5;
    @BindView(R.id.cp_size_6)
    View mSize6;
    @BindView(R.id.cp_size_7)
    View mSize7;

    public ColorPaintSizeSelector(Context context)
    {
        super(context);
    }

    @Override
    public void initView()
    {
        // Replaces the parent's root view. The layout must contain cp_size_4 to cp_size_7, or
        // binding fails.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_color_paint_size_selector, null);
    }

    @Override
    public void setSelectedSize(int selectedSize)
    {
        // Exactly one view is selected for a value from 0 to 7; any other value clears all eight.
        mSize0.setSelected(selectedSize == 0);
        mSize1.setSelected(selectedSize == 1);
        mSize2.setSelected(selectedSize == 2);
        mSize3.setSelected(selectedSize == 3);
        mSize4.setSelected(selectedSize == 4);
        mSize5.setSelected(selectedSize == 5);
        mSize6.setSelected(selectedSize == 6);
        mSize7.setSelected(selectedSize == 7);
    }

    @OnClick(R.id.cp_size_4)
    void clickSize4()
    {
        // sizeListener must be set before any click, or this call throws NullPointerException.
        sizeListener.onSizeSelected(4);
    }

    @OnClick(R.id.cp_size_5)
    void clickSize5()
    {
        sizeListener.onSizeSelected(5);
    }

    @OnClick(R.id.cp_size_6)
    void clickSize6()
    {
        sizeListener.onSizeSelected(6);
    }

    @OnClick(R.id.cp_size_7)
    void clickSize7()
    {
        sizeListener.onSizeSelected(7);
    }
}

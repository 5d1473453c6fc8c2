/*
 * The constructor inflates the size layout through initView and then binds the four size views and
 * their clicks. Each click passes its index, 0 to 3, to sizeListener, and setSelectedSize marks
 * only the matching view. Selection never changes on a click by itself; the owner must call
 * setSelectedSize.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elrebex.diary.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * The paint menu's stroke sizes 0 to 3, one view each; PaintOptionMenu shows it outside colour
 * mode and ColorPaintSizeSelector adds sizes 4 to 7 on its own layout.
 */
public class PaintSizeSelector
{
    protected Context context;
    protected View rootView;
    protected OnSizeSelectedListener sizeListener;

    @BindView(R.id.cp_size_0)
    View mSize0;
    @BindView(R.id.cp_size_1)
    View mSize1;
    @BindView(R.id.cp_size_2)
    View mSize2;
    @BindView(R.id.cp_size_3)
    View mSize3;

    public PaintSizeSelector(Context context)
    {
        this.context = context;
        // initView must run before binding, because binding looks the ids up in rootView. An
        // override that inflates another layout still needs cp_size_0 to cp_size_3 in it.
        initView();
        ButterKnife.bind(this, rootView);
    }

    public void initView()
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_paint_size_selector, null);
    }

    public View getRootView()
    {
        return rootView;
    }

    public void setOnSizeSelectedListener(OnSizeSelectedListener sizeListener)
    {
        this.sizeListener = sizeListener;
    }

    public void setSelectedSize(int selectedSize)
    {
        // A value outside 0 to 3 leaves no view selected.
        mSize0.setSelected(selectedSize == 0);
        mSize1.setSelected(selectedSize == 1);
        mSize2.setSelected(selectedSize == 2);
        mSize3.setSelected(selectedSize == 3);
    }

    @OnClick(R.id.cp_size_0)
    void clickSize0()
    {
        // Clicks go straight to sizeListener, which must be set before the first tap.
        sizeListener.onSizeSelected(0);
    }

    @OnClick(R.id.cp_size_1)
    void clickSize1()
    {
        sizeListener.onSizeSelected(1);
    }

    @OnClick(R.id.cp_size_2)
    void clickSize2()
    {
        sizeListener.onSizeSelected(2);
    }

    @OnClick(R.id.cp_size_3)
    void clickSize3()
    {
        sizeListener.onSizeSelected(3);
    }

    public interface OnSizeSelectedListener
    {
        void onSizeSelected(int size);
    }
}

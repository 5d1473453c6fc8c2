/*
 * Popup window offering four brush sizes as buttons; ButterKnife injects each button into its own
 * field and sends its tap to the matching size handler.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BasePopupWindow;

/**
 * 画笔大小选择弹窗
 */
public class PaintSizeOptionWindow extends BasePopupWindow
{
    /**
     * Sizes 0 to 3 map one-to-one onto the four button ids, fields and handlers below.
     */
    @BindView(R.id.ibtn_size_0)
    View mSize0;
    @BindView(R.id.ibtn_size_1)
    View mSize1;
    @BindView(R.id.ibtn_size_2)
    View mSize2;
    @BindView(R.id.ibtn_size_3)
    View mSize3;

    @OnClick(R.id.ibtn_size_0)
    void size0Click()
    {
        throw null;
    }

    @OnClick(R.id.ibtn_size_1)
    void size1Click()
    {
        throw null;
    }
    
    @OnClick(R.id.ibtn_size_2)
    void size2Click()
    {
        throw null;
    }

    @OnClick(R.id.ibtn_size_3)
    void size3Click()
    {
        throw null;
    }

    protected PaintSizeOptionWindow()
    {
        super(null);
    }
}

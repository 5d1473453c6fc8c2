/*
 * Popup window for choosing between drawing a curve and a straight line; ButterKnife routes taps
 * on the two option rows to curve and line.
 */
package com.elrebex.diary.ui.dialog;

import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BasePopupWindow;

/**
 * 画曲线和直线的选项窗口
 */
public class PaintCurveOptionWindow extends BasePopupWindow
{
    @OnClick(R.id.ll_curve)
    void curve()
    {
        throw null;
    }

    @OnClick(R.id.ll_line)
    void line()
    {
        throw null;
    }

    protected PaintCurveOptionWindow()
    {
        super(null);
    }
}

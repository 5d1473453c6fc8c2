/*
 * Shows a MattingGuideView in a full-screen popup and dismisses the popup when the view reports
 * that it has finished. showAtIndex passes the index to the view before showing it.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.ui.base.BasePopupWindow;
import com.elrebex.m_common.util.DensityUtil;

public class MattingGuidePopup extends BasePopupWindow implements MattingGuideView.FinishCallback {
    private MattingGuideView guideView;
    private Context hostContext;

    public MattingGuidePopup(Context context) {
        super(context);

        hostContext = context;
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        guideView = new MattingGuideView(hostContext);
        guideView.setOnGuideFinishListener(this);
        setContentView(guideView);
        setFocusable(true);
        //设置背景透明
        setBackgroundDrawable(new BitmapDrawable());

        // Lets the full-size popup extend past the screen bounds instead of being clipped.
        setClippingEnabled(false);
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    public void showAtIndex(View anchor, int index) {
        guideView.setIndex(index);

        int offsetY = DensityUtil.getStatusBarHeight();
        // Centers the popup and shifts it up by the status bar height.
        showAtLocation(anchor, Gravity.CENTER, 0, -offsetY);
    }
}

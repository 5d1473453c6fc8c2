/*
 * Wraps one of several guide views in a full-screen focusable popup with a transparent background.
 * The popup dismisses itself when the view signals finish. The caller builds it with a type code
 * and then calls attachToView, which hands the operating view to the guide so it can place its
 * holes and hints.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.ui.base.BasePopupWindow;

public class NoviceGuidePopup extends BasePopupWindow implements NoviceGuideView.FinishListener {
    protected Context context;
    private int guideType;
    private NoviceGuideView guideView;

    public NoviceGuidePopup(Context context, int type) {
        super(context);

        this.context = context;
        // guideType must be set before initView, which reads it to pick the view.
        this.guideType = type;

        initView();
    }

    private void initView() {
        setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
        setHeight( ViewGroup.LayoutParams.MATCH_PARENT );

        guideView = createGuideView();
        guideView.setGuideFinishListener(this);
        setContentView(guideView);
        setFocusable(true);

        //设置背景透明
        setBackgroundDrawable(new BitmapDrawable());

        setClippingEnabled(false);
    }

    private NoviceGuideView createGuideView() {
        // Maps type codes 0 through 7 to their guide views; any other code falls through to the
        // plain base view.
        switch (guideType) {
            case 0:
                return new BottomBarGuideView(context);
            case 1:
                return new DoubleHintGuideView(context);
            case 2:
                return new MultiHintGuideView(context);
            case 3:
                return new CircleGuideView(context);
            case 4:
                return new DiaryBookGuideView(context);
            case 5:
                return new CenterHintGuideView(context);
            case 6:
                return new CenterHintAltGuideView(context);
            case 7:
                return new RoundRectHintGuideView(context);
        }

        return new NoviceGuideView(context);
    }

    public void attachToView(View view) {
        // Requires initView to have run, which the constructor guarantees; each guide view decides
        // how it uses the operating view.
        guideView.setOperatingView(view);
    }

    @Override
    public void onFinish() {
        dismiss();
    }
}

/*
 * Base popup that dims the hosting Activity's window while the popup is shown and brightens it
 * again on dismissal. showAtBottom and showAtCenter place the popup against a parent view and then
 * run a 250 ms animation from full opacity down to mDimAlpha. dismiss closes the popup first and
 * then runs the reverse animation. Both animations pass every frame to applyWindowAlpha, so the
 * dimming only has an effect when the context given to the constructor is an Activity.
 */
package com.elrebex.diary.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elrebex.diary.ui.base.BasePopupWindow;

public abstract class DimBackgroundDialog extends BasePopupWindow {
    protected Context mContext;
    /**
     * Window alpha reached at full dim; the default 0.6 leaves the Activity at 60% opacity. Each
     * animation reads this value when it is built, so call setDimAlpha before showing.
     */
    private float mDimAlpha = 0.6f;

    public DimBackgroundDialog(Context context) {
        super(context);

        mContext = context;
    }

    protected void showDimAnimation() {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1, mDimAlpha);
        alphaAnimator.setDuration(250);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alphaValue = (float) animation.getAnimatedValue();
                applyWindowAlpha(alphaValue);
            }
        });
        alphaAnimator.start();
    }

    @Override
    public void dismiss() {
        // The popup closes at once, and the Activity's window then fades from mDimAlpha back to 1
        // over the next 250 ms.
        super.dismiss();

        hideDimAnimation();
    }

    protected void hideDimAnimation() {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(mDimAlpha, 1);
        alphaAnimator.setDuration(250);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alphaValue = (float) animation.getAnimatedValue();
                applyWindowAlpha(alphaValue);
            }
        });
        alphaAnimator.start();
    }

    public void setDimAlpha(float alpha) {
        mDimAlpha = alpha;
    }

    /**
     * Other context types have no Activity window to adjust, so for them every animation frame
     * does nothing.
     */
    protected void applyWindowAlpha(float alpha) {
        //渐变背景
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }

    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        showDimAnimation();
    }

    public void showAtCenter(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        showDimAnimation();
    }
}

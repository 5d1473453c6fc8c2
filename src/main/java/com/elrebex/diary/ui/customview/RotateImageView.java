/*
 * ImageView that spins continuously through a ValueAnimator that sets the view's rotation.
 * startRotation starts a 3-second linear turn from the current angle and does nothing while one is
 * running. cancelRotation and stopRotation end the spin and drop the animator, leaving the view at
 * its current angle.
 */
package com.elrebex.diary.ui.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class RotateImageView extends AppCompatImageView {
    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private ValueAnimator rotateAnimator;

    /**
     * Cancels whenever an animator exists, while stopRotation cancels only when isRunning reports
     * true; both drop the reference.
     */
    public void cancelRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        rotateAnimator = null;
    }

    public void startRotation() {
        final float curRot = getRotation();
        if (null != rotateAnimator && rotateAnimator.isRunning()) {
            return;
        }
        // Starting from the current angle avoids a jump: a view at 45 degrees animates from 45 to
        // 405.
        rotateAnimator = ValueAnimator.ofFloat(curRot, curRot + 360.0f);
        // 10000 repeats of 3 seconds run about 8.3 hours before the spin stops.
        rotateAnimator.setRepeatCount(10000);
        rotateAnimator.setStartDelay(0);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float newRot = (float) animator.getAnimatedValue();
                setRotation(newRot);
            }
        });
        rotateAnimator.setDuration(DateUtils.SECOND_IN_MILLIS * 3);
        rotateAnimator.start();
    }

    public void stopRotation() {
        if (null != rotateAnimator && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        rotateAnimator = null;
    }

    private void init() {
    }
}

/*
 * Keeps one set of display state that onDraw applies to the photo and its black backdrop:
 * translation, scale and backdrop alpha. dispatchTouchEvent turns a downward one-finger drag on an
 * unzoomed photo into that state through drag. release then either hands the drag to
 * OnExitListener or animates back. animateTo tweens the state for the spring-back, the enter and
 * the exit, and blocks touches while it runs. exitTo shrinks the photo onto the thumbnail and then
 * finishes the activity.
 */
package com.elrebex.diary.ui.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elrebex.m_common.util.DensityUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Zoomable photo over a black background. While the photo is not zoomed it can be dragged down:
 * it shrinks and the background fades, and releasing it far enough down asks the exit listener to
 * leave; otherwise it springs back.
 */
public class DragPhotoView extends PhotoView
{
    /**
     * Length in milliseconds of every animation here; it is also passed to OnExitListener.
     */
    private static final int DURATION = 300;
    /**
     * Smallest scale a drag can reach, hit once the drag covers half the view's height.
     */
    private static final float MIN_SCALE = 0.5f;

    private Paint mPaint;
    /**
     * Alpha of the black backdrop, from 0 to 255; it falls as the drag goes further down.
     */
    private int mAlpha = 255;
    private float mTranslateX;
    private float mTranslateY;
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mAnimating;
    /**
     * Set by exitTo and read by release to learn whether the exit listener began an exit.
     */
    private boolean mExiting;
    private int mTouchSlop;
    // 下拉超过该距离松手时退出
    private int mExitDistance;

    private OnExitListener mExitListener;
    private OnTapListener mTapListener;

    public DragPhotoView(Context context)
    {
        super(context);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mExitDistance = DensityUtil.dp2px(120);

        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
        {
            @Override
            public void onViewTap(View view, float x, float y)
            {
                if (mTapListener != null)
                {
                    mTapListener.onTap(DragPhotoView.this);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The backdrop is drawn untransformed across the whole view; only the photo is moved and
        // scaled.
        mPaint.setAlpha(mAlpha);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

        canvas.save();
        canvas.translate(mTranslateX, mTranslateY);
        // Scaling about the view's centre after translating puts the photo's centre at the view's
        // centre plus the translation, which is what exitTo and performEnterAnimation measure
        // their offsets against.
        canvas.scale(mScaleX, mScaleY, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // While an animation runs every event is swallowed, so neither a new drag nor PhotoView's
        // zoom can break into it.
        if (mAnimating)
        {
            return true;
        }

        // Dragging only starts on an unzoomed photo; a zoomed photo pans as usual.
        if (Math.abs(getScale() - 1f) < 0.01f || mDragging)
        {
            switch (event.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offsets are measured from the down point, so once dragging, the photo
                    // follows the finger in every direction, even back above where it started.
                    float dx = event.getX() - mDownX;
                    float dy = event.getY() - mDownY;
                    // The drag begins only for one finger moving down past the touch slop, and
                    // more down than sideways. With a slop of 16, for example, a move of (10, 20)
                    // starts it and (30, 20) does not.
                    if (!mDragging && event.getPointerCount() == 1 && dy > mTouchSlop && dy > Math.abs(dx))
                    {
                        mDragging = true;
                        if (getParent() != null)
                        {
                            // Stops parents from intercepting the rest of the gesture.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // The zoom handling has seen the down event; it is cancelled so it does
                        // not take the drag as a tap.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (mDragging)
                    {
                        drag(dx, dy);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (mDragging)
                    {
                        // A second finger during a drag is swallowed so it cannot start a pinch
                        // zoom.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging)
                    {
                        mDragging = false;
                        // Up and cancel both end the drag, so an interrupted drag still exits or
                        // springs back.
                        release();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void drag(float dx, float dy)
    {
        mTranslateX = dx;
        mTranslateY = dy;
        // Shrinking follows only the downward part. Dragging 240 down on a 1920-high view gives
        // progress 0.125 and scale 0.875; dragging up leaves the scale at 1.
        float progress = Math.max(0f, dy) / getHeight();
        mScaleX = mScaleY = Math.max(MIN_SCALE, 1f - progress);
        // The backdrop reaches zero at twice the exit distance; with mExitDistance 240 and dy 240,
        // the alpha is 255 * 0.5, cut to 127.
        mAlpha = (int) (255 * Math.max(0f, 1f - Math.max(0f, dy) / mExitDistance / 2));
        invalidate();
    }

    private void release()
    {
        // Only a release more than mExitDistance down, with a listener set, may exit; the listener
        // gets the photo's shown size and offset so it can start its own exit.
        if (mTranslateY > mExitDistance && mExitListener != null)
        {
            mExitListener.onExit(this, getWidth() * mScaleX, getHeight() * mScaleY, mTranslateX, mTranslateY, DURATION);
            // A listener that does not start an exit animation keeps the screen, so the photo
            // goes back.
            if (mExiting)
            {
                return;
            }
        }
        // The spring-back restores the rest position, full scale and an opaque backdrop.
        animateTo(0, 0, 1f, 1f, 255, null);
    }

    private void animateTo(final float translateX, final float translateY, final float scaleX, final float scaleY, final int alpha, final Runnable endAction)
    {
        // Start values are captured now, so each frame moves linearly from where the photo was to
        // the target.
        final float startTranslateX = mTranslateX;
        final float startTranslateY = mTranslateY;
        final float startScaleX = mScaleX;
        final float startScaleY = mScaleY;
        final int startAlpha = mAlpha;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float fraction = (float) animation.getAnimatedValue();
                mTranslateX = startTranslateX + (translateX - startTranslateX) * fraction;
                mTranslateY = startTranslateY + (translateY - startTranslateY) * fraction;
                mScaleX = startScaleX + (scaleX - startScaleX) * fraction;
                mScaleY = startScaleY + (scaleY - startScaleY) * fraction;
                mAlpha = (int) (startAlpha + (alpha - startAlpha) * fraction);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // mAnimating clears before endAction runs, so touches resume even while the
                // activity is finishing.
                mAnimating = false;
                if (endAction != null)
                {
                    endAction.run();
                }
            }
        });
        mAnimating = true;
        animator.start();
    }

    /**
     * 进入动画：从缩略图的位置和大小放大到全屏
     * @param scaleX    缩略图与控件的宽度比
     * @param scaleY    缩略图与控件的高度比
     * @param dx        缩略图中心相对屏幕中心的水平偏移
     * @param dy        缩略图中心相对屏幕中心的垂直偏移
     */
    public void performEnterAnimation(float scaleX, float scaleY, float dx, float dy)
    {
        mTranslateX = dx;
        mTranslateY = dy;
        mScaleX = scaleX;
        mScaleY = scaleY;
        // The photo starts at the thumbnail's offset and scale with a clear backdrop; animateTo
        // then brings it to rest and fades the backdrop in.
        mAlpha = 0;
        animateTo(0, 0, 1f, 1f, 255, null);
    }

    /**
     * 退出动画：从当前状态缩小回缩略图的位置，然后关闭页面
     */
    public void performExitAnimation(Activity activity, int left, int top, int width, int height)
    {
        // Both exit entry points go through exitTo and behave alike.
        exitTo(activity, left, top, width, height);
    }

    /**
     * 拖拽松手后的退出动画：从拖拽到的位置缩小回缩略图的位置，然后关闭页面
     */
    public void performDragExitAnimation(Activity activity, int left, int top, int width, int height)
    {
        exitTo(activity, left, top, width, height);
    }

    private void exitTo(final Activity activity, int left, int top, int width, int height)
    {
        // Same geometry as the enter animation: the thumbnail's width sets the scale on both axes,
        // and the centres are compared on screen.
        int[] location = new int[2];
        getLocationOnScreen(location);
        // For example, a 270-wide thumbnail at left 100, against a 1080-wide view at screen x 0,
        // gives scale 0.25 and dx = 235 - 540 = -305.
        float scale = ((float) width) / getWidth();
        float dx = left + width / 2f - (location[0] + getWidth() / 2f);
        float dy = top + height / 2f - (location[1] + getHeight() / 2f);
        // Set before animateTo, so a release that led here through the listener sees it and skips
        // the spring-back.
        mExiting = true;
        animateTo(dx, dy, scale, scale, 0, new Runnable()
        {
            @Override
            public void run()
            {
                activity.finish();
                // Zero transitions keep the window from animating again after the photo has
                // already shrunk back.
                activity.overridePendingTransition(0, 0);
            }
        });
    }

    public void setOnExitListener(OnExitListener listener)
    {
        mExitListener = listener;
    }

    public void setOnTapListener(OnTapListener listener)
    {
        mTapListener = listener;
    }

    public interface OnExitListener
    {
        /**
         * 拖拽松手且超过退出距离时回调
         * @param width     当前显示的宽度
         * @param height    当前显示的高度
         * @param dx        当前水平偏移
         * @param dy        当前垂直偏移
         * @param duration  动画时长
         */
        void onExit(DragPhotoView view, float width, float height, float dx, float dy, int duration);
    }

    public interface OnTapListener
    {
        void onTap(DragPhotoView view);
    }
}

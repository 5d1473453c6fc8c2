/*
 * Wraps one content view, child 0, in an editing frame. It grows the measured size by a fixed
 * inset on each side and lays the child inside a content rectangle. After the child draws, it
 * paints a dashed border, an optional tip line and control handles anchored by gravity on that
 * rectangle. hitTest classifies a point against those handles. onInterceptTouchEvent runs it on
 * ACTION_DOWN and keeps the result for the gesture, and onTouchEvent then feeds the events to the
 * config buttons' TouchHelpers, so a tap inside a button runs its Runnable. Selection and capture
 * only change while the overlay is selectable.
 */
package com.elrebex.diary.eidtor.element;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.ColorUtil;
import com.elrebex.m_common.util.DensityUtil;

import java.util.ArrayList;

public class TransformOverlay extends ViewGroup
{
    /**
     * The element being edited: its stretch flag sets the content inset in onLayout, and its
     * pending-transform flag hides the handles while drawing.
     */
    private EditorElement mElement;
    private boolean mSelectable = false;
    private boolean mHorizontalTranslatable = false;
    private boolean mVerticalTranslatable = false;
    private boolean mRotatable = false;
    private boolean mScalable = false;
    private boolean mStretchable = false;
    private boolean mSelected = false;
    private boolean mCaptured = false;
    private boolean mShowBorder = true;
    /**
     * Center of the child in this view's coordinates, set in onMeasure and used as the view pivot
     * and as the center for getRotateMatrix.
     */
    private int mCenterX;
    private int mCenterY;
    /**
     * Stored by setOffsetH and setOffsetV, which also request a new layout, and read back through
     * the getters.
     */
    private int mOffsetH = 0;
    private int mOffsetV = 0;
    /**
     * Packed horizontal and vertical Gravity bits that pick the corner or edge of mContentRect
     * each handle is centered on. The defaults put rotate/scale at top-right and stretch at
     * bottom-right.
     */
    private int mRotationAndScaleGravity = Gravity.TOP | Gravity.RIGHT;
    private int mStretchGravity = Gravity.BOTTOM | Gravity.RIGHT;

    private int mPadding = 0; // 视图内容与图片之间的间隔
    private Matrix mRotateMatrix;

    private Drawable mRotateScaleIcon;
    private Drawable mStretchIcon;
    private Paint mBorderPaint;
    private Paint mRectPaint;
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_ROTATE_AND_SCALE = 1;
    private static final int TOUCH_CONFIG_BUTTON = 2;
    private static final int TOUCH_STRETCH = 3;
    /**
     * Area inside the inset where the child sits. It is recomputed in onLayout and used for the
     * border, the tip text and every handle anchor.
     */
    private Rect mContentRect = new Rect();
    /**
     * Holds one of the TOUCH_ constants. It is only set on ACTION_DOWN and is kept for the rest of
     * that gesture.
     */
    private int touchTarget;
    /**
     * Positions in this list are the ids returned by addConfigButton. Entries are only hidden,
     * never removed, so the ids stay valid.
     */
    private ArrayList<ConfigButton> mConfigButtons = new ArrayList<>();

    private TextPaint mTextPaint;
    // 提示信息
    private String mTipsMsg = null;

    public TransformOverlay(Context context, EditorElement element)
    {
        super(context);
        mRotateMatrix = new Matrix();
        mElement = element;

        int buttonWidth = getResources().getDimensionPixelSize(R.dimen.dp33);
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.dp2);

        // The border is a 1dp dashed stroke, 3dp dash and 3dp gap, in dark gray.
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DensityUtil.dp2px(1));
        int dashLength = DensityUtil.dp2px(3);
        mBorderPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
        mBorderPaint.setColor(Color.parseColor("#555555"));

        int maxSize = ViewConfiguration.get(getContext()).getScaledMaximumDrawingCacheSize();

        loadIcons();
    }

    /**
     * Maps the horizontal gravity bits to an x on mContentRect: LEFT gives the left edge, RIGHT
     * the right edge, and any other value, center included, the middle.
     */
    private int horizontalAnchor(int horizontalGravity)
    {
        switch (horizontalGravity)
        {
            case Gravity.LEFT:
                // LEFT
                return mContentRect.left;
            case Gravity.RIGHT:
                // RIGHT
                return mContentRect.right;
            default:
                break;
        }
        // CENTER_HORIZONTAL
        return mContentRect.centerX();
    }

    /**
     * Vertical counterpart: TOP gives the top edge, BOTTOM the bottom edge, and anything else the
     * middle.
     */
    private int verticalAnchor(int verticalGravity)
    {
        switch (verticalGravity)
        {
            case Gravity.TOP:
                // TOP
                return mContentRect.top;
            case Gravity.BOTTOM:
                // BOTTOM
                return mContentRect.bottom;
            default:
                break;
        }
        // CENTER_VERTICAL
        return mContentRect.centerY();
    }

    private void loadIcons()
    {
        Resources res = getResources();

        mRotateScaleIcon = res.getDrawable(R.drawable.ic_canvas_editor_element_rotate);
        mStretchIcon = res.getDrawable(R.drawable.ic_canvas_editor_element_stretch);
    }

    private Paint getRectPaint()
    {
        if (mRectPaint == null)
        {
            mRectPaint = new Paint();
            mRectPaint.setStrokeWidth(1);
            mRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mRectPaint.setColor(Color.GRAY);
        }

        return mRectPaint;
    }

    /**
     * Handle centers are the point of mContentRect picked by gravity. For example, TOP|RIGHT on
     * the rect (48,48,248,148) gives (248,48).
     */
    private int getRotationAndScaleButtonCenterX()
    {
        return horizontalAnchor(mRotationAndScaleGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    private int getRotationAndScaleButtonCenterY()
    {
        return verticalAnchor(mRotationAndScaleGravity & Gravity.VERTICAL_GRAVITY_MASK);
    }

    private int getStretchButtonCenterX()
    {
        return horizontalAnchor(mStretchGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    private int getStretchButtonCenterY()
    {
        return verticalAnchor(mStretchGravity & Gravity.VERTICAL_GRAVITY_MASK);
    }

    /**
     * Created on first use with 12sp text, then reused.
     */
    private TextPaint getTextPaint()
    {
        if (mTextPaint == null)
        {
            mTextPaint = new TextPaint();
            mTextPaint.setTextSize(DensityUtil.sp2px(12));
            mTextPaint.setColor(ColorUtil.parseColor("#3fb59d"));
        }

        return mTextPaint;
    }

    /**
     * Measures the current text with getTextBounds on every call, giving its tight ink height. It
     * returns 0 when the message is null or empty.
     */
    private float getTipsMsgTextHeight()
    {
        float height = 0;

        if (!TextUtils.isEmpty(mTipsMsg))
        {
            Rect rect = new Rect();
            getTextPaint().getTextBounds(mTipsMsg, 0, mTipsMsg.length(), rect);
            height = rect.height();
        }

        return height;
    }

    private float getTipsMsgTextWidth()
    {
        float width = 0;

        if (!TextUtils.isEmpty(mTipsMsg))
        {
            Rect rect = new Rect();
            getTextPaint().getTextBounds(mTipsMsg, 0, mTipsMsg.length(), rect);
            width = rect.width();
        }

        return width;
    }

    /**
     * Child 0 is the content. This is null until a child is added.
     */
    private View getUniqueChild()
    {
        return getChildAt(0);
    }

    /**
     * Appends a button anchored on mContentRect by gravity and returns its index for
     * hideConfigButton and showConfigButton. Its bounds stay empty until the next onLayout.
     */
    public int addConfigButton(int iconRes, int gravity, Runnable onClick)
    {
        ConfigButton button = new ConfigButton();
        button.icon = getResources().getDrawable(iconRes);
        button.gravity = gravity;
        button.touchHelper = new TouchHelper(onClick);

        int index = mConfigButtons.size();
        mConfigButtons.add(button);
        invalidate();

        return index;
    }

    /**
     * Out-of-range indexes are ignored. A hidden button is neither drawn nor hit-tested, but
     * onTouchEvent still passes events to its TouchHelper.
     */
    public void hideConfigButton(int index)
    {
        if (index < 0 || index >= mConfigButtons.size())
        {
            return;
        }

        mConfigButtons.get(index).visible = false;
        invalidate();
    }

    public void showConfigButton(int index)
    {
        if (index < 0 || index >= mConfigButtons.size())
        {
            return;
        }

        mConfigButtons.get(index).visible = true;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        // Children draw first, so the frame and handles paint on top of the content.
        super.dispatchDraw(canvas);
        if (!mSelectable || getUniqueChild() == null)
        {
            return;
        }

        // The border needs only captured or selected. The tip text and handles also need the
        // selected state and no pending transform on the element.
        if (isActive())
        {
            if (mShowBorder)
            {
                // Draw border
                canvas.drawRect(mContentRect, mBorderPaint);
            }

            if (mSelected && !getElement().isTransformPending())
            {
                if (!TextUtils.isEmpty(mTipsMsg))
                {
                    // The text is centered on the content rect with its baseline one text height
                    // below the bottom edge. For example, a text width of 80 on a rect centered at
                    // x 148 starts at x 108.
                    canvas.drawText(mTipsMsg, mContentRect.centerX() - getTipsMsgTextWidth() / 2, mContentRect.bottom + getTipsMsgTextHeight(), getTextPaint());
                }

                // Draw buttons
                int halfDim = getResources().getDimensionPixelSize(R.dimen.dp16);

                for (ConfigButton configButton : mConfigButtons)
                {
                    if (configButton.visible)
                    {
                        configButton.icon.setBounds(configButton.bounds);
                        configButton.icon.draw(canvas);
                    }
                }

                // Each handle is a square of twice halfDim, centered on its gravity anchor.
                if (mScalable || mRotatable)
                {
                    int rotateScaleButtonCenterX = getRotationAndScaleButtonCenterX();
                    int rotateScaleButtonCenterY = getRotationAndScaleButtonCenterY();
                    mRotateScaleIcon.setBounds(rotateScaleButtonCenterX - halfDim,
                            rotateScaleButtonCenterY - halfDim,
                            rotateScaleButtonCenterX + halfDim,
                            rotateScaleButtonCenterY + halfDim);
                    mRotateScaleIcon.draw(canvas);
                }

                if (mStretchable)
                {
                    int stretchButtonCenterX = getStretchButtonCenterX();
                    int stretchButtonCenterY = getStretchButtonCenterY();
                    mStretchIcon.setBounds(stretchButtonCenterX - halfDim,
                            stretchButtonCenterY - halfDim,
                            stretchButtonCenterX + halfDim,
                            stretchButtonCenterY + halfDim);
                    mStretchIcon.draw(canvas);
                }
            }
        }
    }

    /**
     * Checks targets in a fixed order, rotate/scale, then stretch, then visible config buttons, so
     * where they overlap the earlier one wins, and edges do not count. It returns TOUCH_NONE when
     * the overlay is not selectable or not active. Example: with halfDim 48 and the rotate anchor
     * at (248,48), a touch at (260,30) lies within x 200 to 296 and y 0 to 96, giving
     * TOUCH_ROTATE_AND_SCALE.
     */
    public int hitTest(float x, float y)
    {
        if (!mSelectable || !isActive())
        {
            return TOUCH_NONE;
        }
        int halfDim = getResources().getDimensionPixelSize(R.dimen.dp16);

        if (mScalable || mRotatable)
        {
            int rotateScaleButtonCenterX = getRotationAndScaleButtonCenterX();
            int rotateScaleButtonCenterY = getRotationAndScaleButtonCenterY();
            if (x > (rotateScaleButtonCenterX - halfDim) && x < (rotateScaleButtonCenterX + halfDim)
                    && y > (rotateScaleButtonCenterY - halfDim) && y < (rotateScaleButtonCenterY + halfDim))
            {
                return TOUCH_ROTATE_AND_SCALE;
            }
        }

        if (mStretchable)
        {
            int stretchButtonCenterX = getStretchButtonCenterX();
            int stretchButtonCenterY = getStretchButtonCenterY();
            if (x > (stretchButtonCenterX - halfDim) && x < (stretchButtonCenterX + halfDim)
                    && y > (stretchButtonCenterY - halfDim) && y < (stretchButtonCenterY + halfDim))
            {
                return TOUCH_STRETCH;
            }
        }

        for (ConfigButton configButton : mConfigButtons)
        {
            if (configButton.visible)
            {
                Rect bounds = configButton.bounds;
                if (x > bounds.left && x < bounds.right && y > bounds.top && y < bounds.bottom)
                {
                    return TOUCH_CONFIG_BUTTON;
                }
            }

        }

        return TOUCH_NONE;
    }

    public int getCenterX()
    {
        return mCenterX;
    }

    public int getCenterY()
    {
        return mCenterY;
    }

    /**
     * Returns half the height of the first button's bounds, which onLayout sets to the inset. It
     * returns 0 when no button exists.
     */
    public int getConfigButtonRadius()
    {
        if (mConfigButtons.isEmpty())
        {
            String errorMsg = "mConfigButtons is empty ! Class : " + getClass();
            return 0;
        }

        Rect firstBtnBound = mConfigButtons.get(0).bounds;
        return (firstBtnBound.bottom - firstBtnBound.top) / 2;
    }

    public EditorElement getElement()
    {
        return mElement;
    }

    public int getOffsetH()
    {
        return mOffsetH;
    }

    public int getOffsetV()
    {
        return mOffsetV;
    }

    /**
     * Resets and refills the single shared matrix on every call, so a caller holding it sees it
     * overwritten by the next call. The rotation is the view's rotation about the center computed
     * in onMeasure.
     */
    public Matrix getRotateMatrix()
    {
        if (mRotateMatrix == null)
        {
            mRotateMatrix = new Matrix();
        } else
        {
            mRotateMatrix.reset();
        }
        mRotateMatrix.setRotate(getRotation(), getCenterX(), getCenterY());
        return mRotateMatrix;
    }

    /**
     * Active covers both capture and selection. Drawing the border and hit-testing require it.
     */
    public boolean isActive()
    {
        return mCaptured || mSelected;
    }

    public boolean isHorizontalTranslatable()
    {
        return mHorizontalTranslatable;
    }

    @Override
    public boolean isSelected()
    {
        return mSelected;
    }

    public boolean isRotatable()
    {
        return mRotatable;
    }

    public boolean isScalable()
    {
        return mScalable;
    }

    public boolean isSelectable()
    {
        return mSelectable;
    }

    public boolean isStretchable()
    {
        return mStretchable;
    }

    public boolean isTranslatable()
    {
        return isHorizontalTranslatable() || isVerticalTranslatable();
    }

    public boolean isVerticalTranslatable()
    {
        return mVerticalTranslatable;
    }

    /**
     * touchTarget is only rewritten on ACTION_DOWN, so whether MOVE and UP are intercepted follows
     * whatever the down event hit.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        //1.事件最开始一定传进onIntercept方法

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            //2.判断事件的点在哪个按钮上，并记录被点击的按钮
            touchTarget = hitTest(ev.getX(), ev.getY());
        }

        // 按下时命中按钮则拦截事件，交给本视图的onTouchEvent处理
        return touchTarget != TOUCH_NONE;
    }

    /**
     * The inset is the same dp16 used in onMeasure, or 0 when the element cannot stretch. In that
     * case the content rect fills the view and config button bounds shrink to a point at their
     * anchor.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        View child = getUniqueChild();
        if (child == null)
        {
            return;
        }

        int center = getResources().getDimensionPixelSize(R.dimen.dp16);
        if (!mElement.isStretchEnabled())
        {
            center = 0;
        }

        mContentRect.left = center;
        mContentRect.right = r - l - center;
        mContentRect.top = center;
        mContentRect.bottom = b - t - center;
        // The bottom inset grows to the tip text height when the text is taller than the inset.
        // With height 244 and inset 48, a 30px text leaves bottom at 196, while a 60px text moves
        // it to 184.
        if (center > (int) getTipsMsgTextHeight())
        {
            mContentRect.bottom = b - t - center;
        } else
        {
            mContentRect.bottom = b - t - (int) getTipsMsgTextHeight();
        }

        // Config buttons are squares whose half-size equals the inset, centered on their gravity
        // anchor.
        for (ConfigButton configButton : mConfigButtons)
        {
            int configButtonCenterX = horizontalAnchor(configButton.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            int configButtonCenterY = verticalAnchor(configButton.gravity & Gravity.VERTICAL_GRAVITY_MASK);
            configButton.bounds.set(configButtonCenterX - center,
                    configButtonCenterY - center,
                    configButtonCenterX + center,
                    configButtonCenterY + center);
        }

        // The child fills the content rect minus mPadding on every side, whatever its measured
        // size.
        child.layout(mContentRect.left + mPadding,
                mContentRect.top + mPadding,
                mContentRect.right - mPadding,
                mContentRect.bottom - mPadding);
    }

    /**
     * Width is the child's measured width plus the inset and mPadding on both sides, plus the
     * child's own horizontal padding. For example, a child 200 wide with inset 48 and no padding
     * gives 296 and mCenterX 148. The pivot is set to that center, so view rotation and scaling
     * turn around the child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        View child = getUniqueChild();
        if (child == null)
        {
            setMeasuredDimension(0, 0);
            return;
        }

        int contentInflate = getResources().getDimensionPixelSize(R.dimen.dp16);

        // This is the ViewGroup helper, which derives the child's specs from this view's specs
        // minus this view's own padding.
        measureChild(child, widthMeasureSpec, heightMeasureSpec);

        int width = child.getMeasuredWidth() + contentInflate * 2 + mPadding * 2 + child.getPaddingLeft() + child.getPaddingRight();
        int height = child.getMeasuredHeight() + contentInflate * 2 + mPadding * 2 + child.getPaddingTop() + child.getPaddingBottom();

        mCenterX = child.getMeasuredWidth() / 2 + contentInflate;
        mCenterY = child.getMeasuredHeight() / 2 + contentInflate;

        setPivotX(mCenterX);
        setPivotY(mCenterY);
        // 添加提示信息的高度
        int h1 = 0;
        // Tip text only adds the height the inset does not already cover: a 60px text with a 48px
        // inset adds 12.
        if (!TextUtils.isEmpty(mTipsMsg))
        {
            h1 = (int) (getTipsMsgTextHeight() - contentInflate);
        }
        height += Math.max(0, h1);

        setMeasuredDimension(width, height);
    }

    /**
     * Events of an intercepted gesture go to each config button's TouchHelper in list order until
     * one reports the press still live; that one consumes the event, and on ACTION_UP it has
     * already run its click. When touchTarget is TOUCH_NONE the event is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (touchTarget != TOUCH_NONE)
        {
            //4.派发到对应按钮的TouchHelper中的onTouch方法中
            for (ConfigButton configButton : mConfigButtons)
            {
                //5.处理点击事件，return true;
                if (configButton.touchHelper.onTouch(configButton.bounds, ev))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ignored while not selectable or when unchanged; a change only redraws.
     */
    public void setCaptured(boolean captured)
    {
        if (!mSelectable || mCaptured == captured)
        {
            return;
        }

        mCaptured = captured;
        invalidate();
    }

    public void setHorizontalTranslatable(boolean translatable)
    {
        mHorizontalTranslatable = translatable;
    }

    public void setOffsetH(int offset)
    {
        mOffsetH = offset;
        requestLayout();
    }

    public void setOffsetV(int offset)
    {
        mOffsetV = offset;
        requestLayout();
    }

    /**
     * Sets the gap between the content rect and the child, not the view's own padding, and
     * requests a new layout.
     */
    public void setPadding(int padding)
    {
        mPadding = padding;
        requestLayout();
    }

    public void setRotatable(boolean rotatable)
    {
        if (mRotatable == rotatable)
        {
            return;
        }
        mRotatable = rotatable;
        invalidate();
    }

    /**
     * Takes effect at the next draw, since no redraw is requested here.
     */
    public void setRotationAndScaleButtonGravity(int gravity)
    {
        mRotationAndScaleGravity = gravity;
    }

    public void setScalable(boolean scalable)
    {
        if (mScalable == scalable)
        {
            return;
        }

        mScalable = scalable;
        invalidate();
    }

    /**
     * A change requests a full layout rather than only a redraw.
     */
    public void setSelectable(boolean selectable)
    {
        if (mSelectable == selectable)
        {
            return;
        }
        mSelectable = selectable;
        requestLayout();
    }

    /**
     * Ignored while not selectable, so a selection made before setSelectable(true) is dropped.
     */
    @Override
    public void setSelected(boolean selected)
    {
        if (!mSelectable || mSelected == selected)
        {
            return;
        }

        mSelected = selected;
        invalidate();
    }

    public void setStretch(boolean stretchable)
    {
        if (mStretchable == stretchable)
        {
            return;
        }
        mStretchable = stretchable;
        invalidate();
    }

    /**
     * Only stores the text. Size, content rect and drawing pick it up on the next measure, layout
     * and draw.
     */
    public void setTipsMsg(String tipsMsg)
    {
        mTipsMsg = tipsMsg;
    }

    public void setVerticalTranslatable(boolean translatable)
    {
        mVerticalTranslatable = translatable;
    }

    /**
     * One config button: its gravity anchor, bounds set in onLayout, a visibility flag and a
     * TouchHelper that turns a tap into its Runnable.
     */
    class ConfigButton
    {
        int gravity;
        Rect bounds = new Rect();
        TouchHelper touchHelper;
        boolean visible = true;
        Drawable icon;
    }

    /**
     * Tracks one press against a rectangle. A down outside it, or a move that leaves it, cancels
     * the press until the next down. An up on a press that is still live runs onClick. Edges count
     * as inside here.
     */
    static class TouchHelper
    {
        boolean cancelled;
        Runnable onClick;

        TouchHelper(Runnable click)
        {
            onClick = click;
        }

        boolean onTouch(Rect bound, MotionEvent ev)
        {
            int action = ev.getActionMasked();
            float x = ev.getX();
            float y = ev.getY();
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    // Example with bounds (0,0,96,96): a down at (96,50) is on the edge and starts
                    // a press, and a later move to (97,50) cancels it.
                    if (!(x < bound.left || x > bound.right || y < bound.top || y > bound.bottom))
                    {
                        cancelled = false;
                    } else
                    {
                        cancelled = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!cancelled && onClick != null)
                    {
                        onClick.run();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (cancelled)
                    {
                        break;
                    }

                    if (x < bound.left || x > bound.right || y < bound.top || y > bound.bottom)
                    {
                        cancelled = true;
                    }
                    break;
            }
            // The result says whether the press is still live, which onTouchEvent treats as
            // consumed. Other actions, such as CANCEL, leave the state unchanged.
            return !cancelled;
        }
    }
}

/*
 * A FrameLayout that rounds each corner on its own and can tie its size to an aspect ratio, both
 * read from styled attributes. Every draw rebuilds the corner areas as paths from the current size
 * and padding. It then either clips them away before the content is drawn or paints over them
 * afterwards in a solid colour. Measuring turns the free side into an exact spec derived from the
 * other side.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elrebex.diary.R;

public class SimpleRoundLayout extends FrameLayout {
    /**
     * aspectMode picks which side follows the other, and aspectRatio is width divided by height;
     * either one being 0 turns the feature off.
     */
    private int aspectMode = 0;
    private float aspectRatio = 0;

    private int radiusTopLeft = 0;
    private int radiusTopRight = 0;
    private int radiusBottomLeft = 0;
    private int radiusBottomRight = 0;

    /**
     * These paths are reused on every draw and reset before being rebuilt, so drawing allocates no
     * new paths.
     */
    private Path cornerClipPath = new Path();
    private Path topLeftCornerPath = new Path();
    private Path topRightCornerPath = new Path();
    private Path bottomLeftCornerPath = new Path();
    private Path bottomRightCornerPath = new Path();

    private Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * True paints the corners in the colour of cornerPaint over the drawn content; false clips
     * them out, so whatever lies behind shows through.
     */
    private boolean pureColorBackground = true;

    public SimpleRoundLayout(Context context) {
        this(context, null);
    }

    public SimpleRoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Without this, a ViewGroup may skip draw and call only dispatchDraw, so the corner work
        // would never run.
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleRoundLayout, defStyle, 0);
        // The value at index 4 is the default for all four corner radii, so one attribute rounds
        // every corner and the others override single corners.
        int cornerRadius = a.getDimensionPixelSize(4, 0);
        radiusTopLeft = a.getDimensionPixelSize(3, cornerRadius);
        radiusBottomLeft = a.getDimensionPixelSize(2, cornerRadius);
        radiusTopRight = a.getDimensionPixelSize(6, cornerRadius);
        radiusBottomRight = a.getDimensionPixelSize(5, cornerRadius);
        int cornerColor = a.getColor(7, Color.WHITE);

        aspectMode = a.getInt(1, 0);
        aspectRatio = a.getFloat(0, 0);

        cornerPaint.setColor(cornerColor);
        a.recycle();
    }

    public void setCornerColor(int color) {
        cornerPaint.setColor(color);
        invalidate();
    }

    public void setPureColorBackground(boolean isPureColor) {
        pureColorBackground = isPureColor;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on every draw, so changes in size or padding are picked up with no
        // extra hook.
        buildCornerPath();
        if (!pureColorBackground) {
            // Clipping has to happen before super.draw, so that the background, the content and
            // the children all stay out of the corners.
            clipCorners(canvas);
        }
        super.draw(canvas);
        if (pureColorBackground) {
            // Painting comes after super.draw, so the corner colour covers everything drawn there.
            drawCorners(canvas);
        }
    }

    private void buildCornerPath() {
        // Only the combined path is cleared here; a corner with radius 0 is skipped, and its own
        // path is simply not added.
        cornerClipPath.reset();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        if (radiusTopLeft > 0) {
            topLeftCornerPath.reset();
            // Each corner piece is the area between the corner point and a quadratic curve.
            // Example with radius 20 and no padding: start at (0,0), go down to (0,20), curve
            // through control point (0,0) to (20,0), then close back to (0,0).
            topLeftCornerPath.moveTo(paddingLeft, paddingTop);
            topLeftCornerPath.lineTo(paddingLeft, paddingTop + radiusTopLeft);
            topLeftCornerPath.quadTo(paddingLeft,
                    paddingTop,
                    paddingLeft + radiusTopLeft,
                    paddingTop);
            topLeftCornerPath.close();
            cornerClipPath.addPath(topLeftCornerPath);
        }
        if (radiusTopRight > 0) {
            topRightCornerPath.reset();
            // The right edge is the width less the right padding. Example: width 200 with right
            // padding 10 puts the edge at x 190.
            topRightCornerPath.moveTo(getWidth() - paddingRight, paddingTop);
            topRightCornerPath.lineTo(getWidth() - paddingRight, paddingTop + radiusTopRight);
            topRightCornerPath.quadTo(getWidth() - paddingRight,
                    paddingTop,
                    getWidth() - paddingRight - radiusTopRight,
                    paddingTop);
            topRightCornerPath.close();
            cornerClipPath.addPath(topRightCornerPath);
        }
        if (radiusBottomLeft > 0) {
            bottomLeftCornerPath.reset();
            // The bottom edge likewise is the height less the bottom padding.
            bottomLeftCornerPath.moveTo(paddingLeft, getHeight() - paddingBottom);
            bottomLeftCornerPath.lineTo(paddingLeft, getHeight() - paddingBottom - radiusBottomLeft);
            bottomLeftCornerPath.quadTo(paddingLeft,
                    getHeight() - paddingBottom,
                    paddingLeft + radiusBottomLeft,
                    getHeight() - paddingBottom);
            bottomLeftCornerPath.close();
            cornerClipPath.addPath(bottomLeftCornerPath);
        }
        if (radiusBottomRight > 0) {
            bottomRightCornerPath.reset();
            bottomRightCornerPath.moveTo(getWidth() - paddingRight,
                    getHeight() - paddingBottom);
            bottomRightCornerPath.lineTo(getWidth() - paddingRight - radiusBottomRight,
                    getHeight() - paddingBottom);
            bottomRightCornerPath.quadTo(getWidth() - paddingRight,
                    getHeight() - paddingBottom,
                    getWidth() - paddingRight,
                    getHeight() - paddingBottom - radiusBottomRight);
            bottomRightCornerPath.close();
            cornerClipPath.addPath(bottomRightCornerPath);
        }
    }

    private void clipCorners(Canvas canvas) {
        // DIFFERENCE removes the corner areas from the current clip and leaves everything else
        // drawable.
        canvas.clipPath(cornerClipPath, Region.Op.DIFFERENCE);
    }

    private void drawCorners(Canvas canvas) {
        canvas.drawPath(cornerClipPath, cornerPaint);
    }

    // Aspect mode 1 derives the height from the width, mode 2 the width from the height
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 0 or ratio 0 measures normally; the ratio check also avoids dividing by zero in
        // mode 1.
        if (aspectMode == 0 || aspectRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthMode == MeasureSpec.EXACTLY && aspectMode == 1) {
                // Example: an exact width of 300 with ratio 1.5 gives a height of 200, and the
                // cast drops any fraction.
                int height = (int) (widthSize / aspectRatio);
                int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightSpec);
            } else if (heightMode == MeasureSpec.EXACTLY && aspectMode == 2) {
                int width = (int) (heightSize * aspectRatio);
                int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                super.onMeasure(widthSpec, heightMeasureSpec);
            } else {
                // When the driving side is not exact, a first pass finds the size the content
                // wants, and a second pass forces the other side to match the ratio.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                // A mode other than 1 or 2 keeps the result of the first pass.
                if (aspectMode == 1) {
                    height = (int) (width / aspectRatio);
                    int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightSpec);
                } else if (aspectMode == 2) {
                    width = (int) (height * aspectRatio);
                    int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    super.onMeasure(widthSpec, heightMeasureSpec);
                }
            }

        }
    }
}

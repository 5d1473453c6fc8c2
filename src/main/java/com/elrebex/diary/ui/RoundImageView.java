/*
 * Draws an image view whose picture is clipped to a circle, to a rounded rectangle with one
 * radius, or to a rectangle with a radius for each corner. It can also derive its height or width
 * from a width-to-height ratio. XML attributes, read once in the constructor, set the mode, radii
 * and ratio, and setters change them later and trigger a redraw or a new layout. onMeasure forces
 * a square in mode 1 or applies the ratio. onDraw renders the drawable into a view-sized bitmap
 * through drawableToBitmap and paints the chosen shape with that bitmap as a shader.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

/**
 * 圆形圆角矩形ImageView
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * 是否自动设定长宽比
     * 0:自己设定长和宽
     * 1:根据宽度计算高度
     * 2:根据高度计算宽度
     */
    private int mAutoAspec = 0;
    // 宽高比=宽/高
    private float mAspectRatio = 1.0f;

    // 当前模式
    private int mode = 0;
    /**
     * Anti-aliased fill paint shared by the shape branches of onDraw, each of which sets a new
     * bitmap shader on it before drawing.
     */
    private Paint paint;
    /**
     * Per-corner radii in pixels from XML, each defaulting to radius. Besides feeding
     * mCornerRadii, any nonzero one sends onDraw to the per-corner branch when mode is not 0, 1 or
     * 2.
     */
    private float mRadiusTopLeft = 0;
    private float mRadiusTopRight = 0;
    private float mRadiusBottomLeft = 0;
    private float mRadiusBottomRight = 0;
    // 圆角的半径，依次为左上角xy半径，右上角，右下角，左下角
    private float[] mCornerRadii = {0, 0, 0, 0, 0, 0, 0, 0};

    // 圆角的半径
    private int radius = DensityUtil.dp2px(8.0f);

    public RoundImageView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * The two-argument constructor forwards here with defStyle 0, so XML inflation passes through
     * loadAttributes. The one-argument constructor skips it and keeps mode 0 with zero corner
     * radii.
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);
        initPaint();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getRadiaus() {
        return radius;
    }

    /**
     * A nonzero radius switches to mode 2, replacing a circle or per-corner mode set earlier, and
     * zero falls back to plain drawing. The value is used as pixels with no density scaling, so
     * setRadiaus(12) gives 12 px corners.
     */
    public void setRadiaus(int radiaus) {
        this.radius = radiaus;
        // 当radius为0时，切换为普通ImageView显示
        if (radiaus == 0) {
            setMode(0);
        } else {
            setMode(2);
        }
        invalidate();
    }

    /**
     * The ratio is dropped while mAutoAspec is 0, so call setAutoAspec with 1 or 2 first,
     * otherwise the value is not kept for later.
     */
    public void setAspectRatio(float ratio) {
        if(mAutoAspec == 0) {
            return;
        }
        mAspectRatio = ratio;
        requestLayout();
    }

    public void setAutoAspec(int autoAspec) {
        if(mAutoAspec == autoAspec) {
            return;
        }
        mAutoAspec = autoAspec;
        requestLayout();
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Indexes are positions in the RoundImageView styleable: 0 ratio, 1 auto-aspect, 2 mode, 3
        // radius, and 4 to 7 top-left, bottom-left, top-right, bottom-right.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);

        // mode属性可能为null
        if(array.hasValue(2)) {
            mode = array.getInt(2, 0);
        } else {
            mode = 0;
        }

        // 半径默认为radius
        radius = array.getDimensionPixelSize(3, radius);
        // 自动长宽比值
        mAutoAspec = array.getInt(1, 0);
        mAspectRatio = array.getFloat(0, 1.0f);
        // Each corner falls back to the radius read just above, so setting only radius in XML
        // gives four equal corners.
        mRadiusTopLeft = array.getDimensionPixelSize(4, radius);
        mRadiusBottomLeft = array.getDimensionPixelSize(5, radius);
        mRadiusTopRight = array.getDimensionPixelSize(6, radius);
        mRadiusBottomRight = array.getDimensionPixelSize(7, radius);
        if (mRadiusTopLeft < 0 || mRadiusTopRight < 0 || mRadiusBottomLeft < 0 || mRadiusBottomRight < 0) {
            throw new IllegalArgumentException("radius values cannot be negative.");
        }
        // Holds an x and y radius for each corner in the order top-left, top-right, bottom-right,
        // bottom-left, which is the layout Path.addRoundRect reads, unlike the attribute order
        // above.
        mCornerRadii = new float[]{mRadiusTopLeft, mRadiusTopLeft, mRadiusTopRight, mRadiusTopRight, mRadiusBottomRight, mRadiusBottomRight, mRadiusBottomLeft, mRadiusBottomLeft};

        array.recycle();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Arguments are dp and each is multiplied by the screen density, so topLeft 8 on a density-2.0
     * screen becomes 16 px. Only drawing changes, so no new layout is requested.
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mode = 3;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float topLeftDp = topLeft * dm.density;
        float topRightDp = topRight * dm.density;
        float bottomLeftDp = bottomLeft * dm.density;
        float bottomRightDp = bottomRight * dm.density;
        mCornerRadii = new float[]{topLeftDp, topLeftDp, topRightDp, topRightDp, bottomRightDp, bottomRightDp, bottomLeftDp, bottomLeftDp};

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Circle mode measures normally, then shrinks both sides to the smaller one, so 300x200
        // becomes 200x200; the ratio settings are ignored here.
        if (mode == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // 只取宽和高中较小的
            int w = Math.min(getMeasuredHeight(), getMeasuredWidth());
            setMeasuredDimension(w, w);
        } else if(mAutoAspec == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int wMode = MeasureSpec.getMode(widthMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);

            int wSize = MeasureSpec.getSize(widthMeasureSpec);
            int hSize = MeasureSpec.getSize(heightMeasureSpec);

            // 当宽度确定时，强制执行宽高比
            if(wMode == MeasureSpec.EXACTLY && mAutoAspec == 1) {
                // With mAutoAspec 1 and an exact width, height = width / ratio, so 400 px at ratio
                // 2.0 forces a 200 px height. The mode 2 branch mirrors this with width = height *
                // ratio.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (wSize / mAspectRatio), MeasureSpec.EXACTLY));
            } else if(hMode == MeasureSpec.EXACTLY && mAutoAspec == 2) {
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (hSize * mAspectRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                // 其他情况，根据原始比例设定宽高

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // 当前长宽
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();

                // The first measure only reveals the natural size. The second call forces the
                // derived side to EXACTLY and sets the final dimensions.
                if (mAutoAspec == 1) {
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (w / mAspectRatio), MeasureSpec.EXACTLY));
                } else if (mAutoAspec == 2) {
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (h * mAspectRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        Matrix imageMatrix = getImageMatrix();
        // Without a drawable or with a zero intrinsic side nothing is drawn, and no bitmap is
        // built.
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }

        if (imageMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            drawable.draw(canvas);
        } else {
            // Recording the count before save lets restoreToCount undo the clip and the padding
            // translation on every branch.
            int saveCount = canvas.getSaveCount();
            canvas.save();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (getCropToPadding()) {
                    final int scrollX = getScrollX();
                    final int scrollY = getScrollY();
                    canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                            scrollX + getRight() - getLeft() - getPaddingRight(),
                            scrollY + getBottom() - getTop() - getPaddingBottom());
                }
            }

            // After this shift the shape rectangles below start at 0,0 inside the padding.
            canvas.translate(getPaddingLeft(), getPaddingTop());

            // 普通显示
            if(mode == 0) {
                if (imageMatrix != null) {
                    canvas.concat(imageMatrix);
                }
                drawable.draw(canvas);
            } else if(mode == 1) {
                // The circle's centre and radius come from the full view width and height,
                // measured from the translated origin.
                Bitmap bitmap = drawableToBitmap(drawable);

                // 生成图片对应的着色器
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                // 绘制一个圆，该圆的直径长度与imageView的宽度相等
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            } else if(mode == 2) {
                Bitmap bitmap = drawableToBitmap(drawable);

                // 生成图片对应的着色器
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

                // 绘制圆角矩形
                RectF rectF = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
                canvas.drawRoundRect(rectF, radius, radius, paint);
            } else if (mode == 3 || mRadiusTopLeft != 0 || mRadiusBottomLeft != 0 || mRadiusTopRight != 0 || mRadiusBottomRight != 0) {
                Bitmap bitmap = drawableToBitmap(drawable);

                // 生成图片对应的着色器
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

                // 绘制各角半径不同的圆角矩形
                RectF rectF = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
                Path path = new Path();
                path.addRoundRect(rectF, mCornerRadii, Path.Direction.CW);
                canvas.drawPath(path, paint);
            }

            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Renders the drawable at view size through the current image matrix, so the bitmap holds what
     * plain drawing would show, and the CLAMP shader maps it one-to-one onto the view. A new
     * ARGB_8888 bitmap is allocated on each call, which is every draw in the shape modes.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) { // 如果Drawable为null
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = getImageMatrix();
        if (matrix != null) {
            canvas.concat(matrix);
        }
        drawable.draw(canvas);
        return bitmap;
    }
}

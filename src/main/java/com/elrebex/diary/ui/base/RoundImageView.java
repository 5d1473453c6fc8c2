/*
 * Draws the ImageView drawable clipped to a circle, to one shared corner radius or to separate
 * per-corner radii, and can size itself from a width-to-height ratio. Styled attributes and
 * setters set the mode, radius and aspect fields; onMeasure reads autoAspect, aspectRatio and
 * mode, while onDraw reads mode and the radii. For each clipping mode, onDraw calls
 * drawableToBitmap to render the drawable, with the image matrix applied, into a bitmap the size
 * of the view. It then paints that bitmap as a shader through the shared Paint. setAspectRatio
 * only stores a value once autoAspect is nonzero, so setAutoAspec must be called first.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

/**
 * As onDraw reads it, mode 0 draws like a plain ImageView, 1 clips to a circle and squares the
 * view, 2 rounds every corner by radius, and 3 rounds each corner by its own value; autoAspect 1
 * derives height from width and 2 derives width from height.
 */
public class RoundImageView extends AppCompatImageView {
    //画笔
    private Paint paint;
    //自动根据宽度或高度计算比例,0为不使用
    private int autoAspect = 0;
    //宽和高的比例
    private float aspectRatio = 1.0f;
    //裁剪模式,0不裁剪,1裁剪为圆型,2所有角使用相同的半径进行裁剪
    private int mode = 0x0;

    /**
     * Set only from attributes, each defaulting to radius, then packed into radii; any nonzero
     * value also sends onDraw to the per-corner path when mode is not 0, 1 or 2.
     */
    private float radiusTopLeft = 0f, radiusTopRight = 0f;
    private float radiusBottomLeft = 0f, radiusBottomRight = 0f;

    //所有角裁剪半径大小
    private int radius = DensityUtil.dpToPx(8.0f);

    //单独裁剪
    private float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * No attributes are read here, so mode stays 0, radius 8dp and every corner radius 0.
     */
    public RoundImageView(Context context) {
        super(context);
        initPaint();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        initPaint();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Only invalidates, so the squaring done for circle mode in onMeasure waits for the next
     * layout pass.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getRadiaus() {
        return radius;
    }

    /**
     * Zero switches to mode 0 and any other value to mode 2, overriding circle or per-corner
     * clipping; radii is left unchanged, so only mode 2 uses the new value.
     */
    public void setRadiaus(int radius) {
        this.radius = radius;
        if (radius == 0) {
            setMode(0);
        } else {
            setMode(2);
        }
        invalidate();
    }

    /**
     * 设置宽度与高度的比例
     *
     * @param aspectRatio
     */
    public void setAspectRatio(float aspectRatio) {
        // Ignored while autoAspect is 0, so the ratio is lost if set before setAutoAspec.
        if (this.autoAspect != 0) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    /**
     * 设置是否根据比例自动调整宽度或高度
     *
     * @param autoAspec
     */
    public void setAutoAspec(int autoAspec) {
        // Relayout happens only on a real change.
        if (this.autoAspect != autoAspec) {
            this.autoAspect = autoAspec;
            requestLayout();
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
        // The numbers are positions in the RoundImageView styleable array; mode falls back to 0
        // when unset.
        mode = a.hasValue(7) ? a.getInt(7, 0) : 0;
        // Read before the corners because each corner falls back to this value.
        radius = a.getDimensionPixelSize(4, radius);
        autoAspect = a.getInt(1, 0);
        aspectRatio = a.getFloat(0, 1.0f);

        radiusTopLeft = a.getDimensionPixelSize(3, radius);
        radiusBottomLeft = a.getDimensionPixelSize(2, radius);
        radiusTopRight = a.getDimensionPixelSize(6, radius);
        radiusBottomRight = a.getDimensionPixelSize(5, radius);
        // Checked before packing so radii never holds a negative value.
        if (radiusTopLeft < 0 || radiusTopRight < 0 || radiusBottomLeft < 0 || radiusBottomRight < 0)
            throw new IllegalArgumentException("radius values cannot be negative.");
        // Path.addRoundRect takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        radii = new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft};
        // The TypedArray must not be touched after recycle.
        a.recycle();
    }

    private void initPaint() {
        // Anti-aliasing smooths the curved clip edges drawn through the shader.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Circle mode measures normally and then shrinks both sides to the smaller one, so 300x200
        // becomes 200x200; it takes precedence over autoAspect.
        if (mode == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int w = Math.min(getMeasuredHeight(), getMeasuredWidth());
            int h = w;
            setMeasuredDimension(w, h);
            return;
        }

        if (autoAspect == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);//获取宽度测量模式
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);//获取高度测量模式
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact width with autoAspect 1 forces the height: 300 / 1.5 gives an exact 200, with
        // the cast truncating any fraction.
        if (widthSpecMode == MeasureSpec.EXACTLY && autoAspect == 1) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (widthSpecSize / aspectRatio), MeasureSpec.EXACTLY));
        } else if (heightSpecMode == MeasureSpec.EXACTLY && autoAspect == 2) {
            // An exact height with autoAspect 2 forces the width: 200 * 1.5 gives 300.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (heightSpecSize * aspectRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            // Otherwise measure once for the natural size, then measure again with the derived
            // side fixed, for example width 240 at ratio 2 fixes the height at 120.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            if (autoAspect == 1) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (w / aspectRatio), MeasureSpec.EXACTLY));
            } else if (autoAspect == 2) {
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (h * aspectRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Matrix imageMatrix = getImageMatrix();
        // Nothing to scale or clip without a drawable that has a size.
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }

        // 没有矩阵和内边距时直接绘制
        if (imageMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
            drawable.draw(canvas);
        } else {
            // Recording the count lets one restoreToCount undo the clip, translate and concat
            // together.
            int saveCount = canvas.getSaveCount();
            canvas.save();

            // getCropToPadding exists from API 16, so older versions draw without the padding
            // clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (getCropToPadding()) {
                    final int scrollX = getScrollX();
                    final int scrollY = getScrollY();
                    canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                            scrollX + getRight() - getLeft() - getPaddingRight(),
                            scrollY + getBottom() - getTop() - getPaddingBottom());
                }
            }
            // Every shape below is positioned relative to the top-left of the content area.
            canvas.translate(getPaddingLeft(), getPaddingTop());

            if (mode == 0) {
                if (imageMatrix != null) {
                    canvas.concat(imageMatrix);
                }
                drawable.draw(canvas);
            }
            //圆型裁剪
            else if (mode == 1) {
                // The radius is half the view width, for example 100 for a 200-wide view, so the
                // circle fits the square that onMeasure produced.
                Bitmap bitmap = drawableToBitmap(drawable);
                BitmapShader bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
                paint.setShader(bitmapShader);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
            }
            //所有角使用相同半径进行裁剪
            else if (mode == 2) {
                Bitmap bitmap = drawableToBitmap(drawable);
                BitmapShader bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
                paint.setShader(bitmapShader);

                // The rectangle is the content area: a 300x200 view with 10px padding on every
                // side gives 280x180.
                RectF rectF = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
                canvas.drawRoundRect(rectF, radius, radius, paint);

            }
            //自定义角度裁剪
            else if (mode == 3 || radiusTopLeft != 0 || radiusBottomLeft != 0 || radiusTopRight != 0 || radiusBottomRight != 0) {
                // Reached for mode 3, or for any mode other than 0, 1 and 2 while a corner radius
                // is nonzero.
                Bitmap bitmap = drawableToBitmap(drawable);
                BitmapShader bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
                paint.setShader(bitmapShader);
                RectF rectF = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
                Path path = new Path();
                path.addRoundRect(rectF, radii, Path.Direction.CW);
                canvas.drawPath(path, paint);
            }
            // Restores the canvas to the count recorded before this block.
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Renders the drawable as the ImageView would show it, so the shader lines up with the view's
     * scaleType.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        // A null drawable yields null; onDraw has already returned for that case.
        if (drawable == null) {
            return null;
        }

        //创建一个空的Bitmap(w,h)
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        //创建画布canvas
        Canvas canvas = new Canvas(bitmap);
        //获取视图矩阵,并应用到canvas
        Matrix imageMatrix = getImageMatrix();
        // Applying the image matrix carries over the scaling and offset chosen for the current
        // scaleType.
        if (imageMatrix != null) {
            canvas.concat(imageMatrix);
        }
        drawable.draw(canvas);
        // A new ARGB_8888 bitmap is allocated on every call, and so on every clipped draw.
        return bitmap;
    }
}

/*
 * FrameLayout that rounds its four corners independently, can outline itself with a thin frame,
 * and can force its size to a width-to-height ratio. Radii, corner colour, ratio settings and the
 * frame flag come from styled attributes at construction. Each draw rebuilds the corner paths from
 * the current size and padding. The corners are then either clipped out before the children draw
 * or painted over them in the corner colour afterwards. The frame is stroked last, on top of both.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class SimpleRoundLayout extends FrameLayout {

    // 宽高比例方式
    private int aspectMode = 0;

    // 宽高比
    private float aspectRatio = 0.0f;

    // 圆角半径
    private float radiusTopLeft = 0;
    private float radiusTopRight = 0;
    private float radiusBottomLeft = 0;
    private float radiusBottomRight = 0;

    // 四个角落的路径
    private Path outerPath = new Path();
    // 用于边框
    private Path framePath = new Path();

    // 左上角圆弧
    private Path topLeftArcPath = new Path();
    // 右上角圆弧
    private Path topRightArcPath = new Path();
    // 左下角圆弧
    private Path bottomLeftArcPath = new Path();
    // 右下角圆弧
    private Path bottomRightArcPath = new Path();

    // 角落的颜色
    private Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 边框
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 背景是否与角落一个颜色(会绘制角落颜色背景)
    private boolean pureColorBackground = true;

    // 是否需要绘制外表边框
    private boolean needDrawFrameLine = true;

    public SimpleRoundLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SimpleRoundLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * 裁剪掉角落
     * @param canvas
     */
    private void clipOutside(Canvas canvas) {
        // DIFFERENCE removes the corner wedges from the drawable area, so everything drawn
        // afterwards, children included, leaves the corners transparent.
        canvas.clipPath(outerPath, Region.Op.DIFFERENCE);
    }

    /**
     * 画出角落颜色
     * @param canvas
     */
    private void drawCorners(Canvas canvas) {
        canvas.drawPath(outerPath, cornerPaint);
    }

    /**
     * 创建圆角矩形外框
     */
    private void buildFramePath() {
        framePath.reset();

        RectF rectF = new RectF();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // 内向缩进画边框
        float halfStrokeWidth = framePaint.getStrokeWidth() / 2;
        // A stroke is centred on its path, so the rectangle is pulled in by half the stroke width
        // on each side; this keeps the whole line inside the padding box.
        rectF.left = paddingLeft + halfStrokeWidth;
        rectF.right = getWidth() - paddingRight - halfStrokeWidth;
        rectF.top = paddingTop + halfStrokeWidth;
        rectF.bottom = getHeight() - paddingBottom - halfStrokeWidth;

        // addRoundRect reads the radii as x,y pairs going clockwise: top-left, top-right,
        // bottom-right, bottom-left.
        float[] radii = {radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft};
        // 圆角矩形
        framePath.addRoundRect(rectF, radii, Path.Direction.CW);
    }

    /**
     * 创建四个角路径
     */
    private void buildCornerPaths() {
        // outerPath is rebuilt from scratch on each call. A corner whose radius is 0 adds nothing
        // and stays square.
        outerPath.reset();

        // 外扩2倍线宽画线
        float strokeWidth = getNeedDrawFrameLine() ? framePaint.getStrokeWidth() * 2 : 0;

        // strokeWidth above is twice the frame stroke when a frame is drawn, and 0 otherwise. It
        // enlarges each corner's bounding square: radius 10px with a 2px frame stroke gives a side
        // of 20 + 4 = 24px, and 20px without a frame.
        float paddingLeft = getPaddingLeft();
        float paddingTop = getPaddingTop();
        float paddingRight = getPaddingRight();
        float paddingBottom = getPaddingBottom();

        RectF rectF = new RectF();
        // 左上角设置圆弧
        if (radiusTopLeft > 0) {
            topLeftArcPath.reset();
            // Each corner path starts at the corner point and follows a quarter of the oval
            // inscribed in the square. It then closes back to the corner, enclosing the wedge
            // between the rectangle's corner and the curve. Here the arc runs from 180° to 270°,
            // from the left side to the top side.
            rectF.set(paddingLeft, paddingTop, paddingLeft + radiusTopLeft * 2 + strokeWidth, paddingTop + radiusTopLeft * 2 + strokeWidth);
            topLeftArcPath.moveTo(rectF.left, rectF.top);
            topLeftArcPath.arcTo(rectF, 180, 90);
            topLeftArcPath.close();

            outerPath.addPath(topLeftArcPath);
        }

        // 右上角设置圆弧
        if (radiusTopRight > 0) {
            topRightArcPath.reset();
            // Mirrored: the square is anchored at the right padding edge and the arc covers 270°
            // to 360°.
            rectF.set(getWidth() - paddingRight - radiusTopRight * 2 - strokeWidth, paddingTop, getWidth() - paddingRight, paddingTop + radiusTopRight * 2 + strokeWidth);
            topRightArcPath.moveTo(rectF.right, rectF.top);
            topRightArcPath.arcTo(rectF, 270, 90);
            topRightArcPath.close();

            outerPath.addPath(topRightArcPath);
        }

        // 左下角设置圆弧
        if (radiusBottomLeft > 0) {
            bottomLeftArcPath.reset();
            rectF.set(paddingLeft, getHeight() - paddingBottom - radiusBottomLeft * 2 - strokeWidth, paddingLeft + radiusBottomLeft * 2 + strokeWidth, getHeight() - paddingBottom);
            bottomLeftArcPath.moveTo(rectF.left, rectF.bottom);
            bottomLeftArcPath.arcTo(rectF, 90, 90);
            bottomLeftArcPath.close();

            outerPath.addPath(bottomLeftArcPath);
        }

        // 右下角设置圆弧
        if (radiusBottomRight > 0) {
            bottomRightArcPath.reset();
            rectF.set(getWidth() - paddingRight - radiusBottomRight * 2 - strokeWidth, getHeight() - paddingBottom - radiusBottomRight * 2 - strokeWidth, getWidth() - paddingRight, getHeight() - paddingBottom);
            bottomRightArcPath.moveTo(rectF.right, rectF.bottom);
            bottomRightArcPath.arcTo(rectF, 0, 90);
            bottomRightArcPath.close();

            outerPath.addPath(bottomRightArcPath);
        }
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // ViewGroups are flagged not to draw by default, and the framework may then skip draw()
        // and only dispatch to the children. Clearing the flag makes the overridden draw run.
        setWillNotDraw(false);

        // Attributes are read by fixed index. Index 6 is a shared size that serves as the default
        // for the four per-corner radii at indices 5, 4, 8 and 7, so it rounds every corner unless
        // a per-corner index overrides it. The corner colour defaults to opaque white and the
        // frame to on.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleRoundLayout, defStyleAttr, 0);
        int roundCornerSize = ta.getDimensionPixelSize(6, 0);
        radiusTopLeft = ta.getDimensionPixelSize(5, roundCornerSize);
        radiusBottomLeft = ta.getDimensionPixelSize(4, roundCornerSize);
        radiusTopRight = ta.getDimensionPixelSize(8, roundCornerSize);
        radiusBottomRight = ta.getDimensionPixelSize(7, roundCornerSize);
        int cornerColor = ta.getColor(2, 0xffffffff);
        aspectMode = ta.getInt(1, 0);
        aspectRatio = ta.getFloat(0, 0.0f);
        needDrawFrameLine = ta.getBoolean(3, true);
        cornerPaint.setColor(cornerColor);
        ta.recycle();

        // 初始化边框画笔
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DensityUtil.dpToPx(1));
    }

    @Override
    public void draw(Canvas canvas) {
        // 创建角落路径
        buildCornerPaths();

        // 进行镂空裁剪
        if(!pureColorBackground) {
            clipOutside(canvas);
        }
        // 绘制子控件
        super.draw(canvas);

        // In this mode the children first draw over the whole rectangle, and the corner wedges are
        // then filled with the corner colour on top of them.
        if(pureColorBackground) {
            // 绘制四个圆角
            drawCorners(canvas);
        }

        if (needDrawFrameLine) {
            buildFramePath();
            // The selected state switches the frame to the app's main colour; otherwise a fixed
            // light grey is used.
            if (isSelected()) {
                framePaint.setColor(getResources().getColor(R.color.main_color));
            } else {
                framePaint.setColor(Color.parseColor("#ededed"));
            }
            // 绘制边框
            canvas.drawPath(framePath, framePaint);
        }
    }

    public boolean getNeedDrawFrameLine() {
        return needDrawFrameLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据模式宽高比校正尺寸
        if (aspectMode != 0 && aspectRatio != 0.0f) {
            // Mode 1 derives height from width (height = width / ratio) and mode 2 derives width
            // from height (width = height × ratio).
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // 如果宽度固定根据宽度计算高度
            if (widthMode == MeasureSpec.EXACTLY && aspectMode == 1) {
                // An exact width of 300px with a ratio of 1.5 gives an exact height of 200px.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            // 如果高度固定根据高度计算宽度
            else if (heightMode == MeasureSpec.EXACTLY && aspectMode == 2) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            // 不固定则计算其余宽高
            else {
                // When the side the mode needs isn't given exactly, the layout is measured once to
                // learn that side. It is then measured again with the derived side forced. Any
                // mode other than 1 or 2 keeps the first result.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                width = getMeasuredWidth();
                height = getMeasuredHeight();

                if (aspectMode == 1) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else if (aspectMode == 2) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * aspectRatio), MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置四个圆角角落颜色
     */
    public void setCornerColor(int color)
    {
        cornerPaint.setColor(color);
        invalidate();
    }

    public void setNeedDrawFrameLine(boolean needDrawFrameLine) {
        if (this.needDrawFrameLine == needDrawFrameLine) {
            return;
        }
        this.needDrawFrameLine = needDrawFrameLine;
        invalidate();
    }

    /**
     * 设置背景是否是纯色背景(会绘制角落)
     */
    public void setPureColorBackground(boolean pureColor)
    {
        this.pureColorBackground = pureColor;
        invalidate();
    }

}

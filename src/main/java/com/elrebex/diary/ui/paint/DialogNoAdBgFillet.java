/*
 * A RelativeLayout whose onDraw clips the canvas to a rounded rectangle over its measured bounds,
 * with DensityUtil.dp2px(8f) as both corner radii. It then draws its children within that shape.
 */
package com.elrebex.diary.ui.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elrebex.m_common.util.DensityUtil;

public class DialogNoAdBgFillet extends RelativeLayout {

    private Path fillPath;

    public DialogNoAdBgFillet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogNoAdBgFillet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public void initView(Context context){
        Paint paint = new Paint();
        fillPath = new Path();
        fillPath.setFillType(Path.FillType.EVEN_ODD);
        setCornerRadius(DensityUtil.dp2px(10f));
    }
    public void setCornerRadius(int cornerRadius) {
    }
    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * 加上剪切圆角处理
         */
        Path outPath = new Path();
        // The rectangle spans from the origin to the measured width and height and is recomputed
        // on every draw, so a layout change never leaves a stale outline.
        outPath.addRoundRect(new RectF(0,0,getMeasuredWidth(),getMeasuredHeight()),
                DensityUtil.dp2px(8f),DensityUtil.dp2px(8f),Path.Direction.CW);
        // The rounded rectangle is intersected with the current clip.
        canvas.clipPath(outPath);
        // This comes after clipPath, so child content is cut at the rounded corners.
        super.dispatchDraw(canvas);
    }
}

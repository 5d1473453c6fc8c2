/*
 * A FrameLayout that draws its children inside a rounded rectangle. onDraw builds a path over the
 * measured bounds, using DensityUtil.dp2px(8f) for the corner radii, and clips the canvas to it
 * before drawing the children.
 */
package com.elrebex.diary.ui.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elrebex.m_common.util.DensityUtil;

public class DialogAdBgFillet extends FrameLayout{

    private Path fillPath;

    public DialogAdBgFillet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogAdBgFillet(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The path is rebuilt from the current measured size on each draw, so it follows resizes.
        // The one value serves as both the x and the y corner radius.
        outPath.addRoundRect(new RectF(0,0,getMeasuredWidth(),getMeasuredHeight()),
                DensityUtil.dp2px(8f),DensityUtil.dp2px(8f),Path.Direction.CW);
        // The clip is the rounded rectangle intersected with the clip already on the canvas.
        canvas.clipPath(outPath);
        // Children draw only after the clip is set, so anything they paint outside the rounded
        // corners is cut away.
        super.dispatchDraw(canvas);
    }
}

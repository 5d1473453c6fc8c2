/*
 * Supplies a bitmap of a black shape sized to the view. The shape is either an SVG set through
 * setSvg or a raw SVG resource rendered by renderSvg.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elrebex.diary.util.SvgUtil;
import com.elrebex.m_model.model.SVG;

import java.io.InputStream;

public class SvgImageView extends BaseImageView
{
    private int resourceId;
    private SVG svg;

    public SvgImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SvgImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Renders the raw SVG resource, scaled to width × height, into a new bitmap. A resourceId of
     * zero or below yields a fully black rectangle instead; the paint's black colour is used only
     * by that rectangle.
     */
    public static Bitmap renderSvg(Context context, int width, int height, int resourceId)
    {
        Bitmap overBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);// 设置填充颜色

        if (resourceId > 0)
        {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            SVG svg = SvgUtil.parseSvgWithSize(inputStream, width, height);
            canvas.drawPicture(svg.getPicture());
        } else
        {
            canvas.drawRect(new RectF(0, 0, width, height), paint);
        }

        return overBitmap;
    }

    /**
     * Shows the given parsed SVG (e.g. a downloaded shape) in place of the raw resource.
     */
    public void setSvg(SVG svg)
    {
        this.svg = svg;
        invalidateMask();
    }

    @Override
    public Bitmap getBitmap()
    {
        // A set SVG takes precedence over resourceId.
        if (svg != null)
        {
            // The shape keeps its aspect ratio and is centred in the view.
            Bitmap overBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overBitmap);
            Matrix matrix = new Matrix();
            // Example: a 100 × 50 SVG in a 200 × 200 view is scaled by 2 to 200 × 100 and shifted
            // down 50 to sit centred.
            matrix.setRectToRect(svg.getRect(), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.concat(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            // Only the SVG's path is drawn, filled black.
            canvas.drawPath(svg.getPath(), paint);
            return overBitmap;
        }
        return renderSvg(context, getWidth(), getHeight(), resourceId);
    }

    @Override
    public int getShape()
    {
        return 2;
    }
}

/*
 * Draws its text twice per frame: once normally, then again with a BitmapShader that holds a
 * bright strip cut from shimmerImage and slides across the text over time. refreshShader drops the
 * shader, and once a layout exists updateShader rebuilds the texture and resets the start time.
 * onDraw then works out the strip offset from the elapsed time and asks for the next frame, so the
 * animation runs for as long as a shader is set. setFlip and size changes go through refreshShader
 * to rebuild it.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 光泽效果TextView
 */
public class ShimmerTextView extends TextView
{
    public ShimmerTextView(Context context)
    {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet set)
    {
        super(context, set);
    }

    public ShimmerTextView(Context context, AttributeSet set, int defStyle)
    {
        super(context, set, defStyle);
    }

    private int shimmerResourceIndex = -1;
    private Bitmap shimmerImage = null;

    //光泽效果Shader
    private BitmapShader shimmerShader;
    //光泽效果Matrix
    private Matrix shimmerMatrix = new Matrix();
    //是否反向
    private boolean flip = false;
    // 开始运行时间
    private long startTime;


    /**
     * 获取光泽资源索引，默认是-1
     */
    public int getShimmerResourceIndex()
    {
        return shimmerResourceIndex;
    }

    public Bitmap getShimmerImage()
    {
        return shimmerImage;
    }

    /**
     * Falls back to a plain invalidate below API 16, where View lacks postInvalidateOnAnimation.
     */
    @Override
    public void postInvalidateOnAnimation()
    {
        if (Build.VERSION.SDK_INT >= 16)
        {
            super.postInvalidateOnAnimation();
        } else
        {
            invalidate();
        }
    }

    public void setFlip(boolean flip)
    {
        // Only a real change rebuilds the shader and restarts the animation.
        if (this.flip != flip)
        {
            this.flip = flip;
            refreshShader();
        }
    }

    private void updateShader()
    {
        // Invalidates first so that, even on an early return, the view redraws without the shader
        // that refreshShader cleared.
        invalidate();

        if (getLayout() == null)
        {
            return;
        }

        int textureWidth = getLayout().getWidth();

        if (getLayout().getHeight() <= 0 || getWidth() <= 0 || shimmerImage == null)
        {
            return;
        }

        int textureHeight = getLayout().getHeight();

        // The strip is twice the text size wide: 40px text gives an 80px strip, taken from the
        // left edge of shimmerImage and stretched to the text height.
        int stripWidth = (int) (getTextSize() * 2);
        int imageHeight = shimmerImage.getHeight();

        //用于绘制光泽效果
        Bitmap texture = Bitmap.createBitmap(getWidth(), textureHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(texture);

        Rect srcRect = new Rect(0, 0, stripWidth, imageHeight);
        // Drawing from x = 1 leaves column 0 transparent. CLAMP tiling repeats edge pixels, so
        // areas beside the texture stay clear instead of smearing the strip.
        Rect dstRect = new Rect(1, 0, stripWidth + 1, texture.getHeight());
        canvas.drawBitmap(shimmerImage, srcRect, dstRect, new Paint(Paint.ANTI_ALIAS_FLAG));

        shimmerShader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Resetting the start time restarts the sweep from its first position.
        startTime = System.currentTimeMillis();
        postInvalidateOnAnimation();
    }

    private void refreshShader()
    {
        // Clearing the shader stops onDraw's shimmer pass until updateShader sets a new one. With
        // no layout yet, the rebuild waits for the next global layout, and the listener removes
        // itself after one run.
        shimmerShader = null;
        if (getLayout() == null)
        {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    updateShader();
                    //noinspection deprecation
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else
        {
            updateShader();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes the texture size and the sweep distance, so the shader is rebuilt
        // once a shimmer resource index has been set.
        if (shimmerResourceIndex != -1)
        {
            refreshShader();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (shimmerShader == null)
        {
            return;
        }

        long dTime = System.currentTimeMillis() - startTime;

        // Example: with width 500 and text size 40, moveWidth is 800. After 1000 ms, strip = 1000
        // * 40 * 0.005 = 200, so translate is 200 - 150 = 50, or -200 + 800 - 150 = 450 when
        // flipped. The modulo wraps the sweep, which runs from -0.3 to 1.3 times the width.
        float moveWidth = getWidth() * 1.6f;
        float strip = (dTime * getTextSize() * 0.005f) % moveWidth;

        float translate = 0;
        if (!flip)
        {
            translate = strip;
        } else
        {
            translate = -strip + moveWidth;
        }

        translate -= getWidth() * 0.3f;

        shimmerMatrix.setTranslate(translate, 0);
        shimmerShader.setLocalMatrix(shimmerMatrix);
        // Swapping in the shader for the second super.onDraw paints the text again with the strip;
        // the old shader is put back afterwards so other draws with this paint are unchanged.
        TextPaint textPaint = getPaint();
        Shader oldShader = textPaint.getShader();// 获取原图像shader
        textPaint.setShader(shimmerShader);//为text paint添加shimmerShader

        super.onDraw(canvas);

        textPaint.setShader(oldShader); // 恢复原来的shader
        // Asking for the next frame from within onDraw keeps the animation running while a shader
        // exists.
        postInvalidateOnAnimation();
    }
}

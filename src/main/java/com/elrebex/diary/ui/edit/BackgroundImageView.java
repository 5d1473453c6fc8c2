/*
 * Paints an editor background in one of two ways. In "color" mode it fills a parsed color over
 * white. Otherwise it draws a tiled pattern, then a top image stretched across the width, then a
 * bottom image pinned to the bottom edge. setBitmaps stores the three bitmaps and builds the tile
 * shader for the screen width, and drawing rebuilds the shader whenever the canvas width differs
 * from the width it was last scaled for. The vertical offset moves only the tiled layer, and
 * screenshot drawing ignores it so the pattern starts at the top.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.elrebex.m_common.util.DensityUtil;

public class BackgroundImageView extends AppCompatImageView
{
    // 背景模式
    private String mode = "stretch";

    // 顶部背景大图
    private Bitmap topBitmap;
    // 重复平铺的背景图
    private Bitmap scaledBitmap;
    /**
     * Unscaled tile image; setScaleByCanvasWidth always scales from this, so repeated rescaling
     * never compounds.
     */
    private Bitmap sourceBitmap;
    // 底部背景大图
    private Bitmap bottomBitmap;
    /**
     * Passed to Color.parseColor when drawing, which throws IllegalArgumentException on text it
     * cannot parse.
     */
    private String colorString;

    private Paint bitmapPaint;
    private Paint shaderPaint;

    private int viewWidth;
    private int viewHeight;

    /**
     * When true, onDraw falls back to the ImageView's own drawing and skips every background
     * layer.
     */
    private boolean dontDraw = false;

    // Y轴偏移
    private int offsetY = 0;
    // 是否为截图绘制
    private boolean drawForScreenshot = false;

    /**
     * Rebuilt by setScaleByCanvasWidth and set to null when there is no usable tile image, which
     * makes drawTiledShader skip the tiled layer.
     */
    private BitmapShader shader;
    // 当前平铺图缩放所对应的宽度
    private int shaderScaleWidth;
    private Matrix matrix = new Matrix();

    public BackgroundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    public BackgroundImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void drawContent(Canvas canvas){
        drawTiledShader(canvas);
        drawTopBitmap(canvas);
        drawBottomBitmap(canvas);
    }

    private void drawColor(Canvas canvas){
        if(TextUtils.isEmpty(colorString)){
            return;
        }
        canvas.drawColor(Color.parseColor(colorString));
    }
    private void drawBottomBitmap(Canvas canvas){
        if(bottomBitmap == null || canvas == null){
            return;
        }
        int bmWidth = bottomBitmap.getWidth();
        int bmHeight = bottomBitmap.getHeight();
        Rect srcRect = new Rect(0,0,bmWidth,bmHeight);
        // Keeps the image's aspect ratio at full view width: a 1000x400 bitmap in a 500x1000 view
        // gives ratio 0.4 and a destination from y=800 to y=1000.
        float ratio = (float)bottomBitmap.getHeight() / bottomBitmap.getWidth();
        float left = 0;
        RectF rectF = new RectF();
        rectF.set(left, viewHeight - viewWidth * ratio, viewWidth, viewHeight);
        canvas.drawBitmap(bottomBitmap,srcRect,rectF, bitmapPaint);
    }

    private void drawTopBitmap(Canvas canvas){
        if(topBitmap == null || canvas == null){
            return;
        }
        int bmWidth = topBitmap.getWidth();
        int bmHeight = topBitmap.getHeight();
        Rect srcRect = new Rect(0,0,bmWidth,bmHeight);
        float ratio = (float)bmHeight / bmWidth;
        RectF rectF = new RectF();
        // Height follows the aspect ratio at full view width, anchored at y=0, so a 1000x400 image
        // in a 500-wide view covers y=0 to y=200.
        rectF.set(0, 0, viewWidth, viewWidth * ratio);
        canvas.drawBitmap(topBitmap,srcRect,rectF, bitmapPaint);
    }

    private void drawBackground(Canvas canvas){
        // Measured size is read again on every draw, so the top and bottom images and the tile
        // fallback use the current layout.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // White goes down first, so an empty color string or missing bitmaps still leave a white
        // background.
        canvas.drawColor(Color.WHITE);
        if (mode.equals("color")) {
            drawColor(canvas);
        } else {
            drawContent(canvas);
        }
    }

    // 绘制BitmapShader
    private void drawTiledShader(Canvas canvas)
    {
        if(sourceBitmap == null || shader == null){
            return;
        }

        // Prefers the canvas size; a canvas reporting zero or negative size falls back to the
        // measured size and skips rescaling.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        if (width <= 0 || height <= 0) {
            width = viewWidth;
            height = viewHeight;
        } else if (width != shaderScaleWidth) {
            setScaleByCanvasWidth(width);
        }

        // Translating by -offsetY shifts the pattern up, so with offsetY 120 the tile row at y=120
        // is drawn at y=0. The null branch is needed because the shader keeps its last local
        // matrix.
        if (drawForScreenshot || offsetY == 0) {
            shader.setLocalMatrix(null);
        } else {
            matrix.reset();
            matrix.setTranslate(0, -offsetY);
            shader.setLocalMatrix(matrix);
        }

        Rect rect = new Rect(0, 0, width, height);
        shaderPaint.setShader(shader);
        canvas.drawRect(rect, shaderPaint);
    }

    private void initPaints()
    {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        shaderPaint.setDither(true);
        shaderPaint.setFilterBitmap(true);
    }

    public int getOffsetY()
    {
        return offsetY;
    }

    @Override
    public void invalidate()
    {
        // In color mode each redraw request drops the top, scaled and bottom bitmaps. sourceBitmap
        // and shader are kept, so after leaving color mode the tiled layer still draws, but the
        // top and bottom images stay empty until setBitmaps runs again.
        if(TextUtils.equals("color", mode)){
            topBitmap = null;
            scaledBitmap = null;
            bottomBitmap = null;
        }
        super.invalidate();
    }

    public void setBitmaps(Bitmap topBitmap,Bitmap scBitmap, Bitmap bottomBitmap){
        this.topBitmap = topBitmap;
        this.scaledBitmap = scBitmap;
        this.bottomBitmap = bottomBitmap;
        // The tile argument is kept as the unscaled source, and a shader is built for the screen
        // width right away.
        this.sourceBitmap = scBitmap;

        setScaleByCanvasWidth(DensityUtil.getScreenWidth());
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (dontDraw) {
            super.onDraw(canvas);
        } else {
            drawBackground(canvas);
        }
    }

    public void setColorString(String patternColor)
    {
        colorString = patternColor;
        invalidate();
    }

    public void setDontDraw(boolean dontDraw)
    {
        this.dontDraw = dontDraw;
        invalidate();
    }

    public void setDrawForScreenshot(boolean drawForScreenshot)
    {
        // Requests no redraw; the flag takes effect on the next draw triggered elsewhere.
        this.drawForScreenshot = drawForScreenshot;
    }

    public void setMode(String mode)
    {
        // Null, empty or unchanged modes are ignored. The shader is not rebuilt here, so a tile
        // scaled under the previous mode stays in use until setBitmaps runs or the canvas width
        // changes.
        if (!TextUtils.isEmpty(mode) && !TextUtils.equals(this.mode, mode))
        {
            this.mode = mode;
            invalidate();
        }
    }

    public void setOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
        // The offset is stored even without a tile image, but a redraw is only requested when one
        // exists.
        if (scaledBitmap == null) {
            return;
        }
        invalidate();
    }

    public void setScaleByCanvasWidth(int width)
    {
        // Recorded before the early return, so drawTiledShader does not retry the same width when
        // there is no image.
        shaderScaleWidth = width;
        if(null == sourceBitmap || sourceBitmap.getWidth() <= 0 || sourceBitmap.getHeight() <= 0) {
            shader = null;
            return;
        }

        float scaleFactor;
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();

        // 混合模式按目标宽度缩放，其他模式以1080为基准缩放
        if(TextUtils.equals("mix", mode)) {
            // Mix mode with a 1080 canvas and a 540 source gives 2.0, so the tile spans the canvas
            // width. Other modes with a 540 canvas give 0.5, so a 300x200 tile becomes 150x100.
            scaleFactor = width == sourceBitmap.getWidth() ? 1 : width / (float)sourceWidth;
        }
        else {
            scaleFactor = width / 1080f;
        }

        if(scaleFactor == 1){
            scaledBitmap = sourceBitmap;
        } else{
            // ceil rounds partial pixels up. A zero or negative width makes a side non-positive,
            // and the source is then used unscaled instead.
            int scaledWidth = (int)Math.ceil(sourceWidth * scaleFactor);
            int scaledHeight = (int)Math.ceil(sourceHeight * scaleFactor);

            if (scaledWidth <= 0 || scaledHeight <= 0) {
                scaledBitmap = sourceBitmap;
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, true);
            }
        }

        if(TextUtils.equals("mix", mode)){
            // CLAMP stretches the edge pixels sideways instead of repeating the width-fitted mix
            // tile; other modes tile on both axes.
            shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
        }else{
            shader = new BitmapShader(scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }
}

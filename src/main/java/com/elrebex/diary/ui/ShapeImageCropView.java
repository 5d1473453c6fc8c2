/*
 * Shows a bitmap behind a dimmed overlay with a shaped hole, lets the user pan, pinch-zoom and
 * rotate it, and renders the area inside the hole as a new bitmap sized in source pixels. The hole
 * comes from a caller path scaled into a fixed box (setCropPath), a path used at its own size
 * (setRealCropPath), a frame bitmap's cutout (setFrame), or a margin-fitted rectangle around the
 * whole image (setOriginalMode). Drawing maps image pixels, centered on the bitmap's middle,
 * through a view-center translation, baseScale and the gesture imageMatrix; adjustImageToBounds
 * and cropBitmap invert that same chain, so all three must change together. When a gesture ends, a
 * short animation scales or shifts the image so the hole stays covered, and touches are refused
 * while it runs. Scratch matrices, paths and bounds are shared between methods, so their contents
 * should be read only right after the call that filled them.
 */
package com.elrebex.diary.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elrebex.m_common.util.DensityUtil;

/**
 * 裁剪图片控件, 可以任意裁剪图片, 或怎加图片框
 */
public class ShapeImageCropView extends View {
    /**
     * The image being edited; its own center is the origin of the image coordinates that
     * imageMatrix works in.
     */
    Bitmap sourceBitmap;

    /**
     * Crop shape in its own coordinates; renderMask and adjustImageToBounds move its bounds'
     * center onto cropRect's center and scale it by cropScale to get the on-screen hole.
     */
    Path cropPath;

    private Paint bitmapPaint;
    private Paint pathPaint;
    private Paint maskPaint;
    /**
     * On-screen hole rebuilt by renderMask and adjustImageToBounds; after the latter it is left
     * mapped into image coordinates.
     */
    private Path displayPath = new Path();
    /**
     * Scratch rectangle: holds the crop path's bounds, the on-screen hole's bounds or the hole in
     * image coordinates, depending on the last method that wrote it.
     */
    private RectF bounds = new RectF();
    /**
     * View-space rectangle the hole is centered on: visibleBounds by default, the frame's cutout
     * when a frame is set.
     */
    private Rect cropRect = new Rect();

    Bitmap frame;
    /**
     * View rectangle where the frame bitmap appears, built in setFrame with the same centering and
     * frameScale that onDraw uses.
     */
    private Path framePath;
    /**
     * View-sized overlay, dark gray with the hole in white, drawn with MULTIPLY so the image
     * outside the hole is dimmed and inside it is left as is.
     */
    private Bitmap frameMask;

    /**
     * First-finger position at ACTION_DOWN; pan moves are measured from it.
     */
    PointF downPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance at the second finger down; zoom ratios are taken against it.
     */
    float startDistance = 1;
    /**
     * Gesture transform in image space, applied after the view-center translation and baseScale;
     * reset when a bitmap of another size arrives.
     */
    final Matrix imageMatrix = new Matrix();
    /**
     * Snapshot taken at each finger down; every move rebuilds imageMatrix from it, so a gesture's
     * effect is measured from its start rather than summed frame by frame.
     */
    final Matrix savedMatrix = new Matrix();
    /**
     * Scratch matrix overwritten by renderMask, adjustImageToBounds, onTouchEvent and cropBitmap;
     * its value is not kept between calls.
     */
    final Matrix tempMatrix = new Matrix();
    final Matrix invertMatrix = new Matrix();
    /**
     * Holds one of Cur's constants; any pointer going up sets NONE, so ZOOMROTATE ends as soon as
     * one finger lifts.
     */
    int touchMode = Cur.NONE;
    /**
     * Scale from image pixels to view pixels ahead of imageMatrix; set to cover the view in
     * setSourceBitmap, to fit the target in fitImageToFrame and to fit the view margins in
     * original mode.
     */
    float baseScale = 1;

    // 双指按下时的坐标
    float touchX0, touchX1, touchY0, touchY1;

    /**
     * Factor applied to cropPath about cropRect's center when building the hole; setCropPath fits
     * the path into the maxCrop box, setRealCropPath resets it to 1.
     */
    private float cropScale = 1;

    /**
     * Rotation in degrees, reduced modulo 360 after each move and used as the base for snapping in
     * the next gesture.
     */
    private float rotation = 0;
    private float savedRotation = 0;

    // 原图模式标志
    private boolean originalMode = false;

    /**
     * Area the hole is centered in when no frame is set; only taken in by setVisibleBounds, which
     * also resets cropRect.
     */
    private Rect visibleBounds = new Rect();

    /** 图片框缩放比例 */
    private float frameScale = 1;

    /** 图片框的最大宽度 */
    float maxFrameWidth = DensityUtil.dp2px(231.0F);

    /** 图片框的最大高度 */
    float maxFrameHeight = DensityUtil.dp2px(307.0F);

    /** 最大绘制本区域宽度 */
    float maxCropWidth = DensityUtil.dp2px(217.0F);

    /** 最大绘制本区域高度 */
    float maxCropHeight = DensityUtil.dp2px(289.0F);

    /**
     * Running settle animation or null; started by adjustImageToBounds and cleared when it ends.
     * While it runs, onDraw adds animScale and the animated shift, and onTouchEvent ignores
     * touches.
     */
    ValueAnimator animator;
    /**
     * Correction being animated: a scale and an image-space shift, which animScale and
     * animTransX/Y interpolate towards from the identity.
     */
    float targetScale;
    float targetTransX, targetTransY;
    float animScale;
    float animTransX, animTransY;
    /**
     * Copy of the on-screen hole used only for the thin outline; filled in renderMask next to
     * displayPath.
     */
    private Path visualPath = new Path();

    public ShapeImageCropView(Context context) {
        super(context);
        initPaints();
    }

    public ShapeImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ShapeImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * bitmapPaint is also the mask brush in cropBitmap, which sets SRC_IN on it for one draw and
     * then clears it.
     */
    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With MULTIPLY, the white part of frameMask keeps the image unchanged and the gray part
        // darkens it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            // A bitmap set before layout got a baseScale of zero from the zero view size; on the
            // first real size it is set again with sourceBitmap cleared, so setSourceBitmap sees a
            // size change and recomputes baseScale and resets the matrix.
            if ((oldw == 0 || oldh == 0) && sourceBitmap != null) {
                Bitmap b = sourceBitmap;
                sourceBitmap = null;
                setSourceBitmap(b);
            }
            // The mask needs a view size, so this is where one set before layout is first
            // rendered.
            renderMask();
        }
    }

    /**
     * 计算图片的变化系数
     */
    private void getScaleFactors(Matrix matrix, float[] outValues) {
        // Each output is the length of one matrix column, the scale along that axis with rotation
        // removed: a scale of 2 rotated 90 degrees has MSCALE_X 0 and MSKEW_Y 2, giving 2.
        float v[] = new float[9];
        matrix.getValues(v);
        outValues[0] = (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
        outValues[1] = (float) Math.sqrt(v[Matrix.MSCALE_Y] * v[Matrix.MSCALE_Y] + v[Matrix.MSKEW_X] * v[Matrix.MSKEW_X]);
    }

    /**
     * 将图片资源复制一份
     */
    private Bitmap copySourceBitmap(boolean rgb) {
        // With rgb false the source bitmap object itself is returned; with rgb true a new RGB_565
        // bitmap of the same size gets the source drawn into it, so alpha is dropped.
        Bitmap src = sourceBitmap;
        Bitmap result = sourceBitmap;
        if (!rgb) {
            result = sourceBitmap;
        } else {
            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            result = Bitmap.createBitmap(w, h, rgb ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
            Paint p = rgb ? new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG)
                    : new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            Canvas c = new Canvas();
            c.setBitmap(result);
            c.drawBitmap(src, 0, 0, p);
        }
        return result;
    }

    /**
     * Turning the mode on needs a source bitmap, since fitCropPathToView reads its size; it drops
     * any frame and resets all matrices. Turning it off only clears the flag, so no frame or
     * earlier hole comes back.
     */
    public void setOriginalMode(boolean flag) {
        originalMode = flag;
        if (originalMode) {
            frame = null;
            tempMatrix.reset();
            invertMatrix.reset();
            imageMatrix.reset();
            baseScale = 1;
            fitCropPathToView();
        }
        invalidate();
    }

    /**
     * 按控件大小(留出边距)缩放原图, 并以原图矩形作为裁剪区域
     */
    private void fitCropPathToView() {
        // Only shrinks: scale stays 1 when the image fits the view less 30dp per axis. With 990 by
        // 1830 px left and a 2000x1000 image, scale = min(0.495, 1.83) = 0.495, giving a 990x495
        // rectangle at left 0, top (1830 - 495) / 2 = 667.
        cropRect.set(visibleBounds);
        int imageWidth = sourceBitmap.getWidth();
        int imageHeight = sourceBitmap.getHeight();
        float maxWidth = getMeasuredWidth() - DensityUtil.dp2px(30.0F);
        float maxHeight = getMeasuredHeight() - DensityUtil.dp2px(30.0F);
        float scale = 1.0f;
        if (imageWidth > maxWidth || imageHeight > maxHeight) {
            scale = Math.min(maxWidth / imageWidth, maxHeight / imageHeight);
        }
        int width = (int) (imageWidth * scale);
        int height = (int) (imageHeight * scale);
        int left = (int) ((maxWidth - width) / 2.0f);
        int top = (int) ((maxHeight - height) / 2.0f);
        Path path = new Path();
        path.moveTo(left, top);
        path.rLineTo(width, 0);
        path.rLineTo(0, height);
        path.rLineTo(-width, 0);
        path.close();
        setRealCropPath(path);
        // Assigned after setRealCropPath, so the adjustImageToBounds run inside that call still
        // sees the baseScale of 1 set by setOriginalMode.
        baseScale = scale;
    }

    public boolean isOriginalMode() {
        return originalMode;
    }

    /**
     * 设置原始资源
     */
    public void setImage(Bitmap img) {
        // A bitmap of the same size keeps the current zoom, pan and rotation; any other size
        // resets them.
        setSourceBitmap(img);
        invalidate();
    }

    /**
     * 图片适应图片框
     */
    public void fitImageToFrame() {
        // Fit-inside: baseScale becomes the smaller of the two target-to-image ratios, so the
        // whole image fits the frame or hole; adjustImageToBounds may then animate back up to
        // cover the hole. With neither a frame nor a usable crop path nothing changes.
        if (sourceBitmap != null) {
            float imageWidth = sourceBitmap.getWidth();
            float imageHeight = sourceBitmap.getHeight();
            RectF targetFrame = new RectF();
            if (frame != null && framePath != null) {
                framePath.computeBounds(targetFrame, false);
            } else if (!originalMode && cropPath != null) {
                cropPath.computeBounds(targetFrame, false);
            }
            if (targetFrame.width() > 0 && targetFrame.height() > 0) {
                baseScale = Math.min(targetFrame.width() / imageWidth, targetFrame.height() / imageHeight);
                adjustImageToBounds();
            }
        }
    }

    /**
     * Needs the view laid out, since getWidth and getHeight center the frame. The frame is scaled
     * by frameScale; framePath is taken in the frame bitmap's pixels, scaled the same way, and its
     * bounds shifted by the frame's top-left become cropRect, so the hole lands on the cutout. A
     * null frame only resets cropRect and keeps the current hole.
     */
    public void setFrame(Bitmap frame, Path framePath) {
        this.frame = frame;
        if (this.frame == null) {
            cropRect.set(visibleBounds);
            invalidate();
        } else {
            updateFrameScale();
            int width = (int) (frame.getWidth() * frameScale);
            int height = (int) (frame.getHeight() * frameScale);
            int paddingX = (getWidth() - width) / 2;
            int paddingY = (getHeight() - height) / 2;
            this.framePath = new Path();
            this.framePath.moveTo(paddingX, paddingY);
            this.framePath.rLineTo(width, 0);
            this.framePath.rLineTo(0, height);
            this.framePath.rLineTo(-width, 0);
            this.framePath.close();

            Matrix matrix = new Matrix();
            matrix.setScale(frameScale, frameScale);
            // The parameter is replaced by a copy so the scaling below leaves the caller's path
            // unchanged.
            framePath = new Path(framePath);
            framePath.transform(matrix);
            RectF cropBounds = new RectF();
            framePath.computeBounds(cropBounds, false);
            RectF frameBounds = new RectF();
            this.framePath.computeBounds(frameBounds, false);
            // Example: a frame drawn from x 390 whose scaled cutout bounds start at x 20 gives a
            // hole left edge of 410.
            paddingX = (int) (frameBounds.left + cropBounds.left);
            paddingY = (int) (frameBounds.top + cropBounds.top);

            // 更新cropRect
            cropRect.set(paddingX, paddingY, (int) cropBounds.width() + paddingX, (int) cropBounds.height() + paddingY);
            // The scaled cutout goes in with cropScale 1, so renderMask only recenters it on
            // cropRect.
            setRealCropPath(framePath);
        }
    }

    /**
     * Fits the frame into the maxFrame box keeping its aspect ratio, enlarging small frames too: a
     * 100x200 frame with limits 690 and 920 gives min(6.9, 4.6) = 4.6.
     */
    private void updateFrameScale() {
        if (frame != null) {
            float originWidth = frame.getWidth();
            float originHeight = frame.getHeight();
            frameScale = Math.min(maxFrameWidth / originWidth, maxFrameHeight / originHeight);
        }
    }

    public Bitmap getFrame() {
        return frame;
    }

    /**
     * Uses the path at its own size with the current cropRect and keeps any frame; a null path
     * only clears the field, leaving mask and image as they were.
     */
    public void setRealCropPath(Path path) {
        this.cropPath = path;
        if (this.cropPath != null) {
            this.cropPath.computeBounds(bounds, true);
            this.cropScale = 1.0f;
            renderMask();
            adjustImageToBounds();
            invalidate();
        }
    }

    /**
     * Unlike setRealCropPath, drops the frame, recenters on visibleBounds and scales the path into
     * the maxCrop box.
     */
    public void setCropPath(Path path) {
        cropRect.set(visibleBounds);
        frame = null;
        this.cropPath = path;
        fitCropScale();
        adjustImageToBounds();
        invalidate();
    }

    /**
     * Example: 100x200 bounds with limits 650 and 870 give cropScale min(6.5, 4.35) = 4.35, a
     * 435x870 hole. Only the mask is rebuilt here; the image is adjusted by the caller.
     */
    private void fitCropScale() {
        if (this.cropPath != null) {
            this.cropPath.computeBounds(bounds, true);
            float cropWidth = bounds.width();
            float cropHeight = bounds.height();
            /**
             * 按照裁剪区域的大小计算缩放比例
             */
            this.cropScale = 1;
            this.cropScale = Math.min(maxCropWidth / cropWidth, maxCropHeight / cropHeight);
            renderMask();
        }
    }

    /**
     * Null is ignored; nothing is redrawn here, so the new area shows at the next mask rebuild or
     * crop change.
     */
    public void setVisibleBounds(Rect visibleBounds) {
        if (visibleBounds != null) {
            this.visibleBounds.set(visibleBounds);
            this.cropRect.set(visibleBounds);
        }
    }

    private boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN while animating means the rest of that gesture is not
        // delivered to this view.
        boolean rc = true;
        if (isAnimating()) {
            rc = false;
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.set(event.getX(), event.getY());
                    touchMode = Cur.PAN;
                    // Moves rebuild the matrix and rotation from these snapshots.
                    savedMatrix.set(imageMatrix);
                    savedRotation = rotation;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    touchX0 = event.getX(0);
                    touchX1 = event.getX(1);
                    touchY0 = event.getY(0);
                    touchY1 = event.getY(1);
                    // A second finger within 10px of the first leaves the mode at PAN, but the
                    // snapshot is still retaken.
                    startDistance = fingerDistance(event);
                    if (startDistance > 10f) {
                        this.computeMidpoint(this.midPoint, event);
                        touchMode = Cur.ZOOMROTATE;
                    }
                    savedMatrix.set(imageMatrix);
                    savedRotation = rotation;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // The remaining finger does nothing until a new ACTION_DOWN; only the last
                    // finger up starts the settle.
                    touchMode = Cur.NONE;
                    if (MotionEvent.ACTION_UP == event.getActionMasked()) {
                        adjustImageToBounds();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == Cur.PAN) {
                        // The screen delta is mapped back through baseScale and the saved matrix
                        // so the image follows the finger at any zoom or rotation: with baseScale
                        // 2 and an identity matrix, a 100px drag becomes a 50 px image shift,
                        // which shows as 100px.
                        imageMatrix.set(savedMatrix);
                        tempMatrix.setScale(baseScale, baseScale);
                        tempMatrix.preConcat(imageMatrix);
                        // use invert matrix to convert screen-vector to
                        // image-vector
                        tempMatrix.invert(invertMatrix);

                        float vector[] = new float[] { event.getX() - downPoint.x, event.getY() - downPoint.y, };
                        invertMatrix.mapVectors(vector);
                        imageMatrix.preTranslate(vector[0], vector[1]);
                    } else if (touchMode == Cur.ZOOMROTATE) {
                        float distance = fingerDistance(event);
                        if (distance > 10f) {
                            // current gesture is zoom
                            imageMatrix.set(savedMatrix);

                            float p[] = new float[2];
                            float ratio = 0;
                            // The canvas origin is the view center, so the pinch midpoint is made
                            // relative to it before being mapped into image coordinates as the
                            // pivot.
                            p[0] = midPoint.x - getWidth() * 0.5f;
                            p[1] = midPoint.y - getHeight() * 0.5f;

                            tempMatrix.setScale(baseScale, baseScale);
                            tempMatrix.preConcat(imageMatrix);
                            tempMatrix.invert(invertMatrix);
                            invertMatrix.mapPoints(p);
                            // Taken against the distance at second finger down and applied to the
                            // saved matrix, so zoom is absolute within the gesture: fingers going
                            // from 200 to 300px apart give 1.5.
                            ratio = distance / startDistance;
                            imageMatrix.preScale(ratio, ratio, p[0], p[1]);

                            float s1[] = new float[4];
                            s1[0] = event.getX(0) - event.getX(1);
                            s1[1] = event.getY(0) - event.getY(1); 
                            s1[2] = touchX0 - touchX1;
                            s1[3] = touchY0 - touchY1;
                            // invertMatrix still comes from the saved matrix, so both finger
                            // vectors are compared in the same image space.
                            invertMatrix.mapVectors(s1);
                            float deg = 2f;
                            // Angle from the starting finger vector to the current one, plus the
                            // rotation at gesture start; values within 2 degrees of 0, 90, 180,
                            // 270 or 360 snap to it.
                            float addRot = angleBetween(s1[0], s1[1], s1[2], s1[3]) + savedRotation;
                            if(addRot > 360){
                                addRot = addRot % 360;
                            }
                            if(addRot < deg && addRot > -deg){
                                addRot = 0;
                            }
                            if (addRot < 90 + deg
                                    && addRot > 90 - deg) {
                                addRot = 90;
                            }
                            if (addRot < 180 + deg
                                    && addRot > 180 - deg) {
                                addRot = 180;
                            }
                            if (addRot < 270 + deg
                                    && addRot > 270 - deg) {
                                addRot = 270;
                            }
                            if (addRot < 360 + deg
                                    && addRot > 360 - deg) {
                                addRot = 360;
                            }
                            // rot is the turn relative to the saved matrix, so it is applied with
                            // preRotate about the same pivot as the zoom.
                            float rot = addRot - savedRotation;
                            rotation = savedRotation + rot;
                            rotation = rotation % 360;
                            imageMatrix.preRotate(rot, p[0], p[1]);
                        }
                    }
                    break;
            }

            invalidate();
        }
        return rc;
    }

    /**
     * Angle turning b onto a, in [0, 360): asin of the normalized cross product gives -90..90, a
     * negative cosine moves it to the far half, negatives wrap. a=(0,1), b=(1,0) gives 90;
     * a=(-1,0), b=(1,0) gives 180; a=(0,-1), b=(1,0) gives -90, then 270. With y growing downward,
     * positive angles turn clockwise on screen, as Canvas rotation does.
     */
    private float angleBetween(float xa, float ya, float xb, float yb) {
        float cos = (float) ((xa * xb + ya * yb) / Math.sqrt((xa * xa + ya * ya) * (xb * xb + yb * yb)));
        float sin = (float) ((ya * xb - xa * yb) / Math.sqrt((xa * xa + ya * ya) * (xb * xb + yb * yb)));
        sin = (float) Math.asin(sin);
        sin = (float) Math.toDegrees(sin);
        if (cos < 0) {
            sin = 180 - sin;
        }
        if (sin < 0) {
            sin += 360;
        }
        return sin;
    }

    /**
     * Needs two pointers; it is only called on POINTER_DOWN or in ZOOMROTATE, where two are down.
     */
    private float fingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2.0f, y / 2.0f);
    }

    /**
     * Image transform order: view-center translate, baseScale, imageMatrix, then during a settle
     * animScale and the animated shift, which match the preScale and preTranslate committed in
     * onAnimationEnd, so the last frame and the committed matrix agree. The bitmap is drawn
     * centered on the origin.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // draw image first
        if (sourceBitmap != null) {
            canvas.save(); 
            canvas.translate(this.getWidth() / 2, this.getHeight() / 2);
            canvas.scale(baseScale, baseScale);
            canvas.concat(imageMatrix);
            if (isAnimating()) {
                canvas.scale(animScale, animScale);

                canvas.translate(animTransX, animTransY);
            }
            canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                    new Rect(-sourceBitmap.getWidth() / 2, -sourceBitmap.getHeight() / 2, sourceBitmap.getWidth() / 2,
                            sourceBitmap.getHeight() / 2), bitmapPaint);
            canvas.restore();
        }

        // The outline is drawn only when there is no frame, since the frame bitmap drawn next
        // marks the hole.
        if (!originalMode && frameMask != null) {
            canvas.drawBitmap(frameMask, 0, 0, maskPaint);
            if (frame == null) {
                drawCropOutline(canvas);
            }
        }

        // frame
        if (frame != null) {
            int width = (int) (frame.getWidth() * frameScale);
            int height = (int) (frame.getHeight() * frameScale);
            // Same centering as framePath in setFrame, so the frame lines up with cropRect.
            int paddingX = (getWidth() - width) / 2;
            int paddingY = (getHeight() - height) / 2;
            canvas.drawBitmap(frame, new Rect(0, 0, frame.getWidth(), frame.getHeight()), new Rect(paddingX, paddingY,
                    width + paddingX, height + paddingY), null);
        }
    }

    /**
     * Style and color are set each call because renderMask fills with the same paint.
     */
    private void drawCropOutline(Canvas canvas) {
        if (cropPath != null) {
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setColor(Color.parseColor("#bfbfbf"));
            pathPaint.setStrokeWidth(1);
            canvas.drawPath(visualPath, pathPaint);
        }
    }

    private void renderMask() {
        // Every call allocates a bitmap the size of the view. Before layout the view has no size,
        // so nothing is rendered until onSizeChanged calls this again.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A new bitmap each call; with no crop path it stays fully transparent.
        frameMask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas();
        c.setBitmap(frameMask);

        if (cropPath != null) {
            pathPaint.setStyle(Paint.Style.FILL);
            pathPaint.setColor(Color.rgb(76, 76, 76));
            c.drawPaint(pathPaint);

            // Recenter the path's bounds on cropRect, then scale about that center;
            // adjustImageToBounds repeats both steps so the covered area matches the hole. Bounds
            // centered at (50,100), cropRect at (540,960), cropScale 2: shift by (490,860), then
            // double around (540,960).
            tempMatrix.setTranslate(cropRect.centerX() - bounds.centerX(), cropRect.centerY() - bounds.centerY());
            tempMatrix.postScale(cropScale, cropScale, cropRect.centerX(), cropRect.centerY());
            cropPath.transform(tempMatrix, displayPath);
            cropPath.transform(tempMatrix, visualPath);
            // bounds now holds the on-screen hole's bounds, not the path's own.
            displayPath.computeBounds(bounds, true);
            pathPaint.setColor(0xFFFFFFFF);
            c.drawPath(displayPath, pathPaint);
        }

        c.setBitmap(null);
    }

    /**
     * Cover fit: the relatively shorter axis fills the view and the other overflows. A 2000x1000
     * image in a 1080x1920 view: 2000*1920 > 1080*1000, so baseScale = 1920/1000 = 1.92 and the
     * width shows as 3840. A null bitmap keeps baseScale but resets the matrix.
     */
    private void setSourceBitmap(Bitmap b) {
        boolean sameSize = sourceBitmap != null && b != null && sourceBitmap.getWidth() == b.getWidth()
                && sourceBitmap.getHeight() == b.getHeight();
        sourceBitmap = b;
        if (!sameSize) {
            // image size changed, need layout
            if (sourceBitmap != null) {
                float w = sourceBitmap.getWidth();
                float h = sourceBitmap.getHeight();
                float vw = getWidth();
                float vh = getHeight();
                if (w * vh > vw * h) {
                    baseScale = vh / h;
                } else {
                    baseScale = vw / w;
                }
            }
            imageMatrix.reset();
        }
    }

    private void adjustImageToBounds() {
        if (sourceBitmap == null || cropPath == null || cropRect == null) {
            return;
        }

        // Rebuilds the on-screen hole as renderMask does, then maps it back through the draw chain
        // into image coordinates, where the bitmap spans -w2..w2 by -h2..h2.
        cropPath.computeBounds(bounds, true);

        tempMatrix.setTranslate(cropRect.centerX() - bounds.centerX(), cropRect.centerY() - bounds.centerY());
        tempMatrix.postScale(cropScale, cropScale, cropRect.centerX(), cropRect.centerY());
        cropPath.transform(tempMatrix, displayPath);

        float w2 = sourceBitmap.getWidth() * 0.5f;
        float h2 = sourceBitmap.getHeight() * 0.5f;

        RectF currentImageRect = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        currentImageRect.offset(-sourceBitmap.getWidth() * 0.5f, -sourceBitmap.getHeight() * 0.5f);

        // compute image-to-pathP matrix
        tempMatrix.setTranslate(getWidth() / 2, getHeight() / 2);
        tempMatrix.preScale(baseScale, baseScale);
        tempMatrix.preConcat(imageMatrix);
        tempMatrix.invert(invertMatrix);
        displayPath.transform(invertMatrix);
        displayPath.computeBounds(bounds, true);

        // 裁剪区域超出图片时, 需要放大图片的比例
        Rect region = new Rect();
        bounds.roundOut(region);

        // Zoom needed for the image to be at least as large as the hole: a hole 1200 image px wide
        // on a 1000 px image gives 1.2. Never below 1, so the settle never shrinks the image.
        float scale = 1;
        scale = Math.max(1, Math.max(region.width() / (float) sourceBitmap.getWidth(), region.height()
                / (float) sourceBitmap.getHeight()));
        if (scale > 1) {
            // The scale will be applied in image space about the image center, so the hole's
            // extent in the new image coordinates shrinks by the same factor.
            bounds.set(bounds.left / scale, bounds.top / scale, bounds.right / scale, bounds.bottom / scale);
        }

        float transX = 0, transY = 0;
        // Each axis shifts just far enough to put the overflowing edge on the image edge: w2 = 500
        // and a hole left of -600 give transX = -100, moving the hole's left to -500. The right
        // edge is tested only when the left one fits.
        if (bounds.left < -w2) {
            transX = w2 + bounds.left;
        } else {
            if (bounds.right > w2) {
                transX = bounds.right - w2;
            }
        }
        if (bounds.top < -h2) {
            transY = h2 + bounds.top;
        } else {
            if (bounds.bottom > h2) {
                transY = bounds.bottom - h2;
            }
        }

        // Nothing animates when the image already covers the hole.
        if (scale > 1 || transX != 0 || transY != 0) {
            targetScale = scale;
            targetTransX = transX;
            targetTransY = transY;
            // 200 ms from the identity to the correction; onDraw shows the animated part and only
            // onAnimationEnd writes it into imageMatrix and clears animator.
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (Float) animation.getAnimatedValue();
                    animScale = 1 + (targetScale - 1) * v;
                    animTransX = targetTransX * v;
                    animTransY = targetTransY * v;

                    invalidate();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // preScale then preTranslate mirrors onDraw's scale then translate, so the
                    // image stays where the last frame showed it.
                    imageMatrix.preScale(targetScale, targetScale);
                    imageMatrix.preTranslate(targetTransX, targetTransY);
                    animator = null;
                    invalidate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * 获取裁剪透底图
     */
    public Bitmap cropBitmap(boolean raw) {
        // Shape-masked crop, with any frame added.
        return cropBitmap(raw, false);
    }
 
    /**
     * 获取裁剪透底图
     * 
     * @param isIntegrityBitmap 请求完整裁剪图
     */
    public Bitmap cropBitmap(boolean raw, boolean isIntegrityBitmap) {
        if (sourceBitmap == null) {
            return null;
        }
        // rgb565 matters only when there is no crop path outside original mode.
        boolean rgb565 = raw || !sourceBitmap.hasAlpha();
        Bitmap result = null;
        if (originalMode) {
            // Original mode hands back the source bitmap object itself.
            result = sourceBitmap;
        } else if (cropPath != null) {
            if (isAnimating()) {
                // end() runs onAnimationEnd, so the pending correction is in imageMatrix before it
                // is read.
                animator.end();
            }
            final RectF pathBounds = new RectF();
            cropPath.computeBounds(pathBounds, true);

            // compute mask-space
            imageMatrix.invert(invertMatrix);
            float v[] = new float[] { 1, 1 };
            // sx and sy are imageMatrix's axis scales without rotation; dividing view lengths by
            // baseScale and by them gives source pixels.
            this.getScaleFactors(imageMatrix, v);
            float sx = v[0];
            float sy = v[1];
            cropPath.computeBounds(bounds, true);
            // pathBounds in view unit
            float pathW = bounds.width() * cropScale / baseScale;
            float pathH = bounds.height() * cropScale / baseScale;
            // pathP in mask unit
            float pathWewpx = pathW / sx;
            float pathHewpx = pathH / sy;
            // cropRect in view unit
            float croppx = cropRect.centerX() - getWidth() * 0.5f;
            float cropPy = cropRect.centerY() - getHeight() * 0.5f;
            float catpx = croppx / baseScale;
            float catpy = cropPy / baseScale;
            // source image size
            final int w2 = sourceBitmap.getWidth() / 2;
            final int h2 = sourceBitmap.getHeight() / 2;
            // mask-space, center aligned
            RectF currentMaskAreaAl = new RectF(0, 0, pathWewpx, pathHewpx);
            currentMaskAreaAl.offset(catpx / sx - pathWewpx * 0.5f, catpy / sy - pathHewpx * 0.5f);

            // bounding rect, edge aligned
            Rect region = new Rect();
            currentMaskAreaAl.round(region);

            float sx_ = 1 / sx;
            float sy_ = 1 / sy;
            final RectF currentMaskAreaP = new RectF(0, 0, region.width(), region.height());
            // The target is grown by 2px on each side so rounding cannot leave an uncovered strip
            // at the output's edges.
            currentMaskAreaP.inset(-2, -2);
            final RectF imageRect = new RectF();
            int tryCount = 0;
            float addscale = 1;
            float tx = -currentMaskAreaAl.left;
            float ty = -currentMaskAreaAl.top;
            // tempMatrix maps centered image pixels to output pixels: imageMatrix with its scale
            // divided out, shifted so the hole starts at 0,0, plus addscale when the image would
            // not cover the output.
            do {
                tempMatrix.reset();
                tempMatrix.setTranslate(tx, ty);
                tempMatrix.preScale(sx_, sy_);
                tempMatrix.preConcat(imageMatrix);
                tempMatrix.preScale(addscale, addscale);

                // get correct image rect
                imageRect.set(-w2, -h2, w2, h2);
                tempMatrix.mapRect(imageRect);
                if (imageRect.contains(currentMaskAreaP)) {
                    break;
                } else {
                    // no, scale image and try again
                    if (currentMaskAreaP.left < imageRect.left) {
                        addscale = Math.max(addscale, (imageRect.centerX() - currentMaskAreaP.left)
                                / (imageRect.centerX() - imageRect.left));
                    }
                    if (currentMaskAreaP.top < imageRect.top) {
                        addscale = Math.max(addscale, (imageRect.centerY() - currentMaskAreaP.top)
                                / (imageRect.centerY() - imageRect.top));
                    }
                    if (currentMaskAreaP.right > imageRect.right) {
                        addscale = Math.max(addscale, (imageRect.centerX() - currentMaskAreaP.right)
                                / (imageRect.centerX() - imageRect.right));
                    }
                    if (currentMaskAreaP.bottom > imageRect.bottom) {
                        addscale = Math.max(addscale, (imageRect.centerY() - currentMaskAreaP.bottom)
                                / (imageRect.centerY() - imageRect.bottom));
                    }
                    tryCount++;
                }
            } while (tryCount < 5);
            Log.i("ShapeImageCropView", "tryCount=" + tryCount);

            // Output size is the rounded hole size in source pixels, not the view size.
            result = Bitmap.createBitmap(region.width(), region.height(), Bitmap.Config.ARGB_8888);

            // 不用底图
            if (isIntegrityBitmap) {
                // The whole transformed image fills the rectangle with no shape mask and no frame.
                Canvas c = new Canvas();
                c.setBitmap(result);
                c.save();
                c.concat(tempMatrix);
                c.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                        new Rect(-w2, -h2, w2, h2), bitmapPaint);
                c.restore();
                return result;
            } else {
                if (result != null) {
                    Canvas c = new Canvas();
                    c.setBitmap(result);
                    RectF tempRoundRect = new RectF();
                    // The path is scaled uniformly by output width over path width, moved to the
                    // origin and filled opaque as the mask: a path 100 wide and an output 200 wide
                    // scale it by 2.
                    cropPath.computeBounds(tempRoundRect, true);
                    float scaleX = result.getWidth() / tempRoundRect.width();
                    Path path = new Path();
                    Matrix matrixTemp = new Matrix();
                    matrixTemp.setScale(scaleX, scaleX);
                    cropPath.transform(matrixTemp, path);
                    path.computeBounds(tempRoundRect, true);
                    path.offset(-tempRoundRect.left, -tempRoundRect.top);
                    c.drawPath(path, bitmapPaint);
                    // SRC_IN keeps image pixels only where the mask was drawn and leaves the rest
                    // transparent; the xfermode is cleared afterwards because onDraw draws with
                    // this paint.
                    bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                    c.save();
                    c.concat(tempMatrix);
                    c.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                            new Rect(-w2, -h2, w2, h2), bitmapPaint);
                    bitmapPaint.setXfermode(null);
                    c.restore();

                    Log.v("ShapeImageCropView", "origin: " + sourceBitmap.getWidth() + ", " + sourceBitmap.getHeight()
                            + "   mask: " + region.width() + ", " + region.height() + "   result: " + result.getWidth()
                            + ", " + result.getHeight());
                    
                    // 附加图片框, 并且将透底图截取到图片框大小
                    if (frame != null) {
                        // The masked crop is stretched into the cutout's bounds, which setFrame
                        // stored scaled by frameScale and relative to the frame, on a canvas the
                        // frame's displayed size; the frame is then drawn on top.
                        cropPath.computeBounds(pathBounds, true);
                        Canvas canv = new Canvas();
                        Bitmap frameResult = Bitmap.createBitmap((int) (frame.getWidth() * frameScale),
                                (int) (frame.getHeight() * frameScale), Bitmap.Config.ARGB_8888);
                        canv.setBitmap(frameResult);
                        canv.drawBitmap(result, new Rect(0, 0, result.getWidth(), result.getHeight()), pathBounds, null);
                        Matrix frameMatrix = new Matrix();
                        frameMatrix.setScale(frameScale, frameScale);
                        canv.drawBitmap(frame, frameMatrix, null);
                        return frameResult;
                    }
                }
            }
        } else if (sourceBitmap != null) {
            // No crop path: the whole image, as an RGB_565 copy when raw or without alpha,
            // otherwise the source itself.
            result = copySourceBitmap(rgb565);
        }

        return result;
    }

    /**
     * 获取裁剪区域
     */
    public RectF getCropRectF() {
        // With a frame, the frame's view rectangle; otherwise the crop path scaled by cropScale
        // about the origin, whose size matches the hole but whose position is in the path's own
        // coordinates, not the view's.
        RectF rect = new RectF();
        if (frame != null) {
            framePath.computeBounds(rect, false);
        } else {
            Matrix matrix = new Matrix();
            matrix.setScale(cropScale, cropScale);
            Path newPath = new Path();
            cropPath.transform(matrix, newPath);
            newPath.computeBounds(rect, false);
        }
        return rect;
    }

    /**
     * Touch modes held in touchMode.
     */
    private class Cur {
        public static final int PAN = 1;
        public static final int ZOOMROTATE = 2;
        public static final int NONE = 0;
    }
}

/*
 * Builds and renders one stroke at a time. onTouchDown copies the current settings (type, width,
 * colour, image URLs, resId, curve mode) into a new DrawingInfo seeded with the start point.
 * onTouchMove then adds points or moves the endpoint, and onTouchUp may throw away a tape stroke
 * that is too short. draw picks a renderer from the stroke's paint type and the curve mode: a
 * smooth or straight coloured line, bitmap stamps along the points or along a segment, or tiled
 * tape. fillPaint carries a tint set by beginDrawingInfo and setDrawingInfo, and the bitmap
 * renderers share it.
 */
package com.elrebex.diary.ui.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.diary.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class PaintDrawer {
    /**
     * Set on touch down and used as the first point of each new stroke.
     */
    protected float startX;
    protected float startY;
    /**
     * Updated on each handled move and on touch up; onTouchUp measures the tape stroke length from
     * start to here.
     */
    protected float lastX;
    protected float lastY;
    protected PaintType paintType;
    /**
     * Scaled touch slop from ViewConfiguration, the minimum tape stroke length kept by onTouchUp.
     */
    protected int touchSlop;
    protected Context context;
    protected float paintWidth = Dimens.DIM_DEFAULT;
    private BitmapCache bitmapLoader;
    /**
     * Colour string for Color.parseColor. When null or empty, coloured strokes keep strokePaint's
     * previous colour and patterns are not tinted.
     */
    private String color = null;
    private PaintFlagsDrawFilter drawFilter;
    private long resId;
    /**
     * The only stroke draw renders; null means nothing is drawn.
     */
    private DrawingInfo currentInfo;
    /**
     * Images cycled by point or tile index (index % length) in the pattern renderers and
     * shouldAddPoint; tape uses only the first.
     */
    private String[] imageUrls;
    private boolean curveMode = true;
    /**
     * True from beginDrawingInfo until onTouchUp, and onTouchMove ignores events while it is
     * false.
     */
    private boolean drawing = false;
    private PaintView view;
    /**
     * Paint for all bitmap drawing; its colour filter tints pattern images.
     */
    private Paint fillPaint;
    /**
     * Translucent grey paint, used for a plain line when a tape bitmap cannot be loaded.
     */
    private Paint highlightPaint;
    /**
     * Paint for coloured strokes; each draw resets its width, and its colour too when the stroke
     * has one.
     */
    private Paint strokePaint;

    public PaintDrawer(Context context, PaintType paintType) {
        this.context = context;
        this.paintType = paintType;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setFilterBitmap(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(paintWidth);

        highlightPaint = new Paint(fillPaint);
        highlightPaint.setColor(Color.parseColor("#66cccccc"));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Clears no flags and adds anti-aliasing, bitmap filtering and dithering to everything
        // drawn on a canvas that has this filter.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bitmapLoader = BitmapCache.getInstance();
    }

    private void beginDrawingInfo() {
        drawing = true;
        currentInfo = new DrawingInfo();
        currentInfo.points = new ArrayList<PointF>();
        PointF point = new PointF(startX, startY);
        currentInfo.points.add(point);
        // Straight mode and every COLOR stroke begin with two copies of the start point. In
        // straight mode the second copy is the endpoint that onTouchMove drags. In COLOR curve
        // mode the equal pair makes drawSmoothPath draw a dot for a tap.
        if (!curveMode || paintType == PaintType.COLOR) {
            point = new PointF(startX, startY);
            currentInfo.points.add(point);
        }

        currentInfo.strokeWidth = getPaintWidth();
        currentInfo.resId = resId;
        currentInfo.curveMode = curveMode;
        currentInfo.color = color;
        String color = currentInfo.color;
        // LINE is not handled here, so its info keeps a null paintType and draw renders nothing
        // for it. COLOR strokes do not take the image URLs.
        if (paintType == PaintType.COLOR) {
            currentInfo.paintType = PaintType.COLOR;
        } else if (paintType == PaintType.PATTERN) {
            currentInfo.paintType = PaintType.PATTERN;
            currentInfo.imageUrls = imageUrls;
        } else if (paintType == PaintType.TAPE) {
            currentInfo.imageUrls = imageUrls;
            currentInfo.paintType = PaintType.TAPE;
        }

        // SRC_IN keeps each pattern pixel's alpha and replaces its RGB with the chosen colour.
        // Color.parseColor throws IllegalArgumentException on an unparseable string.
        if (currentInfo.paintType == PaintType.PATTERN && !TextUtils.isEmpty(color)) {
            fillPaint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(currentInfo.color), PorterDuff.Mode.SRC_IN));
        } else {
            fillPaint.setColorFilter(null);
        }
    }

    /**
     * Stamps one bitmap centred on each stored point, picking image i % length. When a bitmap is
     * missing, that point is skipped and the cycle still advances.
     */
    private void drawPatternDots(Canvas canvas, DrawingInfo paintInfo) {
        List<PointF> points = paintInfo.points;
        String[] iamgeUrls = paintInfo.imageUrls;
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            Bitmap bitmap = null;
            if (iamgeUrls != null && iamgeUrls.length > 0) {
                bitmap = loadBitmap(iamgeUrls[i % iamgeUrls.length]);
            }

            if (bitmap != null) {
                // This reduces to strokeWidth × bitmapWidth / 150, and the height to strokeWidth ×
                // bitmapHeight / 150. For example, a 300×150 image at width 20 becomes 40×20.
                float width = (float) bitmap.getWidth() / bitmap.getHeight() * paintInfo.strokeWidth * (bitmap.getHeight() / 150f);
                float height = (width * bitmap.getHeight()) / bitmap.getWidth();
                float left = point.x - width / 2;
                float top = point.y - height / 2;
                float right = point.x + width / 2;
                float bottom = point.y + height / 2;
                canvas.drawBitmap(bitmap, null, new RectF(left, top, right, bottom), fillPaint);
            }
        }
    }

    private void drawPatternLine(Canvas canvas, DrawingInfo paintInfo) {
        if (paintInfo.points == null || paintInfo.points.size() == 0 || paintInfo.strokeWidth <= 0) {
            return;
        }

        // A lone point is duplicated inside the stored list itself, so a tap still yields one
        // stamp at the start.
        if (paintInfo.points.size() == 1) {
            PointF firstPoint = paintInfo.points.get(0);
            paintInfo.points.add(new PointF(firstPoint.x, firstPoint.y));
        }

        float startX = paintInfo.points.get(0).x;
        float startY = paintInfo.points.get(0).y;
        float endX = paintInfo.points.get(1).x;
        float endY = paintInfo.points.get(1).y;
        String[] imageUrls = paintInfo.imageUrls;

        double distance = MathUtils.distanceBetweenPoints(startX, startY, endX, endY);
        double degree = MathUtils.angleBetweenPoints(startX, startY, endX, endY);

        if (Float.isNaN(startX) || Float.isNaN(startY) || Float.isNaN(endX) || Float.isNaN(endY) || Double.isNaN(distance) || Double.isNaN(degree)) {
            return;
        }

        // Rotating about the start point lets tiles be laid along +x and still follow the segment;
        // restore removes the rotation.
        canvas.save();
        canvas.rotate((float) degree, startX, startY);
        float centerX = 0;
        int count = 0;
        while (true) {
            Bitmap bitmap = loadBitmap(imageUrls[count % imageUrls.length]);
            if (bitmap == null) {
                break;
            }
            float w = (float) bitmap.getWidth() / bitmap.getHeight() * paintInfo.strokeWidth * (bitmap.getHeight() / 150f);
            float h = (w * bitmap.getHeight()) / bitmap.getWidth();
            if (count == 0) {
                // The first tile is centred on the start point; each later tile begins where the
                // previous one ended.
                centerX = startX - w / 2;
            }
            float left = centerX;
            centerX = centerX + w;
            float top = startY - h / 2;
            float right = centerX;
            float bottom = startY + h / 2;

            // centerX is now the tile's right edge, so this tests whether the tile's centre lies
            // past the segment length, and stops before drawing that tile. With 40-px tiles and
            // distance 100, the centres fall at 0, 40 and 80, so three tiles are drawn. A
            // zero-length segment still draws one.
            if ((centerX - startX) - w / 2 > distance) {
                break;
            }
            canvas.drawBitmap(bitmap, null, new RectF(left, top, right, bottom), fillPaint);
            count++;
        }
        canvas.restore();
    }

    private void drawSmoothPath(Canvas canvas, DrawingInfo paintInfo) {
        // Without a colour the paint keeps whatever colour it last had.
        if (!TextUtils.isEmpty(paintInfo.color)){
            strokePaint.setColor(Color.parseColor(paintInfo.color));
        }
        strokePaint.setStrokeWidth(paintInfo.strokeWidth);
        if (paintInfo.points == null || paintInfo.points.size() == 0) {
            return;
        }

        PointF start = paintInfo.points.get(0);
        if (paintInfo.points.size() == 1) {
            canvas.drawPoint(start.x, start.y, strokePaint);
            return;
        }

        PointF end = paintInfo.points.get(paintInfo.points.size() -1);
        if (paintInfo.points.size() == 2 && start.equals(end)) {
            canvas.drawPoint(start.x, start.y, strokePaint);
            return;
        }

        // Each later point adds a quadratic with the previous point as control and the midpoint of
        // the two as end. For (0,0),(10,0),(10,10) that gives quadTo(0,0,5,0) then
        // quadTo(10,0,10,5), so the path bends at sampled points and stops halfway to the last
        // one.
        Path drawPath = new Path();
        for (int i = 0; i < paintInfo.points.size(); i++) {
            PointF endPoint = paintInfo.points.get(i);
            float ex = endPoint.x;
            float ey = endPoint.y;
            if (i == 0) {
                drawPath.moveTo(ex, ey);
            } else {
                PointF prevPoint = paintInfo.points.get(i - 1);
                float sx = prevPoint.x;
                float sy = prevPoint.y;
                drawPath.quadTo(sx, sy, (ex + sx) / 2, (ey + sy) / 2);
            }
        }
        canvas.drawPath(drawPath, strokePaint);
    }

    /**
     * Uses only the first two points: start and the dragged endpoint.
     */
    private void drawStraightLine(Canvas canvas, DrawingInfo paintInfo) {
        if (!TextUtils.isEmpty(paintInfo.color)){
            strokePaint.setColor(Color.parseColor(paintInfo.color));
        }
        strokePaint.setStrokeWidth(paintInfo.strokeWidth);

        if (paintInfo.points == null || paintInfo.points.size() == 0) {
            return;
        }

        if (paintInfo.points.size() == 1) {
            canvas.drawPoint(paintInfo.points.get(0).x, paintInfo.points.get(0).y, strokePaint);
        } else {
            float startX = paintInfo.points.get(0).x;
            float startY = paintInfo.points.get(0).y;
            float endX = paintInfo.points.get(1).x;
            float endY = paintInfo.points.get(1).y;
            if (startX == endX && startY == endY) {
                canvas.drawPoint(paintInfo.points.get(0).x, paintInfo.points.get(0).y, strokePaint);
            } else {
                canvas.drawLine(startX, startY, endX, endY, strokePaint);
            }
        }
    }

    private void drawTapeLine(Canvas canvas, DrawingInfo paintInfo) {
        // A tape needs two distinct points; otherwise nothing is drawn, not even the fallback
        // line.
        if (paintInfo.points.size() <= 1) {
            return;
        }

        float startX = paintInfo.points.get(0).x;
        float startY = paintInfo.points.get(0).y;
        float endX = paintInfo.points.get(1).x;
        float endY = paintInfo.points.get(1).y;
        if (startX == endX && startY == endY) {
            return;
        }

        double distance = MathUtils.distanceBetweenPoints(startX, startY, endX, endY);
        double degree = MathUtils.angleBetweenPoints(startX, startY, endX, endY);

        if (Float.isNaN(startX) || Float.isNaN(startY) || Float.isNaN(endX) || Float.isNaN(endY) || Double.isNaN(distance) || Double.isNaN(degree)) {
            return;
        }

        Bitmap bitmap = null;
        String[] imageUrls = paintInfo.imageUrls;
        if (imageUrls != null && imageUrls.length >= 1) {
            bitmap = loadBitmap(paintInfo.imageUrls[0]);
        }

        if (bitmap != null) {
            // Tile height is strokeWidth × bitmapHeight / 150 and tile width keeps the aspect
            // ratio. For example, a 300×60 image at width 30 gives 12-px-high, 60-px-wide tiles.
            float h = paintInfo.strokeWidth * (bitmap.getHeight() / 150f);
            float w = (float) bitmap.getWidth() / bitmap.getHeight() * h;

            canvas.save();
            canvas.rotate((float) degree, startX, startY);
            float left = 0;
            float top = 0;
            float right = 0;
            float bottom = 0;
            int count = 0;
            // If w is not positive (including NaN), the loop is skipped, since right would never
            // advance.
            boolean end = !(w > 0);
            Rect src = null;
            while (end == false) {
                // Unlike pattern tiles, tape tiles start at the start point rather than being
                // centred on it.
                if (count == 0) {
                    left = startX;
                    right = left + w;
                } else {
                    left = right;
                    right = left + w;
                }

                top = startY - h / 2;
                bottom = startY + h / 2;

                // The last tile is cut off at the end point, using only the matching part of the bitmap
                if (left < startX + distance && right >= startX + distance) {
                    right = (float) (startX + distance);
                    // src stays null for full tiles, so the whole bitmap is drawn. For distance
                    // 150 and w 60, the third tile [120,180] is cut to [120,150] and takes the
                    // left half of the bitmap.
                    src = new Rect(0, 0, (int) (bitmap.getWidth() * ((right - left) / w)), (int) bitmap.getHeight());
                    end = true;
                }

                canvas.drawBitmap(bitmap, src, new RectF(left, top, right, bottom), fillPaint);
                count++;
            }

            canvas.restore();
        } else {
            highlightPaint.setStrokeWidth(paintInfo.strokeWidth);
            canvas.drawLine(startX, startY, endX, endY, highlightPaint);
        }
    }

    /**
     * Returns null for a null or empty URL, and otherwise whatever the cache holds. Callers treat
     * null as an image that is not available.
     */
    private synchronized Bitmap loadBitmap(String resUrl) {
        if (TextUtils.isEmpty(resUrl)) {
            return null;
        }
        Bitmap bitmap = bitmapLoader.getBitmap(resUrl);
        return bitmap;
    }

    private void invalidateView() {
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Spacing rule for pattern curve mode. The finger must be at least the average of two widths
     * away from the last point: the width of the image that point would use and the width of the
     * image the last point used. With two 40-px images that is 40 px. A missing bitmap counts as
     * width 0.
     */
    private boolean shouldAddPoint(float x, float y) {
        List<PointF> points = currentInfo.points;
        if (points == null) {
            return false;
        }

        int index = points.size();
        String[] imageUrls = currentInfo.imageUrls;
        float currentWidth = 0;
        Bitmap currentBitmap = loadBitmap(imageUrls[index % imageUrls.length]);
        if (currentBitmap != null) {
            currentWidth = (float) currentBitmap.getWidth() / currentBitmap.getHeight() * currentInfo.strokeWidth * (currentBitmap.getHeight() / 150f);
        }


        float prevWidth = 0;
        if (points.size() > 0) {
            index = points.size() - 1;
            imageUrls = currentInfo.imageUrls;
            Bitmap bitmap = loadBitmap(imageUrls[index % imageUrls.length]);
            if (bitmap != null) {
                prevWidth = (float) bitmap.getWidth() / bitmap.getHeight() * currentInfo.strokeWidth * (bitmap.getHeight() / 150f);
            }
        }
        if (points.size() > 0 && MathUtils.distanceBetweenPoints(points.get(points.size() - 1).x, points.get(points.size() - 1).y, x, y) >= (currentWidth + prevWidth) / 2) {
            return true;
        } else {
            return false;
        }
    }

    public void onTouchDown(MotionEvent event) {
        // drawing is cleared first, so the check below always passes and each down replaces
        // currentInfo with a fresh stroke.
        drawing = false;
        startX = event.getX();
        startY = event.getY();
        lastX = startX;
        lastY = startY;

        if (!drawing) {
            beginDrawingInfo();
        }
    }

    public void draw(Canvas canvas) {
        // Draws only the current stroke. The curve setting comes from the drawer, which
        // setDrawingInfo syncs from a stored info.
        if (currentInfo == null) {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        DrawingInfo paintInfo = currentInfo;
        PaintType paintType = paintInfo.paintType;
        if (paintType == PaintType.COLOR) {
            if (isCurveMode()) {
                drawSmoothPath(canvas, paintInfo);
            } else {
                drawStraightLine(canvas, paintInfo);
            }
        } else if (paintType == PaintType.PATTERN) {
            if (isCurveMode()) {
                drawPatternDots(canvas, paintInfo);
            } else {
                drawPatternLine(canvas, paintInfo);
            }
        } else if (paintType == PaintType.TAPE) {
            drawTapeLine(canvas, paintInfo);
        }
    }

    public String getColor() {
        return color;
    }

    public DrawingInfo getDrawingInfo() {
        return currentInfo;
    }

    public float getPaintWidth() {
        return paintWidth;
    }

    public long getResId() {
        return resId;
    }

    public boolean isCurveMode() {
        return curveMode;
    }

    public void onTouchMove(MotionEvent event) {
        if (drawing && currentInfo != null) {
            float eventX = event.getX();
            float eventY = event.getY();
            // Type comes from the drawer's current setting. Pattern strokes in curve mode add
            // spaced stamps, other curve strokes add any moved position, and tape or straight mode
            // keeps a single segment.
            if (curveMode && paintType != PaintType.TAPE) {
                if (paintType == PaintType.PATTERN) {
                    if (shouldAddPoint(eventX, eventY)) {
                        PointF pointF = new PointF(eventX, eventY);
                        currentInfo.points.add(pointF);
                    }
                } else {
                    PointF pointF = null;
                    if (currentInfo.points.size() == 0) {
                        pointF = new PointF(eventX, eventY);
                    } else {
                        PointF lastPoint = currentInfo.points.get(currentInfo.points.size() - 1);
                        // Repeated identical positions are dropped, so the point list only grows
                        // on real movement.
                        if (eventX != lastPoint.x || eventY != lastPoint.y) {
                            pointF = new PointF(eventX, eventY);
                        }
                    }

                    if (pointF != null) {
                        currentInfo.points.add(pointF);
                    }
                }
            } else {
                if (currentInfo.points.size() == 1) {
                    PointF pointF = new PointF(eventX, eventY);
                    currentInfo.points.add(pointF);
                } else {
                    PointF lastPoint = currentInfo.points.get(currentInfo.points.size() - 1);
                    // The endpoint is moved in place rather than added, so the list stays at two
                    // points.
                    lastPoint.set(eventX, eventY);
                }
            }

            lastX = eventX;
            lastY = eventY;
        }
    }

    public void setView(PaintView view) {
        this.view = view;
    }

    public void setCurveMode(boolean curveMode) {
        this.curveMode = curveMode;
    }

    /**
     * Replaces the current stroke. It also overwrites the drawer's curve mode with the stroke's
     * own and re-applies or clears the pattern tint, then invalidates the bound view if there is
     * one. Null clears what is drawn.
     */
    public void setDrawingInfo(DrawingInfo paintInfo) {
        currentInfo = paintInfo;
        if (paintInfo != null) {
            curveMode = paintInfo.curveMode;
            if (currentInfo.paintType == PaintType.PATTERN && !TextUtils.isEmpty(currentInfo.color)) {
                int color = Color.parseColor(currentInfo.color);
                fillPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } else {
                fillPaint.setColorFilter(null);
            }
        }

        invalidateView();
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setPaintType(PaintType paintType) {
        this.paintType = paintType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public void onTouchUp(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        // A tape stroke shorter than the touch slop is discarded
        if (paintType == PaintType.TAPE) {
            if (startX == lastX && startY == lastY) {
                currentInfo = null;
                return;
            } else if (MathUtils.distanceBetweenPoints(startX, startY, lastX, lastY) < touchSlop) {
                currentInfo = null;
            }
        }
        // Until the next down, later moves no longer change the stroke.
        drawing = false;
    }

    /**
     * Settings and points of one stroke, as captured at touch down and filled in during moves.
     */
    public static class DrawingInfo {
        public long resId;
        public PaintType paintType;
        public float strokeWidth;
        public boolean curveMode;
        public String[] imageUrls;
        public String color = null;
        public List<PointF> points;

        /**
         * Shallow: the copy shares the points list and the imageUrls array, so scaling or moving
         * points in one shows in the other.
         */
        public DrawingInfo copy() {
            DrawingInfo copy = new DrawingInfo();
            copy.strokeWidth = strokeWidth;
            copy.color = color;
            copy.paintType = paintType;
            copy.resId = resId;
            copy.points = points;
            copy.imageUrls = imageUrls;
            copy.curveMode = curveMode;
            return copy;
        }
    }
}

/*
 * Shows one drawn stroke, stamp line or tape strip as a movable, rotatable, scalable element on
 * the editor stage. Stroke data comes in through setPaintInfo, directly or from restore, which may
 * first download missing images. applyPaintInfo then computes the stroke's bounding box, sizes the
 * view to it, shifts the points to be relative to the box and places the element at the box corner
 * minus the grid margin; serializeWith adds that position and margin back. The restoring flag set
 * by restore changes how computeBounds and applyPaintInfo behave, and updateTransform must run
 * before refresh so the command gets the earlier drawing size.
 */
package com.elrebex.diary.eidtor.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.BaseAdHook;
import com.elrebex.diary.cache.ImageDirectory;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.eidtor.command.ScaleTransformCommand;
import com.elrebex.diary.ui.paint.PaintDrawer;
import com.elrebex.diary.ui.paint.PaintType;
import com.elrebex.diary.ui.paint.PaintView;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.diary.util.CallbackRegistry;
import com.elrebex.diary.util.KeyedMapHolder;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.PaintData;
import com.elrebex.m_model.serializeModel.Transform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class PaintElement extends EditorElement {

    private PaintView paintView;

    /**
     * Set only by applyPaintInfo, with points relative to the bounds' top-left corner;
     * serializeWith treats null as "nothing drawn".
     */
    private PaintDrawer.DrawingInfo paintInfo;

    private BitmapCache imageCache;

    // left top position of this element
    private int offsetX;
    /**
     * Both hold the bounds corner minus path_grid_size, truncated to int, and are the same values
     * passed to setLeft and setTop.
     */
    private int offsetY;

    /**
     * Unrounded size from the last setSize call; the view's layout params get the rounded-up
     * value.
     */
    private float width;
    private float height;

    /**
     * Set by restore, so computeBounds keeps the saved end point and applyPaintInfo clears the
     * moved flag.
     */
    private boolean restoring = false;

    // 记录变换前的绘制尺寸
    private float drawingScale = 1f;

    /**
     * Uses the PaintView as content filling the element, enables every transform, and adds a
     * bottom-left button that duplicates the element.
     */
    public PaintElement(Context context) {
        super(context, 128);
        paintView = new PaintView(context);
        paintView.setEditor(this);
        attachContentView(paintView);
        paintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setMenuButtonVisible(true);
        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);

        getContentView().setRotationAndScaleButtonGravity(Gravity.BOTTOM | Gravity.RIGHT);
        getContentView().addConfigButton(R.drawable.btn_duplicate_transparent, Gravity.LEFT | Gravity.BOTTOM, new Runnable() {
            @Override
            public void run() {
                duplicate();
            }
        });
        imageCache = BitmapCache.getInstance();
        // New elements start marked as moved; restore and a restoring applyPaintInfo clear the
        // flag.
        setMoved(true);
    }

    /**
     * Writes into bounds a box around the stroke in the points' own coordinates, by paint type:
     * pattern curves and plain strokes widen the path bounds, while straight patterns and tape are
     * laid out along the x axis from the start point and then rotated to the segment's angle.
     */
    private void computeBounds(PaintDrawer.DrawingInfo info, RectF bounds, Path path) {
        if (info.paintType == PaintType.PATTERN) {
            // 图章
            if (info.curveMode) {
                // 曲线模式
                float maxHeight = 0;
                for (String imageUrl : info.imageUrls) {
                    Bitmap bitmap = imageCache.getBitmap(imageUrl);
                    if (bitmap == null) {
                        continue;
                    }

                    float h = bitmap.getHeight();
                    maxHeight = Math.max(maxHeight, h);
                }

                // Tallest loaded stamp height over 150 scales the stroke width; e.g. a tallest
                // bitmap of 300 gives scale 2, so strokeWidth 20 becomes 40 and each side grows by
                // 20. With no loaded bitmap the scale is 0 and the bounds are the bare path
                // bounds.
                float scale = maxHeight / 150.0F;
                float strokeWidth = info.strokeWidth * scale;
                path.computeBounds(bounds, false);
                bounds.left -= strokeWidth / 2;
                bounds.top -= strokeWidth / 2;
                bounds.right += strokeWidth / 2;
                bounds.bottom += strokeWidth / 2;
            } else {
                // 直线模式
                if (info.points.size() == 1) {
                    // A single tap becomes a zero-length segment so index 1 exists below.
                    info.points.add(new PointF(info.points.get(0).x, info.points.get(0).y));
                }

                float startX = info.points.get(0).x;
                float startY = info.points.get(0).y;

                float endX = info.points.get(1).x;
                float endY = info.points.get(1).y;

                double dist = MathUtils.distanceBetweenPoints(startX, startY, endX, endY);
                // If any coordinate or the distance is NaN, bounds are left as passed in.
                if (!Float.isNaN(startX) && !Float.isNaN(startY) && !Float.isNaN(endX) && !Float.isNaN(endY)
                        && !Double.isNaN(dist)) {
                    double degrees = MathUtils.angleBetweenPoints(startX, startY, endX, endY);
                    if (Double.isNaN(degrees)) {
                        return;
                    }

                    // Lays stamps edge to edge from the start point, cycling through imageUrls;
                    // each tile is strokeWidth * bitmapHeight / 150 tall and keeps the bitmap's
                    // aspect ratio.
                    float left = startX;
                    float x = left;
                    int i = 0;
                    float maxHeight = 0;
                    float[] returnPoint = new float[2];
                    while (true) {
                        String imageUrl = info.imageUrls[i % info.imageUrls.length];
                        Bitmap bitmap = imageCache.getBitmap(imageUrl);
                        if (bitmap == null) {
                            break;
                        }
                        float scale = bitmap.getHeight() / 150.0F;
                        float width = (float) bitmap.getWidth() / bitmap.getHeight() * info.strokeWidth * scale;
                        float height = width * bitmap.getHeight() / bitmap.getWidth();
                        float right = 0;
                        if (i == 0) {
                            x = startX - width / 2;
                            right = x + width;
                            bounds.left = x;
                        } else {
                            right = x + width;
                        }

                        // Stops once a tile's centre would pass the segment end. E.g. 80-wide
                        // tiles, dist 100: tile 0 is centred at startX, tile 1 at startX+80, tile
                        // 2 at startX+160 and stops, so bounds.right is startX+120.
                        if (right - startX - width / 2 > dist) {
                            break;
                        }

                        maxHeight = Math.max(maxHeight, height);

                        // Remembers the centre of the last tile that fits, plus one pixel.
                        returnPoint[0] = x + width / 2 + 1;

                        x = right;
                        bounds.right = x;

                        i++;
                    }

                    // 加上一个像素的容差
                    bounds.left -= 1;
                    bounds.right += 1;

                    returnPoint[1] = startY;

                    // Height covers the tallest tile, centred on the start point's y.
                    bounds.top = startY - maxHeight / 2;
                    bounds.bottom = startY + maxHeight / 2;

                    Matrix matrix = new Matrix();
                    matrix.setRotate((float) degrees, startX, startY);
                    // mapRect yields the axis-aligned box around the rotated strip.
                    matrix.mapRect(bounds);

                    // 恢复数据的时候不需要重新赋值一遍
                    if (!restoring) {
                        // 重新设置点的坐标
                        matrix.mapPoints(returnPoint);
                        info.points.get(1).x = returnPoint[0];
                        info.points.get(1).y = returnPoint[1];
                    }
                }
            }
        } else if (info.paintType == PaintType.TAPE) {
            // 胶带
            if (info.points.size() == 1) {
                info.points.add(new PointF(info.points.get(0).x, info.points.get(0).y));
            }

            float startX = info.points.get(0).x;
            float startY = info.points.get(0).y;

            float endX = info.points.get(1).x;
            float endY = info.points.get(1).y;

            double dist = MathUtils.distanceBetweenPoints(startX, startY, endX, endY);
            if (Float.isNaN(startX) || Float.isNaN(startY) || Float.isNaN(endX) || Float.isNaN(endY)
                    || Double.isNaN(dist)) {
                return;
            }

            double degrees = MathUtils.angleBetweenPoints(startX, startY, endX, endY);
            if (Double.isNaN(degrees)) {
                return;
            }

            // Tape is a strip as long as the segment and strokeWidth thick, centred on the start
            // point's y before rotation.
            bounds.left = startX;
            bounds.top = startY - info.strokeWidth / 2;
            bounds.right = (float) (startX + dist);
            bounds.bottom = startY + info.strokeWidth / 2;

            Matrix matrix = new Matrix();
            matrix.setRotate((float) degrees, startX, startY);
            matrix.mapRect(bounds);
        } else {
            // Plain strokes grow by half the stroke width per side; width 10 adds 5 on each edge.
            path.computeBounds(bounds, false);
            bounds.left -= info.strokeWidth / 2;
            bounds.top -= info.strokeWidth / 2;
            bounds.right += info.strokeWidth / 2;
            bounds.bottom += info.strokeWidth / 2;
        }
    }

    /**
     * Copies this element onto the same scene through its serialized form; does nothing without a
     * scene or when serialization returns null.
     */
    private void duplicate() {
        if (getScene() == null) {
            return;
        }

        PaintData paintData = (PaintData) serialize(null, null);
        if (paintData == null) {
            return;
        }
        // The data holds on-screen sizes, and restore multiplies them by the stage scale again,
        // so that scale is taken off first.
        float scale = getScene().getScale();
        for (PointF p : paintData.getPoints()) {
            p.x /= scale;
            p.y /= scale;
        }
        paintData.setSize(paintData.getSize() / scale);

        PaintElement paintElement = new PaintElement(getContext());
        paintElement.restore(paintData, null, getScene());
        getScene().addElement(paintElement);
        // Offsets the copy 25dp right and down from the original so both stay visible.
        paintElement.setLeft(getLeft() + DensityUtil.dpToPx(25.0F));
        paintElement.setTop(getTop() + DensityUtil.dpToPx(25.0F));
        getScene().setSelectedElement(paintElement);
    }

    /**
     * Turns absolute stroke points into a sized, positioned element. computeBounds may first
     * append an end point or move it, so those changes reach both the bounds and the mapped
     * points.
     */
    private void applyPaintInfo(final PaintDrawer.DrawingInfo info) {
        if (info == null) {
            return;
        }

        if (info.points == null || info.points.isEmpty()) {
            return;
        }

        Path path = new Path();
        for (int i = 0; i < info.points.size(); i++) {
            PointF point = info.points.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
                // 如果只点了一个点，则将线的区域大小设置为点的大小
                if (info.points.size() == 1) {
                    path.lineTo(point.x, point.y);
                }
            } else {
                path.lineTo(point.x, point.y);
            }
        }

        RectF bounds = new RectF();

        computeBounds(info, bounds, path);

        // Points are shifted into the view's own coordinates; e.g. point (120, 80) with bounds
        // left 100, top 50 becomes (20, 30).
        float width = bounds.width();
        float height = bounds.height();
        setSize(width, height);

        List<PointF> mapPoints = new ArrayList<>();
        for (PointF p : info.points) {
            PointF tempPoint = new PointF();
            tempPoint.x = p.x - bounds.left;
            tempPoint.y = p.y - bounds.top;
            mapPoints.add(tempPoint);
        }

        // The local points are set on the object returned by copy(), and that object becomes
        // paintInfo.
        PaintDrawer.DrawingInfo newInfo = info.copy();
        newInfo.points = mapPoints;

        paintView.setDrawingInfo(newInfo);

        // 设置左上角和偏移量
        offsetX = getResources().getDimensionPixelSize(R.dimen.path_grid_size);
        offsetY = offsetX;

        offsetX = (int) (bounds.left - offsetX);
        offsetY = (int) (bounds.top - offsetY);

        setLeft(offsetX);
        setTop(offsetY);

        paintInfo = newInfo;

        // 读模板文件的时候取消moved标志
        if (restoring) {
            setMoved(false);
        }
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Solid colour strokes apply at once. Other types collect every image URL not yet in the
     * bitmap cache; if any are missing they are downloaded and applyPaintInfo runs in the hook's
     * onRelease, so the element stays unsized until then. onLoad shows the reported name as a
     * toast.
     */
    public void setPaintInfo(final PaintDrawer.DrawingInfo info) {
        if (info == null) {
            return;
        }

        if (info.paintType == PaintType.COLOR) {
            applyPaintInfo(info);
        } else {
            List<String> urlList = new ArrayList<>();
            for (String imageUrl : info.imageUrls) {
                Bitmap bitmap = imageCache.getBitmap(imageUrl);
                if (bitmap == null) {
                    urlList.add(imageUrl);
                }
            }

            if (urlList.size() > 0) {
                ImageDirectory.getInstance().downloadAll(urlList, new BaseAdHook() {
                    @Override
                    public void onLoad(String name) {
                        super.onLoad(name);
                        ToastUtil.show(name);
                    }

                    @Override
                    public void onRelease() {
                        super.onRelease();
                        applyPaintInfo(info);
                    }
                });
            } else {
                applyPaintInfo(info);
            }
        }
    }


    /**
     * Paint scale is the requested scale divided by the view's current drawing size; e.g. scale 2
     * with size 1.6 gives 1.25.
     */
    public void setDrawingScale(float scale) {
        float drawingInfoSize = paintView.getDrawingInfoSize();
        float paintScale = scale / drawingInfoSize;
        paintView.setPaintScale(paintScale);
    }

    @Override
    public boolean isStretchable() {
        return getContentView().isStretchable();
    }

    /**
     * Saved points and stroke width are multiplied by the stage scale before use, which is why
     * duplicate divides them out first.
     */
    @Override
    public void restore(BaseModel model, KeyedMapHolder mapHolder, StageManager stageManager) {
        restoring = true;

        if (model instanceof PaintData) {
            float scale = stageManager.getScale();

            PaintData paintData = (PaintData) model;
            PaintDrawer.DrawingInfo paintInfo = new PaintDrawer.DrawingInfo();
            paintInfo.paintType = PaintType.getMode(paintData.getType());
            paintInfo.color = paintData.getColor();
            paintInfo.points = paintData.getPoints();
            for (PointF point : paintInfo.points) {
                point.x *= scale;
                point.y *= scale;
            }
            paintInfo.resId = paintData.getResId();
            paintInfo.strokeWidth = paintData.getSize() * scale;
            if (paintData.getImages() != null) {
                paintInfo.imageUrls = paintData.getImages().toArray(new String[paintData.getImages().size()]);
            }
            // Only a stored value of 1 means curve mode.
            paintInfo.curveMode = paintData.getIsCurve() == 1 ? true : false;
            if (paintData.getType().equals(PaintType.TAPE.value)) {
                // Tape strokes carry no colour.
                paintInfo.color = null;
            }
            setPaintInfo(paintInfo);

            // Rotation is applied after the stroke is set up.
            getContentView().setRotation(paintData.getRotate());
        }

        setMoved(false);
    }

    @Override
    public BaseModel serializeWith(CallbackRegistry registry, Set<Integer> set, int offset) {
        PaintData paintData = new PaintData();
        // No stroke yields an empty PaintData, while a stroke whose points are all NaN yields null
        // below.
        if (paintInfo == null || paintInfo.points.size() <= 0) {
            return paintData;
        }

        paintData.setType(paintInfo.paintType.value);

        if (!TextUtils.isEmpty(paintInfo.color)) {
            paintData.setColor(paintInfo.color);
        }

        if (paintInfo.imageUrls != null) {
            paintData.setImages(Arrays.asList(paintInfo.imageUrls));
        }

        List<PointF> pointFList = new ArrayList<>();
        int offset2 = getResources().getDimensionPixelSize(R.dimen.path_grid_size);
        for (PointF p : paintInfo.points) {
            if (Float.isNaN(p.x) || Float.isNaN(p.y)) {
                continue;
            }
            PointF newP = new PointF();
            newP.x = p.x + (getLeft() + (float) offset2);
            newP.y = p.y + (getTop() + (float) offset2);
            pointFList.add(newP);
        }

        if (pointFList.size() == 0) {
            return null;
        }

        paintData.setPoints(pointFList);

        paintData.setResId(paintInfo.resId);

        paintData.setSize(paintInfo.strokeWidth);

        paintData.setRotate(getRotation());

        // 是否是曲线
        paintData.setIsCurve(paintInfo.curveMode ? 1 : 0);

        return paintData;
    }

    @Override
    public void refresh() {
        normalizeRotation();
        Transform transform = captureTransform();
        float paintInfoSize = paintView.getDrawingInfoSize();
        ScaleTransformCommand resizeCommand = new ScaleTransformCommand(this, this.transform, transform, drawingScale, paintInfoSize);
        getScene().recordCommand(resizeCommand);
    }

    @Override
    public void updateTransform() {
        // The drawing size must be saved before the superclass stores the transform, so a later
        // refresh has the size that matches it.
        drawingScale = paintView.getDrawingInfoSize();
        super.updateTransform();
    }

    @Override
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        ViewGroup.LayoutParams params = paintView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams((int) Math.ceil(this.width), (int) Math.ceil(this.height));
        } else {
            params.width = (int) Math.ceil(this.width);
            params.height = (int) Math.ceil(this.height);
        }
        paintView.setLayoutParams(params);
    }

    @Override
    public boolean scaleBy(float x, float y) {
        // The centre is recomputed when either coordinate is still 0.
        if (centerX == 0 || centerY == 0) {
            updateCenter();
        }
        // x scales both sides of the stored size; the element is resized and re-centred, and the
        // method always returns true.
        float width = this.width * x;
        // Multiplies the stored size, so repeated calls compound: two calls of 1.5 give 2.25 times
        // the size.
        float height = this.height * x;

        int pathGridSize = getResources().getDimensionPixelSize(R.dimen.path_grid_size);
        ViewGroup contentView = getContentView();
        setSize(width, height);
        ViewGroup.LayoutParams layoutParams = paintView.getLayoutParams();
        // Keeps the centre fixed; e.g. centre x 200, new width 100, margin 24 puts the content at
        // x 126.
        contentView.setX(centerX - (layoutParams.width / 2.0F + pathGridSize));
        contentView.setY(centerY - (layoutParams.height / 2.0F + pathGridSize));
        // The factor x is handed to the view as its paint scale.
        paintView.setPaintScale(x);

        contentView.requestLayout();

        setMoved(true);

        return true;
    }

    @Override
    public float getHeight() {
        // Returns the unrounded stored size, not the measured view size.
        return height;
    }

    @Override
    public float getWidth() {
        return width;
    }
}

/*
 * Draws guide lines that run the full width and height of the view along the four edges of the
 * selected editor element's bounding box. setSelectedElement posts a task on the element overlay's
 * first child that takes the overlay's size minus an inset, maps it through the overlay's rotation
 * matrix, shifts it by the overlay's position and redraws. moveBounds then drags that stored box
 * by deltas without recomputing it. onDraw paints each edge twice, first as a solid white line and
 * then as a dashed red line over it.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.TransformOverlay;
import com.elrebex.m_common.util.DensityUtil;

import org.jetbrains.annotations.Nullable;

public final class AuxiliaryLineView extends View {

    private final android.graphics.Paint linePaint;

    /**
     * Box in this view's coordinates, written by the posted task and shifted by moveBounds; after
     * mapRect it is axis-aligned even when the element is rotated.
     */
    private RectF bounds;

    @Nullable
    private EditorElement selectedElement;

    private final android.graphics.DashPathEffect dashEffect;

    private final android.graphics.Path path;

    public AuxiliaryLineView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        // Dash pattern is 3.33dp drawn then 1.66dp skipped, starting at phase 0.
        dashEffect = new DashPathEffect(new float[]{DensityUtil.dpToPx(3.33f), DensityUtil.dpToPx(1.66f)}, 0);
        // Stroke width is 2 raw pixels, not converted from dp.
        linePaint.setStrokeWidth(2f);
        linePaint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    /**
     * Only offsets the last computed box, so a resize or rotation of the element is reflected only
     * after setSelectedElement runs again.
     */
    public final void moveBounds(float dx, float dy) {
        this.bounds.offset(dx, dy);
        invalidate();
    }

    @Override
    protected void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        // With no selection nothing is drawn, but bounds keeps its old values until the next
        // selection recomputes it.
        if (canvas == null || selectedElement == null) {
            return;
        }

        // The solid white pass sits under the dashed pass, so the gaps in each red dashed edge
        // show white.
        linePaint.setColor(Color.WHITE);
        linePaint.setPathEffect(null);
        canvas.drawLine(bounds.left, 0, bounds.left, getHeight(), linePaint);
        canvas.drawLine(bounds.right, 0, bounds.right, getHeight(), linePaint);
        canvas.drawLine(0, bounds.top, getWidth(), bounds.top, linePaint);
        canvas.drawLine(0, bounds.bottom, getWidth(), bounds.bottom, linePaint);

        linePaint.setColor(Color.parseColor("#e2584a"));
        linePaint.setPathEffect(dashEffect);
        // The shared path is reset before each edge; otherwise the segments would pile up and
        // earlier edges would be drawn again.
        path.reset();
        path.moveTo(bounds.left, 0);
        path.lineTo(bounds.left, getHeight());
        canvas.drawPath(path, linePaint);

        path.reset();
        path.moveTo(bounds.right, 0);
        path.lineTo(bounds.right, getHeight());
        canvas.drawPath(path, linePaint);

        path.reset();
        path.moveTo(0, bounds.top);
        path.lineTo(getWidth(), bounds.top);
        canvas.drawPath(path, linePaint);

        path.reset();
        path.moveTo(0, bounds.bottom);
        path.lineTo(getWidth(), bounds.bottom);
        canvas.drawPath(path, linePaint);
    }

    public final void setSelectedElement(@Nullable EditorElement editorElement) {
        this.selectedElement = editorElement;
        if (editorElement != null) {
            TransformOverlay transformOverlay = editorElement != null ? editorElement.getContentView() : null;
            if (transformOverlay != null) {
                View childAt = transformOverlay.getChildAt(0);
                if (childAt != null) {
                    // post defers the calculation to a later turn of the UI thread's message
                    // queue, after pending layout, so the overlay's width and height are set by
                    // then.
                    childAt.post(new Runnable() {
                        @Override
                        public final void run() {
                            // The inset comes off every side; an overlay of 200x100 with an offset
                            // of 8 gives the box (8, 8, 192, 92) before rotation.
                            int offset = getResources().getDimensionPixelSize(R.dimen.x4);
                            float inset = offset;
                            bounds.left = inset;
                            bounds.right = transformOverlay.getWidth() - offset;
                            bounds.top = inset;
                            bounds.bottom = transformOverlay.getHeight() - offset;
                            // mapRect replaces the box with the axis-aligned bounds of its four
                            // transformed corners, so for a rotated overlay the guides enclose the
                            // tilted box.
                            transformOverlay.getRotateMatrix().mapRect(bounds);
                            // getX and getY include the overlay's translation, placing the box at
                            // the overlay's position.
                            bounds.offset(transformOverlay.getX(), transformOverlay.getY());
                            invalidate();
                        }
                    });
                }
            }
        }

        // Redraws at once, using the old bounds or clearing the lines when null; the posted task
        // redraws again once the new bounds are known.
        invalidate();
    }
}

/*
 * Shows one stored stroke. setDrawingInfo hands the info to this view's own drawer, which is bound
 * back to the view, and onDraw renders it through the info's paint type. setPaintScale resizes
 * that stroke in place.
 */
package com.elrebex.diary.ui.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.diary.eidtor.element.PaintElement;

public class PaintView extends View{

    private PaintDrawer drawer;
    private PaintDrawer.DrawingInfo drawingInfo;

    /**
     * Both constructors create a drawer, so a view inflated from XML has one as well.
     */
    public PaintView(Context context) {
        super(context);
        drawer = new PaintDrawer(context, PaintType.COLOR);
        drawer.setView(this);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawer = new PaintDrawer(context, PaintType.COLOR);
        drawer.setView(this);
    }

    public PaintDrawer.DrawingInfo getDrawingInfo() {
        return drawingInfo;
    }

    public float getDrawingInfoSize() {
        return drawingInfo.strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawer.draw(canvas);
    }

    public void setDrawingInfo(PaintDrawer.DrawingInfo paintInfo) {
        drawingInfo = paintInfo;
        drawer.setDrawingInfo(drawingInfo);
        invalidate();
    }

    public void setEditor(PaintElement paintEditor) {
    }

    public void setPaintScale(float s) {
        // Points are scaled in place in the list shared with the caller's DrawingInfo and any
        // copies. Scales compound, so 2 and then 1.5 gives 3×.
        for (PointF point : drawingInfo.points) {
            point.x *= s;
            point.y *= s;
        }

        drawingInfo.strokeWidth *= s;

        invalidate();
    }
}

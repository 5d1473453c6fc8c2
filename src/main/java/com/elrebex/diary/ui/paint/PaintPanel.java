/*
 * A touch surface that turns gestures into strokes on a PaintDrawer and reports them to an
 * OnDrawingListener. Setters and the material model forward type, colour, width, images and resId
 * to the drawer. Non-tape strokes start on touch down, while tape strokes start only once the
 * finger moves past the touch slop. A gesture that begins with a second pointer is ignored until
 * its up. On up the finished DrawingInfo goes to the listener, and the panel clears it on a later
 * turn of the message loop.
 */
package com.elrebex.diary.ui.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elrebex.m_common.util.ColorUtil;
import com.elrebex.m_model.materialModel.PaintMaterialModel;

public class PaintPanel extends View {
    protected int touchSlop;
    private float downX;
    private float downY;
    private PaintDrawer drawer;
    private OnDrawingListener drawingListener;
    private PaintType paintType;
    /**
     * When false, the panel is hidden and touch events are not consumed.
     */
    private boolean editable = true;
    /**
     * True once a stroke has started for the current gesture.
     */
    private boolean dragging = false;
    private PaintMaterialModel material;
    /**
     * Latched by a multi-pointer event before a stroke starts and reset by the next up.
     */
    private boolean multiTouch = false;

    public PaintPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setMode creates the drawer, so it must run before any other method that uses the drawer.
        setMode(PaintType.COLOR);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    private double distance(float x, float y, float x2, float y2) {
        float distanceX = x2 - x;
        float distanceY = y2 - y;
        return Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    public boolean isCurveMode() {
        return drawer.isCurveMode();
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean getCanChangedColor() {
        if (material != null) {
            return material.getCanChangeColor();
        }
        return false;
    }

    public String getColor() {
        return drawer.getColor();
    }

    public PaintMaterialModel getPaintMaterialModel() {
        return material;
    }

    public PaintType getPaintMode() {
        return paintType;
    }


    public PaintType getPaintType() {
        return paintType;
    }

    public float getPaintWidth() {
        return drawer.getPaintWidth();
    }

    public long getResId() {
        return drawer.getResId();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawer.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a stroke has started, extra pointers are not declined here; the switch simply
        // ignores their pointer actions.
        if (event.getPointerCount() > 1 && !dragging) {
            multiTouch = true;
            return false;
        }


        if (editable) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    downX = event.getX();
                    downY = event.getY();
                    if (!multiTouch) {
                        // Tape waits for the slop check on move; its info is still created by
                        // onTouchDown but stays at a single point until then.
                        if (paintType != PaintType.TAPE) {
                            dragging = true;
                            if (drawingListener != null) {
                                drawingListener.onDrawingStarted();
                            }
                        }
                        drawer.onTouchDown(event);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!multiTouch) {
                        if (!dragging) {
                            // Movement within the slop is ignored; for example, with a 16-px slop
                            // a 10-px drift never reaches the drawer.
                            if (distance(downX, downY, event.getX(), event.getY()) > touchSlop) {
                                dragging = true;
                                if (drawingListener != null) {
                                    drawingListener.onDrawingStarted();
                                }
                                drawer.onTouchMove(event);
                            }
                        } else {
                            drawer.onTouchMove(event);
                        }
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    boolean started = dragging;
                    dragging = false;
                    if (!multiTouch && !started) {
                        // A tape tap that never moved past the touch slop draws nothing.
                        drawer.setDrawingInfo(null);
                        invalidate();
                    } else if (!multiTouch) {
                        drawer.onTouchUp(event);
                        // A tape stroke that ends within the touch slop of its start is discarded
                        // by the drawer, and nothing is handed on.
                        if (drawingListener != null && drawer.getDrawingInfo() != null) {
                            drawingListener.onDrawingFinished(drawer.getDrawingInfo());
                        }
                        // The stroke stays on screen until this posted runnable runs on a later
                        // turn of this thread's message loop.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                drawer.setDrawingInfo(null);
                                invalidate();
                            }
                        });

                    } else {
                        // The up that ends a multi-touch gesture only resets the latch and hands
                        // nothing on.
                        multiTouch = false;
                    }
                    break;
            }
        }
        return editable;
    }

    public void setAlpha(int alpha) {
    }

    public void setColor(int color) {
        drawer.setColor(ColorUtil.toHex(color));
    }

    public void setCurveMode(boolean curveMode) {
        drawer.setCurveMode(curveMode);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Leaving edit mode also hides the panel and drops any stroke in progress.
        setVisibility(editable ? View.VISIBLE : View.GONE);
        drawer.setDrawingInfo(null);
    }

    public void setImageResUrls(String[] urls) {
        drawer.setImageUrls(urls);
    }

    public void setMode(PaintType paintType) {
        this.paintType = paintType;
        // The drawer is built once, with the first type; later calls only change its type.
        if (drawer == null) {
            drawer = new PaintDrawer(getContext(), paintType);
        }
        drawer.setPaintType(paintType);
    }

    public void setOnDrawingListener(OnDrawingListener drawingListener) {
        this.drawingListener = drawingListener;
    }

    public void setPaintMaterialModel(PaintMaterialModel paintMaterialModel) {
        // Only when no material was set before: a first material whose colour can change switches
        // the drawer to straight mode.
        if (material == null && paintMaterialModel.getCanChangeColor()) {
            drawer.setCurveMode(false);
        }
        this.material = paintMaterialModel;
        if (PaintType.COLOR.value.equals(paintMaterialModel.getPaintType())) {
            setMode(PaintType.COLOR);
            // An existing colour choice is kept; the material's colour only fills an empty one.
            if (TextUtils.isEmpty(drawer.getColor())) {
                drawer.setColor(paintMaterialModel.getColor());
            }
        } else if (PaintType.PATTERN.value.equals(paintMaterialModel.getPaintType())) {
            setMode(PaintType.PATTERN);
            // Pattern and tape clear the colour, so their images are drawn untinted. A type string
            // that matches none of these leaves the mode unchanged.
            drawer.setColor(null);
        } else if (PaintType.TAPE.value.equals(paintMaterialModel.getPaintType())) {
            setMode(PaintType.TAPE);
            drawer.setColor(null);
        }

        if (paintMaterialModel.getDownloadUrl() != null) {
            drawer.setImageUrls(paintMaterialModel.getDownloadUrl().toArray(new String[paintMaterialModel.getDownloadUrl().size()]));
        }

        drawer.setResId(paintMaterialModel.getPaintId());
    }

    public void setPaintWidth(float paintWidth) {
        drawer.setPaintWidth(paintWidth);
    }

    public void setResId(long resId) {
        drawer.setResId(resId);
    }

    public static interface OnDrawingListener {
        public void onDrawingStarted();

        public void onDrawingFinished(PaintDrawer.DrawingInfo paintInfo);

    }

}

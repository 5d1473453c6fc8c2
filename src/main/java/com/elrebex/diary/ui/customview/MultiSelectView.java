/*
 * Overlay for rubber-band multi-selection of editor elements, driven by the mode field: 0 idle, 1
 * while a drag rectangle is drawn, 2 once elements are selected. When the finger lifts in mode 1,
 * it keeps the stretchable candidates from the listener whose rotated bounds intersect the
 * rectangle, then frames them with a dashed box and a corner handle. Dragging inside that box
 * moves the elements together, and on release each element's transform pair goes to the listener
 * as one group command. A tap on the handle reports the selection, and a touch outside asks the
 * listener to clear it. The listener must be set before any touch.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.elrebex.diary.R;
import com.elrebex.diary.eidtor.command.TransformCommand;
import com.elrebex.diary.eidtor.command.TransformGroupCommand;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.m_common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectView extends View {

    public interface MultiSelectListener {
        void onSelectionCleared();

        /**
         * Supplies the candidate elements that selectIntersecting tests against the drag
         * rectangle, not the current selection.
         */
        List<EditorElement> getSelectedItems();

        /**
         * Receives one group command for each completed drag of the selection.
         */
        void onBatchOperation(TransformGroupCommand command);

        /**
         * Called with the current selection when a tap both starts and ends on the handle.
         */
        void onSelectionClick(List<EditorElement> selection);
    }

    /**
     * 0 draws nothing, 1 fills dragRect, 2 outlines selectionRect and draws the handle.
     */
    private int mode = 0;

    /**
     * downX/downY are checked against touch slop, and lastX/lastY hold the previous event's
     * position for move deltas.
     */
    private float downX, downY;
    private float lastX, lastY;

    private Paint strokePaint;

    private RectF selectionRect;
    private RectF dragRect;

    private List<EditorElement> selectedItems;

    private DashPathEffect dashEffect;

    private Drawable handleDrawable;
    private Rect handleBounds;

    /**
     * When true, each move delta is scaled by 0.2.
     */
    private boolean preciseMode;
    /**
     * Set on a mode-2 down and cleared once movement passes touch slop.
     */
    private boolean tapCandidate;
    private boolean dragging;
    private MultiSelectListener listener;

    public MultiSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preciseMode = false;
        handleBounds = new Rect();
        tapCandidate = false;
        dragging = false;
        selectedItems = new ArrayList<>();
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setAlpha(150);
        selectionRect = new RectF();
        dragRect = new RectF();
        int pathEffectValue = DensityUtil.dp2px(3.0f);
        // Dashes of 3dp on and 3dp off for the selection outline.
        dashEffect = new DashPathEffect(new float[]{pathEffectValue, pathEffectValue}, 0);
        handleDrawable = getResources().getDrawable(R.drawable.mop_btn_multi_selected);
    }

    /**
     * Rebuilds selectedItems from the listener's candidates and sets selectionRect to the integer
     * union of the hit bounds.
     */
    private void selectIntersecting() {
        selectedItems.clear();
        List<EditorElement> editorElements = listener.getSelectedItems();
        final RectF childLoc = new RectF();
        final Matrix rotMat = new Matrix();
        // min x, y, max x, y
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int i = 0; i < editorElements.size(); i++) {
            EditorElement elementView = editorElements.get(i);
            if (!elementView.isStretchable()) {
                continue;
            }
            ViewGroup itemView = elementView.getContentView();
            if (null == itemView) {
                continue;
            }
            // Bounds in parent coordinates, taken from the view's position and size.
            childLoc.set(itemView.getX(), itemView.getY(), itemView.getX() + itemView.getWidth(), itemView.getY() + itemView.getHeight());
            if (itemView.getRotation() != 0.0f) {
                rotMat.reset();
                // Rotating about the centre and mapping gives the axis-aligned box around the
                // rotated rect; a 100x20 view turned 90 degrees becomes 20x100 around the same
                // centre.
                rotMat.setRotate(itemView.getRotation(), childLoc.centerX(), childLoc.centerY());
                rotMat.mapRect(childLoc);
            }
            if (dragRect.intersects(childLoc.left, childLoc.top, childLoc.right, childLoc.bottom)) {
                selectedItems.add(elementView);
                // The int casts truncate each edge before the union is taken.
                minX = (int) Math.min(minX, childLoc.left);
                minY = (int) Math.min(minY, childLoc.top);
                maxX = (int) Math.max(maxX, childLoc.right);
                maxY = (int) Math.max(maxY, childLoc.bottom);
            }
        }
        // With at least one hit, mode becomes 2; with none, the listener is asked to clear.
        if (selectedItems.size() > 0) {
            mode = 2;
            selectionRect.set(minX, minY, maxX, maxY);
            invalidate();
        } else {
            cancelSelection();
        }
    }

    public void commitSelection() {
        if (selectedItems.size() == 0) {
            return;
        }
        List<TransformCommand> commands = new ArrayList<>();
        TransformCommand childCommand;
        for (EditorElement editorElement : selectedItems) {
            // Each command pairs getTransform() with captureTransform(), and it is built before
            // updateCenterLater runs.
            childCommand = new TransformCommand(editorElement, editorElement.getTransform(), editorElement.captureTransform());

            editorElement.updateCenterLater();
            commands.add(childCommand);
        }

        final TransformGroupCommand groupCommand = new TransformGroupCommand(commands);
        listener.onBatchOperation(groupCommand);
    }

    /**
     * Returns to idle and empties both rects; selectedItems keeps its contents until the next
     * selectIntersecting.
     */
    public void reset() {
        mode = 0;
        dragRect.setEmpty();
        selectionRect.setEmpty();
        invalidate();
    }

    public void cancelSelection() {
        listener.onSelectionCleared();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (0 == mode) {
            return;
        }
        if (1 == mode) {
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setPathEffect(null);
            strokePaint.setColor(Color.parseColor("#787878"));
            // 0x4D is 77 of 255, about 30% opacity.
            strokePaint.setAlpha(0x4D);
            canvas.drawRect(dragRect, strokePaint);
        } else if (2 == mode) {
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(DensityUtil.dp2px(1.0f));
            strokePaint.setPathEffect(dashEffect);
            strokePaint.setColor(Color.parseColor("#555555"));
            strokePaint.setAlpha(255);
            canvas.drawRect(selectionRect, strokePaint);

            final int droidSize_w = handleDrawable.getIntrinsicWidth();
            final int droidSize_h = handleDrawable.getIntrinsicHeight();

            // Centres the handle on the top-left corner of the box; a 48px drawable at corner
            // (100, 200) gives bounds (76, 176) to (124, 224). Hit tests use these bounds from the
            // last draw.
            handleBounds.left = (int) (selectionRect.left - droidSize_w / 2);
            handleBounds.top = (int) (selectionRect.top - droidSize_h / 2);
            handleBounds.right = handleBounds.left + droidSize_w;
            handleBounds.bottom = handleBounds.top + droidSize_h;

            handleDrawable.setBounds(handleBounds);

            handleDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getAction is not masked, so multi-pointer actions fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                if (0 == mode) {
                    mode = 1;
                } else if (2 == mode) {
                    tapCandidate = true;
                    // A touch on the handle or inside the box starts a transform on every selected
                    // element; any other touch asks the listener to clear.
                    if (handleBounds.contains((int) x, (int) y) || selectionRect.contains(x, y)) {
                        for (EditorElement selectedItem : selectedItems) {
                            selectedItem.beginTransform();
                        }
                    } else {
                        cancelSelection();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {

                if (!dragging) {
                    // Until the finger passes touch slop, moves are ignored and the touch still
                    // counts as a tap.
                    final int threshold = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(x - downX) > threshold ||
                            Math.abs(y - downY) > threshold) {
                        dragging = true;
                    }
                }
                if (!dragging) {
                    break;
                }
                // not tap
                tapCandidate = false;
                if (1 == mode) {
                    // Normalises the rect for any drag direction; a down at (200, 150) and a
                    // finger at (120, 180) give (120, 150, 200, 180).
                    float _x = Math.min(downX, x);
                    float _y = Math.min(downY, y);
                    float _w = Math.abs(downX - x);
                    float _h = Math.abs(downY - y);
                    dragRect.set(_x, _y, _x + _w, _y + _h);
                } else if (2 == mode) {
                    // lastX/lastY update on every event, so the first move after the slop is
                    // crossed shifts items only by the step since the previous event.
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (preciseMode) {
                        // In precise mode a 10px finger move shifts the elements by 2px.
                        dx *= 0.2f;
                        dy *= 0.2f;
                    }
                    for (EditorElement selectedItem : selectedItems) {
                        selectedItem.moveBy(dx, dy);
                    }
                    // The box moves with the elements, so the handle and the hit area follow them.
                    selectionRect.offset(dx, dy);
                }
                break;
            }
            case MotionEvent.ACTION_UP:

                // selection box existed
                if (1 == mode) {
                    selectIntersecting();
                } else if (2 == mode) {
                    // Commits only after a real drag, so a tap produces no command.
                    if (dragging) {
                        commitSelection();
                    }
                }
                dragging = false;

                // The tap test uses the handle bounds from the last draw.
                if (tapCandidate && handleBounds.contains((int) x, (int) y)) {
                    listener.onSelectionClick(selectedItems);
                }
                break;
            default:
                break;
        }

        // The next move's delta is measured from this point.
        lastX = x;
        lastY = y;
        invalidate();

        // Consumes every event so the whole gesture stays with this view.
        return true;
    }

    public void setMultiSelectListener(MultiSelectListener listener) {
        this.listener = listener;
    }

    public void setPreciseMode(boolean preciseMode) {
        this.preciseMode = preciseMode;
    }
}

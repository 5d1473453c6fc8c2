/*
 * Turns raw touches on the stage canvas into selection, drag, pinch scale and rotation, and
 * handle-driven gestures on editor elements. interceptTouchEvent decides by hit-testing whether
 * the canvas claims a gesture; onTouchEvent then runs handleTouch, which on down picks the active
 * element and the handle hit to set the mode, and on move routes to handleDrag, handleScaleRotate
 * or handleRotation. dispatchToElement forwards events to the element's own view while a gesture
 * on the already selected element has not moved. Per-pointer down and last positions live in
 * arrays indexed by pointer id. selectedElement mirrors the page's selection, while activeElement
 * belongs to the current gesture and is cleared by resetState after up or cancel.
 */
package com.elrebex.diary.audio;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.PaintElement;
import com.elrebex.diary.eidtor.element.ScrollOverlayLayout;
import com.elrebex.diary.eidtor.element.TransformOverlay;
import com.elrebex.m_model.serializeModel.Transform;

import java.util.Arrays;

public class ElementTouchHandler implements ScrollOverlayLayout.TouchHandler {

    /**
     * IDLE covers plain drag and two-finger pinch; the other two modes are entered on down when
     * handle 1 or handle 3 of the active element is hit.
     */
    enum TouchMode{
        IDLE,
        SINGLE_POINT_ROTATION_OR_ZOOM_FLOW,
        STRETCH_FLOW
    }
    /**
     * The page's selection as seen here, kept in step through setPendingElement and
     * updateTouchState; moves in IDLE act on it when it is set.
     */
    protected EditorElement selectedElement;
    /**
     * Element under the current gesture; set on down or by interceptTouchEvent and cleared by
     * resetState.
     */
    private EditorElement activeElement;
    /**
     * A move counts only once the first pointer leaves a circle of this radius around its down
     * point.
     */
    private final float touchSlop;
    /**
     * Scratch objects reused by hitTest, dispatchToElement and updateControlPosition; their
     * contents hold only until the next such call.
     */
    private Matrix inverseMatrix = new Matrix();
    private float[] tempPoint = new float[2];
    /**
     * Set once the first pointer leaves the slop; after that nothing is forwarded to the element
     * and the release is not treated as a tap.
     */
    private boolean hasMoved;
    private boolean isActive;
    /**
     * True only when the gesture began on the already selected element away from handle 1.
     */
    private boolean isDispatching;
    private boolean cancelled;
    /**
     * Result of the content view's hit test for the down point; -1 when no element is active.
     */
    private int activeHandle;
    /**
     * These four arrays are indexed by pointer id and grown together by ensurePointerCapacity.
     */
    private float[] downX;
    private float[] downY;
    private float[] lastX;
    private float[] lastY;
    private BaseEditorPage owner;
    /**
     * Centre of the active element in scroll-view coordinates, captured on down with handle 1 and
     * used as a fixed second finger.
     */
    private float centerX;
    private float centerY;
    /**
     * Last point seen in STRETCH_FLOW, updated each move so handleRotation gets per-move steps.
     */
    private float[] stretchStart = new float[2];
    /**
     * When true, move deltas are scaled by 0.2.
     */
    private boolean dampened = false;
    private TouchMode mode = TouchMode.IDLE;

    /**
     * Each flag makes its start step run once per gesture and tells the release which commit to
     * run.
     */
    private boolean dragStarted = false;
    private boolean scaleStarted = false;
    private boolean rotateStarted = false;

    /**
     * Times in milliseconds for double-tap detection on the selected element.
     */
    private double lastTapTime;
    private double previousTapTime;

    /**
     * Message 1 is posted 800 ms after a down on handle 0 and removed on the first real move and
     * on up or cancel.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && activeElement != null) {
                if (allowsGesture(activeElement)) {

                }
            }
        }
    };

    /***
     * 判断元素类型是否允许手势操作
     * @param element
     * @return
     */
    protected boolean allowsGesture(EditorElement element) {
        // Every element type except 8 passes.
        return element.getType() != 8;
    }

    public ElementTouchHandler(BaseEditorPage owner) {
        this.owner = owner;
        ViewConfiguration config = ViewConfiguration.get(owner.getContext());
        touchSlop = config.getScaledTouchSlop();
    }

    /**
     * Zeroes the arrays without shrinking them; before the first pointer they are still null and
     * nothing is cleared.
     */
    private void clearTouchPoints() {
        if (downX == null) {
            return;
        }

        Arrays.fill(downX, 0);
        Arrays.fill(downY, 0);
        Arrays.fill(lastX, 0);
        Arrays.fill(lastY, 0);
    }

    /**
     * Runs on each down and after every up or cancel in onTouchEvent; selectedElement is left
     * alone.
     */
    private void resetState() {
        this.mode = TouchMode.IDLE;
        activeElement = null;
        activeHandle = -1;
        hasMoved = false;
        isActive = false;
        isDispatching = false;
        cancelled = false;
        dragStarted = false;
        scaleStarted = false;
        rotateStarted = false;
        clearTouchPoints();
    }

    /**
     * Down and last start at the same point, so the first move's delta is measured from the
     * touch-down.
     */
    private void addPointer(float x, float y, int id) {
        ensurePointerCapacity(id);
        downX[id] = x;
        downY[id] = y;
        lastX[id] = x;
        lastY[id] = y;
    }

    /**
     * Only the last position changes; the down position stays as the origin for the slop test.
     */
    private void updatePointer(float x, float y, int id) {
        ensurePointerCapacity(id);
        lastX[id] = x;
        lastY[id] = y;
    }

    /***
     * 检查元素是否可编辑
     * @param element
     * @return
     */
    private boolean isSelectable(EditorElement element) {
        // Null counts as selectable so a tap on empty space can clear the selection through
        // onElementTapped; in edit mode only PaintElement qualifies, otherwise the element
        // decides.
        if (element == null) {
            return true;
        }

        if (owner.isInEditMode()) {
            return element instanceof PaintElement;
        }

        return element.isSelectable();
    }

    /**
     * Zeroes the slot but keeps the arrays; ids beyond their length are ignored.
     */
    private void removePointer(int id) {
        if (downX != null && downX.length > id) {
            downX[id] = 0;
            downY[id] = 0;
            lastX[id] = 0;
            lastY[id] = 0;
        }
    }

    /**
     * Maps a point from the view's local space through its rotation, then offsets it by the view's
     * position minus the scroll, the reverse of the mapping hitTest applies.
     */
    private void transformPoint(TransformOverlay child, float[] pt) {
        final Matrix matrix = child.getRotateMatrix();
        matrix.mapPoints(pt);
        pt[0] += child.getX() - getScrollOffsetX();
        pt[1] += child.getY() - getScrollOffsetY();
    }

    /**
     * 根据两点当前与上一次的位置处理缩放和旋转
     */
    private void handleScaleRotate(float x1, float y1, float x2, float y2, float prevX1, float prevY1, float prevX2, float prevY2) {
        // Scale is the ratio of current to previous finger distance: fingers 100px apart moving to
        // 120px give scaleBy(1.2, 1.2); it is skipped when either distance is 10px or less.
        // Rotation is the asin of the cross product of the previous and current finger vectors
        // over the product of their lengths: previous (100,0) and current (0,100) give 10000/10000
        // = 1, so 90 degrees.
        if (activeElement != null && isActive) {
            float deltaX, deltaY;
            if (dampened) {
                // 阻尼效果：指数跟随 —— 每帧从上一位置向当前位置靠近一小步
                x1 = prevX1 + (x1 - prevX1) * 0.2f;
                x2 = prevX2 + (x2 - prevX2) * 0.2f;
                y1 = prevY1 + (y1 - prevY1) * 0.2f;
                y2 = prevY2 + (y2 - prevY2) * 0.2f;
            }

            deltaX = prevX1 - prevX2;
            deltaY = prevY1 - prevY2;

            float deltaX2 = x1 - x2;
            float deltaY2 = y1 - y2;

            final float lengthPow2 = deltaX2 * deltaX2 + deltaY2 * deltaY2;
            final float length = (float) Math.sqrt(lengthPow2);
            final float dLengthPow2 = deltaX * deltaX + deltaY * deltaY;
            final float dLength = (float) Math.sqrt(dLengthPow2);

            // The first scale or rotate move of a gesture calls updateTransform once; scaleStarted
            // also selects the refresh on release.
            if (activeElement.isScalable() || activeElement.isRotatable()) {
                if (!scaleStarted) {
                    scaleStarted = true;
                    activeElement.updateTransform();
                }
            }

            if (activeElement.isScalable() && length > 10f && dLength > 10f) {
                float scale = (float) Math.sqrt(lengthPow2 / dLengthPow2);
                activeElement.scaleBy(scale, scale);
            }

            if (activeElement.isRotatable()) {
                float rotation = (float) Math.toDegrees((float) Math.asin((float) ((double) (deltaY2 * deltaX - deltaX2 * deltaY) / Math.sqrt((double) (dLengthPow2 * lengthPow2)))));
                activeElement.rotateBy(rotation);
            }
        }

        // The host is notified after every call, even when no element is active.
        owner.notifyElementSelected(activeElement);
    }

    /**
     * 处理旋转
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    private void handleRotation(final float x1, final float y1, final float x2, final float y2) {
        // x1,y1 is the previous stretch point and x2,y2 the current one. dv is the integer length
        // of the step, negated when moving left and negated again when the absolute rotation is
        // strictly between 90 and 270. Example: (100,100) to (130,140) gives 50, or with damping
        // (106,108) and 10; moving left gives -50, and at rotation 180 the sign flips back.
        float lx = x2;
        float ly = y2;

        if (dampened) {
            lx = x1 + (x2 - x1) * 0.2f;
            ly = y1 + (y2 - y1) * 0.2f;
        }

        final float dx = lx - x1;
        final float dy = ly - y1;
        final float dv = (int) Math.sqrt(dx * dx + dy * dy);

        // 根据起始点落点坐标，判断当前的拖动趋势
        // 如果起始X大于末X，说明向左拖动，方向取反
        int direction = 1;
        if (x1 > lx) {
            direction = -1;
        }

        int dir = direction;
        /*如果文本框旋转角度大于90度或者小于-90度，应反向拉伸*/
        float rotation=activeElement.getContentView().getRotation();
        if (Math.abs(rotation) > 90 && Math.abs(rotation) < 270) {
            dir *= -1;
        }
        // saveTransform runs once per gesture; rotateStarted makes the release call
        // refreshTransform.
        if (!rotateStarted) {
            rotateStarted = true;
            activeElement.saveTransform();
        }

        activeElement.onMenuButtonClick((int) dv * dir);
        owner.notifyElementSelected(selectedElement);
    }

    /**
     * 处理拖拽
     *
     * @param x      当前的X坐标
     * @param y      当前的Y坐标
     * @param prevX  上一次的X坐标
     * @param prevY  上一次的Y坐标
     */
    private void handleDrag(float x, float y, float prevX, float prevY) {
        // The delta is taken from the last recorded position, so ACTION_MOVE must store each
        // position after handling; with damping a 20px step becomes 4px. The first drag of a
        // gesture notifies the page and calls beginTransform once, and the release commits it.
        if (activeElement != null && activeElement.isMovable()) {
            // dx dy 为距离前一次的偏移
            float dx = x - prevX;
            float dy = y - prevY;
            if (dampened) {
                // 阻尼效果
                dx *= 0.2f;
                dy *= 0.2f;
            }

            if (!dragStarted) {
                dragStarted = true;
                owner.notifyEditStart();
                activeElement.beginTransform();
            }
            activeElement.moveBy(dx, dy);

            if (activeElement.isMovable()){
                owner.onElementDragged(activeElement, dx, dy);
            }
        }
    }

    /**
     * Grows all four arrays to exactly pointerId+1 and copies the old values; ids 0 then 2 give
     * lengths 1 then 3, with slot 1 left at zero. Only lastX is checked because the four are only
     * ever replaced together here.
     */
    private void ensurePointerCapacity(int pointerId) {
        if (lastX == null || lastX.length <= pointerId) {
            final float[] oldDownX = downX;
            final float[] oldDownY = downY;
            final float[] oldLastX = lastX;
            final float[] oldLastY = lastY;

            downX = new float[pointerId + 1];
            downY = new float[pointerId + 1];
            lastX = new float[pointerId + 1];
            lastY = new float[pointerId + 1];

            if(oldLastX!=null) {
                System.arraycopy(oldDownX, 0, downX, 0, oldLastX.length);
                System.arraycopy(oldDownY, 0, downY, 0, oldLastY.length);
                System.arraycopy(oldLastX, 0, lastX, 0, oldLastX.length);
                System.arraycopy(oldLastY, 0, lastY, 0, oldLastY.length);
            }
        }
    }

    /**
     * Sends a copy of the event to the active element's content view in that view's local space:
     * offset by scroll minus view position, then through the inverse rotation when it is not
     * identity, the same mapping hitTest uses. The copy is recycled after dispatch and the
     * caller's event is left unchanged.
     */
    private void dispatchToElement(MotionEvent e) {
        if (cancelled || !isDispatching || hasMoved || activeElement == null) {
            return;
        }

        TransformOverlay child = activeElement.getContentView();

        MotionEvent event = MotionEvent.obtain(e);
        // 将事件的位置调整到child的本地坐标系（已应用旋转逆变换）
        event.offsetLocation(
                getScrollOffsetX() - child.getX(),
                getScrollOffsetY() - child.getY());
        if (!child.getRotateMatrix().isIdentity()) {
            child.getRotateMatrix().invert(inverseMatrix);
            event.transform(inverseMatrix);
        }

        child.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * 查找触摸点所在的元素视图：
     * - includeSelected=true 时，优先检查当前选中的视图；
     * - 然后按子视图逆序查找可选且命中的视图。
     */
    private TransformOverlay findTargetView(float x, float y, float[] trans, boolean includeSelected) {
        // 按绘制顺序逆序遍历画布，查找被点击位置的视图
        ScrollOverlayLayout canvasView = getCanvas();
        // Hidden and non-selectable children are skipped; the first hit from the topmost child
        // down wins, and trans is written only on a hit.
        final int n = canvasView.getChildCount();

        // 优先检查当前选中的视图
        TransformOverlay selectedView = null;
        if (includeSelected) {
            selectedView = getFocusedView();
            if (selectedView != null && selectedView.getVisibility() == View.VISIBLE) {
                if (hitTest(x, y, selectedView, trans)) {
                    return selectedView;
                }
            }
        }

        TransformOverlay child;
        for (int i = n - 1; i >= 0; i--) {
            child = canvasView.getSelectionView(i);

            if (!includeSelected && child == selectedView) {
                continue;
            }

            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (!isSelectable(child.getElement())
                    || isLocked(child.getElement())) {
                continue;
            }

            if (!hitTest(x, y, child, trans)) {
                continue;
            }

            // 返回第一个命中的视图
            return child;
        }

        return null;
    }

    /**
     * Touch coordinates plus these stage scroll offsets give canvas coordinates for hit tests and
     * dispatch.
     */
    private int getScrollOffsetX() {
        return owner.host.getStageScrollView().getScrollX();
    }

    private int getScrollOffsetY() {
        return owner.host.getStageScrollView().getScrollY();
    }

    private boolean isLocked(EditorElement element) {
        return false;
    }

    @Override
    public boolean interceptTouchEvent(MotionEvent e) {
        // Uses the pointer of the current action. On a hit the canvas asks its parents not to
        // intercept so the scroll view keeps out of the gesture; on a miss it lets them intercept
        // and drops activeElement.
        int pointIndex = e.getActionIndex();
        float x = e.getX(pointIndex);
        float y = e.getY(pointIndex);

        TransformOverlay view = findTargetView(x, y, new float[2], false);
        if (view != null && view.isSelectable()) {
            ScrollOverlayLayout canvasView = getCanvas();
            canvasView.requestDisallowInterceptTouchEvent(true);
            activeElement = view.getElement();
            return true;
        } else {
            getCanvas().requestDisallowInterceptTouchEvent(false);
            activeElement=null;
        }
        return false;
    }

    private void handleTouch(MotionEvent e) {
        final int action = e.getActionMasked();
        final int p = e.getActionIndex();
        final int pointerId = e.getPointerId(p);
        final float x = e.getX(p);
        final float y = e.getY(p);

        // Only the first two pointers by index take part; pointerId2 stays -1 with one finger.
        final int pointerCount = e.getPointerCount();
        final int pointerId1 = e.getPointerId(0);
        int pointerId2 = -1;
        if (pointerCount > 1) {
            pointerId2 = e.getPointerId(1);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                resetState();
                float[] trans = new float[]{0, 0};

                // The first search gives the selected element priority and leaves its local point
                // in trans; the second ignores the selection. The switch to the other element
                // happens only when the selected element was hit in its plain area while another
                // element lies on top there.
                TransformOverlay view = findTargetView(x, y, trans, true);
                if (view != null && view.isSelectable()) {
                    activeElement = view.getElement();
                } else {
                    activeElement = null;
                }

                if (activeElement != null) {
                    activeHandle = activeElement.getContentView().hitTest(trans[0], trans[1]);
                }

                TransformOverlay selectionTargetView = findTargetView(x, y, new float[]{0, 0}, false);
                EditorElement selectionTarget = null;
                if (selectionTargetView != null && selectionTargetView.isSelectable()) {
                    selectionTarget = selectionTargetView.getElement();
                } else {
                    selectionTarget = null;
                }

                if (selectionTarget != null && selectionTarget != activeElement && activeHandle == 0) {
                    activeElement = selectionTarget;
                }

                cancelled = false;
                isActive = true;
                hasMoved = false;
                // The handle is computed again for whichever element ended up active.
                activeHandle = -1;
                if (activeElement != null) {
                    activeHandle = activeElement.getContentView().hitTest(trans[0], trans[1]);
                }

                // Handle 0 starts the 800 ms long-press timer; handle 1 enters the single-finger
                // flow around the element centre, converted by transformPoint; handle 3 enters the
                // stretch flow from the down point; other values stay IDLE.
                switch (activeHandle) {
                    case 0: {
                        longPressHandler.sendEmptyMessageDelayed(1, 800);
                    }
                    break;

                    case 1: {
                        mode = TouchMode.SINGLE_POINT_ROTATION_OR_ZOOM_FLOW;
                        activeElement.onSelectionChanged(true);
                        float[] rotateCenter={activeElement.getContentView().getCenterX(),
                                activeElement.getContentView().getCenterY()
                        };
                        transformPoint(activeElement.getContentView(),rotateCenter);
                        centerX=rotateCenter[0];
                        centerY=rotateCenter[1];
                    }
                    break;

                    case 3: {
                        mode = TouchMode.STRETCH_FLOW;
                        stretchStart[0] = x;
                        stretchStart[1] = y;
                    }
                    break;
                }

                addPointer(x, y, pointerId);
                isDispatching = false;

                // Events go to the element's own view only when the touch landed on the already
                // selected element away from handle 1.
                if (!cancelled && activeElement != null && activeElement == selectedElement && activeHandle != 1) {
                    isDispatching = true;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger is recorded but the mode is unchanged.
                addPointer(x, y, pointerId);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                removePointer(pointerId);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A release that never left the slop counts as a tap when no handle or handle 0
                // was hit; with no active element this clears the selection through
                // onElementTapped(null).
                if (action == MotionEvent.ACTION_UP && !cancelled) {
                    if (!hasMoved) {
                        if (activeHandle == 0 || activeHandle == -1) {
                            onElementLongPressed(activeElement);
                        }
                    } else if (!isActive) {
                        onElementTapped(null);
                    }

                    // 如果当前选中了元素，要处理元素的缩放、拖动、旋转
                    if (selectedElement != null) {
                        if (dragStarted) {
                            dragStarted = false;
                            selectedElement.commitTransform();
                            owner.refreshEditor();
                        } else if (scaleStarted) {
                            scaleStarted = false;
                            selectedElement.refresh();
                            owner.notifyElementSelected(selectedElement);
                        } else if (rotateStarted) {
                            rotateStarted = false;
                            selectedElement.refreshTransform();
                            owner.notifyElementSelected(selectedElement);
                        }
                    }
                }

                // 结束响应触摸事件
                if (activeElement != null) {
                    activeElement.onSelectionChanged(false);
                    activeElement.getContentView().setCaptured(false);
                } else {
                    clearSelection();
                }

                longPressHandler.removeMessages(1);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (cancelled) {
                    return;
                }

                // Moves inside the slop are ignored. On the crossing move a synthetic cancel
                // reaches the element's view (hasMoved is set only afterwards), last positions are
                // reset to the down points and nothing moves, so the next move's delta starts at
                // the touch-down.
                if (!hasMoved) {
                    if (!isWithinSlop(x, y, pointerId1)) {
                        if (isDispatching) {
                            // Cancel children event
                            MotionEvent cancelEvent =
                                    MotionEvent.obtain(e.getDownTime(), e.getEventTime(), MotionEvent.ACTION_CANCEL,
                                            x, y, e.getMetaState());
                            dispatchToElement(cancelEvent);
                            cancelEvent.recycle();
                            isDispatching = false;
                        }

                        hasMoved = true;

                        if (activeElement != null) {
                            longPressHandler.removeMessages(1);
                        }

                        this.updatePointer(this.downX[pointerId1], downY[pointerId1], pointerId1);
                        if (pointerCount == 2) {
                            updatePointer(this.downX[pointerId2], downY[pointerId2], pointerId2);
                        }
                    }
                    break;
                }

                switch (this.mode) {
                    case IDLE: {
                        if (isActive) {
                            // With a selection, the gesture moves the selected element even if the
                            // finger landed on another one.
                            if (selectedElement != null && activeElement != selectedElement) {
                                this.activeElement = selectedElement;
                            }
                            activeElement.getContentView().setCaptured(true);
                            if (pointerCount == 1) {
                                float prevX = lastX[pointerId1];
                                float prevY = lastY[pointerId1];
                                handleDrag(x, y, prevX, prevY);
                            } else if (pointerCount == 2) {
                                activeElement.onSelectionChanged(true);
                                // The current index-0 position pairs with pointerId1's last
                                // position, and index 1 with pointerId2's.
                                float _x2 = e.getX(0);
                                float _y2 = e.getY(0);
                                float _x = e.getX(1);
                                float _y = e.getY(1);
                                float _px2 = this.lastX[pointerId1];
                                float _py2 = this.lastY[pointerId1];
                                float _px = this.lastX[pointerId2];
                                float _py = this.lastY[pointerId2];
                                handleScaleRotate(_x2, _y2, _x, _y, _px2, _py2, _px, _py);
                            }
                        }
                    }
                    break;

                    case SINGLE_POINT_ROTATION_OR_ZOOM_FLOW:
                        if (pointerCount == 1) {
                            if (isActive) {
                                //单指同时处理旋转和拉伸效果
                                activeElement.onSelectionChanged(true);
                                // The centre acts as a fixed second finger, current and previous
                                // alike, so moving the handle from 100px to 150px away from it
                                // scales by 1.5 and circling it rotates by the swept angle.
                                handleScaleRotate(x, y, centerX, centerY, lastX[pointerId1], lastY[pointerId1], centerX, centerY);
                            }
                        }
                        break;

                    case STRETCH_FLOW:
                        if (pointerCount == 1) {
                            if (isActive) {
                                handleRotation(stretchStart[0], stretchStart[1], x, y);
                            }
                            // Updated even when inactive, so each call sees only the latest step.
                            stretchStart[0] = x;
                            stretchStart[1] = y;
                        }
                        break;
                }

                // Stored after handling so the next move's delta is measured from here; the second
                // finger too for pinches.
                this.updatePointer(x, y, pointerId);
                if (pointerCount == 2) {
                    this.updatePointer(e.getX(1), e.getY(1), pointerId2);
                }
                break;
            }
        }
    }

    /**
     * Compares squared distances strictly: down (0,0) and now (20,15) give 625, outside a slop of
     * 24 whose square is 576.
     */
    private boolean isWithinSlop(float x, float y, int pointerId) {
        float dist2 = (x - downX[pointerId]) * (x - downX[pointerId]) +
                (y - downY[pointerId]) * (y - downY[pointerId]);
        return dist2 < touchSlop * touchSlop;
    }

    /**
     * Starts a gesture from a clean state; StageScrollView calls it after handing over the down
     * event it intercepted.
     */
    public void prepareTouch() {
        resetState();
    }

    /**
     * Takes the selection the page currently holds, so a gesture acts on what the stage shows as
     * selected.
     */
    public void updateTouchState() {
        selectedElement = owner.getEditorElement();
    }

    /**
     * Maps a stage point into the local space of the transform (its rotation removed around its
     * centre) into outLoc, then lets the host move the selected element's controls.
     */
    public void updateControlPosition(float x, float y, Transform transform, float[] outLoc) {
        // With a null transform outLoc is left unchanged, but the host is still notified.
        if (transform != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(-transform.getRotate(),
                    transform.getLeft() + transform.getWidth() / 2,
                    transform.getTop() + transform.getHeight() / 2);
            tempPoint[0] = x;
            tempPoint[1] = y;
            matrix.mapPoints(tempPoint);
            outLoc[0] = tempPoint[0] - transform.getLeft();
            outLoc[1] = tempPoint[1] - transform.getTop();
        }
        owner.notifyElementSelected(selectedElement);
    }

    public void setDampened(boolean damping) {
        this.dampened = damping;
    }

    /**
     * Called by the page's onSelectionChanged so this copy follows the presenter's selection.
     */
    public void setPendingElement(EditorElement element) {
        this.selectedElement = element;
    }

    public void clearSelection() {
        // Acts only when something was selected: drops it, tells the host with
        // onElementAdded(null), then restores host state through finishInteraction.
        if (selectedElement == null) {
            return;
        } else {
            selectedElement = null;
            owner.host.onElementAdded(null);
            finishInteraction();
        }
    }

    public boolean onElementTapped(EditorElement element) {
        // A non-selectable element returns false and changes nothing. Tapping another element or
        // null makes it the selection through the page. Tapping the selected element activates it,
        // and two such taps more than 40 ms but less than the double-tap timeout apart call
        // bindElement and reset both times; e.g. taps at 1000 and 1200 ms with a 300 ms timeout
        // bind. The tap that first selects records no time.
        if (!isSelectable(element)) {
            return false;
        }

        if (element != null && element == getSelectedElement()) {
            owner.onElementActivated(element, false);
            previousTapTime = lastTapTime;
            lastTapTime = System.currentTimeMillis();

            double interval = lastTapTime - previousTapTime;
            if (interval < ViewConfiguration.getDoubleTapTimeout() && interval > 40) {
                owner.bindElement(element);
                previousTapTime = 0;
                lastTapTime = 0;
            }
        } else {
            selectedElement = element;
            owner.setCurrentElement(selectedElement);
        }

        return true;
    }

    /**
     * 未移动的触摸抬起时调用
     */
    protected void onElementLongPressed(EditorElement element) {
        onElementTapped(element);
    }

    /**
     * handleTouch runs first so dispatchToElement sees this event's state; the reset after up or
     * cancel follows both. Returning true keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        handleTouch(e);
        dispatchToElement(e);

        if (e.getAction() == MotionEvent.ACTION_CANCEL ||
                e.getAction() == MotionEvent.ACTION_UP) {
            resetState();
        }
        return true;
    }

    public EditorElement getSelectedElement() {
        return selectedElement;
    }

    public EditorElement getActiveElement() {
        return activeElement;
    }

    /**
     * 无选中元素且不在编辑模式时恢复宿主状态，然后刷新预览
     */
    public void finishInteraction() {
        if (selectedElement == null && !owner.isInEditMode()) {
            owner.host.hideToolbar();
            owner.host.setEditable(true);
        }
        owner.host.showPreview();
    }

    /**
     * Tests whether the location hits the transformed view.
     * <p>
     * If this method returns true, outLoc will contain the coordinates of
     * the location in the local coordinate system of the specified view,
     * with the rotation removed, relative to the top-left corner of the view.
     * </p><p>
     * If this method returns false, outLoc will not be modified.
     * </p>
     *
     * @param x    The X coordinate relative to the scroll offsets.
     * @param y    The Y coordinate relative to the scroll offsets.
     * @param loc  The view to transform the coordinates into, must not be null.
     * @param outLoc A 2-element array to receive the translated coordinates.
     * @return True if the location hits the view, false otherwise.
     */
    public boolean hitTest(float x, float y, TransformOverlay loc, float[] outLoc) {
        // Example: an unrotated view at (50,200) with scroll y 100 and a touch at (60,120) maps to
        // local (10,20).
        tempPoint[0] = x + getScrollOffsetX() - loc.getX();
        tempPoint[1] = y + getScrollOffsetY() - loc.getY();

        final Matrix matrix = loc.getRotateMatrix();
        matrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(tempPoint);

        if (tempPoint[0] >= 0F && tempPoint[0] < loc.getWidth() &&
                tempPoint[1] >= 0F && tempPoint[1] < loc.getHeight()) {

            outLoc[0] = tempPoint[0];
            outLoc[1] = tempPoint[1];
            return true;
        } else {
            return false;
        }
    }

    private ScrollOverlayLayout getCanvas() {
        return owner.getCanvasView();
    }

    /**
     * Null when nothing is selected or the selection is not selectable in the current mode.
     */
    private TransformOverlay getFocusedView() {
        if (selectedElement != null) {
            if (!isSelectable(selectedElement)) {
                return null;
            }

            return selectedElement.getContentView();
        }

        return null;
    }
}

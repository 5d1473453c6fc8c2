/*
 * A vertical scroll view for the editing stage that splits touches between scrolling and an
 * element touch handler. When a handler is set, a press that lands on the content area is
 * intercepted and handed to the handler. During a move, a selected element takes the gesture; with
 * no selection, the view scrolls once the finger passes the touch slop. Without a handler it
 * behaves as a plain NestedScrollView. On each press, syncStageScroll places the element controls
 * from the press point plus the current scroll offset.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.elrebex.diary.R;
import com.elrebex.diary.audio.ElementTouchHandler;
import com.elrebex.diary.eidtor.element.EditorElement;

/**
 * 用于编辑时, 滑动的ScrollView
 */
public class StageScrollView extends NestedScrollView {

    private ConstraintLayout contentLayout;

    private ElementTouchHandler touchEventHandler;
    /**
     * Recomputed on every down event; false when the press falls below the end of the content
     * layout.
     */
    private boolean interceptAllowed = true;
    /**
     * Set from outside to stop interception; it overrides interceptAllowed.
     */
    private boolean disallowIntercept = false;

    private float downX;
    private float downY;
    /**
     * Set on the first move past the touch slop and cleared by the next up, which then bypasses
     * the handler.
     */
    private boolean isDragging;
    private EditorElement currentStage;

    public StageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 点击元素显示控制区域, 但屏幕滚动, 控制随之更新
     */
    private void syncStageScroll() {
        if (currentStage == null)
            return;
        // Uses getScrollY() paired with downY; the vertical offset therefore
        // depends on the view's scroll.
        touchEventHandler.updateControlPosition(getScrollX() + downX, getScrollY() + downY, currentStage.getTransform(), new float[]{0, 0});
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up once after inflation; onInterceptTouchEvent reads its measured height, so the
        // inflated layout must contain this id.
        contentLayout = findViewById(R.id.sticker_container_layout);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchEventHandler == null) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            interceptAllowed = true;
            // Converts the press to content coordinates by adding the scroll offset. For example,
            // with scrollY 300, a touch at y 500 lies at 800; with content 700 tall, the press is
            // past the end and is not intercepted.
            if (ev.getY() + getScrollY() > contentLayout.getMeasuredHeight()) {
                interceptAllowed = false;
            }

            if (interceptAllowed && !disallowIntercept) {
                touchEventHandler.interceptTouchEvent(ev);
                touchEventHandler.prepareTouch();
            }
        }

        // Once this returns true, the children get a cancel and the rest of the gesture goes to
        // onTouchEvent here.
        return interceptAllowed && !disallowIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (touchEventHandler == null) {
                return super.onTouchEvent(ev);
            }

            // Read again on every event, so a selection the handler makes during the down is seen
            // by later moves.
            currentStage = touchEventHandler.getSelectedElement();
            touchEventHandler.updateTouchState();

            int action = ev.getActionMasked();
            float x = ev.getX();
            float y = ev.getY();

            int touchSlop;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    touchEventHandler.onTouchEvent(ev);
                    syncStageScroll();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 已选中元素时交给元素处理拖动或缩放, 否则执行滚动
                    if (currentStage != null) {
                        return touchEventHandler.onTouchEvent(ev);
                    }

                    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                    // Distance from the press point, truncated to int, compared with the system
                    // slop. For example, a move of 3 px right and 4 px down gives 5, which with a
                    // slop of 8 does not start a drag.
                    if ((int) Math.sqrt((downX - x) * (downX - x) + (downY - y) * (downY - y)) > touchSlop) {
                        if (!isDragging) {
                            isDragging = true;
                            break;
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        isDragging = false;
                        break;
                    }
                    return touchEventHandler.onTouchEvent(ev);

                default:
                    return touchEventHandler.onTouchEvent(ev);
            }
            // Reached by the down, by moves with nothing selected, and by the up that ends a drag;
            // all of these get the normal scroll behaviour.
            return super.onTouchEvent(ev);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when something above threw.
        return false;
    }

    public void setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public void setTouchEventHandler(ElementTouchHandler touchEventHandler) {
        this.touchEventHandler = touchEventHandler;
    }
}

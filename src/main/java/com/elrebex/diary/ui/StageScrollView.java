/*
 * Decides, for each gesture, whether the stage's StageTouchHandler or normal nested scrolling
 * handles touches. The choice is made on ACTION_DOWN in onInterceptTouchEvent and kept for the
 * rest of the gesture. Once a gesture is intercepted, onTouchEvent routes taps, moves on a focused
 * item and other actions to the handler. Moves beyond the touch slop with nothing focused fall
 * through to scrolling. With no handler set, both methods behave as a plain NestedScrollView.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.elrebex.diary.R;
import com.elrebex.diary.editor.item.StageItem;
import com.elrebex.diary.editor.item.StageShapeItem;
import com.elrebex.diary.handler.StageTouchHandler;

/**
 * 画板ScrollView，用于监控触发点，ScrollView的点击事件和触摸滑动事件分发
 */

public class StageScrollView extends NestedScrollView
{
    /**
     * The decision from the last DOWN, returned for every later event of the same gesture.
     */
    private boolean interceptingTouch = true;
    private boolean dragging;
    private float downX, downY;

    private StageTouchHandler touchEventHandler;
    private FrameLayout stageContainer;

    public void setTouchEventHandler(StageTouchHandler eventHandler)
    {
        this.touchEventHandler = eventHandler;
    }

    public StageScrollView(Context context)
    {
        super(context);
    }

    public StageScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The container's measured height is the bound used to decide whether a DOWN lands on the
        // stage.
        stageContainer = (FrameLayout) findViewById(R.id.fl_stage_container);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (touchEventHandler == null)
            return super.onInterceptTouchEvent(ev);

        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Adding scrollY turns the touch into content coordinates. For example, y 300 with
                // scrollY 900 against a container height of 1000 gives 1200, so that gesture is
                // left to the children.
                interceptingTouch = true;

                // 如果触控点超出容器，则不拦截;
                if (ev.getY() + getScrollY() > stageContainer.getMeasuredHeight())
                {
                    interceptingTouch = false;
                }

                // 点中ShapeItem 则不拦截
                else if (touchEventHandler.getFocusedItem() instanceof StageShapeItem)
                {
                    interceptingTouch = false;
                }

                //拦截时直接传入DOWN事件，否则后续无法获取DOWN事件
                if (interceptingTouch)
                {
                    touchEventHandler.onTouchDown(ev);
                    touchEventHandler.resetTouch();
                }

                break;
            }
        }

        return interceptingTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (touchEventHandler == null)
            return super.onTouchEvent(ev);

        final StageItem item = touchEventHandler.getFocusedItem();
        final StageItem triggerItem = touchEventHandler.getTriggerItem();

        int actionMasked = ev.getActionMasked();
        final float x = ev.getX();
        final float y = ev.getY();

        // With no trigger item, the handler's touch is cancelled and the event falls back to
        // scrolling.
        if (triggerItem == null)
        {
            touchEventHandler.cancelTouch();
            return super.onTouchEvent(ev);
        }

        switch (actionMasked)
        {
            case MotionEvent.ACTION_DOWN:
            {
                downX = x;
                downY = y;

                touchEventHandler.dispatchTouch(ev);
                break;
            }

            case MotionEvent.ACTION_UP:
            {
                // A gesture that never passed the slop counts as a tap and goes to the handler.
                // After a drag, the flag is cleared and super finishes the scroll.
                if (!dragging)
                {
                    return touchEventHandler.dispatchTouch(ev);
                }
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                if (item == null)
                {
                    //没有对焦到Item才进行一些移动计算
                    ViewConfiguration vc = ViewConfiguration.get(getContext());
                    int touchSlop = vc.getScaledTouchSlop();

                    // Straight-line distance from the DOWN point. From (100, 100) to (106, 108) it
                    // is sqrt(36 + 64) = 10, which exceeds a slop of 8 and starts dragging; the
                    // event then falls to super, so the view scrolls.
                    int distance = (int) Math.sqrt((downX - x) * (downX - x) + (downY - y) * (downY - y));

                    if (distance > touchSlop)
                    {
                        dragging = true;
                    }
                } else
                {
                    return touchEventHandler.dispatchTouch(ev);
                }
                break;
            }

            // Cancel, pointer and any other actions go straight to the handler.
            default:
            {
                return touchEventHandler.dispatchTouch(ev);
            }
        }

        return super.onTouchEvent(ev);
    }
}

/*
 * Watches the touch stream without consuming it. The down event records the finger's screen Y and
 * whether the content was at the top. The up event compares them to decide whether to call
 * DismissListener.onDismiss. Every event still goes on to ScrollView, so scrolling behaves as
 * usual.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.elrebex.m_common.util.DensityUtil;

/**
 * Scroll view of the AI matting detail popup. Pulling it down while it is already at the top,
 * further than a set distance, asks its listener to dismiss the popup.
 */
public class AiMattingScrollView extends ScrollView
{
    public interface DismissListener
    {
        void onDismiss();
    }

    private DismissListener dismissListener;
    private float downY;
    private boolean downAtTop;

    public AiMattingScrollView(Context context)
    {
        super(context);
    }

    public AiMattingScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AiMattingScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDismissListener(DismissListener listener)
    {
        dismissListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is measured on screen, so the pulled distance does not change when the
                // view itself moves under the finger.
                downY = ev.getRawY();
                downAtTop = getScrollY() == 0;
                break;
            case MotionEvent.ACTION_UP:
                // Only a downward pull that started with the content at the top counts.
                if (downAtTop && getScrollY() == 0 && ev.getRawY() - downY > DensityUtil.dp2px(100f)
                        && dismissListener != null)
                {
                    dismissListener.onDismiss();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

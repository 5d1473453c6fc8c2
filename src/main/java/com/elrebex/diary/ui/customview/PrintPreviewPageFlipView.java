/*
 * Print-preview page-flip view that renders through a DiaryPageRenderer and drives flipping from
 * its own touch handling: down begins a drag, move follows the finger, and up starts the flip. On
 * the first page, a down inside the renderer's page-number rect goes to the button listener
 * instead.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elrebex.diary.ui.musicbook.pageflip.BasePageRenderer;
import com.elrebex.diary.ui.musicbook.pageflip.DiaryPageRenderer;

public class PrintPreviewPageFlipView extends PageFlipView
{
    private ButtonClickListener buttonClickListener;

    public PrintPreviewPageFlipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public interface ButtonClickListener
    {
        void onButtonClick();
    }

    @Override
    protected BasePageRenderer getPageRender()
    {
        // Starts at page 1; onTouchEvent casts pageRender to this type.
        return new DiaryPageRenderer(getContext(), flipEngine, renderHandler, 1);
    }

    @Override
    protected void initView(Context context)
    {
        super.initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The button is checked only on page 1.
                if(pageRender.getIndex() == 1)
                {
                    Rect buttonRect = ((DiaryPageRenderer)pageRender).getPageNumRect();
                    if(buttonRect.contains((int) x, (int) y) && buttonClickListener != null)
                    {
                        buttonClickListener.onButtonClick();
                        // Returning false on a down means the rest of this gesture is not
                        // delivered here, so no drag begins.
                        return false;
                    }
                }

                beginDrag(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onDragMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The release starts the flip animation with the stored animateDuration.
                startFlip(x, y);
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnButtonClickListener(ButtonClickListener listener)
    {
        this.buttonClickListener = listener;
    }
}

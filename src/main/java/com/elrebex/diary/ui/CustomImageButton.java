/*
 * Image button that turns raw touch events into its own click and repeating long-press callbacks,
 * sent through a Handler. A press held longer than the system tap timeout fires onLongPress, and
 * fires it again every 150 ms until the finger lifts or the gesture is cancelled. A release within
 * the timeout fires onClick instead. The touch handler posts and removes messages, and the
 * handler's long-press case posts itself again, so the message queue holds the press state shared
 * between them.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CustomImageButton extends AppCompatImageButton
{
    public interface OnPressListener
    {
        void onClick(View v);

        void onLongPress(View v);
    }

    private int tapTimeout;// 单击等待时间，为官方定义值
    private final int longPressMessage = 0;  // 长按事件
    private final int clickMessage = 1;  // 点击事件
    private long downTime, upTime, moveTime;
    private OnPressListener listener;

    public CustomImageButton(Context context)
    {
        super(context);
        init();
    }

    public CustomImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The Handler is created during construction, so it runs on the creating thread's looper. The
     * long-press case posts itself again, which forms the repeat loop that ACTION_UP and
     * ACTION_CANCEL end with removeMessages.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case longPressMessage:  // 长按事件
                    if (listener != null)
                    {
                        Log.i("czc", "onLongPress");
                        listener.onLongPress(CustomImageButton.this);
                    }
                    handler.sendEmptyMessageDelayed(longPressMessage, 150);
                    break;
                case clickMessage:  // 点击事件
                    if (listener != null)
                    {
                        Log.i("czc", "onClick");
                        listener.onClick(CustomImageButton.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void init()
    {
        tapTimeout = ViewConfiguration.getTapTimeout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                handler.sendEmptyMessageDelayed(longPressMessage, tapTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                handler.removeMessages(longPressMessage);
                upTime = System.currentTimeMillis();
                // Example with a 100 ms tap timeout: down at 0 and up at 80 gives one click. Up at
                // 300 gives no click, only the long presses already fired at 100 and 250.
                if (upTime - downTime <= tapTimeout)
                {
                    handler.sendEmptyMessage(clickMessage);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(longPressMessage);
                break;
        }
        // Consuming every action keeps the MOVE and UP events coming after DOWN. It also means the
        // base class's own touch and click handling never runs.
        return true;
    }

    public void setLisenter(OnPressListener listener)
    {
        this.listener = listener;
    }
}

/*
 * Turns raw touches into press, release, tap and hold-to-repeat callbacks, replacing the normal
 * click handling. Touch down calls onPress and schedules a repeat after the tap timeout, and each
 * repeat then re-posts itself every 150 ms. Release or cancel stops the repeats, and a release
 * within the timeout posts a single onClick.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CustomImageButton extends AppCompatImageButton{
    public interface PressListener{
        void onPress();
        void onClick(View view);
        void onRepeat(View view);
        void onRelease();
    }

    private long pressTime;
    private long releaseTime;
    private PressListener listener;
    private int tapTimeout;

    // 0: 按住时重复触发，1: 单击
    private Handler handler = new Handler() {
        // The no-argument Handler uses the creating thread's looper, so the callbacks arrive on
        // the thread that built the view.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if(listener != null) {
                        listener.onRepeat(CustomImageButton.this);
                    }
                    // Re-posting keeps the repeat running until ACTION_UP or ACTION_CANCEL removes
                    // message 0. It keeps running even with no listener set.
                    handler.sendEmptyMessageDelayed(0, 150);
                    break;
                case 1:
                    if(listener != null){
                        listener.onClick(CustomImageButton.this);
                    }
                    break;
            }
        }
    };
    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTapTimeout();
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTapTimeout();
    }

    private void initTapTimeout(){
        tapTimeout = ViewConfiguration.getTapTimeout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onPress();
                }
                pressTime = System.currentTimeMillis();
                // With a tap timeout of 100 ms, a 380 ms hold gives onRepeat at about 100 ms and
                // 250 ms, and no onClick.
                handler.sendEmptyMessageDelayed(0, tapTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                long time = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(0);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeMessages(0);
                releaseTime = System.currentTimeMillis();
                if((releaseTime - pressTime) <= tapTimeout) {
                    // onClick is queued, so it runs after the onRelease call below. A cancelled
                    // touch never posts a click.
                    handler.sendEmptyMessage(1);
                }
                if (listener != null) {
                    listener.onRelease();
                }
                break;
        }
        // Consuming every event keeps the whole gesture on this view, but the base class's own
        // click and long-click handling never run.
        return true;
    }

    public void setLisenter(PressListener lisenter){
        this.listener = lisenter;
    }
}

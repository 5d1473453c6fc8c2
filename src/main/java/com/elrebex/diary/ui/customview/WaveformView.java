/*
 * Shows an audio file as a scrollable waveform with a fixed, screen-centred selection window that
 * can be widened or narrowed between 15 and 60 seconds. setSoundFile scales the audio so one
 * minute spans two thirds of the screen width, derives a gain and noise range from the frame
 * gains, precomputes one amplitude per pixel and places the default selection. Touch input either
 * drags a handle or, through a GestureDetector, scrolls and flings the waveform under the window
 * by changing scrollOffset. onDraw clamps scrollOffset, draws bars, labels, ticks, borders,
 * selection and cursor from these shared fields, and reports the selected seconds to the listener
 * from within drawing.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.soundfile.SoundFile;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;

public class WaveformView extends View
{
    /**
     * Lets the selection-length toast appear at most once per touch gesture; ACTION_DOWN clears
     * it.
     */
    private boolean warningShown;

    public WaveformView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * isPlaying blocks all touch adjustment while it returns true; onSelectionChanged receives the
     * selection start and end in whole seconds.
     */
    public interface WaveformListener
    {
        boolean isPlaying();

        void onSelectionChanged(int start, int end);
    }

    /**
     * Scale applied to raw frame gains so their smoothed peak fits within 0 to 255; set by
     * computeGainRange.
     */
    protected float gain = 1.0f;
    private float noiseFloor;
    private float noiseRange;
    private float duration;

    private Paint waveformPaint;
    private Paint shadePaint;
    private Paint tickPaint;
    private Paint textPaint;
    private Paint playheadPaint;

    private SoundFile soundFile;
    /**
     * One normalised value from 0 to 1 per waveform pixel, indexed by screen x plus scrollOffset.
     */
    private float[] amplitudes;
    private float pixelsPerFrame = 1.0f;
    /**
     * Waveform pixel shown at screen x = 0; a negative value means the waveform starts
     * -scrollOffset pixels right of the view's left edge.
     */
    private int scrollOffset;
    private int totalPixels;

    private int handleWidth;
    private int tickHeight;
    private int selectedColor;
    private int unselectedColor;
    private int selectedTickColor;
    private int tickColor;
    private int borderColor;
    private int cursorColor;
    private int handleColor;
    private int activeHandleColor;

    private RectF leftHandleRect, rightHandleRect, selectionRect, waveRect;
    private Bitmap handleBitmap, cursorBitmap;
    private GestureDetector gestureDetector;
    private float lastTouchX;
    private boolean dragLeft, dragRight;
    /**
     * When true, the next drawTimeLabels call reports the selection to the listener; set by
     * scrolls, handle drags and each fling frame.
     */
    private boolean notifyPending;
    /**
     * Horizontal fling speed in pixels per second from the GestureDetector, decayed frame by frame
     * in onDraw; 0 means no fling.
     */
    private float flingVelocity;
    /**
     * Playback position in seconds; 0 places the cursor at the left handle, and scrolling or
     * dragging resets it to 0.
     */
    private int currentPlaySeconds;

    private WaveformListener listener;
    private int maxSelectionWidth, minSelectionWidth;
    private int leftX, rightX;
    /**
     * Bounds for the handles, fixed by setSoundFile symmetrically about the screen centre so the
     * selection stays centred while resizing.
     */
    private int maxLeftX, maxRightX, minLeftX, minRightX;


    private void init()
    {
        handleWidth = DensityUtil.dp2px(8);
        tickHeight = DensityUtil.dp2px(12);
        selectedColor = Color.parseColor("#71d0bd");
        unselectedColor = Color.parseColor("#b8b8b8");
        selectedTickColor = Color.parseColor("#71d0bd");
        tickColor = Color.parseColor("#999999");
        borderColor = Color.parseColor("#e0e0e0");
        cursorColor = Color.parseColor("#ff5978");
        handleColor = Color.parseColor("#71d0bd");
        activeHandleColor = Color.parseColor("#ff5978");
        flingVelocity = 0;

        waveformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waveformPaint.setColor(Color.parseColor("#b8b8b8"));
        waveformPaint.setStrokeJoin(Paint.Join.ROUND);
        waveformPaint.setStrokeCap(Paint.Cap.ROUND);

        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setAlpha(0x1a);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStrokeWidth(DensityUtil.dp2px(1));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);

        playheadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playheadPaint.setColor(cursorColor);
        playheadPaint.setStrokeWidth(DensityUtil.dp2px(1));

        leftHandleRect = new RectF();
        rightHandleRect = new RectF();
        selectionRect = new RectF();
        waveRect = new RectF();

        handleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trim_music_handle);
        cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.trim_music_cursor);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                // Any new touch stops a running fling so the waveform holds still under the
                // finger.
                if (flingVelocity != 0)
                {
                    flingVelocity = 0;
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                flingVelocity = velocityX;
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                // Scrolling moves the audio under the window, so the cursor returns to the left
                // handle and the new selection must be reported.
                currentPlaySeconds = 0;
                notifyPending = true;
                if (distanceX < 0 && scrollOffset <= -leftX)
                {
                    // at the beginning of the set
                    invalidate();
                    return false;
                }
                if (distanceX > 0 && scrollOffset + rightX >= totalPixels)
                {
                    // at the end of the set
                    invalidate();
                    return false;
                }
                // A positive distanceX means the finger moved left, so later audio moves into the
                // window; onDraw clamps any overshoot.
                scrollOffset += distanceX;
                invalidate();
                return true;
            }
        });
    }

    /**
     * Averages the frame with its neighbours: three values inside, two at either end, none when
     * there are fewer than 2 frames; for example values 3, 6, 9 at index 1 give 6. The index is
     * clamped to the array length but the end cases compare with frames.
     */
    protected float smoothedSample(int idx, int frames, int[] sampleData)
    {
        float sample;
        int index = Math.min(idx, sampleData.length - 1);

        if (frames < 2)
        {
            sample = sampleData[index];
        }
        else if (index == 0)
        {
            sample = sampleData[0] / 2.0f + sampleData[1] / 2.0f;
        }
        else if (index == frames - 1)
        {
            sample = sampleData[frames - 2] / 2.0f + sampleData[frames - 1] / 2.0f;
        }
        else
        {
            sample = sampleData[index - 1] / 3.0f + sampleData[index] / 3.0f + sampleData[index + 1] / 3.0f;
        }

        return sample;
    }

    protected float normalizedAmplitude(int idx, int frames, int[] sampleData, float gain, float noiseFloor, float noiseRange)
    {
        // Converts the pixel index to a frame index: at 0.5 pixels per frame, pixel 10 reads frame
        // 20.
        float sample = smoothedSample((int) (idx / pixelsPerFrame), frames, sampleData);
        sample *= gain;
        // Maps the gained sample onto noiseFloor..noiseFloor + noiseRange, with values below the
        // floor becoming 0; computeAmplitudes caps results above 1.
        return Math.max(0.0f, (sample - noiseFloor) / noiseRange);
    }

    /**
     * Tests whether screen x lies over waveform pixels, using scrollOffset to find where the
     * waveform begins or ends on screen; it checks the left start only while scrollOffset is
     * negative and the right end only while it is positive.
     */
    private boolean isInWaveform(float x)
    {
        boolean in = true;
        if (scrollOffset < 0 && x < Math.abs(scrollOffset))
        {
            in = false;
        }
        else if (scrollOffset > 0 && x > totalPixels - scrollOffset)
        {
            in = false;
        }
        return in;
    }

    private void computeAmplitudes()
    {
        // Reallocated on every call with one entry per waveform pixel, so totalPixels must be set
        // first.
        amplitudes = new float[totalPixels];
        for (int i = 0; i < totalPixels; i++)
        {
            float amplitude = normalizedAmplitude(i, soundFile.getNumFrames(), soundFile.getFrameGains(), gain, noiseFloor, noiseRange);
            amplitudes[i] = Math.min(1, amplitude);
        }
        //反向查找较长的满幅区段，并将其清零
        int end = -1;
        int start = -1;
        // Scans from the end for runs of full-scale pixels; a run of 11 or more pixels (end -
        // start >= 10) is zeroed once a pixel below 1 is met before it, so a run reaching index 0
        // is kept.
        for (int i = amplitudes.length - 1; i >= 0; i--)
        {
            float a = amplitudes[i];
            if (a >= 1)
            {
                if (end == -1)
                {
                    end = i;
                }
                else
                {
                    start = i;
                }
            }
            else
            {
                if (end >= 0 && start >= 0)
                {
                    if (end - start >= 10)
                    {
                        while (start <= end)
                        {
                            amplitudes[start++] = 0;
                        }
                    }
                }
                end = -1;
                start = -1;
            }
        }
    }

    //绘制波形
    private void drawBar(Canvas canvas, int x)
    {
        int top = (int) waveRect.centerY() - tickHeight / 2;
        // Screen x plus scrollOffset gives the waveform pixel; screen columns outside the waveform
        // draw nothing.
        int idx = x + scrollOffset;
        if (idx < 0 || idx >= amplitudes.length)
        {
            return;
        }
        float amplitude = amplitudes[idx];
        // Non-zero bars are drawn on even indices only, each 2 dp wide, while zero amplitudes draw
        // a 1 dp line at every pixel.
        if (amplitude != 0 && idx != 0 && idx % 2 != 0)
        {
            return;
        }
        waveformPaint.setStrokeWidth(amplitude == 0 ? DensityUtil.dp2px(1) : DensityUtil.dp2px(2));
        if (x >= leftX && x <= rightX)
        {
            waveformPaint.setColor(selectedColor);
        }
        else
        {
            waveformPaint.setColor(unselectedColor);
        }
        // Half the bar length scales with amplitude over the wave area minus four tick heights,
        // with a minimum of 1 px so silence still shows; bars are centred half a tick height above
        // the area's centre.
        int centerY = (int) ((waveRect.height() - tickHeight * 4) * amplitude / 2.0f);
        if (centerY < 1)
        {
            centerY = 1;
        }
        canvas.drawLine(x, top - centerY, x, top + centerY, waveformPaint);
    }

    //绘制时间和时长
    private void drawTimeLabels(Canvas canvas)
    {
        textPaint.setTextSize(DensityUtil.sp2px(13));

        // leftX plus scrollOffset is the waveform pixel under the left handle, converted to a
        // position in the audio and rounded up to whole seconds.
        int leftSec = (int) Math.ceil(pixelsToSeconds(leftX + scrollOffset));
        //分
        String minStr = "" + leftSec / 60;
        if (minStr.length() == 1)
        {
            // Zero-pads to two digits, so 125 seconds prints as 02:05; minutes of 100 or more stay
            // three digits.
            minStr = "0" + minStr;
        }
        //秒
        String secStr = "" + leftSec % 60;
        if (secStr.length() == 1)
        {
            secStr = "0" + secStr;
        }
        String leftLabel = minStr + ":" + secStr;
        // Both labels are kept at least 20 dp from the view edges so centred text is not cut off.
        int x = Math.max(leftX, DensityUtil.dp2px(20));
        canvas.drawText(leftLabel, x, waveRect.top - DensityUtil.dp2px(20), textPaint);

        // The end is the start plus the rounded-up selection length, so the shown duration is that
        // rounded length.
        int rightSec = (int) (leftSec + Math.ceil(pixelsToSeconds(rightX - leftX)));

        //分
        minStr = "" + rightSec / 60;
        if (minStr.length() == 1)
        {
            minStr = "0" + minStr;
        }
        //秒
        secStr = "" + rightSec % 60;
        if (secStr.length() == 1)
        {
            secStr = "0" + secStr;
        }
        String rightLabel = minStr + ":" + secStr;
        x = Math.min(getWidth() - DensityUtil.dp2px(20), rightX);
        canvas.drawText(rightLabel, x, waveRect.top - DensityUtil.dp2px(20), textPaint);


        int dur = rightSec - leftSec;
        textPaint.setTextSize(DensityUtil.sp2px(16));
        canvas.drawText("已选：" + dur + "s", waveRect.centerX(), getMeasuredHeight() - DensityUtil.dp2px(5), textPaint);
        if (listener != null && notifyPending)
        {
            // The listener is called from inside drawing whenever notifyPending is set, so it can
            // fire on several frames of one drag or fling.
            listener.onSelectionChanged(leftSec, rightSec);
        }
    }

    private void drawTicks(Canvas canvas)
    {
        int withWidth = getMeasuredWidth();
        int tickMinutesOffset = 10;
        // One major tick per 10 seconds of audio; dSec splits each gap into four, giving three
        // minor ticks between majors.
        int minWidth = secondsToPixels(tickMinutesOffset);
        float dSec = minWidth / 4f;
        //设置初始的偏移
        float x = tickPaint.getStrokeWidth() / 2f;
        // Shifts the first tick so ticks move with the waveform; with scrollOffset -240 and
        // minWidth 120, the remainder is 0 and ticks fall on multiples of 120 px plus half a
        // stroke.
        x -= scrollOffset % minWidth;

        int minTick = 0;
        if (scrollOffset > 0)
        {
            // When scrolled into the audio, the first visible tick's count is the number of whole
            // 10-second steps already scrolled past.
            minTick = scrollOffset / minWidth;
        }

        textPaint.setTextSize(DensityUtil.sp2px(10));
        while (x < withWidth)
        {
            // Ticks over empty space are skipped and not counted, so the first tick over the
            // waveform's start is labelled 0s when scrollOffset is negative.
            if (isInWaveform(x))
            {
                //设置刻度颜色
                if (x >= leftX && x <= rightX)
                {
                    tickPaint.setColor(selectedTickColor);
                }
                else
                {
                    tickPaint.setColor(tickColor);
                }

                //绘制竖线
                canvas.drawLine(x, waveRect.bottom, x, waveRect.bottom - tickHeight, tickPaint);


                //绘制小刻度
                float xSmall = x + dSec;
                while (xSmall < x + minWidth)
                {
                    if (isInWaveform(xSmall))
                    {
                        //设置刻度颜色
                        if (xSmall >= leftX && xSmall <= rightX)
                        {
                            tickPaint.setColor(selectedTickColor);
                        }
                        else
                        {
                            tickPaint.setColor(tickColor);
                        }

                        //绘制竖线
                        canvas.drawLine(xSmall, waveRect.bottom, xSmall, waveRect.bottom - tickHeight / 2, tickPaint);
                    }
                    xSmall += dSec;
                }

                //绘制文字
                if (minTick % 3 == 0)
                {
                    canvas.drawText((minTick * tickMinutesOffset) + "s", x, waveRect.bottom + DensityUtil.dp2px(12), textPaint);
                }
                minTick += 1;
            }
            x += minWidth;
        }
    }

    private void drawBackground(Canvas canvas)
    {
        waveformPaint.setColor(Color.WHITE);
        canvas.drawRect(waveRect, waveformPaint);
    }

    private void drawBorders(Canvas canvas)
    {
        float stroke = DensityUtil.dp2px(1);
        int width = getMeasuredWidth();
        waveformPaint.setStrokeWidth(stroke);
        waveformPaint.setColor(borderColor);
        canvas.drawLine(0, waveRect.top + stroke / 2, width, waveRect.top + stroke / 2, waveformPaint);
        canvas.drawLine(0, waveRect.bottom - stroke / 2, width, waveRect.bottom - stroke / 2, waveformPaint);
    }

    //选择区域绘制
    private void drawSelection(Canvas canvas)
    {
        canvas.drawBitmap(handleBitmap, null, leftHandleRect, null);
        canvas.drawBitmap(handleBitmap, null, rightHandleRect, null);

        // The shading turns to the active colour while a handle is held with leftX at one of its
        // bounds, signalling that the selection is at its minimum or maximum width.
        if ((leftX == maxLeftX || leftX == minLeftX)
                && (dragLeft || dragRight))
        {
            shadePaint.setColor(activeHandleColor);
        }
        else
        {
            shadePaint.setColor(handleColor);
        }
        shadePaint.setAlpha(0x1a);
        canvas.drawRect(selectionRect, shadePaint);

        shadePaint.setColor(handleColor);
        shadePaint.setAlpha(0xff);
        int lineStroke = DensityUtil.dp2px(1);
        shadePaint.setStrokeWidth(lineStroke);
        canvas.drawLine(selectionRect.left, waveRect.top + lineStroke / 2, selectionRect.right, waveRect.top + lineStroke / 2, shadePaint);
        canvas.drawLine(selectionRect.left, waveRect.bottom - lineStroke / 2, selectionRect.right, waveRect.bottom - lineStroke / 2, shadePaint);
    }

    //指针绘制
    private void drawCursor(Canvas canvas)
    {
        float x;
        if (currentPlaySeconds == 0)
        {
            x = leftX;
        }
        else
        {
            // Converts the playback second to a waveform pixel and subtracts scrollOffset to get
            // screen x; the result is then clamped inside the selection.
            x = secondsToPixels(currentPlaySeconds) - scrollOffset;
        }
        x = Math.max(x, leftX);
        x = Math.min(x, rightX);

        canvas.drawBitmap(cursorBitmap, x - cursorBitmap.getWidth() / 2, selectionRect.top - cursorBitmap.getHeight(), playheadPaint);
        canvas.drawLine(x, selectionRect.top, x, selectionRect.bottom, playheadPaint);
    }

    private void layoutRects()
    {
        int width = getMeasuredWidth();
        // The wave area is 134 dp tall and ends 45 dp above the view bottom, leaving room for tick
        // labels and the duration text drawn below it.
        int bottom = getMeasuredHeight() - DensityUtil.dp2px(45);
        waveRect.set(0, bottom - DensityUtil.dp2px(134), width, bottom);
        // Handles are centred on leftX and rightX, handleWidth wide and spanning the full wave
        // area.
        leftHandleRect.set(leftX - handleWidth / 2, waveRect.top, leftX + handleWidth / 2, waveRect.bottom);
        rightHandleRect.set(rightX - handleWidth / 2, waveRect.top, rightX + handleWidth / 2, waveRect.bottom);
        selectionRect.set(leftX, waveRect.top, rightX, waveRect.bottom);
    }

    protected void computeGainRange()
    {
        int[] len = soundFile.getFrameGains();
        int frameCount = soundFile.getNumFrames();

        float maxGain = 1.0f;
        // Start at the opposite extremes so the first smoothed sample sets both floor and ceiling.
        float _noiseFloor = Integer.MAX_VALUE;
        float _noiseCeiling = Integer.MIN_VALUE;
        //gain & noise floor & ceiling
        for (int i = 0; i < frameCount; i++)
        {
            float b = smoothedSample(i, frameCount, len);
            _noiseCeiling = Math.max(b, _noiseCeiling);
            _noiseFloor = Math.min(b, _noiseFloor);
        }
        // Only a ceiling above 255 lowers the gain; quieter audio keeps a gain of 1.
        if (_noiseCeiling > 255.0)
        {
            maxGain = 255.0f / _noiseCeiling;
        }
        // Histogram of smoothed, gained samples clamped to 0..255; cNoise tracks the highest
        // bucket used.
        int[] noiseFloorCounter = new int[256]; // 0-255

        float cNoise = 0.0f;
        for (int i = 0; i < frameCount; i++)
        {
            int b = (int) (maxGain * smoothedSample(i, frameCount, len));
            if (b < 0)
            {
                b = 0;
            }
            if (b > 255)
            {
                b = 255;
            }
            cNoise = Math.max(1.0f * b, cNoise);
            noiseFloorCounter[b]++;
        }
        gain = maxGain;
        int i_ = 0;
        noiseFloor = 0.0f;
        // Raises noiseFloor until the buckets passed hold at least one twentieth of the frames;
        // with fewer than 20 frames the limit is 0 and the floor stays 0.
        while (noiseFloor < 255.0 && i_ < frameCount / 20)
        {
            i_ += noiseFloorCounter[(int) noiseFloor];
            noiseFloor += 1.0f;
        }
        float t = 0.0f;
        // Lowers the ceiling from the top bucket until at least one hundredth of the frames lie
        // above it, never below 2; noiseRange is the span between the two levels.
        while (cNoise > 2.0 && t < frameCount / 100)
        {
            t += noiseFloorCounter[(int) cNoise];
            cNoise -= 1.0f;
        }
        noiseRange = cNoise - noiseFloor;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (soundFile == null || null == amplitudes || amplitudes.length == 0)
        {
            return;
        }
        int width = getMeasuredWidth();
        // Limits scrolling so the waveform's first pixel never moves right of the left handle and
        // its last pixel never left of the right handle; all drawing below relies on this range.
        scrollOffset = Math.max(scrollOffset, -leftX);
        scrollOffset = Math.min(scrollOffset, totalPixels - rightX);

        layoutRects();
        drawBackground(canvas);
        for (int x = 0; x < width; x++)
        {
            drawBar(canvas, x);
        }
        drawTimeLabels(canvas);
        drawTicks(canvas);
        drawBorders(canvas);
        drawSelection(canvas);
        drawCursor(canvas);

        // Set after the labels are drawn, so during a fling the next frame reports the new
        // selection.
        notifyPending = flingVelocity != 0;
        if (flingVelocity != 0)
        {
            // Each frame moves by velocity / 50 pixels and cuts speed by 80 toward zero; a fling
            // of 400 moves 8, 6.4, 4.8, 3.2 and 1.6 pixels, stopping early at either scroll limit.
            scrollOffset = (int) (scrollOffset - flingVelocity / 50f);
            if (flingVelocity > 80)
            {
                flingVelocity -= 80;
            }
            else if (flingVelocity < -80)
            {
                flingVelocity += 80;
            }
            else
            {
                flingVelocity = 0;
            }
            if (scrollOffset <= -leftX)
            {
                // at the beginning of the set
                flingVelocity = 0;
            }
            else if (scrollOffset + rightX >= totalPixels)
            {
                // at the end of the set
                flingVelocity = 0;
            }
            // Requesting another frame keeps the fling running until flingVelocity reaches 0.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // While playing, every event is consumed unchanged, and only ACTION_DOWN shows the warning
        // toast.
        if (listener != null && listener.isPlaying())
        {
            //正在播放，点击不做处理
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                ToastUtil.showToast("播放状态无法调整，请先暂停");
            }
            return true;
        }
        float x = event.getX();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                warningShown = false;
                // Hit-tests each handle with 8 dp of slack on either side; the left handle wins
                // where the two areas overlap.
                if (x > leftHandleRect.left - DensityUtil.dp2px(8) && x < leftHandleRect.right + DensityUtil.dp2px(8))
                {
                    dragLeft = true;
                }
                else if (x > rightHandleRect.left - DensityUtil.dp2px(8) && x < rightHandleRect.right + DensityUtil.dp2px(8))
                {
                    dragRight = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //增量
                int deltaX = (int) (x - lastTouchX);
                // A finger outside the selection moving toward it is ignored, so a handle does not
                // chase a finger returning from beyond it.
                if (x > rightX && deltaX < 0)
                {
                    // 在右游标右侧向左移动，不做处理
                }
                else if (x < leftX && deltaX > 0)
                {
                    // 在左游标左侧向右移动，不做处理
                }
                else if (dragLeft || dragRight)
                {
                    int oldLeftX = leftX;
                    int oldRightX = rightX;
                    // The opposite handle moves by the same amount the other way, keeping the
                    // selection centred on screen while its width changes.
                    if (dragLeft)
                    {
                        leftX += deltaX;
                        rightX -= deltaX;
                    }
                    else
                    {
                        leftX -= deltaX;
                        rightX += deltaX;
                    }
                    leftX = Math.min(leftX, maxLeftX);
                    leftX = Math.max(leftX, minLeftX);

                    rightX = Math.min(rightX, maxRightX);
                    rightX = Math.max(rightX, minRightX);

                    notifyPending = true;
                    currentPlaySeconds = 0;

                    if (dragLeft)
                    {
                        // Shifts the scroll by how far the opposite handle moved, so the audio
                        // under that handle stays put; dragging left by +10 moves rightX by -10
                        // and scrollOffset by +10, keeping rightX + scrollOffset fixed.
                        scrollOffset += oldRightX - rightX;
                    }
                    else
                    {
                        scrollOffset += oldLeftX - leftX;
                    }
                    invalidate();

                    if (!warningShown)
                    {
                        int leftSec = (int) Math.ceil(pixelsToSeconds(leftX + scrollOffset));
                        int rightSec = (int) (leftSec + Math.ceil(pixelsToSeconds(rightX - leftX)));
                        int sec = rightSec - leftSec;
                        boolean show = false;
                        if (dragLeft)
                        {
                            // Warns once per gesture when widening at 60 or more seconds or
                            // narrowing at 15 or fewer, the selection's length bounds.
                            if (deltaX < 0 && sec >= 60)
                            {
                                show = true;
                            }
                            else if (deltaX > 0 && sec <= 15)
                            {
                                show = true;
                            }
                        }
                        else
                        {
                            if (deltaX > 0 && sec >= 60)
                            {
                                show = true;
                            }
                            else if (deltaX < 0 && sec <= 15)
                            {
                                show = true;
                            }
                        }
                        if (show)
                        {
                            ToastUtil.showToast("已选：" + sec + "s（最多60s，最少15s）");
                            warningShown = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragLeft = dragRight = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        if (!dragLeft && !dragRight)
        {
            // The gesture detector only sees events while no handle is held, so handle drags never
            // scroll or fling the waveform.
            gestureDetector.onTouchEvent(event);
        }
        // Updated for every event, including ACTION_DOWN, so the first move's delta is measured
        // from the touch-down point.
        lastTouchX = x;
        return true;
    }


    public void setSoundFile(SoundFile soundFile)
    {
        if (soundFile == null)
        {
            return;
        }
        // Scales from the screen width, not the view width, so one minute of audio spans two
        // thirds of the screen.
        int width = DensityUtil.getScreenWidth();
        this.soundFile = soundFile;
        this.duration = soundFile.getDuration();
        //一分钟占屏幕宽度的三分之二
        float w = duration / 60f * (width * 2 / 3f);
        pixelsPerFrame = w / this.soundFile.getNumFrames();
        totalPixels = (int) Math.ceil(w);

        // The gain range must be computed before the amplitudes, which read gain, noiseFloor and
        // noiseRange.
        computeGainRange();
        computeAmplitudes();

        maxSelectionWidth = secondsToPixels(60);
        minSelectionWidth = secondsToPixels(15);

        // The default selection is 50 seconds or the whole audio if shorter; with the example, 600
        // px gives leftX 240 and rightX 840.
        int defaultSelectionWidth = (int) Math.min(50, Math.ceil(duration));
        leftX = (width - secondsToPixels(defaultSelectionWidth)) / 2;
        rightX = leftX + secondsToPixels(defaultSelectionWidth);

        //使波形起点对齐左游标
        scrollOffset = -leftX;

        //左游标的移动范围
        maxLeftX = (width - minSelectionWidth) / 2;
        // Continuing the example, 180 px for 15 seconds and 720 px for 60 seconds give leftX
        // bounds 180..450 and rightX bounds 630..900, symmetric about the screen centre.
        minLeftX = (width - maxSelectionWidth) / 2;
        //右游标的移动范围
        maxRightX = minLeftX + maxSelectionWidth;
        minRightX = maxLeftX + minSelectionWidth;

        if (listener != null)
        {
            // Reports the default selection as starting at second 0, matching the scroll set
            // above.
            listener.onSelectionChanged(0, defaultSelectionWidth);
        }

        invalidate();
    }

    public float getDuration()
    {
        return duration;
    }

    public void setCurrentPlaySeconds(int sec)
    {
        this.currentPlaySeconds = sec;
        invalidate();
    }

    /**
     * Clamps to 0..duration and otherwise scales linearly; 540 of 1080 pixels for 90 seconds gives
     * 45.
     */
    public float pixelsToSeconds(int pixels)
    {
        if (pixels <= 0)
        {
            return 0;
        }
        else if (pixels >= totalPixels)
        {
            return duration;
        }
        else
        {
            return ((float) pixels) / totalPixels * duration;
        }
    }

    //截止到该秒前代表的像素
    public int secondsToPixels(int sec)
    {
        // Rounds down and caps at totalPixels for seconds beyond the duration; 10 seconds of 90
        // over 1080 pixels gives 120.
        if (sec > duration)
        {
            return totalPixels;
        }
        else
        {
            return (int) (((float) sec) / duration * totalPixels);
        }
    }

    public void setWaveformListener(WaveformListener l)
    {
        this.listener = l;
    }
}

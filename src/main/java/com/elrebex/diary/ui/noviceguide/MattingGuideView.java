/*
 * A standalone guide overlay built on ConstraintLayout that inflates its own layout and steps
 * through stages chosen by currentIndex. Every layout pass calls showStep. Steps 1 and 2 cut a
 * circle around targetViewOne or targetViewTwo, and step 2 also loads the upward arrow, moves the
 * next button and swaps the hint bubble. Step 3 clears the hole, shows the completion views,
 * re-anchors the button and hides the hint panel, and step 4 or above reports finish. onDraw
 * paints the dim mask, the hole and the arrow for step 1 or 2. The next button recycles the
 * bitmaps and reports finish.
 */
package com.elrebex.diary.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Constraints;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class MattingGuideView extends ConstraintLayout implements View.OnClickListener
{
    // 根view
    private View rootView;
    /**
     * The only view given a click listener here; a click ends the guide whatever the current step.
     */
    private Button nextButton;
    // 顺序1
    private View targetViewOne;
    // 顺序2
    private View targetViewTwo;
    // 角标1
    private View stepOneIndicator;
    // 角标2
    private View stepTwoIndicator;
    // 完成页View
    private View completionViewA;
    /**
     * Hidden until step 3 makes all three completion views visible.
     */
    private View completionViewB;
    private View completionViewC;
    // 提示信息布局
    private View hintPanel;

    // 提示位图
    private Bitmap firstHintBitmap;
    /**
     * Stays null until step 2 decodes it; onDraw draws it whenever currentIndex is 2.
     */
    private Bitmap secondHintBitmap;
    private View auxView;
    // 当前位置
    private int currentIndex;
    private Paint maskPaint;
    private PorterDuffXfermode clearXfermode;
    /**
     * Filled by showStep; an empty path means onDraw erases nothing.
     */
    private Path holePath;
    protected RectF maskRect;

    /**
     * Window position of the current target's top-left corner from getLocationInWindow, used as
     * canvas coordinates in onDraw.
     */
    private int targetX;
    private int targetY;

    private FinishCallback finishCallback;

    public MattingGuideView(Context context)
    {
        super(context);
        initViews();
        currentIndex = 1;
    }

    public MattingGuideView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
        currentIndex = 1;
    }

    public MattingGuideView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
        currentIndex = 1;
    }

    private void initViews()
    {
        // A ViewGroup skips onDraw by default, so the mask would never be painted without this.
        setWillNotDraw(false);
        maskRect = new RectF();
        maskPaint = new Paint();
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A translucent black that dims everything outside the hole.
        maskPaint.setColor(Color.parseColor("#a8000000"));
        // DST_OUT erases what is already drawn wherever the path is painted, so drawing holePath
        // with it punches a transparent hole in the mask.
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        holePath = new Path();

        // 添加布局
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.module_guide_matting, this, true);

        targetViewTwo = rootView.findViewById(R.id.target_view_two);
        targetViewOne = rootView.findViewById(R.id.target_view_one);
        auxView = rootView.findViewById(R.id.aux_view);

        completionViewA = rootView.findViewById(R.id.completion_view_A);
        completionViewB = rootView.findViewById(R.id.completion_view_B);
        completionViewC = rootView.findViewById(R.id.completion_view_C);

        hintPanel = rootView.findViewById(R.id.guide_hint_panel);

        // These use the same ids as targetViewOne and targetViewTwo, so the selected state is
        // toggled on the target views themselves.
        stepOneIndicator = rootView.findViewById(R.id.target_view_one);
        stepTwoIndicator = rootView.findViewById(R.id.target_view_two);
        nextButton = (Button) rootView.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        // 加载图片
        firstHintBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_left);

        targetViewOne.setEnabled(true);
    }

    @Override
    public void onClick(View v)
    {
        // Clicks from any other view are ignored.
        if(v == nextButton)
        {
            // 回收图片
            if(firstHintBitmap != null)
            {
                firstHintBitmap.recycle();
                firstHintBitmap = null;
            }

            if(secondHintBitmap != null)
            {
                secondHintBitmap.recycle();
                secondHintBitmap = null;
            }

            // 调用回调
            if(finishCallback != null)
            {
                finishCallback.onFinish();
            }
        }
    }

    /**
     * Steps are tested one after another rather than as else-if, but each value matches only one
     * block; 4 and above all report finish.
     */
    private void showStep(int step)
    {
        if(step == 1)
        {
            // Window coordinates match this view's canvas only when the view's origin is at the
            // window's origin.
            int xy[] = new int[2];
            targetViewOne.getLocationInWindow(xy);
            targetX = xy[0];
            targetY = xy[1];
            // The circle is 1.2 times half the smaller side, so a 100 x 80 px target gets a radius
            // of 48 px.
            float radius = Math.min(targetViewOne.getWidth(), targetViewOne.getHeight()) / 2.0f * 1.2f;

            stepOneIndicator.setSelected(true);
            stepTwoIndicator.setSelected(false);
            // 添加高亮洞洞
            holePath.reset();
            holePath.addCircle(targetX + targetViewOne.getWidth() / 2.0f, targetY + targetViewOne.getHeight() / 2.0f, radius, Path.Direction.CW);

            invalidate();
        }

        if(step == 2)
        {
            stepOneIndicator.setSelected(false);
            stepTwoIndicator.setSelected(true);
            int xy[] = new int[2];
            targetViewTwo.getLocationInWindow(xy);
            targetX = xy[0];
            targetY = xy[1];
            float radius = Math.min(targetViewTwo.getWidth(), targetViewTwo.getHeight()) / 2.0f * 1.2f;
            // 添加高亮洞洞
            holePath.reset();
            holePath.addCircle(targetX + targetViewTwo.getWidth() / 2.0f, targetY + targetViewTwo.getHeight() / 2.0f, radius, Path.Direction.CW);
            // Decoded here rather than in initViews, so the bitmap exists only once step 2 has
            // been laid out.
            secondHintBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_guide_arrow_up);

            // 调整按钮位置
            ConstraintLayout.LayoutParams nextButtonParams = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
            // Only the margins change (top 77dp, right 48dp); the button keeps the constraints it
            // already has.
            nextButtonParams.setMargins(0, DensityUtil.dp2px(77), DensityUtil.dp2px(48), 0);
            nextButton.setLayoutParams(nextButtonParams);

            // left bubble
            hintPanel.setBackgroundResource(R.mipmap.img_guide_bubble_left);

            invalidate();
        }

        if(step == 3)
        {
            stepOneIndicator.setSelected(false);
            stepTwoIndicator.setSelected(false);
            holePath.reset();

            // 步骤3，更换指引
            completionViewA.setVisibility(View.VISIBLE);
            completionViewC.setVisibility(View.VISIBLE);
            completionViewB.setVisibility(View.VISIBLE);

            // 调整按钮位置
            ConstraintLayout.LayoutParams nextButtonParams = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
            // The new params copy only width and height, so all constraints from the layout file
            // are dropped. Afterwards only the two set below hold: start to parent, and top to the
            // bottom of completion_view_A.
            Constraints.LayoutParams nextButtonParamsNew = new Constraints.LayoutParams(nextButtonParams.width, nextButtonParams.height);
            // 0: constrained to the parent
            nextButtonParamsNew.startToStart = 0;
            nextButtonParamsNew.topToBottom = R.id.completion_view_A;
            nextButtonParamsNew.setMargins(DensityUtil.dp2px(96), DensityUtil.dp2px(54), 0, 0);
            nextButton.setLayoutParams(nextButtonParamsNew);

            // 隐藏提示
            hintPanel.setVisibility(GONE);
        }

        // While the index stays at 4 or more, every layout pass calls onFinish again.
        if(step >= 4)
        {
            if(finishCallback != null)
            {
                finishCallback.onFinish();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The mask covers the whole view before the hole is erased, and the arrows are painted on
        // top afterwards.
        maskRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(maskRect, maskPaint);
        if(!holePath.isEmpty())
        {
            maskPaint.setXfermode(clearXfermode);
            canvas.drawPath(holePath, maskPaint);
            maskPaint.setXfermode(null);
        }

        if(currentIndex == 1 && firstHintBitmap != null)
        {
            // The step-1 arrow starts 65% across the target and rests its bottom on the target's
            // top; for a target at x 200 that is 100 px wide, it is drawn at x 265.
            canvas.drawBitmap(firstHintBitmap, targetX + targetViewOne.getWidth() * 0.65f, targetY - firstHintBitmap.getHeight(), null);
        }
        else if(currentIndex == 2)
        {
            // The step-2 arrow's left edge aligns with the target's left and its bottom rests on
            // the target's top.
            canvas.drawBitmap(secondHintBitmap, targetX, targetY - secondHintBitmap.getHeight(), null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Running showStep on every layout refreshes the positions after layout, and it is how a
        // step set by setIndex takes effect.
        showStep(currentIndex);
    }

    /**
     * Only stores the step; nothing requests layout or redraw, so the change shows on the next
     * layout pass.
     */
    public void setIndex(int index)
    {
        this.currentIndex = index;
    }

    /**
     * Visible only inside this package, so listeners must be declared alongside the view.
     */
    interface FinishCallback
    {
        void onFinish();
    }

    public void setOnGuideFinishListener(FinishCallback finishCallback)
    {
        this.finishCallback = finishCallback;
    }
}

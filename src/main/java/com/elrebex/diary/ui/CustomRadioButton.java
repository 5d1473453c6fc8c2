/*
 * Draws a radio-style control: an outlined circle with a filled inner dot, followed by a text
 * label, with the circle colored by the checked state. The label comes from attributes. onMeasure
 * sizes the view to circle, gap and text when the parent does not fix a size, and onDraw centers
 * everything vertically. The view is its own click listener, and a click can only check it.
 * Unchecking happens only through setChecked, which also notifies the listener and redraws.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class CustomRadioButton extends View implements View.OnClickListener{

    public interface OnCheckChangeListener{
        void onCheckChanged(CustomRadioButton v, boolean isChecked);
    }

    private OnCheckChangeListener checkListener;

    private String text = "";
    /**
     * These sizes are computed once through DensityUtil when the fields are set up. Measuring and
     * drawing both reuse them, so changing one changes both together.
     */
    private int circleRadius = DensityUtil.dpToPx(5.5f);
    private int innerRadius = DensityUtil.dpToPx(2.5f);
    private int textPadding = DensityUtil.dpToPx(5f);
    private int strokeWidth = DensityUtil.dpToPx(1f);

    private boolean checked = false;
    private int checkedColor = Color.parseColor("#71d0bd");
    private int uncheckedColor = Color.parseColor("#979797");
    private int textColor = Color.parseColor("#666666");

    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        initPaints();
    }

    public CustomRadioButton(Context context){
        this(context, null);
    }

    private void loadAttributes(AttributeSet attrs){
        if(attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRadioButton);
            // Index 0 is the first attribute of the CustomRadioButton styleable. The text stays
            // empty when no attrs are given, since drawing and measuring both use it.
            text = a.getString(0);
            a.recycle();
        }
    }

    private void initPaints(){
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.spToPx(13f));   //sp
        textPaint.setColor(textColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke and fill colors set here are replaced in every onDraw by checkedColor or
        // uncheckedColor.
        strokePaint.setColor(getContext().getResources().getColor(R.color.viewpager_indicator_text_color_selected));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(getContext().getResources().getColor(R.color.viewpager_indicator_text_color_selected));

        // Because the view registers itself, an outside setOnClickListener call would replace this
        // listener and clicks would no longer check the button.
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();

        // The circle starts one stroke width in from the left padding, so the outer half of the
        // stroke stays inside the padding edge.
        int xOffset = strokeWidth;
        int startX = xOffset + paddingLeft;

        //Draw circle stroke
        strokePaint.setColor(checked ? checkedColor : uncheckedColor);
        fillPaint.setColor(checked ? checkedColor : uncheckedColor);
        canvas.drawCircle(startX + circleRadius, height/2, circleRadius, strokePaint);
        canvas.drawCircle(startX + circleRadius, height/2, innerRadius, fillPaint);

        //Draw text
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight =  metrics.descent - metrics.ascent;
        // The baseline is the top of a text box centered in the height, plus the text height,
        // minus the descent. With height 40, ascent -12 and descent 4, textHeight is 16, so y = -4
        // + 12 + 16 = 24.
        int y = (int) (- metrics.descent + (height - textHeight) / 2 + textHeight);
        // The label starts after the circle's diameter plus textPadding, matching the widths that
        // onMeasure adds up.
        canvas.drawText(text, startX + circleRadius * 2 + textPadding, y, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int withMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Any mode other than EXACTLY becomes an exact content width. For text 60 px wide,
        // circleRadius 11, textPadding 10 and no padding, width = 22 + 10 + 60 = 92.
        if (withMode != MeasureSpec.EXACTLY) {
            float textWidth = textPaint.measureText(text);
            int width = (int) (circleRadius * 2 + textPadding + textWidth + getPaddingLeft() + getPaddingRight());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            int textHeight = (int)(metrics.descent - metrics.ascent);
            // Height is the larger of the text height and circleRadius plus two stroke widths, and
            // vertical padding is added after. With text 16, circleRadius 11 and strokeWidth 2
            // this gives max(16, 15) = 16.
            int height = Math.max(textHeight, circleRadius + strokeWidth * 2);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // The listener is called on every call, even when the value does not change.
        this.checked = checked;

        if(this.checkListener != null){
            this.checkListener.onCheckChanged(this, this.checked);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // Clicking a button that is already checked does nothing, so the listener is not called
        // again.
        if(!checked){
            setChecked(true);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener){
        this.checkListener = listener;
    }
}

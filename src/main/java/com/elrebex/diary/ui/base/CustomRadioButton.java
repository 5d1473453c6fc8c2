/*
 * Self-drawn radio button: a ring with a filled inner dot, followed by a text label on its right.
 * Clicking an unchecked button checks it and notifies the listener. Clicking a checked one does
 * nothing, so the button is unchecked only through setChecked. onMeasure sizes the view from the
 * ring and the label when the parent does not fix a dimension, and onDraw colors both circles from
 * the checked state on each draw.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class CustomRadioButton extends View implements View.OnClickListener
{
    public interface OnCheckChangeListener
    {
        void onCheckChanged(CustomRadioButton view, boolean check);
    }

    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;

    private OnCheckChangeListener listener;

    /**
     * The ring radius is 5.5dp, the dot radius 2.5dp, the gap before the text 5dp and the ring
     * stroke 1dp. They are converted to pixels once, when the view is created.
     */
    private int outerRadius = DensityUtil.dp2px(5.5f);
    private int innerRadius = DensityUtil.dp2px(2.5f);
    private int textPadding = DensityUtil.dp2px(5f);
    private int strokeWidth = DensityUtil.dp2px(1f);

    private boolean checked = false;

    /**
     * onDraw sets these colors on both paints at every draw, replacing the resource colors that
     * initPaints gives them.
     */
    private int checkedColor = Color.parseColor("#71d0bd");
    private int uncheckedColor = Color.parseColor("#979797");
    private int textColor = Color.parseColor("#666666");

    private String text = "";

    public CustomRadioButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attributes are read before the paints are built; text stays empty if no attribute
        // supplies it.
        readAttributes(attrs);
        initPaints();
    }

    private void initPaints()
    {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.sp2px(13f));
        textPaint.setColor(textColor);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(getContext().getResources().getColor(2131034485));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(getContext().getResources().getColor(2131034485));

        // The view is its own click listener, so a listener set later through setOnClickListener
        // replaces the checking behavior.
        setOnClickListener(this);
    }

    private void readAttributes(AttributeSet attrs)
    {
        if(attrs == null)
        {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRadioButton);
        // Index 0 of the styleable holds the label text. When it is absent, the text stays empty.
        String value = typedArray.getString(0);
        if(value != null)
        {
            text = value;
        }
        typedArray.recycle();
    }

    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void onClick(View v)
    {
        if(checked)
        {
            return;
        }

        setChecked(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The ring starts one stroke width in from the left padding, so its stroke is not cut off
        // at the edge.
        int left = getPaddingLeft() + strokeWidth;

        strokePaint.setColor(checked ? checkedColor : uncheckedColor);
        fillPaint.setColor(checked ? checkedColor : uncheckedColor);

        canvas.drawCircle(left + outerRadius, height / 2, outerRadius, strokePaint);
        canvas.drawCircle(left + outerRadius, height / 2, innerRadius, fillPaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Computes the baseline that centers the text vertically. Example: with height 40, ascent
        // -12 and descent 4, textHeight is 16 and the baseline is 16 + 12 - 4 = 24.
        int intPart = (int)(textHeight + (height - textHeight) / 2 - fm.descent);

        // The label starts after the ring's diameter plus the gap.
        canvas.drawText(text, left + outerRadius * 2 + textPadding, intPart, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Any width mode other than exact is replaced by an exact width: ring diameter, plus gap,
        // plus label width, plus horizontal padding. With outerRadius 6, textPadding 5, a 30px
        // label and no padding, that is 12 + 5 + 30 = 47.
        if(widthMode != MeasureSpec.EXACTLY)
        {
            float textWidth = textPaint.measureText(text);
            // measureText on a null text throws, so the label defaults to empty.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(outerRadius * 2 + textPadding + textWidth + getPaddingLeft() + getPaddingRight()), MeasureSpec.EXACTLY);
        }

        if(heightMode != MeasureSpec.EXACTLY)
        {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            // The height is the larger of the text height and outerRadius plus two stroke widths,
            // plus the vertical padding.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max((int)textHeight, outerRadius + strokeWidth * 2) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
        // The listener is called on every setChecked, including calls that do not change the
        // value.
        if(listener != null)
        {
            listener.onCheckChanged(this, checked);
        }
        invalidate();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener)
    {
        this.listener = listener;
    }
}

/*
 * Sizes and draws its text from the glyph bounding box rather than TextView's font metrics, so the
 * view holds the text's ink plus padding with no extra space above or below. onMeasure and
 * onLayout both use getTextBound. onDraw paints the cached text string itself, then the left and
 * right compound drawables. The text, typeface and size setters request a new layout whenever the
 * bounds can change.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.elrebex.m_common.util.DensityUtil;

public class NoneDefaultPaddingTextView extends AppCompatTextView {

    /**
     * Copy of the shown text used for measuring and drawing; it is null while the TextView
     * constructor runs, because field initializers execute only after super returns.
     */
    private String text = "";

    public NoneDefaultPaddingTextView(Context context) {
        super(context);
    }

    public NoneDefaultPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Picks up text set from XML, which the super constructor applied while the field was
        // still null.
        text = getText().toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so a parent's EXACTLY or AT_MOST size is not applied; bounds
        // of 80 by 20 with 4 of padding on each side measure 88 by 28.
        setMeasuredDimension(getTextBound().width() + getPaddingH(),
                getTextBound().height() + getPaddingV());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Rect rect = getTextBound();
        super.onLayout(changed, 0, 0, rect.width(), rect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lastColor = getCurrentTextColor();
        getPaint().setColor(lastColor);
        getPaint().setTextSize(getTextSize());

        Rect rect = getTextBound();
        // getTextBounds is relative to the baseline, so a bounds top of -20 puts the baseline 20
        // below the top padding and the glyphs start at the padding corner; super.onDraw is not
        // called, so this is the only text drawn.
        canvas.drawText(text, -rect.left + getPaddingLeft(),
                -rect.top + getPaddingTop(), getPaint());

        //补充对Drawable的绘制
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && drawables.length == 4) {
            Drawable drawableRight = drawables[2];
            Drawable drawableLeft = drawables[0];
            if (drawableRight != null) {
                canvas.save();
                canvas.translate((getWidth() - DensityUtil.dp(1.0F)), 0);
                drawableRight.draw(canvas);
                drawableRight.setColorFilter(lastColor, PorterDuff.Mode.MULTIPLY);
                canvas.restore();
            }
            if (drawableLeft != null) {
                canvas.save();
                canvas.translate(DensityUtil.dp(1.0F), 0);
                drawableLeft.draw(canvas);
                drawableLeft.setColorFilter(lastColor, PorterDuff.Mode.MULTIPLY);
                canvas.restore();
            }
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The null check covers onTextChanged calls made by the TextView constructor before the
        // field is set.
        if (this.text != null && !this.text.equalsIgnoreCase(text.toString())) {
            this.text = text.toString();
            refresh();
        }
    }

    @Override
    public void setTypeface(Typeface t) {
        if (getPaint().getTypeface() != t) {
            getPaint().setTypeface(t);
            refresh();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        refresh();
    }

    private Rect getTextBound() {
        Rect rect = new Rect();
        getPaint().setTextSize(getTextSize());
        getPaint().getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    private int getPaddingV() {
        return (getPaddingBottom() + getPaddingTop());
    }

    private int getPaddingH() {
        return (getPaddingLeft() + getPaddingRight());
    }

    private void refresh() {
        requestLayout();
        invalidate();
    }
}

/*
 * Shows text in which one slice is drawn in its own color and reacts to taps. Each append method
 * builds a new SpannableStringBuilder, marks the slice with a private ClickableSpan, and replaces
 * the whole text with setText. The span reads the view's listener and underline flag each time it
 * runs, so later changes to either also reach spans already in the text.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

public class DiffColorTextView extends AppCompatTextView
{
    /**
     * Shared by every HighlightSpan of this view; it may stay null, and then taps on a slice do
     * nothing.
     */
    private OnHighlightTextClickListener highlightListener;
    /**
     * Read by each span in updateDrawState, so it affects spans already set once the view redraws.
     */
    private boolean underlined = false;


    public DiffColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //支持TextView点击事件
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnHighlightTextClickListener
    {
        void onHighlightTextClick(View highlightTextView);
    }

    /**
     * Draws its range in a fixed color with no shadow and forwards clicks to the outer view's
     * listener.
     */
    private class HighlightSpan extends ClickableSpan
    {
        private int color;

        public HighlightSpan(int color)
        {
            this.color = color;
        }

        @Override
        public void onClick(View widget)
        {
            if(highlightListener != null)
                highlightListener.onHighlightTextClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underlined);
            ds.clearShadowLayer();
        }
    }

    /**
     * The name aside, the current text is discarded: the result is normalText followed by
     * highLightText. For "Hi " and "Tom" the span covers offsets 3 to 6.
     */
    public void appendHighlightText(String normalText, String highLightText, int highLightColor)
    {
        SpannableStringBuilder htmlSpan = new SpannableStringBuilder();
        htmlSpan.append(normalText);

        int spanStart = htmlSpan.length();
        htmlSpan.append(highLightText);
        int spanEnd = htmlSpan.length();

        //高亮参数
        CharacterStyle highlightSpan = new HighlightSpan(highLightColor);
        //SpanFlag:当你在span最前/最后插入文字时，新加的文字是否要加入标签效果(INCLUSIVE :加入，EXCLUSIVE不加入)
        htmlSpan.setSpan(highlightSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(htmlSpan);
    }

    /**
     * Same as appendHighlightText, but normalText2 is appended after the span is set, and the
     * exclusive end keeps it out of the highlight. For "a", "bc", "d" the span covers 1 to 3 and
     * "d" stays plain.
     */
    public void appendHighlightTextWithSuffix(String normalText, String highLightText, String normalText2, int highLightColor)
    {
        SpannableStringBuilder htmlSpan = new SpannableStringBuilder();
        htmlSpan.append(normalText);

        int spanStart = htmlSpan.length();
        htmlSpan.append(highLightText);
        int spanEnd = htmlSpan.length();

        //高亮参数
        CharacterStyle highlightSpan = new HighlightSpan(highLightColor);
        //SpanFlag:当你在span最前/最后插入文字时，新加的文字是否要加入标签效果(INCLUSIVE :加入，EXCLUSIVE不加入)
        htmlSpan.setSpan(highlightSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlSpan.append(normalText2);

        setText(htmlSpan);
    }

    public void setOnHighlightTextClickListener(OnHighlightTextClickListener listener)
    {
        this.highlightListener = listener;
    }

    public void setUnderline(boolean underline)
    {
        this.underlined = underline;
        // Needed because span paint state is only recomputed when the text is drawn again.
        invalidate();
    }
}

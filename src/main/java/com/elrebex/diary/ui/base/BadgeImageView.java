/*
 * Image view that draws either a small unread dot or a short badge string, such as a count, at the
 * top right of its image. The flags unreadTip and drawBadgeNumber steer both onMeasure and onDraw.
 * The dot takes priority, and with badges off nothing extra is drawn. Changing the text or a flag
 * requests a new layout, so onMeasure can widen the view to fit the text and record the text width
 * for onDraw.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrebex.m_common.util.DensityUtil;

public class BadgeImageView extends AppCompatImageView
{
    private Paint textPaint;

    /**
     * Distance from the top of the text to its baseline. Drawing at y = textAscent puts the top of
     * the text at the view's top edge.
     */
    private int textAscent;

    private int badgeNumber;
    /**
     * Set in onMeasure and read in onDraw to right-align the text 1dp from the right edge.
     */
    private int badgeTextWidth;
    private String badgeText;

    private boolean drawBadgeNumber = true;

    private boolean unreadTip = false;
    private Paint dotPaint;

    public BadgeImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }

    private void initPaints()
    {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.dp2px(11f));
        textPaint.setColor(Color.parseColor("#888888"));
        // FIT_START keeps the image at the top left, which leaves the strip that onMeasure adds on
        // the right free for the badge.
        setScaleType(ImageView.ScaleType.FIT_START);
        textAscent = (int) (-textPaint.getFontMetrics().ascent);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(getContext().getResources().getColor(2131034484));

        // Starts with the badge text "0", which also applies the 4dp vertical badge padding.
        setBadgeNumber(0);
    }

    public int getBadgeNumber()
    {
        return badgeNumber;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(unreadTip)
        {
            int radius = DensityUtil.dp2px(3);
            // The dot's center sits one radius plus 1dp in from the right edge and one radius plus
            // 2dp down from the top.
            canvas.drawCircle(getWidth() - radius - DensityUtil.dp2px(1), radius + DensityUtil.dp2px(2), radius, dotPaint);
            return;
        }

        if(!drawBadgeNumber)
        {
            return;
        }

        if(TextUtils.isEmpty(badgeText))
        {
            return;
        }

        canvas.drawText(badgeText, getWidth() - badgeTextWidth - DensityUtil.dp2px(1), textAscent, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (unreadTip)
        {
            return;
        }

        if (!drawBadgeNumber)
        {
            return;
        }

        int textWidth = TextUtils.isEmpty(badgeText) ? 0 : (int) textPaint.measureText(badgeText);
        int firstCharWidth = TextUtils.isEmpty(badgeText) ? 0 : (int) textPaint.measureText(badgeText, 0, 1);

        // Example at density 1 for the text "12" with 6px glyphs: textWidth is 12 and
        // firstCharWidth is 6. The width grows by max(6, 11) = 11, and badgeTextWidth becomes
        // max(12, 6 + 11) = 17.
        int width = getMeasuredWidth() + Math.max(textWidth - firstCharWidth, DensityUtil.dp2px(11));
        badgeTextWidth = Math.max(textWidth, firstCharWidth + DensityUtil.dp2px(11));

        setMeasuredDimension(width, getMeasuredHeight());
    }

    public void setBadgeNumber(int num)
    {
        badgeNumber = num;
        // String concatenation turns the number into decimal text, so 0 is shown as "0" rather
        // than hiding the badge.
        setBadgeText("" + badgeNumber);
    }

    public void setBadgeText(String text)
    {
        badgeText = text;
        // Every text change applies 4dp of vertical padding. setDrawBadgeNumber(false) and
        // setUnreadTip clear it again.
        setPadding(0, DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4));
        requestLayout();
        invalidate();
    }

    /**
     * 设置是否绘制徽章
     */
    public void setDrawBadgeNumber(boolean draw)
    {
        // Returns early when the flag is unchanged, which skips a needless layout pass.
        if (drawBadgeNumber == draw)
        {
            return;
        }

        drawBadgeNumber = draw;
        if (!drawBadgeNumber)
        {
            setPadding(0, 0, 0, 0);
        }

        requestLayout();
    }

    public void setTextColor(int color)
    {
        textPaint.setColor(color);
        invalidate();
    }

    public void setUnreadTip(boolean isTip)
    {
        unreadTip = isTip;
        setPadding(0, 0, 0,0);
        requestLayout();
    }
}

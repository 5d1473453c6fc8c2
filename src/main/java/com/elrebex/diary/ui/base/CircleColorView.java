/*
 * Draws one filled circle at the view's center, in one color while the view is selected and in
 * another otherwise. Defaults for the radius (5dp) and both colors are set first, and any XML
 * attributes then override them.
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

public class CircleColorView extends View
{
    private Paint paint;

    private int radius;
    private int selectedColor;
    private int unselectedColor;

    public CircleColorView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr)
    {
        // The defaults are assigned before the attrs null check, so a view created without
        // attributes still has usable values.
        selectedColor = getResources().getColor(2131034147);
        unselectedColor = Color.parseColor("#b8bcc3");
        radius = DensityUtil.dp2px(5);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if(attrs == null)
        {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleColorView, defStyleAttr, 0);
        // The styleable indexes are 0 for the unselected color, 1 for the selected color and 2 for
        // the radius. A missing attribute keeps its default.
        radius = typedArray.getDimensionPixelSize(2, DensityUtil.dp2px(5));
        selectedColor = typedArray.getColor(1, selectedColor);
        unselectedColor = typedArray.getColor(0, unselectedColor);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The color is chosen on each draw, so a change in the selected state shows at the next
        // redraw.
        paint.setColor(isSelected() ? selectedColor : unselectedColor);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Integer halving is used, so a 15px-wide view centers the circle at x = 7.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
    }
}

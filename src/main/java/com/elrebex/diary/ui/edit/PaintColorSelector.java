/*
 * Builds a row of swatches from ColorPalettes.PALETTE_PRIMARY, each tagged with its colour string.
 * A tap marks that swatch as chosen through setColor, then sends the parsed colour int to the
 * listener. The OK view reports confirmation. setColor is also how the owner shows the current
 * colour; it matches strings case-insensitively.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elrebex.diary.ColorPalettes;
import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The paint menu's colour row: a tap on a swatch changes the stroke colour at once, the confirm
 * button closes the row.
 */
public class PaintColorSelector
{
    private View rootView;
    private List<View> swatches = new ArrayList<>();
    private OnColorSelectedListener listener;

    public PaintColorSelector(Context context)
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_paint_color_selector, null);
        LinearLayout colorList = rootView.findViewById(R.id.ll_paint_colors);
        // Swatches are 28 dp squares spaced by a 6 dp left margin, converted to pixels once.
        int size = DensityUtil.dp2px(28);
        for (final String color : ColorPalettes.PALETTE_PRIMARY)
        {
            View swatch = new View(context);
            swatch.setBackgroundColor(Color.parseColor(color));
            // The tag holds the palette string, so setColor can find a swatch by colour.
            swatch.setTag(color);
            swatch.setOnClickListener(v -> {
                // The row shows the new choice before the listener hears of it.
                setColor(color);
                listener.onColorChanged(Color.parseColor(color));
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = DensityUtil.dp2px(6);
            colorList.addView(swatch, params);
            swatches.add(swatch);
        }
        rootView.findViewById(R.id.tv_paint_color_ok).setOnClickListener(v -> listener.onColorConfirmed());
    }

    public View getRootView()
    {
        return rootView;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener)
    {
        this.listener = listener;
    }

    /**
     * Marks the swatch of this colour (the panel's current one) as chosen.
     */
    public void setColor(String color)
    {
        for (View swatch : swatches)
        {
            // Case-insensitive, so "#ff0000" matches "#FF0000". A colour not in the palette leaves
            // no swatch selected.
            boolean selected = ((String) swatch.getTag()).equalsIgnoreCase(color);
            swatch.setSelected(selected);
            // The chosen swatch is drawn 25% larger, and the others are reset to normal size.
            swatch.setScaleX(selected ? 1.25f : 1f);
            swatch.setScaleY(selected ? 1.25f : 1f);
        }
    }

    public interface OnColorSelectedListener
    {
        void onColorConfirmed();

        void onColorChanged(int color);
    }
}

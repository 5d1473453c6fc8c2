/*
 * Three-tab header for a ViewPager, built from an inflated layout where each tab has a text view
 * and an underline view. Once setUpViewpaper is called, scrolling fades the underline of the page
 * being left. Each page selection shows only the chosen page's underline. Underlines are indexed 0
 * to 2 in the order init adds them, which must match the ViewPager's page order.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;

import java.util.ArrayList;
import java.util.List;

public class PaintTabLayout extends FrameLayout {
    private LinearLayout colorContainer;
    private TextView colorText;
    private TextView colorUnderline;

    private LinearLayout patternContainer;
    private TextView patternText;
    private TextView patternUnderline;

    private LinearLayout tapeContainer;
    private TextView tapeText;
    private TextView tapeUnderline;

    private ViewPager viewPager;
    private List<LinearLayout> containers = new ArrayList<>();
    private List<TextView> tabTexts = new ArrayList<>();
    private List<TextView> tabUnderlines = new ArrayList<>();

    public PaintTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaintTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent and then added, so the XML root's layout_ attributes are
        // ignored.
        View layout = inflate(getContext(), R.layout.layout_paint_tab, null);
        // 颜色
        colorContainer = (LinearLayout) layout.findViewById(R.id.ll_color);
        colorText = (TextView) layout.findViewById(R.id.tv_color);
        colorUnderline = (TextView) layout.findViewById(R.id.tv_color_underline);

        // 图案
        patternContainer = (LinearLayout) layout.findViewById(R.id.ll_pattern);
        patternText = (TextView) layout.findViewById(R.id.tv_pattern);
        patternUnderline = (TextView) layout.findViewById(R.id.tv_pattern_underline);

        // 胶带
        tapeContainer = (LinearLayout) layout.findViewById(R.id.ll_tape);
        tapeText = (TextView) layout.findViewById(R.id.tv_tape);
        tapeUnderline = (TextView) layout.findViewById(R.id.tv_tape_underline);

        tabUnderlines.add(colorUnderline);
        tabUnderlines.add(patternUnderline);
        tabUnderlines.add(tapeUnderline);

        addView(layout);
    }

    // 设置VIewPager
    public void setUpViewpaper(ViewPager viewPager) {
        this.viewPager = viewPager;

        // 监听viewpager变化
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A third of the way from page 0 to page 1 the offset is about 0.33, so underline
                // 0 gets alpha 0.67; only the left page's underline fades, and a position of 3 or
                // more throws IndexOutOfBoundsException.
                tabUnderlines.get(position).setAlpha(1 - positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
                updateVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 更新tab选中状态
    private void updateSelection(int position) {
        for (int i = 0; i < tabTexts.size(); i++) {
            if (i == position) {
                tabTexts.get(i).setSelected(true);
            } else {
                tabTexts.get(i).setSelected(false);
            }
        }
    }

    // 更新tab下划线显示状态
    private void updateVisibility(int position) {
        for (int i = 0; i < tabUnderlines.size(); i++) {
            if (i == position) {
                tabUnderlines.get(i).setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps each hidden underline's space, so the tab row does not shift
                // when the selection changes.
                tabUnderlines.get(i).setVisibility(INVISIBLE);
            }
        }
    }
}

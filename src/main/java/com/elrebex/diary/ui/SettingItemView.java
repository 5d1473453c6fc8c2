/*
 * Builds a settings row from an inflated layout holding an icon, a name, a description and, for
 * type 1, a switch. The XML constructor must read attributes first, since type picks the layout,
 * and can apply the values only after inflation has set the view fields. The code-only constructor
 * keeps type 0 and applies nothing. Setters later write both the field and the view.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;

/**
 * 设置界面自定义View控件
 */

public class SettingItemView extends FrameLayout {
    // 图标
    private ImageView iconView;
    // 文字
    private TextView nameView;
    // 描述信息
    private TextView descView;
    // Switch
    private SwitchCompat switchView;
    private String name;
    private String desc;
    private Drawable icon;
    // 默认样式0, Switch样式1
    private int type = 0;

    public SettingItemView(Context context) {
        super(context);
        initLayout();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        initLayout();
        applyValues();
    }

    private void initLayout() {
        // Any type other than 1 uses the default layout, and switchView then stays null.
        if(1 == type) {
            inflateSwitchLayout();
        } else {
            inflateDefaultLayout();
        }
    }

    private void inflateDefaultLayout() {
        inflate(getContext(), R.layout.item_setting, this);

        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    private void inflateSwitchLayout() {
        inflate(getContext(), R.layout.item_setting_switch, this);

        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        descView = (TextView) findViewById(R.id.tv_desc);
        switchView = (SwitchCompat) findViewById(R.id.sc_item);
    }

    private void applyValues() {
        // Null or empty values are skipped, leaving whatever the inflated layout already shows.
        if (null != icon) {
            iconView.setImageDrawable(icon);
        }

        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
    }

    private void loadAttributes(AttributeSet attrs) {
        if (null != attrs) {
            // Styleable positions: 0 name, 1 icon, 2 description, 3 type.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            if (null != typedArray) {
                name = typedArray.getString(0);
                desc = typedArray.getString(2);
                icon = typedArray.getDrawable(1);
                type = typedArray.getInteger(3, 0);
                typedArray.recycle();
            }
        }
    }

    public void setName(String s) {
        name = s;
        nameView.setText(s);
    }

    public void setDesc(String s) {
        desc = s;
        descView.setText(s);
    }

    /**
     * Reads the TextView rather than desc, so text from XML or from setDesc is returned.
     */
    public String getDesc() {
        return descView.getText().toString();
    }

    // 设置开关状态
    public void setSwitchChecked(boolean b) {
        // Does nothing for a default row, where no switch was inflated.
        if (0 != type && null != switchView) {
            switchView.setChecked(b);
        }
    }
}

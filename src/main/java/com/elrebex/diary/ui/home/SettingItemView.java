/*
 * A settings row configured from XML attributes. The constructor reads a name, a description, left
 * and right icons and a row type. It then inflates either a plain row or a switch row according to
 * that type and fills the views from the values read. Because the layout is chosen at
 * construction, the type cannot change later. The setters only update text, and the switch state
 * has an effect only on a row where a switch view was found.
 */
package com.elrebex.diary.ui.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;

public class SettingItemView extends FrameLayout
{
    /**
     * 普通
     */
    private static final int TYPE_NORMAL = 0;
    /**
     * 开关类型
     */
    private static final int TYPE_SWITCH = 1;

    private Drawable icon;
    private String name;
    protected ImageView iconView;
    protected TextView nameView;
    private String desc;
    protected TextView descView;
    private Drawable rightIcon;
    private ImageView rightIconView;
    private SwitchCompat switchView;

    /**
     * Stays a normal row when no attributes are given or the type attribute is absent.
     */
    private int type = TYPE_NORMAL;

    public SettingItemView(Context context, @android.support.annotation.Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // Order matters: attributes must be read before initLayout picks a layout by type, and
        // bindData needs the views that initLayout finds.
        loadAttributes(attrs);
        initLayout();
        bindData();
        setBackgroundColor(Color.WHITE);
    }

    private void loadAttributes(AttributeSet attrs)
    {
        if(attrs != null)
        {
            // The numeric indices below are positions in the R.styleable.SettingItemView array and
            // must match that array's order.
            TypedArray arrs = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            if(arrs != null)
            {
                name = arrs.getString(2);
                desc = arrs.getString(0);
                icon = arrs.getDrawable(1);
                rightIcon = arrs.getDrawable(3);
                // Any integer other than TYPE_SWITCH (1) gets the normal layout in initLayout.
                type = arrs.getInteger(4, TYPE_NORMAL);
                // Returns the TypedArray to the system for reuse; it must not be read after this.
                arrs.recycle();
            }
        }
    }

    private void bindData()
    {
        if(icon != null)
        {
            iconView.setImageDrawable(icon);
        }

        // An empty name or description leaves whatever text the inflated layout already shows.
        if(!TextUtils.isEmpty(name))
        {
            nameView.setText(name);
        }

        if(!TextUtils.isEmpty(desc))
        {
            descView.setText(desc);
        }

        // rightIconView is looked up only in the normal layout, so a switch row ignores rightIcon.
        if(rightIcon != null && rightIconView != null)
        {
            rightIconView.setImageDrawable(rightIcon);
        }
    }

    private void initLayout()
    {
        if(TYPE_SWITCH == type)
        {
            initSwitchLayout();
        }
        else
        {
            initNormalLayout();
        }
    }

    private void initNormalLayout()
    {
        // Inflates into this FrameLayout as parent, so the row's views become its children and the
        // lookups below search them.
        FrameLayout.inflate(getContext(), R.layout.layout_setting_item, this);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.item_name);
        descView = findViewById(R.id.item_desc);
        rightIconView = findViewById(R.id.arrow);
    }

    private void initSwitchLayout()
    {
        FrameLayout.inflate(getContext(), R.layout.layout_setting_switch_item, this);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.item_name);
        descView = findViewById(R.id.item_desc);
        switchView = findViewById(R.id.switch_compat);
    }

    public String getDesc()
    {
        // Reads the view, so it returns whatever text is shown, whether it came from setDesc, the
        // desc attribute or the layout.
        return descView.getText().toString();
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
        // Unlike bindData, this sets text even when desc is null or empty, which clears the field.
        descView.setText(desc);
    }

    public void setName(String name)
    {
        this.name = name;
        nameView.setText(this.name);
    }

    public void setSwitchChecked(boolean checked)
    {
        // On a normal row switchView is null, so this does nothing.
        if(type != TYPE_NORMAL && switchView != null)
        {
            switchView.setChecked(checked);
        }
    }
}

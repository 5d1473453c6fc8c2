/*
 * Builds a white row that inflates a layout holding an icon and two text views, binds them with
 * ButterKnife, then fills them from XML attributes. The constructor order matters: inflation and
 * binding run before the attributes are applied, because applying them writes into the bound
 * views. The name and value strings are kept in fields that the getters and setters read and
 * write.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;

public class AboutItemView extends ConstraintLayout
{
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;

    @BindView(R.id.tv_item_name)
    TextView mTvItemName;

    @BindView(R.id.tv_item_value)
    TextView mTvItemValue;

    private String itemName;
    private String itemValue;

    public AboutItemView(Context context, AttributeSet attrs)
    {
        // Passes -1 as the default style attribute, so all setup runs in the three-argument
        // constructor.
        this(context, attrs, -1);
    }

    public AboutItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
        applyAttributes(attrs);
    }

    private void initView()
    {
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(getContext()).inflate(R.layout.include_about_item_layout, this);
        ButterKnife.bind(this);
    }

    private void applyAttributes(AttributeSet attrs)
    {
        if(attrs == null)
        {
            return;
        }
        // The styleable indexes used below are 0 for the icon, 1 for the name and 2 for the value.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AboutItemView);
        if(typedArray == null)
        {
            return;
        }
        itemName = typedArray.getString(1);
        itemValue = typedArray.getString(2);
        Drawable iconDrawable = typedArray.getDrawable(0);
        // Every value is read out before recycling, because a TypedArray may not be used after it
        // is recycled.
        typedArray.recycle();

        mTvItemName.setText(itemName);
        mTvItemValue.setText(itemValue);
        mIvIcon.setImageDrawable(iconDrawable);
    }

    public String getItemName()
    {
        return itemName;
    }

    public String getItemValue()
    {
        return itemValue;
    }

    public void setItemName(String name)
    {
        itemName = name;
    }

    public void setItemValue(String value)
    {
        itemValue = value;
    }
}

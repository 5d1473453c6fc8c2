/*
 * A label-and-value row inflated from its layout. The constructor finds the name and value text
 * views once, and callers set and read their text through the public methods.
 */
package com.elrebex.diary.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrebex.diary.R;

/**
 * 用户信息入口
 */
public class UserInfoItemView extends FrameLayout
{
    private TextView nameView;
    private TextView valueView;

    public UserInfoItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        // Inflates into this view as parent, so the views found next are its children.
        FrameLayout.inflate(getContext(), R.layout.layout_user_info_item, this);
        nameView = findViewById(R.id.tv_info_name);
        valueView = findViewById(R.id.tv_info_value);
    }

    public void hideArrow()
    {
        // Looked up on each call rather than cached; INVISIBLE keeps the arrow's space in the
        // layout.
        findViewById(R.id.iv_info_arrow).setVisibility(View.INVISIBLE);
    }

    public String getInfoValue()
    {
        // Returns the text currently shown, including anything set by setInfoValue.
        return valueView.getText().toString();
    }

    public void setInfoName(String name)
    {
        nameView.setText(name);
    }

    public void setInfoValue(String value)
    {
        valueView.setText(value);
    }
}

/*
 * A framed row that inflates a name label and a value label from one layout, sets their text,
 * returns the value text, and can hide the row's divider.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrebex.diary.R;

public class UserInfoItemView extends FrameLayout
{
	private TextView nameView;
	private TextView valueView;

	public UserInfoItemView(Context context)
	{
		super(context);
		initViews();
	}

	public UserInfoItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	private void initViews()
	{
		// Inflation must come before the lookups below, which find the children it adds to this
		// frame.
		inflate(getContext(), R.layout.item_user_info, this);
		nameView = (TextView) findViewById(R.id.tv_info_name);
		valueView = (TextView) findViewById(R.id.tv_info_value);
	}

	public void setInfoName(String info)
	{
		nameView.setText(info);
	}

	public void setInfoValue(String info)
	{
		valueView.setText(info);
	}

	public String getInfoValue()
	{
		return valueView.getText().toString();
	}

	public void hideDivider()
	{
		// INVISIBLE keeps the divider's space in the layout.
		findViewById(R.id.info_divider).setVisibility(View.INVISIBLE);
	}
}

/*
 * Title bar that inflates a shared layout holding a title, left and right icons and right-side
 * text. It offers setters for their content, click listeners and visibility. After binding, the
 * title's width is limited to half the screen. setMode switches the right side between text and
 * icon, while the visibility setters each change a single item.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.DensityUtil;

public class BaseTitleBar extends FrameLayout
{

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.view_container)
    View mContainer;

    public BaseTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        // Inflating into this bar attaches the layout's views as children before ButterKnife looks
        // them up by id.
        FrameLayout.inflate(getContext(), R.layout.include_common_title_bar, this);
        ButterKnife.bind(this);
        // The title width is set to half the screen, so on a 1080px-wide screen it becomes 540px.
        // If the title has no layout params yet, new ones with wrap-content height are created.
        ViewGroup.LayoutParams layoutParams = mTvTitle.getLayoutParams();
        if(layoutParams != null)
        {
            layoutParams.width = DensityUtil.getScreenWidth() / 2;
        }
        else
        {
            layoutParams = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mTvTitle.setLayoutParams(layoutParams);
    }

    public ImageView getLeftIconView()
    {
        return mIvLeft;
    }

    public ImageView getRightIconView()
    {
        return mIvRight;
    }

    public TextView getRightTextView()
    {
        return mTvRight;
    }

    @Override
    public void setBackgroundColor(int color)
    {
        // Overrides the view's own background so that the color goes to the inner container rather
        // than to this frame.
        mContainer.setBackgroundColor(color);
    }

    public void setLeftIcon(Drawable drawable)
    {
        mIvLeft.setImageDrawable(drawable);
    }

    public void setLeftIconOnClickListener(OnClickListener listener)
    {
        mIvLeft.setOnClickListener(listener);
    }

    public void setLeftIconVisibility(boolean visible)
    {
        mIvLeft.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMode(int mode)
    {
        // Mode 0 shows only the right text and mode 1 only the right icon. Any other value hides
        // both.
        mTvRight.setVisibility(mode == 0 ? VISIBLE : GONE);
        mIvRight.setVisibility(mode == 1 ? VISIBLE : GONE);
    }

    public void setRightIcon(Drawable drawable)
    {
        mIvRight.setImageDrawable(drawable);
    }

    public void setRightIconOnClickListener(OnClickListener listener)
    {
        mIvRight.setOnClickListener(listener);
    }

    public void setRightIconVisibility(boolean visible)
    {
        mIvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightText(String text)
    {
        mTvRight.setText(text);
    }

    public void setRightTextOnClickListener(OnClickListener listener)
    {
        mTvRight.setOnClickListener(listener);
    }

    public void setRightTextVisibility(boolean visible)
    {
        mTvRight.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(String title)
    {
        // A null or empty title leaves the current text unchanged, so this method cannot clear the
        // title.
        if(TextUtils.isEmpty(title))
        {
            return;
        }
        mTvTitle.setText(title);
    }
}

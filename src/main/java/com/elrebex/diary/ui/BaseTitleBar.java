/*
 * A title bar view that inflates a shared layout into itself and binds a centre title, a left
 * icon, and a right slot that holds either an icon or a text. It exposes setters for their
 * content, visibility and click listeners. Both constructors run initView, and that must finish
 * first, because every setter dereferences the bound view fields. The getters hand out the views
 * themselves for any further changes.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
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
    public static final int MODE_TEXT = 0;
    public static final int MODE_IMAGE = 1;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_close)
    ImageView mIvLeft;

    public BaseTitleBar(Context context)
    {
        super(context);
        initView();
    }

    public BaseTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        // The layout becomes a child of this bar. ButterKnife.bind then fills the four annotated
        // fields through BaseTitleBar_ViewBinding, and a missing or mistyped id makes that binding
        // throw.
        inflate(getContext(), R.layout.include_common_title_bar, this);
        ButterKnife.bind(this);

        // The title takes at most half of the screen width
        ViewGroup.LayoutParams params = mTvTitle.getLayoutParams();
        if(params != null)
        {
            params.width = DensityUtil.getScreenWidth() / 2;
        }
        else
        {
            params = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth() /2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Setting the params back is needed even when the existing object was edited in place, so
        // that the new width triggers a layout pass.
        mTvTitle.setLayoutParams(params);
    }

    /**
     * MODE_TEXT shows the right text and MODE_IMAGE shows the right icon; any other value hides
     * both.
     */
    public void setMode(int mode)
    {
        mTvRight.setVisibility(mode == MODE_TEXT ? VISIBLE : GONE);
        mIvRight.setVisibility(mode == MODE_IMAGE ? VISIBLE : GONE);
    }

    public void setTitle(String title)
    {
        // A null or empty title is ignored and the previous text stays, so this method cannot
        // clear the title.
        if(!TextUtils.isEmpty(title))
        {
            mTvTitle.setText(title);
        }
    }

    public void setLeftIconOnClickListener(OnClickListener onClickListener)
    {
        mIvLeft.setOnClickListener(onClickListener);
    }

    public void setRightIconOnClickListener(OnClickListener onClickListener)
    {
        mIvRight.setOnClickListener(onClickListener);
    }

    public void setRightTextOnClickListener(OnClickListener onClickListener)
    {
        mTvRight.setOnClickListener(onClickListener);
    }

    public void setRightIcon(Drawable drawable)
    {
        mIvRight.setImageDrawable(drawable);
    }

    public void setLeftIcon(Drawable drawable)
    {
        mIvLeft.setImageDrawable(drawable);
    }

    public void setRightText(String text)
    {
        mTvRight.setText(text);
    }

    public void setLeftIconVisibility(boolean visibility)
    {
        mIvLeft.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setRightIconVisibility(boolean visibility)
    {
        mIvRight.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setRightTextVisibility(boolean visibility)
    {
        mTvRight.setVisibility(visibility ? VISIBLE : GONE);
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
}

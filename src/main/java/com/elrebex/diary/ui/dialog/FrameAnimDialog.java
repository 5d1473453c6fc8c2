/*
 * Shows a borderless loading dialog whose image plays a frame animation. The animation starts when
 * the dialog is shown and stops when it is dismissed, so it runs only while the dialog is visible.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.diary.R;

public class FrameAnimDialog extends Dialog
{
    private ImageView frameImage;
    private AnimationDrawable frameAnim;

    public FrameAnimDialog(Context context)
    {
        this(context, R.style.NoTitleTransparentDialog);
    }

    /**
     * Inflates the layout, loads the animation drawable and sets it as the image. It must run in
     * the constructor, because show and dismiss call start and stop on frameAnim.
     */
    private void initView()
    {
        View view = this.getLayoutInflater().inflate(R.layout.circle_progress_bar_layout, null);
        frameImage = (ImageView) view.findViewById(R.id.iv_loading);
        frameAnim = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.rotatable_loading_anim);
        frameImage.setImageDrawable(frameAnim);
        this.setContentView(view);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        frameAnim.stop();
    }

    @Override
    public void show()
    {
        super.show();
        frameAnim.start();
    }

    public FrameAnimDialog(Context context, int theme)
    {
        super(context, theme);
        initView();
    }
}

/*
 * Binds a HomeHeaderView to its layout. It assigns the banner, the function-bar container and the
 * game image to the target's fields, then attaches a debounced click listener to five views, each
 * forwarding to one click method on the header. One local variable, view, is reused for every
 * lookup, and each clickable view is also kept in its own field.
 */
package com.elrebex.diary.ui.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.m_common.ui.banner.Banner;

public class HomeHeaderView_ViewBinding implements Unbinder
{
    /**
     * One field per clickable view, each set to the view that receives that listener.
     */
    private View gameView;
    private View collegeView;
    private View materialView;
    private View topicView;
    private View treasureView;

    public HomeHeaderView_ViewBinding(final HomeHeaderView target, View source)
    {
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        // Assigned without a cast, so the field's declared type must accept a plain View.
        target.mFunctionBarContainer = Utils.findRequiredView(source, R.id.ll_function_bar, "field 'mFunctionBarContainer'");
        // This view is both a field and a click target. It is found once and cast to ImageView for
        // the field, and the same instance gets the listener.
        View view = Utils.findRequiredView(source, R.id.iv_game, "field 'mItemGame' and method 'clickGame'");
        target.mItemGame = Utils.castView(view, R.id.iv_game, "field 'mItemGame'", ImageView.class);
        gameView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickGame();
            }
        });
        // The remaining four ids are click-only: each view gets a listener but is never stored on
        // the target, which is why the description string mentions only the method.
        view = Utils.findRequiredView(source, R.id.ll_gejuan, "method 'clickCollege'");
        collegeView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickCollege();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sucai, "method 'clickMaterial'");
        materialView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickMaterial();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_todobook, "method 'clickTopic'");
        topicView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickTopic();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_guanfang, "method 'clickTreasure'");
        treasureView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickTreasure();
            }
        });
    }

    @Override
    public void unbind()
    {
    }
}

/*
 * Binds MessageActivity's view pager, tab layout and setting icon by id. It also attaches
 * debounced click handlers to the setting and back icons, which call clickSetting and clickBack on
 * the activity. Each lookup fails if the layout lacks the view or, where a type is given, if the
 * view is of the wrong type, so the activity can rely on all three fields being set after binding.
 */
package com.elrebex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.base.MyTabLayout;

public class MessageActivity_ViewBinding implements Unbinder
{
    private View settingView;
    private View backView;

    public MessageActivity_ViewBinding(MessageActivity target, View source)
    {
        target.mMessageViewPager = Utils.findRequiredViewAsType(source, R.id.messageViewPager, "field 'mMessageViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MyTabLayout.class);

        View view;
        // The setting icon is looked up once and serves two roles. After a type-checked cast to
        // BadgeImageView it becomes the mIvSetting field, and it is also the click target for
        // clickSetting.
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'clickSetting'");
        target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", BadgeImageView.class);
        settingView = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks, so a quick double tap
        // opens one dialog or screen rather than two.
        settingView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.clickSetting();
            }
        });
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.clickBack();
            }
        });
    }

    /**
     * Nothing is released here, so the activity keeps its view references and click listeners
     * after unbind.
     */
    @Override
    public void unbind()
    {
    }
}

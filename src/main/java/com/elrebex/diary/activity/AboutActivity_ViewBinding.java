/*
 * Connects AboutActivity's annotated fields and click methods to the views of its layout. The
 * constructor takes the activity and the root view, looks up each id, casts it to the field's type
 * and stores it on the activity. For clickable ids it also attaches a listener that forwards the
 * click to the matching activity method, and keeps that view in a private field. The description
 * strings passed to ButterKnife's Utils name the member in the error thrown when a required view
 * is missing or has the wrong type.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.AboutItemView;

public class AboutActivity_ViewBinding implements Unbinder
{
    /**
     * Each of these seven fields holds a view that got a click listener in the constructor; none
     * is read again in this class.
     */
    private View qqGroupView;

    private View wechatView;

    private View weiboView;

    private View emailView;

    private View backView;

    private View userAgreeView;

    private View privacyPolicyView;

    public AboutActivity_ViewBinding(final AboutActivity target, View view)
    {
        // The four text views are only assigned; none gets a listener.
        target.mTvAppVersion = Utils.findRequiredViewAsType(view, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
        target.mTvNewAppVersion = Utils.findRequiredViewAsType(view, R.id.tv_new_app_version, "field 'mTvNewAppVersion'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvUpdate = Utils.findRequiredViewAsType(view, R.id.tv_update, "field 'mTvUpdate'", TextView.class);
        // For an id that is both a field and a click target, the view is found once as a plain
        // View. It is then cast to AboutItemView for the field, and the same instance gets the
        // listener.
        View view2 = Utils.findRequiredView(view, R.id.item_qq_group, "field 'mItemQqGroup' and method 'clickQqGroup'");
        target.mItemQqGroup = Utils.castView(view2, R.id.item_qq_group, "field 'mItemQqGroup'", AboutItemView.class);
        qqGroupView = view2;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
        // reset, so a fast double tap runs clickQqGroup once.
        view2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickQqGroup();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.item_wechat, "field 'mItemWechat' and method 'clickWechat'");
        target.mItemWechat = Utils.castView(view3, R.id.item_wechat, "field 'mItemWechat'", AboutItemView.class);
        wechatView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickWechat();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.item_weibo, "field 'mItemWeibo' and method 'clickWeibo'");
        target.mItemWeibo = Utils.castView(view4, R.id.item_weibo, "field 'mItemWeibo'", AboutItemView.class);
        weiboView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickWeibo();
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.item_email, "field 'mItemEmail' and method 'clickEmail'");
        target.mItemEmail = Utils.castView(view5, R.id.item_email, "field 'mItemEmail'", AboutItemView.class);
        emailView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickEmail();
            }
        });
        // The back, user agreement and privacy policy ids have no field on the activity, so they
        // are only found and given a listener.
        View view6 = Utils.findRequiredView(view, R.id.iv_back, "method 'clickBack'");
        backView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickBack();
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.tv_user_agreement, "method 'clickUserAgree'");
        userAgreeView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickUserAgree();
            }
        });
        View view8 = Utils.findRequiredView(view, R.id.tv_privacy_policy, "method 'clickPrivacyPolicy'");
        privacyPolicyView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickPrivacyPolicy();
            }
        });
    }

    @Override
    public void unbind()
    {
    }
}

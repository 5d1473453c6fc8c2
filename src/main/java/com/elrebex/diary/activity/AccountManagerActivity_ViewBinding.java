/*
 * Wires AccountManagerActivity's fields and click methods to its layout. The constructor finds
 * each id under the given root view, casts it and assigns the activity field. For clickable ids it
 * attaches a debouncing listener that calls the matching activity method, and keeps those views in
 * private fields. A missing id or a view of the wrong type makes the ButterKnife Utils lookup
 * throw, and the description string names the affected field or method.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.AccountManagerItemView;

public class AccountManagerActivity_ViewBinding implements Unbinder
{
    /**
     * These six fields hold the views that got click listeners; they are set in the constructor
     * and not read elsewhere in this class.
     */
    private View phoneView;

    private View wechatView;

    private View qqView;

    private View weiboView;

    private View unregisterView;

    private View backView;

    public AccountManagerActivity_ViewBinding(final AccountManagerActivity target, View view)
    {
        // The item is found once and cast to AccountManagerItemView for mItemPhone, and that same
        // view gets the listener. The wechat, qq and weibo items follow the same steps.
        View view2 = Utils.findRequiredView(view, R.id.item_phone, "field 'mItemPhone' and method 'clickItemPhone'");
        target.mItemPhone = Utils.castView(view2, R.id.item_phone, "field 'mItemPhone'", AccountManagerItemView.class);
        phoneView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickItemPhone();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.item_wechat, "field 'mItemWechat' and method 'clickItemWechat'");
        target.mItemWechat = Utils.castView(view3, R.id.item_wechat, "field 'mItemWechat'", AccountManagerItemView.class);
        wechatView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickItemWechat();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.item_qq, "field 'mItemQQ' and method 'clickItemQQ'");
        target.mItemQQ = Utils.castView(view4, R.id.item_qq, "field 'mItemQQ'", AccountManagerItemView.class);
        qqView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickItemQQ();
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.item_weibo, "field 'mItemWeibo' and method 'clickItemWeibo'");
        target.mItemWeibo = Utils.castView(view5, R.id.item_weibo, "field 'mItemWeibo'", AccountManagerItemView.class);
        weiboView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickItemWeibo();
            }
        });
        // These two text views are only assigned and get no listener.
        target.mTvCurrentAccount = Utils.findRequiredViewAsType(view, R.id.tv_current_account, "field 'mTvCurrentAccount'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // tv_unregister is both a field and a click target, so it gets the cast and the listener.
        View view6 = Utils.findRequiredView(view, R.id.tv_unregister, "field 'mTvUnregister' and method 'clickUnregisterUser'");
        target.mTvUnregister = Utils.castView(view6, R.id.tv_unregister, "field 'mTvUnregister'", TextView.class);
        unregisterView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickUnregisterUser();
            }
        });
        // The back button has no field; it is only found and given a listener that calls
        // clickBack.
        View view7 = Utils.findRequiredView(view, R.id.iv_back, "method 'clickBack'");
        backView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind()
    {
    }
}

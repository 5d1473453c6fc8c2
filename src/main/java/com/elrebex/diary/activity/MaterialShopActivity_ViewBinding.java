/*
 * Adds the back and mine-material click handlers on top of the bindings made by
 * MaterialActivity_ViewBinding. Each button uses ButterKnife's debouncing listener, which filters
 * rapid repeated clicks, and then calls clickBack or clickMine on the activity. Both views are
 * required, so binding fails if the layout lacks either one.
 */
package com.elrebex.diary.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class MaterialShopActivity_ViewBinding extends MaterialActivity_ViewBinding
{
    private View backView;
    private View mineView;

    public MaterialShopActivity_ViewBinding(MaterialShopActivity target, View source)
    {
        super(target, source);

        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.clickBack();
            }
        });
        mineView = Utils.findRequiredView(source, R.id.iv_mine_material, "method 'clickMine'");
        mineView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.clickMine();
            }
        });
    }
}

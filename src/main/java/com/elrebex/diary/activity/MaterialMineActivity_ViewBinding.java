/*
 * Adds the back and manager click handlers on top of the bindings made by
 * MaterialActivity_ViewBinding. Each button goes through ButterKnife's debouncing listener, which
 * filters rapid repeated clicks, and then calls clickBack or clickManager on the activity. Both
 * views are looked up as required, so binding fails if the layout lacks either one.
 */
package com.elrebex.diary.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class MaterialMineActivity_ViewBinding extends MaterialActivity_ViewBinding
{
    private View backView;
    private View managerView;

    public MaterialMineActivity_ViewBinding(MaterialMineActivity target, View source)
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
        managerView = Utils.findRequiredView(source, R.id.iv_manager, "method 'clickManager'");
        managerView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.clickManager();
            }
        });
    }
}

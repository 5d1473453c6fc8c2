/*
 * Wires a NotificationTipDialog's close icon and open text to its clickClose and clickOpen methods
 * with debounced click listeners, and keeps both views so unbind can remove those listeners later.
 * No view fields are injected into the dialog. unbind only clears the listeners and this binder's
 * own references, and throws IllegalStateException if called a second time.
 */
package com.elrebex.diary.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class NotificationTipDialog_ViewBinding implements Unbinder
{
    private NotificationTipDialog target;

    private View closeView;
    private View openView;

    public NotificationTipDialog_ViewBinding(final NotificationTipDialog target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickClose();
            }
        });
        // The same local view variable is reused; each view is saved to its own field before the
        // variable is overwritten.
        view = Utils.findRequiredView(source, R.id.tv_open, "method 'clickOpen'");
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.clickOpen();
            }
        });
    }

    @Override
    public void unbind()
    {
        NotificationTipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Removing the listeners drops the anonymous classes that hold the dialog, so the views no
        // longer reference it.
        closeView.setOnClickListener(null);
        closeView = null;
        openView.setOnClickListener(null);
        openView = null;
    }
}

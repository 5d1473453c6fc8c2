/*
 * Looks up the WebView by id in the inflated layout and assigns it to PrintPager's field, throwing
 * if the view is missing; unbind does nothing.
 */
package com.elrebex.diary.ui.material;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class PrintPager_ViewBinding implements Unbinder {
    public PrintPager_ViewBinding(PrintPager target, View source) {
        target.mWvPrint = Utils.findRequiredViewAsType(source, R.id.mWvPrint, "field 'mWvPrint'", WebView.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Wraps PopupWindow so that each overridden show and dismiss call first checks the popup's host. A
 * null anchor, parent or content view makes the call do nothing. When the view's context is an
 * Activity, the call reaches PopupWindow only while that Activity is not destroyed. Views from any
 * other kind of context pass straight through. Callers can therefore show or dismiss the popup
 * from late callbacks without checking the Activity themselves.
 */
package com.elrebex.diary.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Before a content view is set there is no context to inspect, so dismiss does nothing.
        if (getContentView() == null) {
            return;
        }
        Context context = getContentView().getContext();
        // Only an Activity context can be tested for destruction; any other context is dismissed
        // without a check.
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed()) {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if(anchor == null) {
            return;
        }
        Context context = anchor.getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed()) {
                super.showAsDropDown(anchor);
            }
        } else {
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if(parent == null) {
            return;
        }
        Context context = parent.getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed()) {
                super.showAtLocation(parent, gravity, x, y);
            }
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (anchor == null) {
            return;
        }

        Context context = anchor.getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed()) {
                super.showAsDropDown(anchor, xoff, yoff);
            }
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (anchor == null) {
            return;
        }

        Context context = anchor.getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isDestroyed()) {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            }
        } else {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }
}

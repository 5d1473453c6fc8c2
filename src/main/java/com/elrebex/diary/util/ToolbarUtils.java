/*
 * Configures a shared toolbar and bottom bar by looking up fixed view ids in an activity or a
 * fragment's view. A missing view shows up as a NullPointerException, which each method catches
 * and logs or prints, so the call simply does nothing. setTitle calls initBackButton first, so
 * giving a screen a title also makes its back icon finish the activity.
 */
package com.elrebex.diary.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.m_common.util.LogUtil;

public class ToolbarUtils {
    public static void setTitle(final Activity activity, String title) {
        initBackButton(activity);

        try {
            TextView tvTitle = activity.findViewById(R.id.tv_toolbar_color_title);
            // A null title is shown as empty text rather than passed to setText.
            tvTitle.setText(title == null ? "" : title);
        } catch (NullPointerException e) {
            LogUtil.log("Can't find TextView(R.id.tv_title) in your activity");
        }
    }

    public static void initBackButton(final Activity activity) {
        // The lookup sits outside the try, but a missing view only throws at setOnClickListener
        // inside it, so that case is still caught.
        ImageView ivBack = activity.findViewById(R.id.iv_toolbar_color_back);
        try {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
        } catch (NullPointerException e) {
            LogUtil.log("Can't find Imageview(R.id.iv_back) in your activity");
        }
    }

    public static void setBottomBarVisible(Activity activity, boolean toVisible) {
        try {
            View view = activity.findViewById(R.id.ll_bottom_bar);
            view.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void setFragmentBottomBarVisible(Fragment fragment, boolean toVisible) {
        try {
            // getView() is null before the fragment's view is created or after it is destroyed;
            // the resulting exception is caught, leaving the bar unchanged.
            View parentView = fragment.getView();
            View view = parentView.findViewById(R.id.ll_bottom_bar);
            view.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}

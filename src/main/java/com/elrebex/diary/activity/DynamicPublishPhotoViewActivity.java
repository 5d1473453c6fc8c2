/*
 * Full-screen pager over a list of photo paths that is opened for a result; the user can page
 * through the photos, delete some, and get the remaining list back. The static start methods put
 * the paths, the selected index and the location model into the intent. They launch with request
 * code 1029 and no transition animation. photoPaths and mVpPhotos come from PhotoViewActivity.
 * initViews keeps a "current/total" title in step with the pager, clickDelete removes the shown
 * path and refreshes the pager, and finish puts photoPaths back as the result before closing.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.model.ImageLocationModel;
import com.elrebex.diary.ui.customview.DragPhotoView;
import com.elrebex.m_common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublishPhotoViewActivity extends PhotoViewActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Request code 1029 lets the caller's onActivityResult pick out this screen's result. Passing
     * 0, 0 to overridePendingTransition turns off the opening animation.
     */
    public static void start(Activity activity, ImageLocationModel photoLocationModel, int selectedIndex, ArrayList<String> photos) {
        Intent intent = new Intent(activity, DynamicPublishPhotoViewActivity.class);
        intent.putExtra("SELECTED_PHOTOS", photos);
        intent.putExtra("EXTRA_SELECTED_INDEX", selectedIndex);
        intent.putExtra("EXTRA_IMAGE_LOCATION_MODEL", photoLocationModel);
        activity.startActivityForResult(intent, 1029);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Builds the path list and finds the index of path within it. If photos is null, only path is
     * shown, and an empty path opens nothing. If there is a list, the last entry equal to path
     * wins: path "b" in [a, b, c, b] gives index 3. A path that is not in the list leaves the
     * index at 0. The entries are copied into a new ArrayList because start takes an ArrayList.
     */
    public static void startWithPath(Activity activity, ImageLocationModel photoLocationModel, String path, List<String> photos) {
        int selectedIndex = 0;
        ArrayList<String> photoPaths = new ArrayList<>();
        if (photos == null) {
            if (TextUtils.isEmpty(path)) {
                return;
            }

            photoPaths.add(path);
        } else {
            int i = 0;
            for (String photo : photos) {
                if (TextUtils.equals(path, photo)) {
                    selectedIndex = i;
                }

                photoPaths.add(photo);
                ++i;
            }
        }

        start(activity, photoLocationModel, selectedIndex, photoPaths);
    }

    /**
     * Overridden with an empty body, so the exit callback does nothing on this screen.
     */
    @Override
    public void onExit(DragPhotoView view, float width, float height, float dx, float dy, int duration) {
    }

    @Override
    public int getStatusBarColor() {
        // Fixed dark grey bar. Because isLightStatusBarEnabled returns false, the light-status-bar
        // flag is never added, so the bar's icons stay light.
        return Color.parseColor("#333333");
    }

    @Override
    protected boolean isLightStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_publish_photo_view;
    }

    @Override
    public void initViews() {
        super.initViews();

        // getCurrentItem is zero-based, so adding 1 gives "1/4" for the first of four photos. This
        // sets the starting text; the listener below only updates it when the page changes.
        mTvTitle.setText(String.format("%s/%s", mVpPhotos.getCurrentItem() + 1, photoPaths.size()));
        mVpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvTitle.setText(String.format("%s/%s", position + 1, photoPaths.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void setLightStatusBar()
    {
        // Colours the bar with getStatusBarColor. It only ORs in the light flag when that is
        // enabled, which keeps any visibility flags the decor view already has.
        getWindow().setStatusBarColor(getStatusBarColor());

        View decor = getWindow().getDecorView();
        int vis = decor.getSystemUiVisibility();
        if (isLightStatusBarEnabled()) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(vis);
    }

    @Override
    protected void setTranslucentStatusBar()
    {
        // With a translucent status bar the content draws under it. So the first child of
        // android.R.id.content is padded down by the status bar height, and a view of that height
        // with the translucent drawable is added as the last child of the content frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup contentLayout = (ViewGroup) findViewById(android.R.id.content);
        // If there is no content container, there is nothing to pad or cover, so the whole step is
        // skipped.
        if (contentLayout == null) {
            return;
        }

        View childView = contentLayout.getChildAt(0);
        if (childView != null) {
            childView.setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0);
        }

        View statusBarView = new View(this);
        ViewGroup.LayoutParams statusBarParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getStatusBarHeight());
        statusBarView.setBackgroundResource(R.drawable.color_status_bar_translucent);
        contentLayout.addView(statusBarView, statusBarParams);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_delete)
    void clickDelete() {
        // The path is removed before notifyDataSetChanged so that the pager rebuilds from the
        // shorter list. The title is set afterwards so that it shows the new count.
        photoPaths.remove(mVpPhotos.getCurrentItem());
        mVpPhotos.getAdapter().notifyDataSetChanged();

        mTvTitle.setText(String.format("%s/%s", mVpPhotos.getCurrentItem() + 1, photoPaths.size()));

        // Once the last path is gone the screen closes, and finish returns the empty list.
        if (photoPaths.size() == 0) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Both the delete that empties the list and any other call to finish come here. The caller
        // gets RESULT_OK with the current list under SELECTED_PHOTOS, the same key start uses for
        // the input list.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("SELECTED_PHOTOS", photoPaths);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}

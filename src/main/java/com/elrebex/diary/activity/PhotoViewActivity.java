/*
 * Shows images given by path in a full-screen pager, launched through start or two helpers that
 * find the index of the tapped path. Each page is a DragPhotoView that the adapter creates and
 * records in photoViews by position. Glide loads an image on the first scroll and on each page
 * selection, and a loading dialog stays up until a Glide listener callback dismisses it. When an
 * ImageLocationModel is given, the first layout plays an enter animation from the thumbnail rect,
 * and back, tap, click or drag animate back to its display location. Without the model, or without
 * a rect for the path, the activity just finishes.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.model.ImageLocationModel;
import com.elrebex.diary.model.SerializableRect;
import com.elrebex.diary.ui.customview.DragPhotoView;
import com.elrebex.diary.ui.customview.ViewPagerIndicator;
import com.elrebex.diary.ui.dialog.FrameAnimDialog;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图Activity
 */
public class PhotoViewActivity extends BaseActivity implements DragPhotoView.OnExitListener, DragPhotoView.OnTapListener, View.OnClickListener
    , RequestListener<Drawable>
{
    /**
     * Both views are assigned by PhotoViewActivity_ViewBinding through ButterKnife.bind in
     * initViews.
     */
    @BindView(R.id.vp_photos)
    ViewPager mVpPhotos;
    @BindView(R.id.indicator)
    ViewPagerIndicator mIndicator;
    private ImageLocationModel locationModel;
    /**
     * Keyed by adapter position and filled in instantiateItem. The enter animation and the exit on
     * back look pages up here.
     */
    private SparseArray<DragPhotoView> photoViews;
    protected ArrayList<String> photoPaths;
    private FrameAnimDialog loadingDialog;
    /**
     * Makes sure the load in onPageScrolled happens only once.
     */
    private boolean loadingShown = false;

    /**
     * 启动图片查看页面
     * @param imageLocationModel    图片位置模型，用于进行动画效果
     * @param position              查看图片的位置
     * @param paths                 图片地址
     */
    public static void start(Activity activity, ImageLocationModel imageLocationModel, int position, ArrayList<String> paths)
    {
        // overridePendingTransition(0, 0) turns off the system transition, so the view's own enter
        // animation is the only one seen.
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra("SELECTED_PHOTOS", paths);
        intent.putExtra("EXTRA_SELECTED_INDEX", position);
        intent.putExtra("EXTRA_IMAGE_LOCATION_MODEL", imageLocationModel);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * The position is the last index whose path equals itemPath, or 0 if none does. For example,
     * ["a","b","a"] with "a" gives 2. With null paths, itemPath alone is shown, and an empty
     * itemPath starts nothing.
     */
    public static void startWithPath(Activity activity, ImageLocationModel imageLocationModel, String itemPath, List<String> paths)
    {
        ArrayList<String> arrayList = new ArrayList<>();
        int position = 0;
        if (paths == null)
        {
            if (TextUtils.isEmpty(itemPath))
            {
                return;
            }
            arrayList.add(itemPath);
        }
        else
        {
            for (int i = 0; i < paths.size(); i++)
            {
                String path = paths.get(i);
                if (TextUtils.equals(itemPath, path))
                {
                    position = i;
                }
                arrayList.add(path);
            }
        }
        start(activity, imageLocationModel, position, arrayList);
    }


    /**
     * Same as startWithPath, but for an array of paths.
     */
    public static void startWithArray(Activity activity, ImageLocationModel imageLocationModel, String itemPath, String[] paths)
    {
        ArrayList<String> arrayList = new ArrayList<>();
        int position = 0;
        if (paths == null)
        {
            if (TextUtils.isEmpty(itemPath))
            {
                return;
            }
            arrayList.add(itemPath);
        }
        else
        {
            for (int i = 0; i < paths.length; i++)
            {
                String path = paths[i];
                if (TextUtils.equals(itemPath, path))
                {
                    position = i;
                }
                arrayList.add(path);
            }
        }
        start(activity, imageLocationModel, position, arrayList);
    }

    /**
     * A subclass may override this, but its layout must still hold vp_photos and indicator for the
     * binding.
     */
    protected int getLayoutId()
    {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initViews()
    {
        super.initViews();
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        photoViews = new SparseArray<>();
        photoPaths = getIntent().getStringArrayListExtra("SELECTED_PHOTOS");
        // A missing or empty list shows a toast and finishes before any adapter is set.
        if (photoPaths == null || photoPaths.size() == 0)
        {
            ToastUtil.show("参数错误");
            finish();
            return;
        }

        locationModel = (ImageLocationModel) getIntent().getSerializableExtra("EXTRA_IMAGE_LOCATION_MODEL");
        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        mVpPhotos.setAdapter(adapter);
        int index = getIntent().getIntExtra("EXTRA_SELECTED_INDEX", 0);
        // An index beyond the list is ignored, and the pager stays on page 0.
        if (index < adapter.getCount())
        {
            mVpPhotos.setCurrentItem(index, false);
        }

        mIndicator.setViewPager(mVpPhotos);
        // 监听图片的布局，来设置放大
        mVpPhotos.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Removing the listener first makes the enter animation run only once.
                mVpPhotos.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int position = mVpPhotos.getCurrentItem();
                DragPhotoView photoView = photoViews.get(position);
                // The page view or the model may be absent, in which case no enter animation
                // plays.
                if (photoView == null || locationModel == null)
                {
                    return;
                }

                String path = photoPaths.get(position);
                SerializableRect rect = locationModel.getRealRect(path);
                if (rect == null)
                {
                    return;
                }

                int left = rect.left;
                int top = rect.top;
                int height = rect.height();
                int width = rect.width();
                int[] location = new int[2];
                photoView.getLocationOnScreen(location);
                float originWidth = photoView.getWidth();
                // The view height for a thumbnail fitted to the view width. For a 200x100
                // thumbnail at (40, 300), a 1080 view and a 1080x1920 screen, this gives 540, both
                // scales about 0.185, dx = 40+100-540 = -400 and dy = 300+50-960 = -610.
                float originHeight = height * 1.0f / width * originWidth;
                float scalex = ((float)width) / originWidth;
                float scaley = ((float)height) / originHeight;
                float dx = left + width / 2 - DensityUtil.getScreenWidth() / 2;
                float dy = top + height / 2 - DensityUtil.getScreenHeight() / 2;
                photoView.performEnterAnimation(scalex, scaley, dx, dy);
            }
        });

        // Keeps up to 5 pages alive on each side of the current one.
        mVpPhotos.setOffscreenPageLimit(5);
        mVpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // 第一次进入界面，初始化加载图片
                if(!loadingShown)
                {
                    showLoading();
                    DragPhotoView photoView = photoViews.get(position);
                    String path = photoPaths.get(position);
                    GlideUtils.getRequestManager(PhotoViewActivity.this).load(path)
                            .listener(PhotoViewActivity.this)
                            .into(photoView);
                    loadingShown = true;
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                // Every selection shows the dialog and reloads the page through Glide, even if it
                // was loaded before.
                showLoading();
                DragPhotoView photoView = photoViews.get(position);
                String path = photoPaths.get(position);
                GlideUtils.getRequestManager(PhotoViewActivity.this).load(path)
                        .listener(PhotoViewActivity.this)
                        .into(photoView);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    @Override
    protected void setLightStatusBar()
    {
        Window window = getWindow();
        // Makes the status bar transparent with dark icons and lays the content out behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onExit(DragPhotoView imageView, float width, float height, float dx, float dy, int duration)
    {
        // With no location model there is nothing to animate back to, so the activity closes at
        // once.
        if(locationModel == null)
        {
            finish();
            return;
        }

        int position = mVpPhotos.getCurrentItem();
        String path = photoPaths.get(position);
        SerializableRect rect = locationModel.getDisplayLocation(path);
        if (rect == null)
        {
            finish();
            return;
        }

        imageView.performDragExitAnimation(this, rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    public void onTap(DragPhotoView imageView)
    {
        // A tap takes the same animated path as the back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called. The activity ends through finish here, or through the
        // exit animation, which is given this activity.
        if(locationModel == null)
        {
            finish();
            return;
        }

        int position = mVpPhotos.getCurrentItem();
        String path = photoPaths.get(position);
        SerializableRect rect = locationModel.getDisplayLocation(path);
        if (rect == null)
        {
            finish();
            return;
        }

        DragPhotoView photoView = photoViews.get(position);
        if (photoView != null)
        {
            photoView.performExitAnimation(this, rect.left, rect.top, rect.width(), rect.height());
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return photoPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Each page object is the DragPhotoView itself.
            return object.equals(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            DragPhotoView imagePager = new DragPhotoView(PhotoViewActivity.this);
            imagePager.setOnExitListener(PhotoViewActivity.this);
            imagePager.setOnTapListener(PhotoViewActivity.this);
            photoViews.put(position, imagePager);
            container.addView(imagePager);
            imagePager.setOnClickListener(PhotoViewActivity.this);
            return imagePager;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager rebuild every page whenever the adapter data changes.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Clicking a page acts like the back key.
        if(view instanceof DragPhotoView)
        {
            onBackPressed();
        }
    }

    public void showLoading()
    {
        // One dialog is created lazily and reused for every load.
        if (loadingDialog == null)
        {
            loadingDialog = new FrameAnimDialog(this);
            loadingDialog.show();
        }
        else if (!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    public void dismissLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both callbacks return false, so Glide goes on to set the drawable or handle the failure as
     * usual.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
    {
        dismissLoading();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
    {
        dismissLoading();
        return false;
    }
}

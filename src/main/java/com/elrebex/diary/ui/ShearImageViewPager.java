/*
 * Shows a paged strip of shape thumbnails, five per page, built from the raw SVG resources listed
 * by ShearResourceManager. The adapter gets the page count from the manager. Each page it creates
 * is one row from createRow, which parses each SVG, paints a normal and a highlighted bitmap of
 * its outline, and wires a click handler. A click sends either the shape's path string or a
 * photo-picking tag to the registered listener and moves the single selection held in
 * selectedView. The indicator is bound to the pager only while this view is attached to a window.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elrebex.diary.R;
import com.elrebex.diary.util.ShearResourceManager;
import com.elrebex.diary.util.SvgUtils;
import com.elrebex.m_common.util.BitmapUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.model.SVG;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 裁图Page
 */
public class ShearImageViewPager extends RelativeLayout
{
    /**
     * Receives the chosen cell's SVG path string, or the literal tag "pick_photo_tag" when the
     * first cell of shear type 1 is tapped.
     */
    public interface OnShearImageSelectListener
    {
        void onImageSelected(String svgPathString);
    }

    public static int sThumbnailLimit = 150;

    private ViewPager viewPager;
    private ViewPagerIndicatorV2 indicator;
    private OnShearImageSelectListener imageSelectListener;
    /**
     * The view currently shown as selected. It starts as the ImageView of index 1 and later holds
     * whichever cell was clicked, so only one is highlighted at a time.
     */
    private View selectedView;

    /**
     * Every constructor calls initViews, so the pager and indicator exist however the view is
     * created.
     */
    public ShearImageViewPager(Context context)
    {
        super(context);
        initViews();
    }

    public ShearImageViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ShearImageViewPager(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnShearImageSelectListener(OnShearImageSelectListener listener)
    {
        imageSelectListener = listener;
    }

    private void initViews()
    {
        // The pager is 96dp high and centred in this layout, while the indicator is 20dp high,
        // centred horizontally and placed 5dp above the bottom edge.
        viewPager = new ViewPager(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(96));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(viewPager, layoutParams);

        viewPager.setAdapter(pagerAdapter);

        indicator = new ViewPagerIndicatorV2(getContext());
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(20));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DensityUtil.dp(5);
        addView(indicator, layoutParams);
    }

    private final PagerAdapter pagerAdapter = new PagerAdapter()
    {
        @Override
        public int getCount()
        {
            // Ceiling division by the page size of five: 12 resources give (12 + 4) / 5 = 3 pages,
            // 10 give 2, and 0 give no pages.
            return (ShearResourceManager.getInstance().getCount() + 5 - 1) / 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            // Each page is its own key object, because instantiateItem returns the page view
            // itself.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            if (object != null)
            {
                container.removeView((View) object);
            }
        }
    };

    /**
     * Builds one page and adds it to the container itself, as PagerAdapter expects of
     * instantiateItem. The returned view doubles as the page key, and page 2, for example, holds
     * resources 10 to 14.
     */
    private View createPage(ViewGroup container, int position)
    {
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        container.addView(page);

        LinearLayout row = createRow(position * 5);
        page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        return page;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Binding here and unbinding on detach ties the indicator to the pager only while this
        // view is attached.
        indicator.bindViewPager(viewPager);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        indicator.unbindViewPager();
    }

    /**
     * Builds a row of up to five cells for resources startIndex to startIndex + 4. Each cell
     * parses its SVG, and every cell except the photo cell gets an ImageView whose
     * StateListDrawable bitmaps have the SVG's own rounded size.
     */
    private LinearLayout createRow(int startIndex)
    {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setWeightSum(5);

        // 容器padding值
        int cellPadding = DensityUtil.dp(4f);
        // 控件内边距padding值
        int padding = DensityUtil.dp(8f);
        // 遮罩颜色
        int mask = Color.parseColor("#b9bdc3");

        ShearResourceManager resourceManager = ShearResourceManager.getInstance();
        int count = resourceManager.getCount();
        Integer[] resourceIds = resourceManager.getResourceIds();
        final int shearType = resourceManager.getShearType();

        // Loops at most five times but stops once index passes the last resource, so the final
        // page may hold fewer than five cells.
        for (int i = 0; i < 5; i++)
        {
            final int index = startIndex + i;
            if (index >= count)
            {
                break;
            }

            LinearLayout cell = new LinearLayout(getContext());
            cell.setGravity(Gravity.CENTER);
            // 裁图背景
            cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_shear_image));

            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setPadding(padding, padding, padding, padding);
            InputStream inputStream = getResources().openRawResource(resourceIds[index]);
            final SVG svg = SvgUtils.parseSvg(inputStream);
            Rect sizeRect = new Rect();
            // Rounds the SVG bounds to whole pixels; these dimensions size every bitmap below.
            svg.getRect().round(sizeRect);

            // 如果是拍图的话，其实显示一个XML Layout就行了，不需要帧效果
            if (shearType == 1 && index == 0)
            {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // The photo cell holds only the inflated layout; the ImageView built above is not
                // added to it.
                View cellContent = inflater.inflate(R.layout.item_none_frame, null);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.setMargins(DensityUtil.dp(6), DensityUtil.dp(11), DensityUtil.dp(6), DensityUtil.dp(11));
                cell.addView(cellContent, params);
            } else
            {
                StateListDrawable stateListDrawable = new StateListDrawable();
                // backBitmap is copied while frontBitmap is still blank, so both start transparent
                // and the same size.
                Bitmap frontBitmap = Bitmap.createBitmap(sizeRect.width(), sizeRect.height(), Bitmap.Config.ARGB_8888);
                Bitmap backBitmap = frontBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap maskedBitmap = Bitmap.createBitmap(sizeRect.width(), sizeRect.height(), Bitmap.Config.ARGB_8888);
                Bitmap shapeBitmap = BitmapUtils.loadBitmap(svg.getPath(), sizeRect);

                Canvas canvas = new Canvas();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Fills with the mask colour, then DST_IN keeps that colour only where shapeBitmap
                // is opaque, leaving a tinted silhouette on a transparent background.
                canvas.setBitmap(maskedBitmap);
                canvas.drawColor(mask);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(shapeBitmap, 0, 0, paint);

                canvas.setBitmap(frontBitmap);
                canvas.drawColor(Color.WHITE);
                // Without reset the DST_IN mode would stay on the paint and cut the white
                // background down to the shape; reset restores normal drawing, so the silhouette
                // lands on white.
                paint.reset();
                canvas.drawBitmap(maskedBitmap, 0, 0, paint);

                canvas.setBitmap(maskedBitmap);
                // The opaque fill covers the whole earlier silhouette, so maskedBitmap can be
                // reused for a second silhouette in #cccccc.
                canvas.drawColor(Color.parseColor("#cccccc"));
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(shapeBitmap, 0, 0, paint);

                // backBitmap ends up as the #cccccc shape on white, and frontBitmap as the
                // mask-colour shape on white.
                canvas.setBitmap(backBitmap);
                canvas.drawColor(Color.WHITE);
                paint.reset();
                canvas.drawBitmap(maskedBitmap, 0, 0, paint);

                // Pressed, activated and selected states all show the grey variant; the wildcard entry must
                // come last because StateListDrawable picks the first matching state.
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), backBitmap));
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(getResources(), backBitmap));
                stateListDrawable.addState(new int[]{android.R.attr.state_activated}, new BitmapDrawable(getResources(), backBitmap));
                stateListDrawable.addState(StateSet.WILD_CARD, new BitmapDrawable(getResources(), frontBitmap));

                imageView.setImageDrawable(stateListDrawable);
                cell.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // A fifth of the screen width less the margin on both sides, so five cells with
            // margins fill the row. With a 1080px screen and 12px padding: 1080 / 5 - 24 = 192,
            // and 192 + 24 = 216 per cell.
            int cellWidth = DensityUtil.getScreenWidth() / 5 - cellPadding * 2;

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(cellWidth, DensityUtil.dp(79));
            layoutParams.setMargins(cellPadding, cellPadding, cellPadding, cellPadding);
            row.addView(cell, new LinearLayout.LayoutParams(layoutParams));

            // 默认选中第二项
            if (index == 1)
            {
                // The ImageView itself is marked here, while clicks below mark the cell; the next
                // click clears whichever view is stored.
                selectedView = imageView;
                selectedView.setSelected(true);
            }

            cell.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With no listener registered a click does nothing, and the selection does not
                    // move either.
                    if (imageSelectListener != null)
                    {
                        if (shearType == 1 && index == 0)
                        {
                            imageSelectListener.onImageSelected("pick_photo_tag");
                        } else
                        {
                            imageSelectListener.onImageSelected(svg.getPathString());
                        }

                        if (selectedView != null)
                        {
                            selectedView.setSelected(false);
                        }

                        // Selecting the cell also selects its children, so the ImageView switches
                        // to its selected drawable. The previous view is cleared first to keep a
                        // single highlight.
                        v.setSelected(true);
                        selectedView = v;
                    }
                }
            });
        }

        return row;
    }

    /**
     * Parses every file in the SVG directory. When the directory is missing or is not a directory,
     * it shows a toast and returns null; with no files it returns an empty list. Any exception
     * ends the loop, and the SVGs parsed so far are returned.
     */
    private ArrayList<SVG> getSVGFilesFromSVGDir()
    {
        ArrayList<SVG> svgList = new ArrayList<>();

        String cacheDirPath = PathUtil.getSvgDir();
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists() || !cacheDir.isDirectory())
        {
            String tips = "目录：" + PathUtil.getRootDir() + " 没有ＳＶＧ文件夹，请创建！";
            Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
            return null;
        }

        try
        {
            File files[] = cacheDir.listFiles();
            if (files != null && files.length > 0)
            {
                for (File file : files)
                {
                    FileInputStream inputStream = new FileInputStream(file);
                    SVG svg = SvgUtils.parseSvg(inputStream);
                    if (inputStream != null)
                    {
                        inputStream.close();
                    }
                    svgList.add(svg);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return svgList;
    }
}

/*
 * Builds a three-page swipeable picker of frame materials, with one grid each for square,
 * horizontal and vertical frames, and keeps three tab icons in step with the current page.
 * createView must run first: it stores the context and creates the grids, tabs and pager, and the
 * other methods rely on those fields. An item event from any grid goes to the outside listener.
 * The touched grid then marks the clicked position and the other two get -1, so only one grid
 * shows a marked item at a time.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.ui.material.FrameMaterialPager;
import com.elrebex.m_model.model.IModel;

public class ShapePagerView implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView squareTab;
    private ImageView horizontalTab;
    private ImageView verticalTab;

    private Context context;
    private FrameMaterialPager squareGrid;
    private FrameMaterialPager horizontalGrid;
    private FrameMaterialPager verticalGrid;
    private ModelListAdapter.OnItemEventListener itemListener;

    /**
     * Maps a page index to its grid and loads that grid's data whenever the adapter instantiates
     * the page; any index other than 0, 1 or 2 gives null.
     */
    private View createPage(int position) {
        switch (position) {
            case 0:
                squareGrid.loadData();
                return squareGrid.getView();

            case 1:
                horizontalGrid.loadData();
                return horizontalGrid.getView();

            case 2:
                verticalGrid.loadData();
                return verticalGrid.getView();
        }

        return null;
    }

    /**
     * Null until createView runs.
     */
    private View rootView;

    public View getRootView() {
        return rootView;
    }

    private void initGrids() {
        squareGrid = new FrameMaterialPager(context, "square");
        horizontalGrid = new FrameMaterialPager(context, "horizontal");
        verticalGrid = new FrameMaterialPager(context, "vertical");
        // Each of the three listeners forwards the event first, then marks the clicked position in
        // its own grid and sends -1 to the other two, the same value clearSelection sends to all
        // three.
        squareGrid.setItemEventListener(new ModelListAdapter.OnItemEventListener() {
            @Override
            public void onItemEventNotify(String eventName, View view, IModel model, int position) {
                notifyItemEvent(eventName, view, model, position);
                squareGrid.updateItem(position);
                verticalGrid.updateItem(-1);
                horizontalGrid.updateItem(-1);
            }
        });
        horizontalGrid.setItemEventListener(new ModelListAdapter.OnItemEventListener() {
            @Override
            public void onItemEventNotify(String eventName, View view, IModel model, int position) {
                notifyItemEvent(eventName, view, model, position);
                horizontalGrid.updateItem(position);
                squareGrid.updateItem(-1);
                verticalGrid.updateItem(-1);
            }
        });
        verticalGrid.setItemEventListener(new ModelListAdapter.OnItemEventListener() {
            @Override
            public void onItemEventNotify(String eventName, View view, IModel model, int position) {
                notifyItemEvent(eventName, view, model, position);
                verticalGrid.updateItem(position);
                horizontalGrid.updateItem(-1);
                squareGrid.updateItem(-1);
            }
        });
    }

    private void notifyItemEvent(String eventName, View view, IModel model, int position) {
        if (itemListener != null) {
            itemListener.onItemEventNotify(eventName, view, model, position);
        }
    }

    /**
     * Moves the pager and flags exactly one tab as selected. A tab tap changes the page, and
     * onPageSelected then calls back here with the same index.
     */
    private void selectPage(int position) {
        viewPager.setCurrentItem(position);
        squareTab.setSelected(position == 0);
        horizontalTab.setSelected(position == 1);
        verticalTab.setSelected(position == 2);
    }

    @Override
    public void onClick(View view) {
        // Matches by identity against the three tab icons; any other view is ignored.
        if (view == squareTab) {
            selectPage(0);
        } else if (view == horizontalTab) {
            selectPage(1);
        } else if (view == verticalTab) {
            selectPage(2);
        }
    }

    public void clearSelection() {
        squareGrid.updateItem(-1);
        horizontalGrid.updateItem(-1);
        verticalGrid.updateItem(-1);
    }

    public void setOnItemEventListener(ModelListAdapter.OnItemEventListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Must run before clearSelection or getRootView, since the grids, tabs and root view are only
     * created here.
     */
    public View createView(Context context) {
        this.context = context;
        initGrids();

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_shape_pager_view, null);
        squareTab = rootView.findViewById(R.id.icon_square);
        horizontalTab = rootView.findViewById(R.id.icon_horizontal);
        verticalTab = rootView.findViewById(R.id.icon_vertical);

        squareTab.setOnClickListener(this);
        horizontalTab.setOnClickListener(this);
        verticalTab.setOnClickListener(this);

        viewPager = rootView.findViewById(R.id.view_pager);
        // With three pages, a limit of 2 keeps every page attached once it is created, so swiping
        // between pages does not tear grids down.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View pageView = createPage(position);

                container.addView(pageView);

                return pageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The adapter uses the page view itself as the key object, so equality with the
                // view is enough.
                return view.equals(object);
            }

            @Override
            public int getCount() {
                // Fixed to the three grids handled in createPage.
                return 3;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                selectPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts on the square tab with item 0 of the square grid marked.
        selectPage(0);
        squareGrid.updateItem(0);

        return rootView;
    }
}

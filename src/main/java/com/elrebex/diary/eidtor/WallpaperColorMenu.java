/*
 * Builds a tool panel holding a horizontal three-row grid of pastel colors and a done button. The
 * view is inflated and bound in the constructor, so getView and selectColor work right after
 * construction. Color selections from the adapter are forwarded to a listener the host may set at
 * any time. The done button hides the host's toolbar and makes it editable again.
 */
package com.elrebex.diary.eidtor;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.ColorPalettes;
import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ColorListAdapter;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.decoration.SpaceItemDecoration;
import com.elrebex.m_common.util.DensityUtil;

public class WallpaperColorMenu {
    @BindView(R.id.rv_color)
    RecyclerView mRvColor;
    private EditorView editorHost;
    private Context context;
    /**
     * Passed to the adapter as its first array; colorNames goes in as the second.
     */
    private String[] colors = ColorPalettes.PALETTE_PASTEL_LIGHT;
    private String[] colorNames = ColorPalettes.PALETTE_PASTEL_MID;
    private ColorListAdapter.OnColorSelectListener colorSelectListener;

    private View rootView;

    public WallpaperColorMenu(Context context, EditorView editorHost) {
        this.context = context;
        this.editorHost = editorHost;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent; the host places getView() itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_color_tools_menu, null);
        // Fills mRvColor and wires tv_done to hideClicked through the generated binding, so it
        // must run before mRvColor is used.
        ButterKnife.bind(this, rootView);

        // With HORIZONTAL orientation the 3 spans are rows and the grid grows to the right.
        final GridLayoutManager layoutManager = new GridLayoutManager(editorHost.getActivity(), 3, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // An item at position colors.length, one past the last color, spans all three
                // rows; every other item takes a single cell.
                if (i == colors.length) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        mRvColor.setLayoutManager(layoutManager);
        // One dp of spacing on all four sides of each item.
        int space = DensityUtil.dp2px(1.0F);
        mRvColor.addItemDecoration(new SpaceItemDecoration(space, space, space, space));
        ColorListAdapter colorListAdapter = new ColorListAdapter(editorHost.getActivity(), colors, colorNames);
        mRvColor.setAdapter(colorListAdapter);
        // Routed through onColorSelected so the listener can be set or replaced later; while it is
        // null, selections are dropped.
        colorListAdapter.setListener((position, selected) -> onColorSelected(position, selected));
    }

    private void onColorSelected(int position, boolean selected) {
        if (colorSelectListener != null) {
            colorSelectListener.onColorSelected(position, selected);
        }
    }

    public int getHeight() {
        // Fixed at 184dp regardless of how many colors there are.
        return DensityUtil.dp2px(184.0F);
    }

    public View getView() {
        return rootView;
    }

    public void setColorSelectListener(ColorListAdapter.OnColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }

    public void selectColor(int position) {
        // Relies on the ColorListAdapter set in initViews; the position is passed on unchanged.
        ColorListAdapter colorListAdapter = (ColorListAdapter) mRvColor.getAdapter();
        colorListAdapter.selectColor(position);
    }

    @OnClick(R.id.tv_done)
    void hideClicked() {
        editorHost.hideToolbar();
        editorHost.setEditable(true);
    }
}

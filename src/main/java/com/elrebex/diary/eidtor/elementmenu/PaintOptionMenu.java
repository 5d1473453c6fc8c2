/*
 * Builds the option bar of the drawing panel and keeps it in step with a PaintPanel. Two buttons
 * switch between edit and paint mode, and three open a sub-panel in mMenuContainer for color,
 * stroke size or line type. selectMode alone tracks which sub-panel is open. Each selector reports
 * back through the listener interfaces, which close the sub-panel and push the choice into the
 * PaintPanel. Selectors are created on first use and reused afterwards, and getView refreshes
 * every control from the panel's current state before returning the root view.
 */
package com.elrebex.diary.eidtor.elementmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.diary.ui.edit.ColorPaintSizeSelector;
import com.elrebex.diary.ui.edit.PaintColorSelector;
import com.elrebex.diary.ui.edit.PaintLineSelector;
import com.elrebex.diary.ui.edit.PaintSizeSelector;
import com.elrebex.diary.ui.paint.PaintPanel;
import com.elrebex.diary.ui.paint.PaintType;
import com.elrebex.m_common.util.DensityUtil;

public class PaintOptionMenu implements PaintColorSelector.OnColorSelectedListener, PaintSizeSelector.OnSizeSelectedListener, PaintLineSelector.OnLineTypeListener {
    private EditorView editor;
    private View rootView;

    /**
     * 0 means no sub-panel is open; 1 is color, 2 is size and 3 is line type, matching the switch
     * in selectMode.
     */
    private int currentMode = 0; // 选中的是哪个按钮,0/1/2/3
    /**
     * Copy of the panel's curve setting: getView reloads it from the panel and onCurveToggled
     * writes it back.
     */
    private boolean curveMode = true;
    private Drawable straightIcon;
    private Drawable curveIcon;
    /**
     * Picks both the stroke width and the size icon. Indices 0 to 7 have icons, and outside COLOR
     * mode getView caps the index at 3.
     */
    private int paintSizeIndex = 2;
    private Context context;
    private PaintPanel paintPanel;

    private PaintColorSelector colorSelector;
    private PaintSizeSelector sizeSelector;
    private PaintLineSelector lineSelector;
    private ColorPaintSizeSelector colorSizeSelector;

    @BindView(R.id.iv_editor_paint_color)
    ImageView mIvColor;
    @BindView(R.id.iv_editor_paint_edit)
    ImageView mIvEdit;
    @BindView(R.id.iv_editor_paint_paint)
    ImageView mIvPaint;
    @BindView(R.id.iv_editor_paint_curve)
    ImageView mIvCurve;
    @BindView(R.id.iv_editor_paint_paint_size)
    ImageView mIvPaintSize;
    @BindView(R.id.rl_menu_container)
    RelativeLayout mMenuContainer;
    @BindView(R.id.divider_0)
    View mDivider0;
    @BindView(R.id.divider_1)
    View mDivider1;

    public PaintOptionMenu(Context context, PaintPanel panel, EditorView editor) {
        this.context = context;
        this.paintPanel = panel;
        this.editor = editor;
        // Inflation and binding happen in the constructor, so the bound fields are usable from the
        // first call on.
        initViews();
    }

    private void clearMenu() {
        // Hiding the container as well means an empty sub-panel takes no space.
        mMenuContainer.removeAllViews();
        mMenuContainer.setVisibility(View.GONE);
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.layout_menu_paint_option, null);
        ButterKnife.bind(this, rootView);
        // Both icons are loaded once here and swapped in by updateCurveIcon.
        straightIcon = context.getResources().getDrawable(R.drawable.editpage_line_icon_selected);
        curveIcon = context.getResources().getDrawable(R.drawable.editpage_curve_icon_selected);
    }

    private void applyPaintSize(int size) {
        paintSizeIndex = size;
        // The width is looked up from the paint type together with the index. The panel receives
        // the width, while the index stays here.
        float size2 = Dimens.getPaintStrokeWidth(paintPanel.getPaintType(), paintSizeIndex);
        paintPanel.setPaintWidth(size2);
        // Index n shows the icon for size n+1. An index outside 0 to 7 leaves the previous icon in
        // place.
        switch (paintSizeIndex) {
            case 0:
                mIvPaintSize.setImageResource(R.drawable.editpage_edit_icon_size1_normal);
                break;
            case 1:
                mIvPaintSize.setImageResource(R.drawable.editpage_edit_icon_size2_normal);
                break;
            case 2:
                mIvPaintSize.setImageResource(R.drawable.editpage_edit_icon_size3_normal);
                break;
            case 3:
                mIvPaintSize.setImageResource(R.drawable.editpage_edit_icon_size4_normal);
                break;
            case 4:
                mIvPaintSize.setImageResource(R.drawable.editpage_edit_icon_size5_normal);
                break;
            case 5:
                mIvPaintSize.setImageResource(R.drawable.editpage_edit_icon_size6_normal);
                break;
            case 6:
                mIvPaintSize.setImageResource(R.drawable.editpage_edit_icon_size7_normal);
                break;
            case 7:
                mIvPaintSize.setImageResource(R.drawable.editpage_edit_icon_size8_normal);
                break;
            default:
                break;
        }
        // Only the selector for the current paint mode is synced; the other keeps whatever index
        // it last had.
        if (paintPanel.getPaintMode() == PaintType.COLOR) {
            if (colorSizeSelector != null) {
                colorSizeSelector.setSelectedSize(size);
            }
        } else {
            if (sizeSelector != null) {
                sizeSelector.setSelectedSize(size);
            }
        }
    }

    @Override
    public void onColorConfirmed() {
        // selectMode(0) always ends in mode 0, so confirming a color closes its sub-panel.
        selectMode(0);
    }

    @Override
    public void onSizeSelected(int size) {
        // The sub-panel closes first. applyPaintSize then also syncs the selector that reported
        // the size.
        selectMode(0);
        applyPaintSize(size);
    }

    @Override
    public void onColorChanged(int color) {
        // Color changes reach the panel right away, before any confirmation.
        paintPanel.setColor(color);
    }

    private void showColorSelector() {
        mMenuContainer.setVisibility(View.VISIBLE);
        if (colorSelector == null) {
            colorSelector = new PaintColorSelector(context);
            colorSelector.setOnColorSelectedListener(this);
        }
        // The selector is refreshed from the panel each time it opens, so it shows the panel's
        // current color.
        String colorString = paintPanel.getColor();
        colorSelector.setColor(colorString);
        mMenuContainer.removeAllViews();
        mMenuContainer.addView(colorSelector.getRootView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Does not set the container visible itself; it relies on showSizeSelector having done so.
     */
    private void showColorSizeSelector() {
        if (colorSizeSelector == null) {
            colorSizeSelector = new ColorPaintSizeSelector(context);
            colorSizeSelector.setOnSizeSelectedListener(this);
            // The initial size is set only on first creation; later openings rely on
            // applyPaintSize to keep it in sync.
            colorSizeSelector.setSelectedSize(paintSizeIndex);
        }

        mMenuContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dp2px(42)
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMenuContainer.addView(colorSizeSelector.getRootView(), params);

    }

    private void showLineSelector() {
        mMenuContainer.setVisibility(View.VISIBLE);
        if (lineSelector == null) {
            lineSelector = new PaintLineSelector(context);
            lineSelector.setOnLineTypeListener(this);
        }
        mMenuContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(107), DensityUtil.dp2px(42));
        // Centers the 107dp box under the curve button: the button's center x, measured from its
        // parent's parent, minus 54dp. For example, parent left 200px, button left 10px and width
        // 40px at density 1 give 200 + 10 + 20 - 54 = 176px.
        params.leftMargin = ((View) mIvCurve.getParent()).getLeft() + mIvCurve.getLeft() + mIvCurve.getWidth() / 2 - DensityUtil.dp2px(54);
        mMenuContainer.addView(lineSelector.getRootView(), params);
        // Set on every opening so the selector shows the current curveMode.
        lineSelector.setCurveSelected(curveMode);
    }

    private void selectMode(int mode) {
        // Choosing the mode that is already open closes it; for example, clicking color twice goes
        // 0, then 1, then 0.
        if (currentMode == mode) {
            currentMode = 0;
        } else {
            currentMode = mode;
        }
        // Each button is highlighted only while its own sub-panel is open.
        mIvColor.setSelected(currentMode == 1);
        mIvCurve.setSelected(currentMode == 3);
        mIvPaintSize.setSelected(currentMode == 2);
        switch (currentMode) {
            case 1:
                showColorSelector();
                break;
            case 2:
                showSizeSelector();
                break;
            case 3:
                showLineSelector();
                break;
            case 0:
                clearMenu();
                break;
        }
    }

    private void showSizeSelector() {
        mMenuContainer.setVisibility(View.VISIBLE);
        // COLOR paint mode uses a different size selector with its own centered layout.
        if (paintPanel.getPaintMode() == PaintType.COLOR) {
            showColorSizeSelector();
        } else {
            showPaintSizeSelector();
        }
    }

    private void showPaintSizeSelector() {
        if (sizeSelector == null) {
            sizeSelector = new PaintSizeSelector(context);
            sizeSelector.setOnSizeSelectedListener(this);
            // As with the color-mode selector, the size is taken from paintSizeIndex only when the
            // selector is created.
            sizeSelector.setSelectedSize(paintSizeIndex);
        }

        mMenuContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(42));
        // Aligned to the right edge with a 43dp margin, unlike the centered color-mode selector.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = DensityUtil.dp2px(43);
        mMenuContainer.addView(sizeSelector.getRootView(), params);
    }

    @Override
    public void onCurveToggled(boolean isCurve) {
        // The sub-panel closes before the new line type is stored and pushed to the panel.
        selectMode(0);
        curveMode = isCurve;
        paintPanel.setCurveMode(isCurve);
        updateCurveIcon();
    }

    private void updateCurveIcon() {
        // The TAPE paint type hides the line-type button entirely.
        if (paintPanel.getPaintType() == PaintType.TAPE) {
            mIvCurve.setVisibility(View.GONE);
        } else {
            mIvCurve.setVisibility(View.VISIBLE);
            if (curveMode) {
                mIvCurve.setImageDrawable(curveIcon);
            } else {
                mIvCurve.setImageDrawable(straightIcon);
            }
        }
    }

    public View getView() {
        // The panel's editable flag picks paint or edit mode; both mode methods end with
        // selectMode(0).
        boolean isPaintMode = paintPanel.isEditable();
        if (isPaintMode) {
            switchToPaintMode();
        } else {
            switchToEditMode();
        }
        // Outside COLOR mode, sizes above 3 are capped before being applied; for example, index 6
        // becomes 3, while in COLOR mode it stays 6.
        if (paintPanel.getPaintMode() != PaintType.COLOR) {
            if (paintSizeIndex > 3) {
                paintSizeIndex = 3;
            }
        }
        applyPaintSize(paintSizeIndex);
        // Reloaded after the size is applied and before updateCurveIcon reads it.
        curveMode = paintPanel.isCurveMode();
        // The color button shows in COLOR mode, or whenever the panel allows color changes.
        if (paintPanel.getPaintMode() == PaintType.COLOR || paintPanel.getCanChangedColor()) {
            mIvColor.setVisibility(View.VISIBLE);
        } else {
            mIvColor.setVisibility(View.GONE);
        }
        updateCurveIcon();
        // Closes any sub-panel left open from an earlier showing.
        selectMode(0);
        return rootView;
    }

    @OnClick(R.id.iv_editor_paint_hide)
    void hideClicked() {
        // Hiding the bar clears the editor's selection rather than changing the PaintPanel.
        editor.onSelectionCleared();
    }

    @OnClick(R.id.tv_editor_paint_paint)
    void paintClicked() {
        editor.onNavResult(5, null);
        // The sub-panel closes after the navigation callback has run.
        selectMode(0);
    }

    @OnClick(R.id.iv_editor_paint_color)
    void clickColor() {
        selectMode(1);
    }

    @OnClick(R.id.iv_editor_paint_paint_size)
    void clickPaintSize() {
        selectMode(2);
    }

    @OnClick(R.id.iv_editor_paint_curve)
    void showCurveWindow() {
        selectMode(3);
    }

    @OnClick(R.id.iv_editor_paint_edit)
    void switchToEditMode() {
        // In edit mode the panel is not editable and false is passed to the scroll view;
        // switchToPaintMode sets the opposite of both.
        paintPanel.setEditable(false);
        mIvEdit.setSelected(true);
        mIvPaint.setSelected(false);
        editor.hideLoading();
        editor.getStageScrollView().setDisallowInterceptTouchEvent(false);
        selectMode(0);
    }

    @OnClick(R.id.iv_editor_paint_paint)
    void switchToPaintMode() {
        // The editor is told onElementAdded(null) before the panel becomes editable.
        editor.onElementAdded(null);
        paintPanel.setEditable(true);
        mIvEdit.setSelected(false);
        mIvPaint.setSelected(true);
        // Reapplied on entering paint mode so the panel's stroke width matches paintSizeIndex.
        applyPaintSize(paintSizeIndex);
        editor.getStageScrollView().setDisallowInterceptTouchEvent(true);
        selectMode(0);
    }
}

/*
 * Provides the paint tab of the material picker: a category pager on the left, a multi-type pager
 * on the right, and a peek height of 37 percent of the screen. A tap applies a colour paint at
 * once, while other paint types are downloaded first and applied when the download hook reports
 * release. Each applied paint is added to the shared common paint cache and the left pager is
 * refreshed. A long press opens the material detail at that position.
 */
package com.elrebex.diary.fragment;

import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.BaseAdHook;
import com.elrebex.diary.cache.ImageDirectory;
import com.elrebex.diary.ui.material.MultiCategoryPaintPager;
import com.elrebex.diary.ui.material.MultiTypeMaterialPager;
import com.elrebex.diary.ui.material.MultipleCategoryMaterialPager;
import com.elrebex.diary.ui.paint.PaintType;
import com.elrebex.diary.util.MaterialCache;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.model.IModel;

public class PaintFragment extends BaseMaterialFragment {
    @Override
    protected int getPeekHeight() {
        // A 2000 px tall screen gives a peek height of 740 px.
        return (int) (DensityUtil.getScreenHeight() * 0.37f);
    }

    @Override
    protected void initViews() {
        rightPager = new MultiTypeMaterialPager(context);
        // savePaintSelection casts leftPager to MultipleCategoryMaterialPager, so the pager built
        // here has to be of that type.
        leftPager = new MultiCategoryPaintPager(context);
    }

    @Override
    public void onItemClick(String eventName, View view, IModel model, int position) {
        // 点击
        if (TextUtils.equals(eventName, "click")) {
            if (model instanceof PaintMaterialModel) {
                onPaintClick((PaintMaterialModel) model, position);
            }
        }
    }

    @Override
    public void onItemLongClick(String eventName, View view, IModel model, int position) {
        // 点击
        if (TextUtils.equals(eventName, "click")) {
            if (model instanceof PaintMaterialModel) {
                onPaintSelected((PaintMaterialModel) model, position);
            }
        }
    }

    private void onPaintClick(PaintMaterialModel model, int position) {
        downloadAndApplyPaint(model);
    }

    private void onPaintSelected(PaintMaterialModel model, int position) {
        openMaterialDetailAt(null, false, position);
    }

    private void savePaintSelection(PaintMaterialModel model) {
        // Read before the add, so it is true only when this is the first paint in the cache.
        boolean isNewPaint = MaterialCache.getInstance("KEY_COMMON_PAINT_ID").getMaterials().isEmpty();
        MaterialCache.getInstance("KEY_COMMON_PAINT_ID").addMaterial(model);
        final MultipleCategoryMaterialPager categoryPager = (MultipleCategoryMaterialPager) leftPager;

        // Posted on the root view, so the refresh of page -2 runs on the main thread one second
        // later.
        rootView.postDelayed(() -> categoryPager.refreshPage(-2), 1000);

        // A full reload runs only for the first saved paint; later paints rely on the delayed page
        // refresh alone.
        if (isNewPaint) {
            categoryPager.reload();
        }
    }

    private void downloadAndApplyPaint(final PaintMaterialModel model) {
        if (model == null) {
            return;
        }
        // Colour paints have no files to download and are applied straight away.
        if (model.getPaintType().equals(PaintType.COLOR.value)) {
            refreshDiary();
            applyPaintMaterial(model);
            savePaintSelection(model);
        } else {
            ImageDirectory.getInstance().downloadAll(model.getDownloadUrl(), new BaseAdHook() {
                @Override
                public void onInit() {
                    // Both callbacks check isAdded because the download can finish after the
                    // fragment is detached, and getString throws when the fragment is not
                    // attached.
                    if (isAdded()) {
                        showToast(getString(R.string.paint_download_tip));
                    }
                }

                @Override
                public void onRelease() {
                    if (isAdded()) {
                        refreshDiary();
                        applyPaintMaterial(model);
                        savePaintSelection(model);
                    }
                }
            });
        }
    }

    @Override
    public void applyMaterial(IModel model) {
        if (model instanceof PaintMaterialModel) {
            downloadAndApplyPaint((PaintMaterialModel) model);
        }
    }

    @Override
    protected String getDeleteType() {
        return "paint";
    }

    @Override
    public void initData() {
        showToast2("paint");
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onFragmentVisible() {
        addMaterialItem(null);
        super.onFragmentVisible();
    }
}

/*
 * A two-column pager of paint materials that displays its own list, paintList, instead of the
 * presenter's. Each successful load rebuilds that list from the presenter's models before the base
 * class rebinds, so drags and deletes act on paintList. The category key comes from a
 * PaintTypeModel, and the mode picks which presenter call loads the data.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.text.TextUtils;

import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.presenter.loader.PaintPresenter;
import com.elrebex.diary.ui.paint.PaintType;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.PaintTypeModel;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class PaintMaterialPager extends GuidedMaterialPager {
    private List<IModel> paintList = new ArrayList<>();
    // 模式，为2时直接展示加载的数据
    private int mode;
    // 是否显示默认画笔
    private boolean showDefaultItem;

    public PaintMaterialPager(Context context) {
        this(context, false);
    }

    public PaintMaterialPager(Context context, boolean isEditMode) {
        super(context, isEditMode);
        // Set after the base constructor because paintList is initialised only once that returns;
        // until then the adapter held the presenter's list.
        adapter.setItems(paintList);
    }

    private void rebuildPaintList() {
        paintList.clear();
        // 模式2直接使用加载的数据，否则可在最前加入默认黑色画笔
        List<IModel> models = presenter.getModels();
        if (mode == 2) {
            paintList.addAll(models);
        } else {
            // Outside mode 2, a black brush that can change color leads the list for the line key:
            // models [P1, P2] become [black, P1, P2].
            if (showDefaultItem && TextUtils.equals(getCategoryKey(), "line")) {
                PaintMaterialModel paintModel = new PaintMaterialModel(PaintType.COLOR.value, "#000000");
                paintModel.setCanChangeColor(true);
                paintList.add(paintModel);
            }
            paintList.addAll(models);
        }
    }

    @Override
    public void applyLayoutStyle() {
        RecyclerViewSpacing.applyStyleByName(recyclerView, "paint", dragEnabled);
    }

    @Override
    public void loadData() {
        // Without a category, nothing is requested.
        if (category == null) {
            return;
        }
        recyclerView.refreshFirstPage();
    }

    @Override
    public void onProgress(int progress, int total) {
        if (mode == 1) {
            // Mode 1 loads sticky groups named by the key plus Paint, so line gives linePaint, or
            // local stickies for key -2; any other mode, including the default 0, loads paints
            // with the paging values.
            if (getCategoryKey().equals("-2")) {
                presenter.loadLocalStickies(-2L);
            } else {
                presenter.loadStickyGroups(getCategoryKey() + "Paint");
            }
        } else {
            ((PaintPresenter)presenter).loadPaints(getCategoryKey(), progress, total);
        }
    }

    @Override
    public boolean isGuideNeeded() {
        return super.isGuideNeeded();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowDefaultItem(boolean showDefaultItem) {
        this.showDefaultItem = showDefaultItem;
    }

    @Override
    public void onSuccess(int page, boolean lastPage) {
        rebuildPaintList();
        super.onSuccess(page, lastPage);
    }

    @Override
    public boolean isEmpty() {
        // Checks the displayed list, so a default brush on its own counts as content.
        return paintList == null || paintList.isEmpty();
    }

    @Override
    public List<IModel> getModels() {
        return paintList;
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    public String getCategoryKey() {
        // Any other category, null included, gives an empty key.
        if (category instanceof PaintTypeModel) {
            return ((PaintTypeModel)category).paintTypeKey;
        }
        return "";
    }

    @Override
    protected MaterialPresenter createPresenter() {
        return new PaintPresenter(this);
    }
}

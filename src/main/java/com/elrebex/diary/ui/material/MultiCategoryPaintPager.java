/*
 * Hosts one PaintMaterialPager per paint category, created through createPage and held in the
 * inherited pageCache. It listens to every page's guide events, switches its own two layouts in
 * response and forwards the events to an outer listener. Callers collect data from the pages
 * through it: the changed model list for a key, the ids removed across all pages, and a call that
 * hides every guide. Loading uses a PaintPresenter, which also loads the paint types on each
 * hideContent.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.presenter.loader.PaintPresenter;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 多分类彩绘Pager，为每个分类创建PaintMaterialPager，并转发引导的显示与隐藏
 */
public class MultiCategoryPaintPager extends MultipleCategoryMaterialPager implements GuidedMaterialPager.GuideListener {
    private View normalView;
    private View guideView;
    private GuidedMaterialPager.GuideListener guideListener;
    private boolean footerEnabled;
    private boolean showDefaultColor;

    public MultiCategoryPaintPager(Context context) {
        this(context, true, false);
    }

    public MultiCategoryPaintPager(Context context, boolean showDefaultColor, boolean footerEnabled) {
        super(context);
        this.footerEnabled = footerEnabled;
        this.showDefaultColor = showDefaultColor;
        normalView = rootView.findViewById(R.id.layout_normal);
        guideView = rootView.findViewById(R.id.layout_guide);
    }

    @Override
    public void reload() {
        refreshAllPages();
    }

    @Override
    public void onGuideShown() {
        // When a page shows its guide, layout_normal is shown and layout_guide hidden;
        // onGuideHidden does the reverse.
        normalView.setVisibility(View.VISIBLE);
        guideView.setVisibility(View.GONE);

        // 引导显示回调
        if (guideListener != null) {
            guideListener.onGuideShown();
        }
    }

    /**
     * 查找指定分类下数据已改变的列表
     */
    public List<IModel> findLoadedModels(String categoryKey) {
        // Uses the first page with a matching key and returns its models only if a drag or delete
        // changed them; otherwise, or with no match, it returns null. The cast holds for pages
        // built by createPage.
        PaintMaterialPager paintMaterialPager = null;
        BaseMaterialPager basePager;
        for(int i = 0; i < pageCache.getPageCount(); i++) {
            basePager = pageCache.getPage(i);
            if (categoryKey.equals(basePager.getCategoryKey())) {
                paintMaterialPager = (PaintMaterialPager) basePager;
                break;
            }
        }

        // 数据已改变
        if (paintMaterialPager != null && paintMaterialPager.isDataChanged()) {
            return paintMaterialPager.getModels();
        }

        return null;
    }

    /** Ids deleted from any of the paint type lists */
    public List<Long> getRemovedIds() {
        // Builds a new list on each call, joining every cached page's removed ids in page order.
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < pageCache.getPageCount(); i++) {
            ids.addAll(pageCache.getPage(i).getRemovedIds());
        }
        return ids;
    }

    /**
     * 隐藏新手引导
     */
    public void hideAllGuides() {
        BaseMaterialPager basePager;
        for (int i = 0; i < pageCache.getPageCount(); i++) {
            basePager = pageCache.getPage(i);
            if (basePager instanceof GuidedMaterialPager) {
                ((GuidedMaterialPager)basePager).hideGuide();
            }
        }
    }

    public void setGuideListener(GuidedMaterialPager.GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    @Override
    public void onGuideHidden() {
        normalView.setVisibility(View.GONE);
        guideView.setVisibility(View.VISIBLE);

        // 引导隐藏回调
        if (guideListener != null) {
            guideListener.onGuideHidden();
        }
    }

    @Override
    public void onBatchAction(String type, List<Long> idList, int errorCode) {
        super.onBatchAction(type, idList, errorCode);
        // 出错时不刷新
        if (errorCode == -1) {
            // -1 marks a failed action; only a successful paint action reloads all pages.
            return;
        }

        // 彩绘操作成功后刷新
        if (TextUtils.equals(type, "paint")) {
            reload();
        }
    }

    @Override
    public void hideContent() {
        // The cast below relies on createPresenter returning a PaintPresenter; paint types load
        // after the base reload has started.
        super.hideContent();
        ((PaintPresenter)presenter).loadPaintTypes(true);
    }

    @Override
    public MaterialPresenter createPresenter() {
        return new PaintPresenter(this);
    }

    @Override
    protected BaseMaterialPager createPage() {
        // The second argument is the page's drag and edit flag, taken from footerEnabled; mode 1
        // makes the page load sticky groups, and this pager becomes its guide listener.
        PaintMaterialPager paintMaterialPager = new PaintMaterialPager(context, footerEnabled);
        paintMaterialPager.setMode(1);
        paintMaterialPager.setShowDefaultItem(showDefaultColor);
        paintMaterialPager.setGuideListener(this);
        return paintMaterialPager;
    }

}

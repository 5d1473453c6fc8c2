/*
 * A category pager whose tabs show sticky groups as icons and whose pages are StickyMaterialPager
 * lists. Hiding the content loads the "STICKYGROUP_MINE" groups. Each resetData then rebuilds
 * every tab's custom view from the presenter's models by position, so tab i must match model i.
 * Batch actions on sticky groups trigger a reload, and selectStickyGroup moves the tab selection
 * by group id.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.diary.R;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.IModel;
import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.List;

public class StickyGroupTabPager extends MultipleCategoryMaterialPager
{
    public StickyGroupTabPager(Context context) {
        super(context);

        // Icon tabs are drawn without an indicator and with no spacing between them.
        mMyTabLayout.setDrawIndicator(false);
        mMyTabLayout.setIndicatorSpacing(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sticky_group_pagers;
    }

    private View createTabView(int position) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.design_tab_item_icon, null);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.tab_icon);

        // Uses the tab index as a model index; a tab count above the model count makes List.get
        // throw.
        CategoryModel categoryModel = (CategoryModel) presenter.getModels().get(position);
        // Entries that are not sticky groups leave the inflated icon empty.
        if (categoryModel != null && categoryModel instanceof StickyGroupModel) {
            StickyGroupModel group = (StickyGroupModel) categoryModel;
            // The local resource is used only when there is no small thumbnail URL and thumbRes is
            // nonzero, and it gets 6dp padding on every side. Otherwise the padding is reset to 0
            // and the URL is loaded, even when both are missing.
            if (TextUtils.isEmpty(group.getSmallThumbUrl()) && group.getThumbRes() != 0) {
                GlideUtils.getRequestManager(context).load(group.getThumbRes()).into(imageView);
                int padding = DensityUtil.dp2px(6.0F);
                imageView.setPadding(padding, padding, padding, padding);
            } else {
                imageView.setPadding(0, 0, 0, 0);
                GlideUtils.getRequestManager(context).load(group.getSmallThumbUrl()).into(imageView);
            }
        }

        return tabView;
    }

    private void updateTabViews() {
        for (int i = 0; i < mMyTabLayout.getTabCount(); ++i) {
            mMyTabLayout.getTab(i).setCustomView(createTabView(i));
        }
    }

    @Override
    protected BaseMaterialPager createPage() {
        return new StickyMaterialPager(context);
    }

    @Override
    public void resetData(boolean clear) {
        super.resetData(clear);
        // Tabs are rebuilt after the base reset so the icons follow the new model list.
        updateTabViews();
    }

    public void selectStickyGroup(long stickyGroupId) {
        List<IModel> models = presenter.getModels();
        if (models == null) return;
        // The loop does not stop at a match, so if several groups share the id, the last one's tab
        // ends up selected.
        for (int i = 0; i < models.size(); ++i) {
            IModel iModel = models.get(i);
            if (!(iModel instanceof StickyGroupModel)) continue;
            StickyGroupModel stickyGroupModel = (StickyGroupModel) iModel;
            if (stickyGroupModel.getStickyGroupId() == stickyGroupId) {
                mMyTabLayout.setSelectedTabPosition(i);
            }
        }
    }

    public void adjustTabLayoutY(float y, float videoY, float keyboardHeight, BottomSheetLayout sheetLayout, View animView) {
        if (mMyTabLayout == null) return;
        // Places the tab layout 91dp, converted to pixels, above the given y.
        mMyTabLayout.setY(y - DensityUtil.dp2px(91.0F));
    }

    @Override
    public void onBatchAction(String actionType, List<Long> ids, int num) {
        super.onBatchAction(actionType, ids, num);
        // A count of -1 skips the reload, as in the other sticky-group pagers.
        if (num != -1 && TextUtils.equals(actionType, "stickyGroup")) {
            reload();
        }
    }

    @Override
    public void hideContent() {
        super.hideContent();
        presenter.loadStickyGroups("STICKYGROUP_MINE");
    }
}

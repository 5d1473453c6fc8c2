/*
 * A template pager that can keep a locally built blank template pinned at the head of its list.
 * With the blank entry on, the adapter is given blankList, and each successful load rebuilds that
 * list as the blank template followed by all of the presenter's models, so the blank template
 * stays first. loadData also starts a separate wallpaper request, whose result is attached to the
 * blank template before only that row is redrawn. With the blank entry off, blankList and
 * blankTemplate stay null and the presenter's models decide emptiness.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BlankTemplateModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BlankTemplateMaterialPager extends KeyedMaterialPager
{
    private BlankTemplateModel blankTemplate; // 空白模板
    private List<IModel> blankList; // 包含空白模板的数据列表

    public BlankTemplateMaterialPager(Context context, boolean withBlank, boolean withDragger) {
        super(context, withDragger);

        // Only this branch creates blankList and blankTemplate; every later use checks one of them
        // for null, so this flag must not be inferred elsewhere.
        if (withBlank) {
            // 本地默认空白模板
            blankList = new ArrayList<>();
            blankTemplate = new BlankTemplateModel();
            blankList.add(blankTemplate);
            adapter.setItems(blankList);
        }
    }

    private void loadWallpaperMaterial() {
        // Without the blank entry there is nothing to attach wallpaper data to, and onNext would
        // dereference a null blankTemplate.
        if (blankTemplate == null) return;

        Subscription subscription = ApiClient.getInstance().getWallpapers()
                .subscribe(new ApiErrorSubscriber<BaseResponse<WallpaperMaterialModel>>() {
                    @Override
                    public void onNext(BaseResponse<WallpaperMaterialModel> baseResponse) {
                        WallpaperMaterialModel wallpaperMaterialModel = baseResponse.getData();
                        blankTemplate.setWallpaperMaterialModel(wallpaperMaterialModel);
                        // The row is looked up rather than assumed to be 0; a negative index means
                        // the blank template is absent, and then no row is refreshed.
                        int position = blankList.indexOf(blankTemplate);
                        if (position >= 0) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                });

        // The subscription is handed to the presenter, which keeps it together with its other
        // requests.
        presenter.addSubscription(subscription);
    }

    @Override
    public void applyLayoutStyle() {
        RecyclerViewSpacing.applyCompactSpacing(recyclerView, adapter.getItems().isEmpty());
    }

    @Override
    public void onSuccess(int index, boolean hasMore) {
        // Clearing first stops earlier results from being appended twice; the order is blank
        // first, then loaded models. This runs before super.onSuccess so the base handling sees
        // the rebuilt list.
        if (blankList != null) {
            blankList.clear();
            blankList.add(blankTemplate);
            blankList.addAll(presenter.getModels());
        }

        super.onSuccess(index, hasMore);
    }

    @Override
    public boolean isEmpty() {
        // blankList always regains the blank template after it is cleared, so in this mode the
        // result is false.
        if (blankList != null) {
            return blankList.isEmpty();
        }

        return presenter.getModels().isEmpty();
    }

    @Override
    public void loadData() {
        super.loadData();
        // 加载壁纸模板
        loadWallpaperMaterial();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Drag mode keeps the base layout manager; otherwise GAP_HANDLING_NONE stops the staggered
        // grid from moving items between spans to fill gaps.
        if (dragEnabled) {
            return super.createLayoutManager();
        }

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(getSpanCount(), getOrientation());
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return manager;
    }

    @Override
    public String getCategoryKey() {
        return "template";
    }
}

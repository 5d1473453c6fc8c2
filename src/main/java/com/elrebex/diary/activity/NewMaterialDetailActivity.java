/*
 * Turns a list of materials into one BaseDetailView per page of a ViewPager and tracks which view
 * is visible so only that one is shown. The list comes from the intent, or, when only an id and
 * type are given, from a single request whose result becomes a one-item list. showDetails builds
 * every view up front and keeps it in detailViews for the activity's lifetime; the pager only adds
 * and removes those same views. showPage moves the hide/refresh/show calls from one view to the
 * next, and onDestroy destroys them all.
 */
package com.elrebex.diary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.audio.DetailViewFactory;
import com.elrebex.diary.ui.materialdetail.BaseDetailView;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Material detail pages, swiped through: one DetailViewFactory view per entry of material_list,
 * opened at material_position. In the diary editor (EXTRA_IN_DIARY_EDIT_MODE) a detail view can
 * select its material, which it returns as EXTRA_SELECTED_MATERIAL (request 1010).
 */
public class NewMaterialDetailActivity extends BaseActivity {
    /**
     * Index here is the pager position; views are created once and reused when the pager re-adds
     * them.
     */
    private final List<BaseDetailView> detailViews = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * -1 means no page shown yet, so the first showPage has nothing to hide.
     */
    private int currentPosition = -1;

    /**
     * Opens the detail of one material by id and type (the extras BkJsInterface.showMaterialDetail sends).
     */
    public static void start(Context context, long materialId, String materialType) {
        Intent intent = new Intent(context, NewMaterialDetailActivity.class);
        // Opened this way the detail views are never selectable.
        intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", false);
        intent.putExtra("material_type", materialType);
        intent.putExtra("EXTRA_MATERIAL_ID", materialId);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews() {
        setContentView(R.layout.activity_material_detail_new);
        mViewPager = findViewById(R.id.view_pager);

        List<IModel> materialList = (List<IModel>) getIntent().getSerializableExtra("material_list");
        // The fetch only runs when no list was passed; with neither a list nor an id, showDetails
        // gets null and the page closes.
        if (materialList == null && getIntent().hasExtra("EXTRA_MATERIAL_ID")) {
            // Opened by id (start): the material is fetched by its id and type first.
            addSubscription(ApiClient.getInstance().getMaterialById(getIntent().getLongExtra("EXTRA_MATERIAL_ID", 0L),
                    getIntent().getStringExtra("material_type")).subscribe(new ApiErrorSubscriber<BaseResponse<BaseMaterialModel>>() {
                @Override
                public void onNext(BaseResponse<BaseMaterialModel> response) {
                    // A response without data yields an empty list, which makes showDetails close
                    // the page.
                    List<IModel> fetched = new ArrayList<>();
                    if (response != null && response.getData() != null) {
                        fetched.add(response.getData());
                    }
                    showDetails(fetched);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    finish();
                }
            }));
            // Returning here keeps showDetails from running before the fetch ends.
            return;
        }
        showDetails(materialList);
    }

    private void showDetails(List<IModel> materialList) {
        // All intent extras are handed to every detail view as its arguments.
        Bundle args = getIntent().getExtras();
        boolean selectable = getIntent().getBooleanExtra("EXTRA_IN_DIARY_EDIT_MODE", false);
        DetailViewFactory factory = new DetailViewFactory();
        if (materialList != null) {
            for (IModel model : materialList) {
                // Non-material entries and views the factory declines are skipped, so the pager
                // can hold fewer pages than material_list.
                if (!(model instanceof BaseMaterialModel)) {
                    continue;
                }
                BaseDetailView detailView = factory.createDetailView(this, (BaseMaterialModel) model, args, selectable);
                if (detailView != null) {
                    detailViews.add(detailView);
                }
            }
        }
        if (detailViews.isEmpty()) {
            finish();
            return;
        }

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return detailViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view itself is the page's key object, which is why isViewFromObject compares
                // by identity.
                View view = detailViews.get(position).getContentView();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removed from the pager only; the view stays in detailViews for the next time
                // this page is shown.
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int position = getIntent().getIntExtra("material_position", 0);
        // The start index is clamped to the pages that exist, e.g. 5 with 3 views gives 2, and -1
        // gives 0.
        position = Math.max(0, Math.min(position, detailViews.size() - 1));
        mViewPager.setCurrentItem(position, false);
        // Called directly because ViewPager sends no onPageSelected when the item is already
        // current, as page 0 is at first; the guard in showPage makes a second call harmless.
        showPage(position);
    }

    private void showPage(int position) {
        // Repeated selections of the same page are ignored, so refresh and onShow run once per
        // visit.
        if (position == currentPosition) {
            return;
        }
        if (currentPosition >= 0) {
            detailViews.get(currentPosition).onHide();
        }
        currentPosition = position;
        BaseDetailView detailView = detailViews.get(position);
        detailView.refresh();
        detailView.onShow();
    }

    @Override
    public void initListeners() {
        View back = findViewById(R.id.iv_back);
        // The back view is optional in this layout; without it the page has only the system back.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BaseDetailView detailView : detailViews) {
            detailView.destroy();
        }
    }
}

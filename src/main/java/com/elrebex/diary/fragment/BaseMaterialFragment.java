/*
 * Base for material pickers that show a two-page ViewPager inside a bottom sheet, with left and
 * right content lists supplied by subclasses. onCreateView wraps the subclass layout in a
 * BottomSheetLayout, onViewCreated shows it as the sheet, and initView wires up the pager, its tab
 * indicator and the item listeners. Closing passes through refreshDiary, which first dismisses a
 * showing sheet and reaches the host activity only once the sheet is hidden. A material chosen in
 * the detail screen comes back through onActivityResult and is applied on the next onResume.
 */
package com.elrebex.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.MaterialEditActivity;
import com.elrebex.diary.activity.NewMaterialDetailActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.callback.ContentListView;
import com.elrebex.diary.ui.base.ViewPagerTextIndicator;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.diary.ui.material.MaterialEventCallback;
import com.elrebex.diary.ui.material.MultipleCategoryMaterialPager;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.IModel;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.ViewTransformer;

import java.io.Serializable;
import java.util.List;

public abstract class BaseMaterialFragment extends BaseDiaryFragment implements MaterialEventCallback, ViewTransformer, BottomSheetLayout.OnSheetStateChangeListener {
    private ViewPagerTextIndicator pageIndicator;
    protected BottomSheetLayout bottomSheet;
    protected ViewPager materialViewPager;
    protected ImageView addButton;
    protected ImageView closeButton;
    /**
     * Holds a selection returned by the detail screen until onResume runs it, then is cleared.
     */
    private Runnable pendingSelectAction = null;
    /**
     * True until the first onPageScrolled callback, which loads the page on screen once.
     */
    private boolean firstPageScroll = true;
    /**
     * Subclasses must assign both pagers in initViews, because initView uses them right after that
     * call.
     */
    protected ContentListView leftPager;
    protected ContentListView rightPager;

    /**
     * Always has two pages: position 0 shows leftPager's view and any other position shows
     * rightPager's. A missing pager or a null view is replaced by an empty View, so addView always
     * gets a child.
     */
    public class BaseShopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so the test is whether the
            // view equals the key.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions other than 0 and 1 get an empty title.
            String result = "";
            switch (position) {
                case 0:
                    result = getFirstTabTitle();
                    break;
                case 1:
                    result = getSecondTabTitle();
                    break;
            }
            return result;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0) {
                if (leftPager != null) {
                    view = leftPager.getView();
                }
            } else {
                if (rightPager != null) {
                    view = rightPager.getView();
                }
            }
            if (view == null) {
                view = new View(context);
            }

            container.addView(view);
            return view;
        }
    }

    /**
     * Runs when the sheet is dismissed. It calls refreshDiary, which reaches the host once the
     * sheet no longer reports showing.
     */
    private void onBottomSheetReady(BottomSheetLayout layout) {
        refreshDiary();
    }

    /**
     * Returns without navigating when the list is null or empty. The caller's bundle is filled in
     * place. models is cast to Serializable, so the list passed in must be serializable. Request
     * code 1010 is the one onActivityResult handles.
     */
    public void openMaterialDetail(Bundle bundle, List<IModel> models, int position) {
        if (models == null || models.isEmpty()) {
            return;
        }

        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("material_list", (Serializable) models);
        bundle.putInt("material_position", position);
        bundle.putBoolean("EXTRA_IN_DIARY_EDIT_MODE", true);
        Intent intent = new Intent(getContext(), NewMaterialDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1010);
    }

    /**
     * Takes the list from the chosen side according to the pager's concrete type. If the pager is
     * neither type, models stays null and openMaterialDetail does nothing.
     */
    public void openMaterialDetailAt(Bundle bundle, boolean isLeft, int position) {
        List<IModel> models = null;
        if (isLeft) {
            if (leftPager instanceof BaseMaterialPager) {
                models = ((BaseMaterialPager) leftPager).getModels();
            } else if (leftPager instanceof MultipleCategoryMaterialPager) {
                models = ((MultipleCategoryMaterialPager) leftPager).getCurrentItems();
            }
        } else {
            if (rightPager instanceof BaseMaterialPager) {
                models = ((BaseMaterialPager) rightPager).getModels();
            } else if (rightPager instanceof MultipleCategoryMaterialPager) {
                models = ((MultipleCategoryMaterialPager) rightPager).getCurrentItems();
            }
        }
        openMaterialDetail(bundle, models, position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a sheet, the fragment's view is the BottomSheetLayout and the subclass layout
        // becomes its sheet content.
        if (hasBottomSheet()) {
            bottomSheet = (BottomSheetLayout) inflater.inflate(R.layout.view_material_sheet_bottom, container, false);
            // bottomSheet is passed only for layout params, and attach is false. onViewCreated and
            // onHiddenChanged later show this view as the sheet.
            rootView = inflater.inflate(getLayoutId(), bottomSheet, false);
            bottomSheet.addOnSheetDismissedListener(this::onBottomSheetReady);
            bottomSheet.setDefaultViewTransformer(this);
            bottomSheet.setPeekSheetTranslation(getPeekHeight());
            bottomSheet.addOnSheetStateChangeListener(this);
            // Stays hidden until transformView first runs as the sheet moves, which makes it
            // visible.
            rootView.setVisibility(View.GONE);
            // This branch returns without calling super.onCreateView, so the view-created flag and
            // the ButterKnife binding are set here.
            viewCreated = true;
            ButterKnife.bind(this, rootView);
            return bottomSheet;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    protected int getPeekHeight() {
        // The sheet's peek translation: 200 dp converted to pixels.
        return DensityUtil.dp2px(200.0F);
    }

    protected boolean hasBottomSheet() {
        return true;
    }

    protected abstract void initViews();

    public String getFirstTabTitle() {
        return getResources().getString(R.string.material_first_page);
    }

    public String getSecondTabTitle() {
        return getResources().getString(R.string.material_second_page);
    }

    @Override
    public void initView() {
        // initViews runs first so subclasses can assign leftPager and rightPager before they are
        // used below. A null leftPager would fail at setMaterialListener.
        initViews();
        materialViewPager = (ViewPager) findView(R.id.vp_list_material);
        addButton = (ImageView) findView(R.id.iv_add_material);
        closeButton = (ImageView) findView(R.id.iv_close_material);
        pageIndicator = (ViewPagerTextIndicator) findView(R.id.pager_indicator_text_material);
        addButton.setImageDrawable(getResources().getDrawable(R.drawable.selector_btn_white_add));
        // The add button starts out visible only on page 0.
        if (materialViewPager.getCurrentItem() == 0) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        BaseShopAdapter adapter = new BaseShopAdapter();
        //绑定Adapter
        materialViewPager.setAdapter(adapter);
        //绑定ViewPager和指示器
        pageIndicator.bindViewPager(materialViewPager);
        leftPager.setMaterialListener(this);
        materialViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private void refreshPage(int position) {
                if (position == 0) {
                    leftPager.showContent();
                } else if (position == 1) {
                    rightPager.showContent();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Content is refreshed when a swipe settles, for whichever page is current then.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    refreshPage(materialViewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the first scroll callback loads the page; later ones skip this.
                if (firstPageScroll) {
                    refreshPage(position);
                    firstPageScroll = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Add is shown only on page 0 with a non-empty left list. Page 1 or an empty list
                // makes it INVISIBLE.
                if (position != 0 || leftPager.isEmpty()) {
                    addButton.setVisibility(View.INVISIBLE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                }

                if (position == 0) {
                    leftPager.showLoadingMore();
                } else if (position == 1) {
                    rightPager.showLoadingMore();
                }
            }
        });

        // Left list events go to onItemClick and right list events go to onItemLongClick, whatever
        // the action string is.
        leftPager.setItemEventListener(new ModelListAdapter.OnItemEventListener() {
            @Override
            public void onItemEventNotify(String action, View view, IModel model, int position) {
                onItemClick(action, view, model, position);
            }
        });

        rightPager.setItemEventListener(new ModelListAdapter.OnItemEventListener() {
            @Override
            public void onItemEventNotify(String action, View view, IModel model, int position) {
                onItemLongClick(action, view, model, position);
            }
        });
    }

    @Override
    public void onFragmentVisible() {
        // While the sheet is showing, this call only dismisses it. The dismissed listener then
        // runs refreshDiary.
        if (bottomSheet != null && bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
        } else {
            super.onFragmentVisible();
        }
    }

    @Override
    public void logDebug(String tag, Object... data) {

    }

    @Override
    public void logWarning(String tag, Object... data) {

    }

    @Override
    public void logMaterialEvent(String tag, Object... data) {
        // After the first load, an empty left list switches the pager to page 1.
        if ("FIRST_LOAD_MATERIAL_FINISH".equals(tag)) {
            if (leftPager.isEmpty()) {
                materialViewPager.setCurrentItem(1);
            }
        } else if ("LOAD_MATERIAL_SUCCEED".equals(tag)) {
            if (leftPager.isEmpty()) {
                addButton.setVisibility(View.INVISIBLE);
            } else {
                addButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.iv_close_material)
    void clickClose() {
        onFragmentVisible();
    }

    @OnClick(R.id.iv_add_material)
    void clickRight() {

        // While the sheet is peeked, the add button shows the expand icon, so a tap expands the
        // sheet. Otherwise the tap opens the material editor with this fragment's delete type,
        // under request code 1016.
        if (bottomSheet != null
                && bottomSheet.getState() == BottomSheetLayout.State.PEEKED) {
            bottomSheet.expandSheet();
        } else {
            Intent intent = new Intent(getContext(), MaterialEditActivity.class);
            intent.putExtra("EXTRA_DELETE_TYPE", getDeleteType());
            intent.putExtra("EXTRA_IN_DIARY_EDIT_MODE", true);
            startActivityForResult(intent, 1016);
        }
    }

    @Override
    public void refreshDiary() {
        // Two-step rule: a call while the sheet is showing only hides it. Only a call made while
        // the sheet is hidden reaches the host's refreshDiary.
        if (bottomSheet != null
                && bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
        } else {
            super.refreshDiary();
        }
    }

    /**
     * Empty hooks for subclasses: item events from the left and right lists, and applying a chosen
     * material.
     */
    public void onItemClick(String action, View view, IModel model, int position) {
    }

    public void onItemLongClick(String action, View view, IModel model, int position) {
    }

    public void applyMaterial(IModel model) {
    }

    public void onMaterialSelected(IModel model) {
        // Called from the pending action in onResume; forwards to applyMaterial.
        applyMaterial(model);
    }

    @Override
    public float getDimAlpha(float expandAmount, float sheetWidth, float sheetHeight, BottomSheetLayout parent, View view) {
        // Dimming grows linearly up to 0.4 at full sheet height and stays capped there. For
        // example, with sheetHeight 400, an expandAmount of 200 gives 0.4*200/400 = 0.2, and 500
        // gives 0.4.
        if (expandAmount > sheetHeight) {
            return 0.4f;
        }
        return 0.4f * expandAmount / sheetHeight;
    }

    @Override
    public void transformView(float expandAmount, float sheetWidth, float sheetHeight, BottomSheetLayout parent, View child) {
        // Makes the content visible on the first transform after onCreateView hid it.
        if (rootView != null) {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_material;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (leftPager != null) {
            leftPager.onDestroy();
        }
        if (rightPager != null) {
            rightPager.onDestroy();
        }
        // pageIndicator is assigned in initView, so this line relies on initView having run.
        pageIndicator.unbindViewPager();
    }

    protected abstract String getDeleteType();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Shows the sheet again when the fragment becomes visible, unless one is already
            // showing.
            if (bottomSheet != null && rootView != null && !bottomSheet.isSheetShowing()) {
                bottomSheet.showWithSheetView(rootView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1010 with RESULT_OK is handled. The chosen model is not applied here; it is
        // wrapped in a Runnable that onResume runs.
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                IModel model = (IModel) bundle.getSerializable("EXTRA_SELECTED_MATERIAL");
                if (model != null) {
                    pendingSelectAction = new Runnable() {
                        @Override
                        public void run() {
                            onMaterialSelected(model);
                        }
                    };
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the stored selection and clears it, so each returned selection is applied once.
        if (pendingSelectAction != null) {
            pendingSelectAction.run();
            pendingSelectAction = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows rootView as the sheet as soon as the view exists. bottomSheet is null when
        // hasBottomSheet returns false.
        if (bottomSheet != null) {
            bottomSheet.showWithSheetView(rootView);
        }
    }

    public void refreshMaterialList(String action, List<Long> materialIds, int categoryId) {
        // Ignores actions other than this fragment's delete type; TextUtils.equals treats two
        // nulls as equal. Both pagers then receive the same ids and category.
        if (!TextUtils.equals(action, getDeleteType())) {
            return;
        }
        leftPager.onBatchAction(action, materialIds, categoryId);
        rightPager.onBatchAction(action, materialIds, categoryId);
    }

    public void showToast2(String content) {
        // Passes content, with -1 as the second argument, to the shared MaterialIdCache's
        // refreshAll.
        MaterialIdCache.getInstance().refreshAll(content, -1);
    }

    @Override
    public void onSheetStateChanged(BottomSheetLayout.State state) {
        // Returns early while closeButton is still unassigned.
        if (closeButton == null) {
            return;
        }
        // When peeked: rounded top, no close button, and the add button shows the sheet-position
        // icon and acts as expand. Any other state restores the white background and the add icon,
        // which is shown only on page 0.
        if (state == BottomSheetLayout.State.PEEKED) {
            rootView.setBackgroundResource(R.drawable.shape_rectangle_radius_top_16dp);
            closeButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.drawable.ic_sheet_position);
        } else {
            rootView.setBackgroundColor(Color.WHITE);
            closeButton.setVisibility(View.VISIBLE);
            addButton.setImageResource(R.drawable.selector_btn_white_add);
            addButton.setVisibility(materialViewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Lists typefaces for the text editor and sends the user's choice back to it. restoreSelection
 * reads the current typeface id and starting page from the init bundle. A tap downloads a typeface
 * not yet stored locally, or, once it is downloaded, forwards it with tab 1 and the from-typeface
 * flag so TextEditFragment keeps its text and opens its typeface panel. Leaving the screen
 * forwards the same flags without a typeface, so the editor keeps its current font.
 */
package com.elrebex.diary.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.diary.ui.material.typeface.TypefaceBasePager;
import com.elrebex.diary.ui.material.typeface.TypefaceCategoryPager;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;

public class TypefaceListFragment extends BaseMaterialFragment {
    private long selectedTypefaceId;

    /**
     * Runs from initView after the base class has built the pagers and again on onDataUpdated; it
     * does nothing without a bundle. Tab 0 opens the first page and any other value opens the
     * second.
     */
    private void restoreSelection() {
        Bundle bundle = getInitBundle();
        if (bundle == null) {
            return;
        }
        selectedTypefaceId = bundle.getLong("KEY_TYPEFACE_SELECTED", 0);
        if (leftPager != null) {
            ((TypefaceBasePager) leftPager).setSelectedTypefaceId(selectedTypefaceId);
        }
        if (bundle.getInt("EXTRA_MATERIAL_SELECTED_TAB", 0) == 0) {
            materialViewPager.setCurrentItem(0);
        } else {
            materialViewPager.setCurrentItem(1);
        }
    }

    /**
     * Unlike openTextEditor, also sets the material-detail flag, which makes the editor reload its
     * typeface list.
     */
    @Override
    public void applyMaterial(IModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TYPEFACE_SELECTED", model);
        bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 1);
        bundle.putBoolean("EXTRA_FROM_MATERIAL_DETAIL", true);
        bundle.putBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", true);
        refreshDiary();
        forwardActivityResult(1, bundle);
    }

    @Override
    protected String getDeleteType() {
        return "typeface";
    }

    /**
     * Local storage overrides the model's status, so a typeface marked downloaded but missing is
     * fetched again. Statuses other than NO_DOWNLOAD and DOWNLOADED only refresh the list.
     */
    public void onTypefaceClick(View view, TypefaceMaterialModel model, int position) {
        if (!TypefaceManager.getInstance().isDownloaded(model.getTypefaceId())) {
            model.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        }
        TypefaceMaterialModel.Status status = model.getStatus();
        switch (status) {
            case NO_DOWNLOAD:
                TypefaceManager.getInstance().download(model);
                break;
            case DOWNLOADED:
                openTextEditor(model, position);
                break;
        }
        ((TypefaceBasePager) leftPager).refreshList();
    }

    @Override
    public void initData() {
        showToast2("typeface");
    }

    @Override
    public void onItemClick(String type, View view, IModel model, int position) {
        if (TextUtils.equals(type, "click") && model instanceof TypefaceMaterialModel) {
            onTypefaceClick(view, (TypefaceMaterialModel) model, position);
        }
    }

    /**
     * Long-pressing opens the material detail at the item's position instead of applying the
     * typeface.
     */
    public void onTypefaceSelect(View view, TypefaceMaterialModel model, int position) {
        openMaterialDetailAt(null, false, position);
    }

    @Override
    public void onItemLongClick(String type, View view, IModel model, int position) {
        if (TextUtils.equals(type, "click") && model instanceof TypefaceMaterialModel) {
            onTypefaceSelect(view, (TypefaceMaterialModel) model, position);
        }
    }

    public void openTextEditor(TypefaceMaterialModel typefaceMaterial, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TYPEFACE_SELECTED", typefaceMaterial);
        bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 1);
        bundle.putBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", true);
        refreshDiary();
        forwardActivityResult(1, bundle);
        ((TypefaceBasePager) leftPager).setSelectedTypefaceId(typefaceMaterial.getTypefaceId());
    }

    @Override
    protected boolean hasBottomSheet() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        restoreSelection();
    }

    /**
     * No typeface key is sent, so the editor's containsKey check skips the typeface step and its
     * font stays as it was.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        Bundle bundle = new Bundle();
        bundle.putInt("TEXT_EDIT_FRAGMENT_TAB", 1);
        bundle.putBoolean("EXTRA_FROM_TYPEFACE_FRAGMENT", true);
        forwardActivityResult(1, bundle);
    }

    @Override
    public void onDataUpdated() {
        restoreSelection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        leftPager = new TypefaceBasePager(getContext());
        rightPager = new TypefaceCategoryPager(getContext());
    }

    /**
     * The list is refreshed before the base handling so its items show the new selection.
     */
    @Override
    public void onMaterialSelected(IModel model) {
        ((TypefaceBasePager) leftPager).refreshList();
        super.onMaterialSelected(model);
    }
}

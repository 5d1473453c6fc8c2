/*
 * Wallpaper material panel built on BaseMaterialFragment. It provides a WallpaperMaterialView as
 * the left pager and a WallpaperCategoryPager as the right one. Item clicks are routed by tag:
 * "color_wallpaper" and "custom_wallpaper" refresh the diary and then leave editor mode or open
 * the gallery with request 1020. "click" applies the wallpaper after two VIP checks. A user who is
 * not SVIP and taps a VIP-only item that no reward ad has unlocked is sent to its detail screen
 * instead of applying it.
 */
package com.elrebex.diary.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.activity.NewMaterialDetailActivity;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.ui.material.WallpaperCategoryPager;
import com.elrebex.diary.ui.material.WallpaperMaterialView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.GalleryIntentUtil;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.ColorWallpaperModel;
import com.elrebex.m_model.model.CustomizeWallpaperModel;
import com.elrebex.m_model.model.IModel;

public class WallpaperFragment extends BaseMaterialFragment {
    /**
     * The wallpaper is applied first, then the diary is refreshed so the change shows.
     */
    private void applyModel(IModel model) {
        applyWallpaper(model);
        refreshDiary();
    }

    private void handleModelClick(IModel model, int position) {
        // An item that needs VIP and has no reward-ad unlock opens the VIP tip dialog instead of
        // being applied.
        if (ModelUtil.isVipRequired(model) && !ModelUtil.isRewardAdUnlocked(model)) {
            VipTipDialog.AdDialogUtil.show(getContext());
        } else {
            applyModel(model);
        }
    }

    private void onWallpaperClick(WallpaperMaterialModel model, int position) {
        // Opens the material detail at the item's position, passing null and false; the model
        // itself is not passed.
        openMaterialDetailAt(null, false, position);
    }

    private void applyWallpaper(IModel model) {
        if (model == null) {
            return;
        }

        // A colour wallpaper only leaves editor mode, and a custom one opens the gallery with
        // request 1020. Any other model is treated as a WallpaperMaterialModel, converted and set
        // on the editor host with the flag true.
        if (model instanceof ColorWallpaperModel) {
            disableEditorMode();
        } else if (model instanceof CustomizeWallpaperModel) {
            Intent intent = GalleryIntentUtil.createPickImageIntent();
            getActivity().startActivityForResult(intent, 1020);
        } else {
            WallpaperMaterialModel wallpaperMaterialModel = (WallpaperMaterialModel) model;
            getEditorHost().setWallpaper(wallpaperMaterialModel.converToWallpaperModel(), true);
        }
    }

    @Override
    public void applyMaterial(IModel model) {
        // Models of any other type are ignored.
        if (model instanceof WallpaperMaterialModel) {
            applyModel(model);
        }
    }

    @Override
    public void initData() {
        showToast2("wallpaper");
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected int getPeekHeight() {
        // The bottom sheet peeks at 54% of the screen height: a 1920 px tall screen gives 1036 px.
        return (int) (DensityUtil.getScreenHeight() * 0.54f);
    }

    @Override
    protected void initViews() {
        leftPager = new WallpaperMaterialView(context);
        rightPager = new WallpaperCategoryPager(getContext());
    }

    @Override
    protected String getDeleteType() {
        // Type name that BaseMaterialFragment uses when deleting items from this panel.
        return "wallpaper";
    }

    @Override
    public void onItemClick(String tag, View view, IModel model, int position) {
        if (model instanceof WallpaperMaterialModel) {
            // SVIP users skip this check. For other users, an item with needVip 1 and no reward-ad
            // unlock opens NewMaterialDetailActivity and stops here.
            if (!UserManager.getInstance().isSVip()) {
                final WallpaperMaterialModel clickWallpaperModel = (WallpaperMaterialModel) model;
                if (clickWallpaperModel.getNeedVip() == 1 && !ModelUtil.isRewardAdUnlocked(model)) {
                    NewMaterialDetailActivity.start(getContext(), clickWallpaperModel.getMaterialId(), "wallpaper");
                    return;
                }
            }
        }

        if (TextUtils.equals(tag, "color_wallpaper")) {
            refreshDiary();
            disableEditorMode();
        } else if (TextUtils.equals(tag, "custom_wallpaper")) {
            refreshDiary();
            // The gallery is only opened while the fragment is attached to an activity.
            if (isAdded() && getActivity() != null) {
                Intent intent = GalleryIntentUtil.createPickImageIntent();
                getActivity().startActivityForResult(intent, 1020);
            }
        } else if (TextUtils.equals(tag, "click")) {
            handleModelClick(model, position);
        }
    }

    @Override
    public void onItemLongClick(String tag, View view, IModel model, int position) {
        // Long presses act only on the "click" tag, and the model must then be a
        // WallpaperMaterialModel.
        if (!TextUtils.equals(tag, "click")) {
            return;
        }

        WallpaperMaterialModel wallpaperModel = (WallpaperMaterialModel) model;
        onWallpaperClick(wallpaperModel, position);
    }
}

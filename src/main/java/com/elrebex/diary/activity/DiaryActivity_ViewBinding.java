/*
 * Binds the diary editor's views from a layout root onto DiaryActivity's fields and routes twelve
 * toolbar views to click-handler methods. The constructor finds each view by resource id and
 * assigns it, either checked against a class or as a plain View. For each clickable view it
 * attaches a debouncing listener and keeps the view in a private field. unbind reverses both
 * steps, nulling every target field and detaching each kept listener, and may run only once per
 * binding.
 */
package com.elrebex.diary.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.InterceptTouchEventConstraintLayout;
import com.elrebex.diary.ui.customview.AuxiliaryLineView;
import com.elrebex.diary.ui.customview.MultiSelectView;
import com.elrebex.diary.ui.dialog.DiaryTypefaceLayout;
import com.elrebex.diary.ui.edit.BackgroundImageView;
import com.elrebex.diary.ui.MenuBottomBar;
import com.elrebex.diary.ui.edit.StageScrollView;
import com.elrebex.diary.ui.paint.PaintPanel;

public class DiaryActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value means the bindings were already cleared and a second unbind
     * throws.
     */
    private DiaryActivity target;

    /**
     * Each of the twelve View fields below holds a clickable view so unbind can detach its
     * listener, even though the target's own field for it is nulled first.
     */
    private View undoView;

    private View redoView;

    private View layerView;

    private View topView;

    private View bottomView;

    private View upView;

    private View downView;

    private View moreView;

    private View multiSelectView;

    private View preciseModeView;

    private View auxiliaryView;

    private View watermarkView;

    /**
     * The constructor must run before unbind, because unbind dereferences the listener-holding
     * fields it fills. A missing id makes the findRequired calls fail at bind time, not later when
     * a field is used.
     */
    public DiaryActivity_ViewBinding(final DiaryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both locates the view and checks it against the given class, so a
        // layout element of another type fails here with the field name in the message.
        target.mStageContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_stage_container, "field 'mStageContainer'", ConstraintLayout.class);
        target.mMenuContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_menu_container, "field 'mMenuContainer'", FrameLayout.class);
        target.mFragmentContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
        target.mTypefaceContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_typeface_container, "field 'mTypefaceContainer'", DiaryTypefaceLayout.class);
        target.mBack = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", ImageView.class);
        target.mOk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_ok, "field 'mOk'", ImageView.class);
        target.mBottomBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_bottom_bar, "field 'mBottomBar'", MenuBottomBar.class);
        target.mBtnPaperMinus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_paper_minus, "field 'mBtnPaperMinus'", Button.class);
        target.mBtnPaperPlus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_paper_plus, "field 'mBtnPaperPlus'", Button.class);
        target.mScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.stage_scroll_view, "field 'mScrollView'", StageScrollView.class);
        // The mask has no class argument, so the field gets whatever View sits at that id with no
        // type check.
        target.mMask = butterknife.internal.Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
        target.mLineContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_line_container, "field 'mLineContainer'", FrameLayout.class);
        target.mPaintPanel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.paint_panel, "field 'mPaintPanel'", PaintPanel.class);
        target.mMultiSelectView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.multi_select_view, "field 'mMultiSelectView'", MultiSelectView.class);
        // A clickable view that also has a field is found once, cast for the field, and kept
        // untyped in undoView for the listener. The same three steps repeat for redo, layer, top,
        // bottom, up and down.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_undo, "field 'mIvUndo' and method 'clickUndo'");
        target.mIvUndo = butterknife.internal.Utils.castView(view, R.id.iv_undo, "field 'mIvUndo'", ImageView.class);
        undoView = view;
        // With debouncing, a rapid second tap on undo is ignored until the first click has been
        // handled, so one tap triggers one clickUndo.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUndo();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_redo, "field 'mIvRedo' and method 'clickRedo'");
        target.mIvRedo = butterknife.internal.Utils.castView(view, R.id.iv_redo, "field 'mIvRedo'", ImageView.class);
        redoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRedo();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_layer, "field 'mIvLayer' and method 'clickLayer'");
        target.mIvLayer = butterknife.internal.Utils.castView(view, R.id.iv_layer, "field 'mIvLayer'", ImageView.class);
        layerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLayer();
            }
        });
        // The layer and more containers are bound as plain views with no listener, so unbind only
        // has to null their target fields.
        target.mLayerContainer = butterknife.internal.Utils.findRequiredView(source, R.id.layer_container, "field 'mLayerContainer'");
        target.mMoreContainer = butterknife.internal.Utils.findRequiredView(source, R.id.more_container, "field 'mMoreContainer'");
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_top, "field 'mIvTop' and method 'clickTop'");
        target.mIvTop = butterknife.internal.Utils.castView(view, R.id.iv_top, "field 'mIvTop'", ImageView.class);
        topView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTop();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_bottom, "field 'mIvBottom' and method 'clickBottom'");
        target.mIvBottom = butterknife.internal.Utils.castView(view, R.id.iv_bottom, "field 'mIvBottom'", ImageView.class);
        bottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBottom();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_up, "field 'mIvUp' and method 'clickUp'");
        target.mIvUp = butterknife.internal.Utils.castView(view, R.id.iv_up, "field 'mIvUp'", ImageView.class);
        upView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickUp();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_down, "field 'mIvDown' and method 'clickDown'");
        target.mIvDown = butterknife.internal.Utils.castView(view, R.id.iv_down, "field 'mIvDown'", ImageView.class);
        downView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDown();
            }
        });
        target.mContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.diary_container, "field 'mContainer'", InterceptTouchEventConstraintLayout.class);
        // The more, multi-select, precise-mode, auxiliary and watermark views skip castView: the
        // target field receives the untyped View, and the same object is kept for listener
        // removal.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_more, "field 'mIvMore' and method 'clickMore'");
        target.mIvMore = view;
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMore();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_multi_select, "field 'mIvMultiSelect' and method 'clickMultiSelect'");
        target.mIvMultiSelect = view;
        multiSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMultiSelect();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_precise_mode, "field 'mIvPreciseMode' and method 'clickPreciseMode'");
        target.mIvPreciseMode = view;
        preciseModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPreciseMode();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_auxiliary, "field 'mIvAuxiliary' and method 'clickAuxiliaryLine'");
        target.mIvAuxiliary = view;
        auxiliaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAuxiliaryLine();
            }
        });
        // These five lookups only fill fields; none registers a click handler, so none has a
        // companion field for unbind.
        target.mAutoSaveTip = butterknife.internal.Utils.findRequiredView(source, R.id.view_auto_save_tip, "field 'mAutoSaveTip'");
        target.mAuxiliaryLineView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.auxiliary_line_view, "field 'mAuxiliaryLineView'", AuxiliaryLineView.class);
        target.mIvWallpaperHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_wallpaper_header, "field 'mIvWallpaperHeader'", ImageView.class);
        target.mIvWallpaperFooter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_wallpaper_footer, "field 'mIvWallpaperFooter'", ImageView.class);
        target.mBackgroundImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'mBackgroundImageView'", BackgroundImageView.class);
        // The watermark view is the last clickable view bound, making watermarkView the twelfth
        // listener reference that unbind clears.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_watermark, "field 'mIvWatermark' and method 'clickWatermark'");
        target.mIvWatermark = view;
        watermarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWatermark();
            }
        });
        // The background view is bound last; its field is nulled in unbind like the others and has
        // no listener.
        target.viewBg = butterknife.internal.Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling this.target before any other work means a repeated unbind
        // throws IllegalStateException instead of clearing fields twice.
        DiaryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned is nulled, so the activity keeps no view references
        // once unbind has run.
        target.mStageContainer = null;
        target.mMenuContainer = null;
        target.mFragmentContainer = null;
        target.mTypefaceContainer = null;
        target.mBack = null;
        target.mOk = null;
        target.mBottomBar = null;
        target.mBtnPaperMinus = null;
        target.mBtnPaperPlus = null;
        target.mScrollView = null;
        target.mMask = null;
        target.mLineContainer = null;
        target.mPaintPanel = null;
        target.mMultiSelectView = null;
        target.mIvUndo = null;
        target.mIvRedo = null;
        target.mIvLayer = null;
        target.mLayerContainer = null;
        target.mMoreContainer = null;
        target.mIvTop = null;
        target.mIvBottom = null;
        target.mIvUp = null;
        target.mIvDown = null;
        target.mContainer = null;
        target.mIvMore = null;
        target.mIvMultiSelect = null;
        target.mIvPreciseMode = null;
        target.mIvAuxiliary = null;
        target.mAutoSaveTip = null;
        target.mAuxiliaryLineView = null;
        target.mIvWallpaperHeader = null;
        target.mIvWallpaperFooter = null;
        target.mBackgroundImageView = null;
        target.mIvWatermark = null;
        target.viewBg = null;

        // Listeners are removed through the kept views rather than the target's fields, since
        // those fields were already nulled above. Each anonymous listener captures target, so
        // clearing it drops the view's hold on the activity.
        undoView.setOnClickListener(null);
        undoView = null;
        redoView.setOnClickListener(null);
        redoView = null;
        layerView.setOnClickListener(null);
        layerView = null;
        topView.setOnClickListener(null);
        topView = null;
        bottomView.setOnClickListener(null);
        bottomView = null;
        upView.setOnClickListener(null);
        upView = null;
        downView.setOnClickListener(null);
        downView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        multiSelectView.setOnClickListener(null);
        multiSelectView = null;
        preciseModeView.setOnClickListener(null);
        preciseModeView = null;
        auxiliaryView.setOnClickListener(null);
        auxiliaryView = null;
        watermarkView.setOnClickListener(null);
        watermarkView = null;
    }
}

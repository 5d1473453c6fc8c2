/*
 * Wires the matting fragment's views: the constructor finds each view by id in source, casts it
 * and stores it in the target's fields. It also gives the five text buttons click listeners that
 * call the fragment's matching handlers. The five clickable views are kept here so unbind can
 * later detach their listeners, while the target's view fields are left set.
 */
package com.elrebex.diary.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.edit.MattingView;

public class ImageMattingFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can remove the click listeners from the same views that received them.
     */
    private View keepView;
    private View thicknessView;
    private View discardView;
    private View eraseView;
    private View cancelView;

    public ImageMattingFragment_ViewBinding(final ImageMattingFragment target, View source) {
        // The findRequired helpers raise an error naming the field when the id is missing from the
        // layout, so the layout and these fields must stay in step.
        target.mCommonMattingCtrl = Utils.findRequiredViewAsType(source, R.id.mCommonMattingCtrl, "field 'mCommonMattingCtrl'", MattingView.class);

        // Each button is looked up once as a plain View, then cast for the field and reused for
        // the listener and the stored reference.
        View view;
        view = Utils.findRequiredView(source, R.id.mKeepTxtView, "field 'mKeepTxtView' and method 'onMattingKeepClick'");
        target.mKeepTxtView = Utils.castView(view, R.id.mKeepTxtView, "field 'mKeepTxtView'", TextView.class);
        keepView = view;
        // The debouncing listener drops clicks that arrive before it has re-enabled itself after a
        // click, so rapid taps reach the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMattingKeepClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mDiscardTxtView, "field 'mDiscardTxtView' and method 'onMattingDiscardClick'");
        target.mDiscardTxtView = Utils.castView(view, R.id.mDiscardTxtView, "field 'mDiscardTxtView'", TextView.class);
        discardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMattingDiscardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mEraseTxtView, "field 'mEraseTxtView' and method 'onMattingEraseClick'");
        target.mEraseTxtView = Utils.castView(view, R.id.mEraseTxtView, "field 'mEraseTxtView'", TextView.class);
        eraseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMattingEraseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mThicknessTxtView, "field 'mThicknessTxtView' and method 'onMattingThicknessClick'");
        target.mThicknessTxtView = Utils.castView(view, R.id.mThicknessTxtView, "field 'mThicknessTxtView'", TextView.class);
        thicknessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMattingThicknessClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mCancelTxtView, "field 'mCancelTxtView' and method 'onMattingCancelClick'");
        target.mCancelTxtView = Utils.castView(view, R.id.mCancelTxtView, "field 'mCancelTxtView'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMattingCancelClick();
            }
        });
        // The level frames, panels and placeholder get no listener here; the fragment attaches the
        // thickness listener itself in initView.
        target.mLevel1FrameLayout = Utils.findRequiredViewAsType(source, R.id.mLevel1FrameLayout, "field 'mLevel1FrameLayout'", FrameLayout.class);
        target.mLevel2FrameLayout = Utils.findRequiredViewAsType(source, R.id.mLevel2FrameLayout, "field 'mLevel2FrameLayout'", FrameLayout.class);
        target.mLevel3FrameLayout = Utils.findRequiredViewAsType(source, R.id.mLevel3FrameLayout, "field 'mLevel3FrameLayout'", FrameLayout.class);
        target.mLevel4FrameLayout = Utils.findRequiredViewAsType(source, R.id.mLevel4FrameLayout, "field 'mLevel4FrameLayout'", FrameLayout.class);
        target.mLevel5FrameLayout = Utils.findRequiredViewAsType(source, R.id.mLevel5FrameLayout, "field 'mLevel5FrameLayout'", FrameLayout.class);
        target.linearThickness = Utils.findRequiredViewAsType(source, R.id.linear_thickness, "field 'linearThickness'", LinearLayout.class);
        target.linearMenu = Utils.findRequiredViewAsType(source, R.id.linear_menu, "field 'linearMenu'", LinearLayout.class);
        target.viewSeat = Utils.findRequiredView(source, R.id.view_seat, "field 'viewSeat'");
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    }

    /**
     * Only detaches the five listeners and drops the stored views; the fragment's fields still
     * point at the old views.
     */
    @Override
    public void unbind() {
        keepView.setOnClickListener(null);
        keepView = null;
        thicknessView.setOnClickListener(null);
        thicknessView = null;
        discardView.setOnClickListener(null);
        discardView = null;
        eraseView.setOnClickListener(null);
        eraseView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

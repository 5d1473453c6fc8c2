/*
 * Binds the delete screen's view fields from a layout root and routes three clickable views to the
 * activity's handler methods. The constructor looks up each view by id, stores it on the target,
 * and for clickable ones also keeps it in a private field so unbind can later detach its listener.
 * unbind clears every reference and may run only once per binding.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DeleteDiaryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also makes this field the marker that the bindings are already
     * cleared.
     */
    private DeleteDiaryActivity target;

    /**
     * Held separately from target.mTvConfirm so unbind can remove the click listener after the
     * target's fields have been nulled.
     */
    private View confirmView;

    private View recycleBinView;

    private View backView;

    /**
     * Each findRequired call fails when the id is absent from source; its description string names
     * the field or method for that failure message.
     */
    public DeleteDiaryActivity_ViewBinding(final DeleteDiaryActivity target, View source) {
        this.target = target;

        View view;
        target.mContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The view is looked up once, then cast to TextView for the field and also kept as a plain
        // View for listener wiring.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'confirmClicked'");
        target.mTvConfirm = butterknife.internal.Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        confirmView = view;
        // A debouncing listener drops further clicks until the current one has been handled, so a
        // quick double tap calls confirmClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmClicked();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_recycle_bin, "field 'mTvRecycleBin' and method 'clickRecycleBin'");
        target.mTvRecycleBin = butterknife.internal.Utils.castView(view, R.id.tv_recycle_bin, "field 'mTvRecycleBin'", TextView.class);
        recycleBinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRecycleBin();
            }
        });
        // The back button gets no field on the target, so backView holds the only reference that
        // unbind needs.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_back, "method 'backClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading into a local and nulling this.target first makes a second unbind call throw
        // rather than run twice.
        DeleteDiaryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mTvTitle = null;
        target.mTvConfirm = null;
        target.mTvRecycleBin = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // capture target.
        confirmView.setOnClickListener(null);
        confirmView = null;
        recycleBinView.setOnClickListener(null);
        recycleBinView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

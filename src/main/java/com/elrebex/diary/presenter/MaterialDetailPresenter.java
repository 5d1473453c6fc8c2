/*
 * loadDetail builds the detail view and keeps it in a field. The activity then forwards its
 * result, back press and destroy here, and each forward is skipped while no detail view exists.
 */
package com.elrebex.diary.presenter;

import android.content.Intent;
import android.widget.FrameLayout;

import com.elrebex.diary.audio.DetailViewFactory;
import com.elrebex.diary.ui.materialdetail.BaseDetailView;
import com.elrebex.diary.view.DetailView;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.model.IModel;

/**
 * Shows one material's detail (the DetailViewFactory view of its type, with its get / buy state)
 * in a DetailView's container; outside preview mode the material can be selected.
 */
public class MaterialDetailPresenter {
    private final DetailView view;
    private BaseDetailView detailView;

    public MaterialDetailPresenter(DetailView view) {
        this.view = view;
    }

    public void loadDetail(FrameLayout container, IModel model) {
        // A model that is not a material leaves the container empty and the field unchanged.
        if (!(model instanceof BaseMaterialModel)) {
            return;
        }
        // null goes in the third argument; createDetailView may return null, which is checked
        // below.
        detailView = new DetailViewFactory().createDetailView(view.getViewContext(), (BaseMaterialModel) model,
                null, !view.isPreviewMode());
        if (detailView != null) {
            // The view is attached before refresh and onShow run.
            container.addView(detailView.getContentView());
            detailView.refresh();
            detailView.onShow();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a purchase finished elsewhere: the state is asked again
        if (detailView != null) {
            detailView.onShow();
        }
    }

    public void onBackPressed() {
        if (detailView != null) {
            detailView.onHide();
        }
    }

    public void destroy() {
        if (detailView != null) {
            detailView.destroy();
        }
    }
}

/*
 * Wraps a shape material pager in an inflated frame so callers get a single view, passing the
 * pager's item events on to an outside listener. The pager is released whenever the frame detaches
 * from its window. The constructor builds everything, so getView, refresh and setShape can be used
 * right after construction.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.ui.material.ShapeMaterialPager;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.IModel;

public class ShapeContainerView implements View.OnAttachStateChangeListener, ModelListAdapter.OnItemEventListener {

    private Context context;
    private FrameLayout container;
    private ShapeMaterialPager shapeView;
    private ModelListAdapter.OnItemEventListener listener;

    public ShapeContainerView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the frame gets layout params only when the caller adds the
        // returned view to a container.
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_shape_container_view, null);
        // Ties the pager's cleanup to the frame's detach, so the owner does not have to call
        // onDestroy itself.
        container.addOnAttachStateChangeListener(this);

        shapeView = new ShapeMaterialPager(context);
        shapeView.setItemEventListener(this);
        container.addView(shapeView.getView());
    }

    public View getView() {
        return container;
    }

    public void refresh() {
        shapeView.loadData();
    }

    public void setOnItemEventListener(ModelListAdapter.OnItemEventListener listener) {
        this.listener = listener;
    }

    public void setShape(ShapeModel shape) {
        shapeView.selectShape(shape);
    }

    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Runs on each detach; if the frame is attached again it keeps the same pager instance.
        shapeView.onDestroy();
    }

    @Override
    public void onItemEventNotify(String eventName, View view, IModel model, int position) {
        // Events that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.onItemEventNotify(eventName, view, model, position);
        }
    }
}

/*
 * A single-row horizontal pager of shapes. Each successful load inserts a placeholder shape
 * flagged empty at index 0 before the base success handling, so position 0 is the no-shape choice
 * and real shapes follow. selectShape maps a shape to its adapter position by id.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.IModel;

public class ShapeMaterialPager extends BaseMaterialPager
{
    public ShapeMaterialPager(Context context) {
        super(context);

        hideLoading();

        RecyclerViewSpacing.addHorizontalSpacing(recyclerView);
    }

    // Leading placeholder entry that stands for "no shape"
    private void addEmptyShape() {
        ShapeModel emptyShape = new ShapeModel();
        emptyShape.setEmpty(true);
        // The insert goes into the presenter's own list, shifting every shape up by one, so the
        // indices scanned in selectShape include the placeholder.
        presenter.getModels().add(0, emptyShape);
    }

    @Override
    public void loadData() {
        presenter.loadShapes();
    }

    public void selectShape(ShapeModel shape) {
        // Clearing first means a null or unmatched shape leaves nothing selected.
        adapter.setSelectedPosition(-1);

        if (shape == null) return;

        for (int i = 0; i < getModels().size(); ++i) {
            IModel curModel = (IModel) getModels().get(i);
            if (!(curModel instanceof ShapeModel)) continue;
            ShapeModel curShape = (ShapeModel) curModel;
            // The first entry whose id equals the given id wins; for example, a match at models
            // index 3 selects adapter position 3.
            if (curShape.getShapeId() == shape.getShapeId()) {
                adapter.setSelectedPosition(i);
                return;
            }
        }
    }

    @Override
    protected int getOrientation() {
        return LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void onSuccess(int max, boolean hasMore) {
        addEmptyShape();
        super.onSuccess(max, hasMore);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }
}

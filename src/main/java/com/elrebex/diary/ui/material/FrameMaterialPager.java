/*
 * Shows photo frames in a single horizontal row that always starts with a frame of type none.
 * Loads are requested by path key with the list's paging values. Each success rebuilds the
 * displayed list as the none frame followed by the presenter's models, before the base class
 * rebinds.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_model.model.FrameModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class FrameMaterialPager extends BaseMaterialPager {
    // 框架数据列表
    private List<IModel> frames = new ArrayList<>();
    private FrameModel frameModel;
    private String pathKey;

    public FrameMaterialPager(Context context, String key) {
        super(context);
        // Applied after the base constructor has already applied its default style.
        RecyclerViewSpacing.applyNarrowSpacing(recyclerView);
        pathKey = key;
        frameModel = new FrameModel();
        frameModel.setPhotoFrameType("none");
        frames.add(frameModel);
        // Replaces the presenter list the adapter was created with.
        adapter.setItems(frames);
    }

    @Override
    public void loadData() {
        recyclerView.refreshFirstPage();
    }

    @Override
    public void onProgress(int progress, int total) {
        presenter.loadFrames(pathKey, progress, total);
    }

    @Override
    public void onSuccess(int page, boolean lastPage) {
        // Rebuilt from scratch each time, so the none frame stays first and appears only once.
        frames.clear();
        frames.add(frameModel);
        frames.addAll(presenter.getModels());
        super.onSuccess(page, lastPage);
    }

    @Override
    public boolean isEmpty() {
        return frames.isEmpty();
    }

    /** 水平排列 */
    @Override
    protected int getOrientation() {
        return GridLayoutManager.HORIZONTAL;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

}

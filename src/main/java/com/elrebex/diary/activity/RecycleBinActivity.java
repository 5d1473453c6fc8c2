/*
 * Paging runs through the MaterialRecyclerView: refreshFirstPage in initData triggers onProgress
 * for page 1, and each answer either finishes the page or hands it back on error. The diaries list
 * is shared by the adapter, the paging, the selection toggle and recovery. Selection lives on each
 * model's select flag, so it survives loading later pages, while a page 1 load clears the list and
 * drops the selected models with it. Recovery removes the chosen rows locally only after the
 * server reports success.
 */
package com.elrebex.diary.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.IModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycle bin (members only, see SettingsActivity): pages the deleted diaries
 * (user/getDeletedDiaryList.api), taps select them, and recover sends the selected ids as a JSON
 * array string to user/recoveryDeletedDiary.api.
 */
public class RecycleBinActivity extends BaseActivity implements ProgressListener, ModelListAdapter.OnItemEventListener {
    private MaterialRecyclerView mRvDiary;
    /**
     * Owned here and read directly by the adapter, so every change must be followed by a notify
     * call.
     */
    private List<IModel> diaries = new ArrayList<>();
    private ModelListAdapter adapter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_recycle_bin);
        ((TextView) findViewById(R.id.tv_title)).setText("回收站");
        mRvDiary = findViewById(R.id.rv_diary);
        mRvDiary.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ModelListAdapter(diaries);
        adapter.setItemEventListener(this);
        mRvDiary.setAdapter(adapter);
        mRvDiary.setMaterialPageApiListener(this);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_recover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverSelectedDiaries();
            }
        });
    }

    @Override
    public void initData() {
        mRvDiary.refreshFirstPage();
    }

    @Override
    public void onProgress(final int page, int pageSize) {
        addSubscription(ApiClient.getInstance().getDeletedDiaries(page, pageSize)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<DiaryBookDiaryModel>>>() {
                    @Override
                    public void onNext(BaseResponse<List<DiaryBookDiaryModel>> response) {
                        // Page 1 replaces the list, so reloading does not duplicate rows; later
                        // pages append.
                        if (page == 1) {
                            diaries.clear();
                        }
                        if (response != null && response.getData() != null) {
                            diaries.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // Last page once the loaded count reaches the server's total: with a total
                        // of 25 and pages of 10, page 3 brings the count to 25 and stops paging. A
                        // null response also ends paging.
                        boolean isLastPage = response == null || diaries.size() >= response.getTotalNum();
                        mRvDiary.finishPageWithLastFlag(page, isLastPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Hands the failed page number back to the list view instead of finishing
                        // it.
                        mRvDiary.restorePage(page, false);
                    }
                }));
    }

    @Override
    public void onItemEventNotify(String eventName, View view, IModel model, int position) {
        if (model instanceof DiaryBookDiaryModel) {
            DiaryBookDiaryModel diary = (DiaryBookDiaryModel) model;
            diary.setSelect(!diary.isSelect());
            view.setSelected(diary.isSelect());
            adapter.notifyItemChanged(position);
        }
    }

    private void recoverSelectedDiaries() {
        final List<IModel> selected = new ArrayList<>();
        JSONArray ids = new JSONArray();
        for (IModel model : diaries) {
            // Models and ids are gathered in one pass, so the ids sent match the rows removed on
            // success.
            if (model instanceof DiaryBookDiaryModel && ((DiaryBookDiaryModel) model).isSelect()) {
                selected.add(model);
                ids.put(((DiaryBookDiaryModel) model).getDiaryId());
            }
        }
        // With nothing selected, only a prompt is shown and no request is made.
        if (selected.isEmpty()) {
            ToastUtil.showShortToast(RecycleBinActivity.this, "请选择要恢复的日记");
            return;
        }
        addSubscription(ApiClient.getInstance().recoverDeletedDiaries(ids.toString())
                .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> response) {
                        if (response != null && response.isSucceed()) {
                            // Runs only on a successful response; otherwise the rows and their
                            // selection stay for another try.
                            diaries.removeAll(selected);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showShortToast(RecycleBinActivity.this, "已恢复");
                        }
                    }
                }));
    }
}

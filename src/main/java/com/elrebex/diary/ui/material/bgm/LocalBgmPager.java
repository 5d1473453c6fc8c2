/*
 * Lists local background music in one column under a title row, with index 1 used as the "current
 * choice" slot. loadData adds the title at index 0, then asks the MusicPresenter for local music
 * and for the diary's bgm. Loaded or user-picked music is written into index 1 by onBgmLoaded. The
 * highlight comes only from comparing that slot's music id with selectedBgm. A pick returned from
 * another activity is reported upward as "USER_BGM_CHANGED" instead of being highlighted here.
 */
package com.elrebex.diary.ui.material.bgm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.adapter.TagListAdapter;
import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.presenter.loader.MusicPresenter;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.LocalMusicModel;
import com.elrebex.m_model.model.TitleModel;

import java.util.List;

public class LocalBgmPager extends BaseMaterialPager implements MusicPresenter.MusicView {
    private long diaryTimestamp;
    private BgmModel selectedBgm;

    public LocalBgmPager(Context context, long diaryTimestamp) {
        super(context);
        this.diaryTimestamp = diaryTimestamp;
    }

    @Override
    protected MaterialPresenter createPresenter() {
        return new MusicPresenter(this);
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected ModelListAdapter createAdapter() {
        return new TagListAdapter(presenter.getModels());
    }

    /**
     * Only index 1 can ever be highlighted. Example: title at 0 and a BgmModel with the selected
     * music id at 1 gives position 1. A list holding just the title, a non-BgmModel at 1, a
     * different id, or a null selectedBgm all give -1.
     */
    private void updateSelection() {
        int selectedPosition = -1;
        if (selectedBgm != null) {
            List<IModel> modelList = getModels();
            if (modelList.size() > 1) {
                IModel iModel = modelList.get(1);
                if (iModel instanceof BgmModel) {
                    if (((BgmModel) iModel).getMusicId() == selectedBgm.getMusicId()) {
                        selectedPosition = 1;
                    }
                }
            }
        }

        adapter.setSelectedPosition(selectedPosition);
    }

    /**
     * The title is added before the two presenter loads, so it takes index 0 and the slot logic in
     * onBgmLoaded and updateSelection starts at index 1.
     */
    @Override
    protected void loadData() {
        List<IModel> modelList = presenter.getModels();

        TitleModel titleModel = new TitleModel("当前选择");
        titleModel.setBackgroundColor(Color.parseColor("#fafafa"));
        titleModel.setTitleColor(Color.parseColor("#999999"));
        titleModel.setTitleSize(13);
        titleModel.setHeight(DensityUtil.dp2px(41));
        modelList.add(titleModel);
        ((MusicPresenter) presenter).loadLocalMusic(context);
        ((MusicPresenter) presenter).loadBgm(diaryTimestamp, false);
    }

    /**
     * Acts only on request code 1026 with RESULT_OK. The list scrolls to the top even when no
     * model came back; a returned model is handled as a user change.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1026
                && resultCode == Activity.RESULT_OK) {
            BgmModel bgmModel = null;
            if (data != null) {
                bgmModel = (BgmModel) data.getSerializableExtra("DIARY_SELECTED_BGM_MODEL");
            }

            recyclerView.scrollToPosition(0);

            if (bgmModel != null) {
                onBgmLoaded(bgmModel, true);
            }
        }
    }

    /**
     * The model replaces index 1 when that slot holds a BgmModel or an empty LocalMusicModel
     * placeholder. Otherwise it is inserted at 1, pushing the existing row down. With only the
     * title, or nothing, in the list, the model is not added. If removeDiaryBgm is true and a
     * callback is set, the highlight is left to the parent's handling of the event. Otherwise it
     * is recomputed here.
     */
    @Override
    public void onBgmLoaded(IModel bgmModel, boolean removeDiaryBgm) {
        List<IModel> modelList = presenter.getModels();
        if (modelList.size() > 1) {
            IModel iModel = modelList.get(1);
            // 判断是否有本地Bgm
            if (iModel instanceof BgmModel
                    || (iModel instanceof LocalMusicModel && ((LocalMusicModel) iModel).isEmpty)) {
                modelList.set(1, bgmModel);
                adapter.notifyItemChanged(1);
            } else {
                modelList.add(1, bgmModel);
                adapter.notifyItemInserted(1);
            }
        }

        if (removeDiaryBgm && eventCallback != null) {
            eventCallback.logMaterialEvent("USER_BGM_CHANGED", bgmModel);
        } else {
            updateSelection();
        }
    }

    /**
     * Sets the tag on the adapter and redraws all rows without reloading the list.
     */
    public void setKeyword(String tag) {
        ((TagListAdapter) adapter).setTag(tag);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedBgm(BgmModel selectedBgm) {
        this.selectedBgm = selectedBgm;
        updateSelection();
    }

    /**
     * super runs first so the list is complete before the slot-1 highlight is recomputed.
     */
    @Override
    public void onSuccess(int page, boolean hasMore) {
        super.onSuccess(page, hasMore);
        updateSelection();
    }

    /**
     * Item events pass to the parent unchanged, and only if a listener is set.
     */
    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        if (itemEventListener != null) {
            itemEventListener.onItemEventNotify(event, view, model, position);
        }
    }
}

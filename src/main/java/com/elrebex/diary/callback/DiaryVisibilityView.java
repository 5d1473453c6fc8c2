package com.elrebex.diary.callback;

import com.elrebex.m_model.model.DiaryModel;

/**
 * Callbacks for visibility changes and draft publishing. Both report the diary they act on.
 */
public interface DiaryVisibilityView extends LoadingView {
    /**
     * 日记可见性状态改变回调
     * @param diary 日记
     */
    void onDiaryVisibilityChanged(DiaryModel diary, boolean visible);

    /**
     * 草稿日记发布成功回调
     * @param diary 日记
     * @param visible 是否公开
     */
    void onDiaryPublished(DiaryModel diary, boolean visible);
}

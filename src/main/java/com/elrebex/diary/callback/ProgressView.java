package com.elrebex.diary.callback;

/**
 * Determinate progress display.
 */
public interface ProgressView {

    /**
     * 显示进度条
     *
     * @param total 最大进度值
     */
    void showProgress(int total);

    /**
     * 更新进度
     *
     * @param progress 当前进度
     * @param success  是否成功
     */
    void updateProgress(int progress, boolean success);
}

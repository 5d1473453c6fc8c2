/*
 * Callback receiving ProgressInfo on progress changes, and an id with the exception on errors.
 */
package com.elrebex.diary.progress;

import com.elrebex.diary.progressmanager.body.ProgressInfo;

public interface ProgressListener
{
    //进度变化时调用
    void onProgress(ProgressInfo progressInfo);

    //请求发生错误时调用
    void onError(long id, Exception e);

}

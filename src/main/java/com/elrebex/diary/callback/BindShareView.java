/*
 * Receives the outcomes of account binding and of share-platform authorization: a bind result
 * model, a bind error, or a success flag for one platform.
 */
package com.elrebex.diary.callback;

import com.elrebex.m_model.model.BindMessageModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface BindShareView {

    void onBindSuccess(BindMessageModel model);

    void onShareAuthResult(SHARE_MEDIA shareMedia, boolean success);

    void onBindError(Throwable e);
}

/*
 * Turns a built UploadDiaryModel into the API client's upload request observable. It is used in
 * flatMap, so the request starts only after the package and model have been prepared.
 */
package com.elrebex.diary.presenter

import com.elrebex.diary.api.ApiClient
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.model.UploadDiaryModel
import com.elrebex.m_model.model.UploadDiaryResultModel
import rx.Observable
import rx.functions.Func1

object UploadDiaryMapper : Func1<UploadDiaryModel, Observable<out BaseResponse<UploadDiaryResultModel>>> {
    override fun call(uploadDiaryModel: UploadDiaryModel) = ApiClient.getInstance().uploadDiary(uploadDiaryModel)
}

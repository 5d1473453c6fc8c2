/*
 * Captures the full generic type BaseResponse<List<TemplateMaterialModel>> so Gson can deserialize
 * template lists.
 */
package com.elrebex.diary.presenter.loader

import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.materialModel.TemplateMaterialModel
import com.google.gson.reflect.TypeToken

class TemplateTypeToken : TypeToken<BaseResponse<List<TemplateMaterialModel>>>()

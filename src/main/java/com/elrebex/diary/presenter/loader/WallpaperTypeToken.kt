/*
 * Captures the full generic type BaseResponse<List<WallpaperMaterialModel>> so Gson can
 * deserialize wallpaper lists.
 */
package com.elrebex.diary.presenter.loader

import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.materialModel.WallpaperMaterialModel
import com.google.gson.reflect.TypeToken

class WallpaperTypeToken : TypeToken<BaseResponse<List<WallpaperMaterialModel>>>()

/*
 * Fetches lists of diaries, templates, topics, diary books and user materials through ApiClient,
 * and reports each result to the single LoaderListener passed in. Each load method subscribes to
 * an API stream and registers it with addSubscription, so the BasePresenter side holds every
 * request the loader starts. A response becomes onLoadSuccess, carrying the list, the requested
 * page and size, and the server's total. A null response or a stream error becomes onLoadError
 * with the same page and size. loadMaterialsByType differs: it reads a raw body, parses it by type
 * with Gson, and reports -1 for page, size and total.
 */
package com.elrebex.diary.presenter.loader

import com.elrebex.diary.api.ApiClient
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.diary.presenter.BasePresenter
import com.elrebex.m_model.apiModel.BaseResponse
import com.elrebex.m_model.apiModel.CommonMaterialResponse
import com.elrebex.m_model.materialModel.TemplateMaterialModel
import com.elrebex.m_model.materialModel.WallpaperMaterialModel
import com.elrebex.m_model.model.DiaryBookDiaryModel
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.DiaryModelV2
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.TopicModel
import com.elrebex.m_model.model.diarybook.DiaryBookModel
import com.google.gson.Gson
import okhttp3.ResponseBody

class MaterialLoader(private val loaderListener: LoaderListener) : BasePresenter() {

    /**
     * onLoadSuccess is generic, so one listener can take lists of any IModel subtype. page and
     * pageSize echo the request, so the receiver can tell a first page from one that should be
     * appended.
     */
    interface LoaderListener {
        fun <T : IModel> onLoadSuccess(list: List<T>?, page: Int, pageSize: Int, totalNum: Int)
        fun onLoadError(page: Int, pageSize: Int)
    }

    /**
     * Used by loadDiaryBookDiaries in place of inline handling. A null response counts as a failed
     * load. Otherwise the data list, which may itself be null, is forwarded with the response's
     * total.
     */
    private fun <T : IModel> notifyResponse(
        response: BaseResponse<List<T>>?, page: Int, size: Int
    ) {
        if (response == null) {
            loaderListener.onLoadError(page, size)
            return
        }
        loaderListener.onLoadSuccess(response.getData(), page, size, response.getTotalNum())
    }

    private fun notifyError(page: Int, size: Int) {
        loaderListener.onLoadError(page, size)
    }

    /**
     * Gson needs a TypeToken subclass to know the list element type, which is erased at runtime.
     * Any type string other than "wallpaper" or "template" returns without calling the listener,
     * so the caller is told neither success nor error. The parsed list is not paged, so page, size
     * and total are all sent as -1.
     */
    private fun parseMaterialJson(type: String, json: String) {
        val gson = Gson()
        val response = when (type) {
            "wallpaper" -> gson.fromJson<BaseResponse<List<WallpaperMaterialModel>>>(
                json, WallpaperTypeToken().type
            )
            "template" -> gson.fromJson<BaseResponse<List<TemplateMaterialModel>>>(
                json, TemplateTypeToken().type
            )
            else -> {
                return
            }
        }
        loaderListener.onLoadSuccess(response.getData(), -1, -1, -1)
    }

    fun loadRecommendDiaryList(page: Int, size: Int) {
        addSubscription(ApiClient.getInstance().getRecommendDiaries(page, size, 0)
            .subscribe(object :
                ApiErrorSubscriber<BaseResponse<List<DiaryModel>>>() {
                override fun onNext(response: BaseResponse<List<DiaryModel>>?) {
                    if (response == null) {
                        loaderListener.onLoadError(page, size)
                        return
                    }
                    loaderListener.onLoadSuccess(response.getData(), page, size, response.getTotalNum())
                }

                // super.onError runs first, so ApiErrorSubscriber's own handling happens before
                // the listener hears of the failure.
                override fun onError(t: Throwable?) {
                    super.onError(t)
                    loaderListener.onLoadError(page, size)
                }
            })
        )
    }

    fun loadTemplates(classifyId: Long, page: Int, size: Int) {
        addSubscription(ApiClient.getInstance().getTemplateMaterials(classifyId, page, size)
            .subscribe(object :
                ApiErrorSubscriber<BaseResponse<List<TemplateMaterialModel>>>() {
                override fun onNext(response: BaseResponse<List<TemplateMaterialModel>>?) {
                    if (response == null) {
                        loaderListener.onLoadError(page, size)
                        return
                    }
                    loaderListener.onLoadSuccess(response.getData(), page, size, response.getTotalNum())
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    loaderListener.onLoadError(page, size)
                }
            })
        )
    }

    fun loadDiariesBySort(sort: Long, sortType: String, page: Int, size: Int) {

        addSubscription(ApiClient.getInstance().getTopicDetail(sort, sortType, page, size)
            .subscribe(object :
                ApiErrorSubscriber<BaseResponse<List<DiaryModel>>>() {
                override fun onNext(response: BaseResponse<List<DiaryModel>>?) {
                    if (response == null) {
                        // A null response goes through onError with a NullPointerException. It
                        // therefore gets the base subscriber's error handling as well as
                        // onLoadError, unlike the loaders that call onLoadError directly.
                        onError(NullPointerException())
                        return
                    }
                    loaderListener.onLoadSuccess(response.getData(), page, size, response.getTotalNum())
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    loaderListener.onLoadError(page, size)
                }
            })
        )
    }

    fun loadTopicList(page: Int, size: Int) {
        addSubscription(ApiClient.getInstance().getTopicList(page, size)
            .subscribe(object : ApiErrorSubscriber<CommonMaterialResponse<TopicModel>>() {
                override fun onNext(response: CommonMaterialResponse<TopicModel>?) {
                    if (response == null) {
                        loaderListener.onLoadError(page, size)
                        return
                    }
                    // CommonMaterialResponse exposes its list through the data property rather
                    // than getData().
                    loaderListener.onLoadSuccess(response.data, page, size, response.getTotalNum())
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    loaderListener.onLoadError(page, size)
                }
            }))
    }

    /**
     * Fetches from getDeletedDiaries and delegates to notifyResponse and notifyError, which match
     * the inline null and error handling of the other loaders.
     */
    fun loadDiaryBookDiaries(page: Int, size: Int) {
        addSubscription(ApiClient.getInstance().getDeletedDiaries(page, size)
            .subscribe(object :
                ApiErrorSubscriber<BaseResponse<List<DiaryBookDiaryModel>>>() {
                override fun onNext(response: BaseResponse<List<DiaryBookDiaryModel>>?) {
                    notifyResponse(response, page, size)
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    notifyError(page, size)
                }
            })
        )
    }

    fun loadFollowDiaryList(page: Int, size: Int) {
        addSubscription(ApiClient.getInstance().getFollowDiaries(page, size)
            .subscribe(object :
                ApiErrorSubscriber<BaseResponse<List<DiaryModelV2>>>() {
                override fun onNext(response: BaseResponse<List<DiaryModelV2>>?) {
                    if (response == null) {
                        loaderListener.onLoadError(page, size)
                        return
                    }
                    loaderListener.onLoadSuccess(response.getData(), page, size, response.getTotalNum())
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    loaderListener.onLoadError(page, size)
                }
            })
        )
    }

    /**
     * The API returns a raw ResponseBody here rather than a typed response, so the JSON text is
     * parsed by parseMaterialJson. A null body is routed through onError, and every error is
     * reported with page and size -1, the same as the unpaged success path.
     */
    fun loadMaterialsByType(type: String) {
        addSubscription(
            ApiClient.getInstance()
                .getAllMyMaterial(type)
                .subscribe(object : ApiErrorSubscriber<ResponseBody>() {
                    override fun onNext(body: ResponseBody?) {
                        if (body == null) {
                            onError(NullPointerException())
                            return
                        }
                        parseMaterialJson(type, body.string())
                    }

                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        loaderListener.onLoadError(-1, -1)
                    }
                })
        )
    }

    /**
     * Same flow as loadDiariesBySort, but it calls getOthersDiaryList, yields DiaryModelV2 items
     * and calls onLoadError directly on a null response.
     */
    fun loadDiariesBySortV2(classifyId: Long, sortType: String, page: Int, size: Int) {

        addSubscription(ApiClient.getInstance().getOthersDiaryList(classifyId, sortType, page, size)
            .subscribe(object :
                ApiErrorSubscriber<BaseResponse<List<DiaryModelV2>>>() {
                override fun onNext(response: BaseResponse<List<DiaryModelV2>>?) {
                    if (response == null) {
                        loaderListener.onLoadError(page, size)
                        return
                    }
                    loaderListener.onLoadSuccess(response.getData(), page, size, response.getTotalNum())
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    loaderListener.onLoadError(page, size)
                }
            })
        )
    }

    /**
     * Requests recommended diary books. The pageSize parameter is passed both to the API and back
     * to the listener.
     */
    fun loadDiaryBookList(page: Int, pageSize: Int) {
        addSubscription(ApiClient.getInstance().getRecommendDiaryBooks(page, pageSize)
            .subscribe(object :
                ApiErrorSubscriber<BaseResponse<List<DiaryBookModel>>>() {
                override fun onNext(response: BaseResponse<List<DiaryBookModel>>?) {
                    if (response == null) {
                        loaderListener.onLoadError(page, pageSize)
                        return
                    }
                    loaderListener.onLoadSuccess(
                        response.getData(),
                        page, pageSize,
                        response.getTotalNum()
                    )
                }

                override fun onError(t: Throwable?) {
                    super.onError(t)
                    loaderListener.onLoadError(page, pageSize)
                }
            })
        )
    }

}

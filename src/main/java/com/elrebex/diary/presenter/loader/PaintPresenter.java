/*
 * Loads paint categories and paged paint materials into the shared models list. On request, the
 * category list gets a local recently-used entry with id -2 at the front; this matches the paint
 * cache that loadLocalStickies(-2) reads. Raw JSON replies are parsed as paint materials whatever
 * type string is given.
 */
package com.elrebex.diary.presenter.loader;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.util.MaterialCache;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.PaintTypeModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import rx.Subscription;

public class PaintPresenter extends MaterialPresenter
{
    public PaintPresenter(MaterialView materialView)
    {
        super(materialView);
    }

    /**
     * needRecentlyUsed has an effect only when the paint recently-used cache holds at least one
     * entry. Otherwise the server list is stored unchanged.
     */
    public void loadPaintTypes(boolean needRecentlyUsed)
    {
        Subscription subscription = ApiClient.getInstance().getPaintTypes()
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<PaintTypeModel>>>() {
                    @Override
                    public void onNext(BaseResponse<List<PaintTypeModel>> response)
                    {
                        if(MaterialCache.getInstance("KEY_COMMON_PAINT_ID").getMaterials().isEmpty() || !needRecentlyUsed)
                        {
                            handleResponse(response);
                            return;
                        }

                        //最近使用
                        List<PaintTypeModel> paintTypeModels = response.getData();
                        PaintTypeModel paintTypeModel = new PaintTypeModel();
                        // The id -2 is the value loadLocalStickies uses to read the paint cache.
                        paintTypeModel.paintTypeId = -2L;
                        paintTypeModel.paintTypeKey = "-2";
                        paintTypeModel.paintTypeName = "最近使用";

                        // The entry is added to the response data before handleResponse runs, so
                        // it becomes the first item of models and the load is reported as
                        // non-paged.
                        paintTypeModels.add(0, paintTypeModel);
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        showError();
                    }
                });
        addSubscription(subscription);
    }

    public void loadPaints(String typeKey, final int pageToLoad, final int pageSize)
    {
        Subscription subscription = ApiClient.getInstance().getPaintMaterials(typeKey, pageToLoad, pageSize)
                .subscribe(new ApiErrorSubscriber<CommonMaterialResponse<PaintMaterialModel>>()
                {
                    @Override
                    public void onNext(CommonMaterialResponse<PaintMaterialModel> response)
                    {
                        // Items come from getResult because the reply is a CommonMaterialResponse.
                        // Stream failures reach the view as onError(-1).
                        handlePagedMaterialResponse(response, pageToLoad);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        showError();
                    }
                });

        addSubscription(subscription);
    }

    //========================================================================================
    //数据转换的处理
    //========================================================================================
    private void parsePaints(int pageToLoad, String jsonString)
    {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseResponse<List<PaintMaterialModel>>>(){}.getType();
        BaseResponse<List<PaintMaterialModel>> response = gson.fromJson(jsonString, type);
        handlePagedResponse(response, pageToLoad);
    }

    @Override
    protected void dispatchResponse(String type, int pageToLoad, String jsonString)
    {
        // The type argument is ignored. Any raw reply, such as one from loadStickyGroups, is
        // parsed as a list of paint materials.
        parsePaints(pageToLoad, jsonString);
    }
}

/*
 * Loads font categories and paged font materials into the shared models list. Before each page
 * reaches the shared handler, every font item is stamped with modelType, which starts at 6 and can
 * be changed with setModelType. The typed network path and the raw JSON path through
 * dispatchResponse stamp the items the same way.
 */
package com.elrebex.diary.presenter.loader;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.typeface.TypefaceCategoryModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import rx.Subscription;

public class TypefacePresenter extends MaterialPresenter
{
    /**
     * Read when a reply arrives, not when the request starts, so calling setModelType while a load
     * is pending still affects that load.
     */
    private int modelType = 6;

    public TypefacePresenter(MaterialView materialView)
    {
        super(materialView);
    }

    public void loadTypefaces(long categoryId, final int pageToLoad, final int pageSize)
    {
        Subscription subscription = ApiClient.getInstance().getTypefaces(categoryId, pageToLoad, pageSize)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<TypefaceMaterialModel>>>()
                {
                    @Override
                    public void onNext(BaseResponse<List<TypefaceMaterialModel>> response)
                    {
                        // Stamping is skipped for a null response or null data.
                        // handlePagedResponse then reports the error or an empty success.
                        if(response != null && response.getData() != null)
                        {
                            for(TypefaceMaterialModel typefaceMaterialModel : response.getData())
                            {
                                typefaceMaterialModel.setModelType(modelType);
                            }
                        }

                        handlePagedResponse(response, pageToLoad);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        showError(pageToLoad);
                    }
                });

        addSubscription(subscription);
    }

    public void loadTypefaceCategories()
    {
        // Categories arrive in one non-paged response, and their model type is left as the server
        // sent it.
        Subscription subscription = ApiClient.getInstance().getTypefaceCategories()
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<TypefaceCategoryModel>>>()
                {
                    @Override
                    public void onNext(BaseResponse<List<TypefaceCategoryModel>> response)
                    {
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

    //========================================================================================
    //数据转换的处理
    //========================================================================================
    private void parseTypefaces(int pageToLoad, String jsonString)
    {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseResponse<List<TypefaceMaterialModel>>>(){}.getType();
        BaseResponse<List<TypefaceMaterialModel>> response = gson.fromJson(jsonString, type);

        // Same stamping as the network path, so fonts from either source carry the same model
        // type.
        if(response != null && response.getData() != null)
        {
            for(TypefaceMaterialModel typefaceMaterialModel : response.getData())
            {
                typefaceMaterialModel.setModelType(modelType);
            }
        }

        handlePagedResponse(response, pageToLoad);
    }

    @Override
    protected void dispatchResponse(String type, int pageToLoad, String jsonString)
    {
        // Every raw reply is parsed as fonts, whatever the type string says.
        parseTypefaces(pageToLoad, jsonString);
    }

    public void setModelType(int modelType)
    {
        this.modelType = modelType;
    }
}

/*
 * Every request method forwards to an ApiClient call, so the observables and their threading are
 * whatever ApiClient returns. applySchedulers can be applied through compose to calls made on the
 * bare service.
 */
package com.elrebex.diary.api;

import com.elrebex.diary.model.VipPriceModel;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.model.BannerModel;
import com.elrebex.m_model.model.DiaryModelV2;
import com.elrebex.m_model.model.TemplateCategoryModel;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The API as the Kotlin screens reach it: the DiaryApi service that needs no login, a scheduler
 * transformer for calls made on it, and the ApiClient requests they use.
 */
public class Api {
    private static Api instance;

    private Api() {
    }

    /**
     * Created on first use; the second null check inside the class lock keeps two racing callers
     * from each creating an instance.
     */
    public static Api getInstance() {
        if (instance == null) {
            synchronized (Api.class) {
                if (instance == null) {
                    instance = new Api();
                }
            }
        }
        return instance;
    }

    /**
     * The service whose client does not require a logged-in user; the server still answers by the
     * session the request carries.
     */
    public DiaryApi getmServiceNeedlessLogin() {
        return ApiClient.getInstance().getDiaryService();
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn moves the subscription, and so the request, onto the io pool;
                // observeOn moves delivery of results and errors to the main thread, so
                // subscribers can touch views.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public Observable<BaseResponse<List<BannerModel>>> getBanners() {
        // Each of these forwards to ApiClient and adds nothing of its own.
        return ApiClient.getInstance().getBanners();
    }

    public Observable<BaseResponse<List<DiaryModelV2>>> getFollowDiaryList(int page, int pageSize) {
        return ApiClient.getInstance().getFollowDiaries(page, pageSize);
    }

    public Observable<CommonMaterialResponse<TemplateCategoryModel>> getTemplateCategories(int type) {
        return ApiClient.getInstance().getTemplateCategories(type);
    }

    public Observable<BaseResponse<WallpaperMaterialModel>> getWallpapers() {
        return ApiClient.getInstance().getWallpapers();
    }

    /**
     * The type argument is passed through unchanged.
     */
    public Observable<BaseResponse<Float>> getDiscount(int type) {
        return ApiClient.getInstance().getDiscount(type);
    }

    public Observable<BaseResponse<List<VipPriceModel>>> getVipPrices() {
        return ApiClient.getInstance().getVipPrices();
    }
}

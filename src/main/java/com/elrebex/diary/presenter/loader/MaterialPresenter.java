/*
 * Loads lists of diary materials (covers, music, shapes, frames, templates, topics, wallpapers and
 * sticker groups) from ApiClient or a local MaterialCache into one shared models list, and tells a
 * MaterialView when each load ends. Each load method subscribes to a request and records the
 * Subscription in a CompositeSubscription. It then sends the reply through handlePagedResponse or
 * handlePagedMaterialResponse, which clear models on a first page or refresh, append the items and
 * report whether the list is complete. Raw JSON replies from loadStickyGroups go through
 * dispatchResponse, which subclasses override to parse their own model types. onDestroy should be
 * called when the owner goes away so that pending requests are dropped.
 */
package com.elrebex.diary.presenter.loader;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.MaterialCache;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.apiModel.StickyApiResponse;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperTypeModel;
import com.elrebex.m_model.model.DiaryBookCoverModel;
import com.elrebex.m_model.model.FrameModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TemplateCategoryModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MaterialPresenter
{
    /**
     * Callback target for every load. type is the page number that was requested, or -1 for loads
     * without pages, and isEnd is true when no further page should be asked for.
     */
    public interface MaterialView
    {
        void onSuccess(int type, boolean isEnd);
        void onError(int type);
    }

    /**
     * Set once in the constructor. Subclasses cast it to their own view interface, so the object
     * passed in must implement that interface.
     */
    protected MaterialView view;
    /**
     * Set by the caller before a reload. A true value makes the next successful response replace
     * models instead of appending to it. The handlers reset it to false only after a success, so
     * it stays set after an error.
     */
    protected boolean refreshing;
    /**
     * Created lazily by addSubscription, so it is null until the first request is started.
     */
    protected CompositeSubscription subscriptions;
    /**
     * Taken from the logged-in user when the presenter is built. It stays 0 when UserManager has
     * no user info at that moment, and it is not refreshed later.
     */
    protected long userId = 0;

    /**
     * Shared by all loaders and handed out by reference through getModels, so the view sees every
     * change made here. The handlers clear it only on the first page, a refresh or a non-paged
     * load.
     */
    protected List<IModel> models = new ArrayList<>();

    public MaterialPresenter(MaterialView materialView)
    {
        view = materialView;
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if(userInfo != null)
        {
            userId = userInfo.getId();
        }
    }

    public void setRefreshing(boolean refreshing)
    {
        this.refreshing = refreshing;
    }

    /**
     * Every load method passes its subscription here so that unsubscribe can cancel all of them
     * together.
     */
    public void addSubscription(Subscription subscription)
    {
        if(subscriptions == null)
        {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    public void unsubscribe()
    {
        // clear() unsubscribes and removes the held subscriptions but leaves the composite usable,
        // so the presenter can start new loads after this call.
        if(subscriptions != null && subscriptions.hasSubscriptions())
        {
            subscriptions.clear();
        }
    }

    public List<IModel> getModels()
    {
        return models;
    }

    protected void showError()
    {
        showError(-1);
    }

    protected void showError(int type)
    {
        view.onError(type);
    }

    //无分页数据
    protected <T extends IModel> void handleResponse(BaseResponse<List<T>> response)
    {
        // Passing -1 as the page marks the load as non-paged. handlePagedResponse then always
        // clears models first and always reports isEnd true.
        handlePagedResponse(response, -1);
    }

    /**
     * A null or failed response reaches the view as onError with the same page value, and models
     * stay untouched. Otherwise models is reset when refreshing, on page 1 or for -1, and the new
     * items are appended. Example: with a total of 45 and pages of 20, page 2 leaves 40 items and
     * reports isEnd false; page 3 adds 5, reaches 45 and reports true.
     */
    protected <T extends IModel> void handlePagedResponse(BaseResponse<List<T>> response, int pageToLoad)
    {
        if (response == null || !response.isSucceed())
        {
            view.onError(pageToLoad);
            return;
        }

        if (refreshing || pageToLoad == 1 || pageToLoad == -1)
        {
            models.clear();
        }

        // A successful response with null data still reaches onSuccess, which leaves models empty
        // if this was a first page.
        if (response.getData() != null)
        {
            models.addAll(response.getData());
        }

        refreshing = false;
        // isEnd is also true when the server total is 0, so a server that sends no total is
        // treated as having no more pages.
        view.onSuccess(pageToLoad, models.size() == response.getTotalNum() || response.getTotalNum() == 0 || pageToLoad == -1);
    }

    protected <T extends IModel> void handleMaterialResponse(CommonMaterialResponse<T> response)
    {
        handlePagedMaterialResponse(response, -1);
    }

    /**
     * Same flow as handlePagedResponse but for CommonMaterialResponse, whose items come from
     * getResult instead of getData. The isEnd rule and the handling of refreshing are identical.
     */
    protected <T extends IModel> void handlePagedMaterialResponse(CommonMaterialResponse<T> response, int pageToLoad)
    {
        if (response == null || !response.isSucceed())
        {
            view.onError(pageToLoad);
            return;
        }

        if (refreshing || pageToLoad == 1 || pageToLoad == -1)
        {
            models.clear();
        }

        if (response.getResult() != null)
        {
            models.addAll(response.getResult());
        }

        refreshing = false;
        view.onSuccess(pageToLoad, models.size() == response.getTotalNum() || response.getTotalNum() == 0 || pageToLoad == -1);
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }

    public void loadDiaryBookCovers(long bookId)
    {
        // Non-paged load of the covers for one book. A failed response and a stream error both
        // reach the view as onError(-1).
        Subscription subscription =  ApiClient.getInstance().getDiaryBookCovers(bookId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<DiaryBookCoverModel>>>() {
                    @Override
                    public void onNext(BaseResponse<List<DiaryBookCoverModel>> response)
                    {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError();
                    }
                });
        addSubscription(subscription);
    }

    public void loadBgms()
    {
        Subscription subscription = ApiClient.getInstance().getBgms()
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<BgmModel>>>()
                {
                    @Override
                    public void onNext(BaseResponse<List<BgmModel>> response)
                    {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        showError(-1);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Fills models from the local recently-used caches instead of the network. -1 reads the
     * sticker cache and -2 reads the paint cache, matching the ids that parseStickyGroup and
     * PaintPresenter give their injected recently-used entries.
     */
    public void loadLocalStickies(long id)
    {

        List<IModel> data = null;
        if(id == -1)
        {
            // The cached list is copied into a new ArrayList, so later changes to models do not
            // alter the cache's list.
            data = new ArrayList<IModel>(MaterialCache.getInstance("KEY_COMMON_STICKY_ID").getMaterials());
        }

        if(id == -2)
        {
            data = new ArrayList<IModel>(MaterialCache.getInstance("KEY_COMMON_PAINT_ID").getMaterials());
        }
        // Replaces the previous content whatever refreshing is, because this list is never paged.
        // The view always gets onSuccess(-1, true).
        models.clear();
        models.addAll(data);

        view.onSuccess(-1, true);
    }

    /**
     * Requests the user's own materials of one kind and hands the raw JSON to dispatchResponse as
     * a non-paged (-1) load.
     */
    public void loadStickyGroups(String type)
    {
        //MINE 类型统一按 stickyGroup 请求数据
        String checkKey = type;
        // Both MINE variants request the same server key. The original type is still passed to
        // dispatchResponse below, so each variant is parsed and filtered differently.
        if ("STICKYGROUP_MINE".equals(type) || "STICKYGROUP_MINE_INNER".equals(type))
        {
            checkKey = "stickyGroup";
        }

        Subscription subscription = ApiClient.getInstance().getAllMyMaterial(checkKey)
                .subscribe(new ApiErrorSubscriber<ResponseBody>()
                {
                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                        try
                        {
                            // string() reads the whole body at once. A read failure is reported as
                            // onError(-1) and never reaches the parsers.
                            String jsonString = responseBody.string();
                            dispatchResponse(type, -1, jsonString);
                        }
                        catch (IOException e1)
                        {
                            e1.printStackTrace();
                            view.onError(-1);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.onError(-1);
                    }
                });

        addSubscription(subscription);
    }

    public void loadDiaryBooks(long typeId)
    {
        Subscription subscription = ApiClient.getInstance().getOthersDiaryBooks(typeId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<DiaryBookModel>>>()
        {
            @Override
            public void onNext(BaseResponse<List<DiaryBookModel>> response)
            {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showError();
            }
        });
        addSubscription(subscription);
    }

    public void loadFrames(String key, final int pageToLoad, final int pageSize)
    {
        // pageToLoad is captured so that both the success and the error path report the page that
        // was asked for. This lets the view tell a failed first page from a failed later one.
        Subscription subscription = ApiClient.getInstance().getFrames(key, pageToLoad, pageSize)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<FrameModel>>>()
                {
                    @Override
                    public void onNext(BaseResponse<List<FrameModel>> response)
                    {
                        handlePagedResponse(response, pageToLoad);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError(pageToLoad);
                    }
                });
        addSubscription(subscription);
    }

    public void loadShapes()
    {
        Subscription subscription = ApiClient.getInstance().getShapes()
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<ShapeModel>>>() {
                    @Override
                    public void onNext(BaseResponse<List<ShapeModel>> response)
                    {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError();
                    }
                });
        addSubscription(subscription);
    }

    public void loadStickyMaterials(long id)
    {
        // Adds the stickers of one group to models without clearing it first, and reports
        // onSuccess(-1, true) because the reply is not paged.
        Subscription subscription = ApiClient.getInstance().getStickyResponse(id)
                .subscribe(new ApiErrorSubscriber<StickyApiResponse>()
                {
                    @Override
                    public void onNext(StickyApiResponse response)
                    {
                        if (response == null || !response.isSucceed())
                        {
                            view.onError(-1);
                            return;
                        }

                        if(response.getResult() != null)
                        {
                            for(StickyMaterialModel model: response.getResult())
                            {
                                // Each sticker takes the VIP flag of the group carried in the
                                // response data, so the flag is set per group rather than per
                                // sticker.
                                model.setNeedVip(response.getData().getNeedVip());
                                models.add(model);
                            }
                        }

                        view.onSuccess(-1, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onError(-1);
                    }
                });
        addSubscription(subscription);
    }

    public void loadTemplates(long cateId, final int pageToLoad, final int pageSize)
    {
        Subscription subscription = ApiClient.getInstance().getTemplateMaterials(cateId, pageToLoad, pageSize)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<TemplateMaterialModel>>>()
                {
                    @Override
                    public void onNext(BaseResponse<List<TemplateMaterialModel>> response)
                    {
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

    public void loadTemplateCategories()
    {
        // The argument 1 is passed to the API unchanged. The categories arrive in one non-paged
        // response.
        Subscription subscription = ApiClient.getInstance().getTemplateCategories(1)
                .subscribe(new ApiErrorSubscriber<CommonMaterialResponse<TemplateCategoryModel>>()
                {
                    @Override
                    public void onNext(CommonMaterialResponse<TemplateCategoryModel> response)
                    {
                        handleMaterialResponse(response);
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

    public void loadTopics(final int pageToLoad, final int pageSize)
    {
        Subscription subscription = ApiClient.getInstance().getTopicList(pageToLoad, pageSize)
                .subscribe(new ApiErrorSubscriber<CommonMaterialResponse<TopicModel>>()
                {
                    @Override
                    public void onNext(CommonMaterialResponse<TopicModel> response)
                    {
                        handlePagedMaterialResponse(response, pageToLoad);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError();
                    }
                });
        addSubscription(subscription);
    }

    public void loadWallpapers(long typeId, final int pageToLoad, final int pageSize)
    {
        Subscription subscription = ApiClient.getInstance().getWallpaperMaterials(typeId, pageToLoad, pageSize)
                .subscribe(new ApiErrorSubscriber<CommonMaterialResponse<WallpaperMaterialModel>>()
                {
                    @Override
                    public void onNext(CommonMaterialResponse<WallpaperMaterialModel> response)
                    {
                        handlePagedMaterialResponse(response, pageToLoad);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showError(pageToLoad);
                    }
                });
        addSubscription(subscription);
    }

    public void loadWallpaperTypes()
    {
        Subscription subscription = ApiClient.getInstance().getWallpaperTypes()
                .subscribe(new ApiErrorSubscriber<CommonMaterialResponse<WallpaperTypeModel>>()
                {
                    @Override
                    public void onNext(CommonMaterialResponse<WallpaperTypeModel> response)
                    {
                        handleMaterialResponse(response);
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

    /**
     * Should be called when the owner is destroyed so that cleared requests deliver no further
     * callbacks to its view.
     */
    public void onDestroy()
    {
        unsubscribe();
    }

    //========================================================================================
    //数据转换的处理
    //========================================================================================

    private void parseStickyGroup(int pageToLoad, String jsonString)
    {
        // Parses the reply as sticker groups. When the sticker recently-used cache has entries, it
        // puts a local group with id -1 at the front, the same id that loadLocalStickies reads.
        Gson gson = new Gson();
        Type type = new TypeToken<BaseResponse<List<StickyGroupModel>>>() {}.getType();
        BaseResponse<List<StickyGroupModel>> response = gson.fromJson(jsonString, type);

        // An empty cache, a failed response or null data goes straight to the shared handler,
        // which reports the error or stores the list as it is.
        if(MaterialCache.getInstance("KEY_COMMON_STICKY_ID").getMaterials().isEmpty()
                || response == null || !response.isSucceed() || response.getData() == null)
        {
            handlePagedResponse(response, pageToLoad);
            return;
        }

        //最近使用，目前只有第一页需要设置
        if(refreshing || pageToLoad == -1 || pageToLoad == 1)
        {
            //获取回来的分类列表
            List<StickyGroupModel> stickyGroupModels = response.getData();

            //添加一个最近使用的贴纸分类
            StickyGroupModel stickyGroupModel = new StickyGroupModel();
            // The entry uses a local thumbnail resource and local type 3. It is added only on a
            // first page, a refresh or a non-paged load, so later pages do not repeat it.
            stickyGroupModel.setThumbRes(2131166132);
            stickyGroupModel.setLocalType(3);
            stickyGroupModel.setStickyGroupId(-1L);
            stickyGroupModel.setStickyGroupDesc("常用的");

            // Inserted into the parsed data before handlePagedResponse runs, so it ends up as the
            // first item of models.
            stickyGroupModels.add(0, stickyGroupModel);
        }

        handlePagedResponse(response, pageToLoad);
    }

    private void parseStickyGroupInner(int pageToLoad, String jsonString)
    {
        // The inner MINE variant gets no recently-used entry and no filtering; the groups are
        // stored as returned.
        Gson gson = new Gson();
        Type type = new TypeToken<BaseResponse<List<StickyGroupModel>>>() {}.getType();
        BaseResponse<List<StickyGroupModel>> response = gson.fromJson(jsonString, type);
        handlePagedResponse(response, pageToLoad);
    }

    private void parseTemplates(int pageToLoad, String jsonString)
    {
        // Reached when dispatchResponse gets the template key. The JSON must match BaseResponse
        // with a data list of templates.
        Gson gson = new Gson();
        Type type = new TypeToken<BaseResponse<List<TemplateMaterialModel>>>(){}.getType();
        BaseResponse<List<TemplateMaterialModel>> response = gson.fromJson(jsonString, type);
        handlePagedResponse(response, pageToLoad);
    }

    private void parseWallpapers(int pageToLoad, String jsonString)
    {
        // Reached for the wallpaper key and parsed the same way as templates, into BaseResponse
        // data.
        Gson gson = new Gson();
        Type type = new TypeToken<BaseResponse<List<WallpaperMaterialModel>>>(){}.getType();
        BaseResponse<List<WallpaperMaterialModel>> response = gson.fromJson(jsonString, type);
        handlePagedResponse(response, pageToLoad);
    }

    /**
     * Works like parseStickyGroup, but on a first page it also drops groups that need VIP unless
     * the user is a super VIP or the group was unlocked through a reward ad. The filter runs only
     * when the early-return check below passes.
     */
    private void parseStickyGroupMine(int pageToLoad, String jsonString)
    {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseResponse<List<StickyGroupModel>>>() {}.getType();
        BaseResponse<List<StickyGroupModel>> response = gson.fromJson(jsonString, type);

        if(MaterialCache.getInstance("KEY_COMMON_STICKY_ID").getMaterials().isEmpty()
                || response == null || !response.isSucceed() || response.getData() == null)
        {
            handlePagedResponse(response, pageToLoad);
            return;
        }

        //最近使用，目前只有第一页需要设置
        if(refreshing || pageToLoad == -1 || pageToLoad == 1)
        {
            //获取回来的分类列表
            List<StickyGroupModel> stickyGroupModels = response.getData();

            //分类要去掉需要vip的特殊处理
            for(int i = 0; i < stickyGroupModels.size(); i++)
            {
                StickyGroupModel stickyGroupModel = stickyGroupModels.get(i);
                // Groups whose needVip is anything other than 1 are always kept.
                if(stickyGroupModel.getNeedVip() != 1)
                {
                    continue;
                }

                if(UserManager.getInstance().isSVip())
                {
                    continue;
                }

                if(ModelUtil.isRewardAdUnlocked(stickyGroupModel))
                {
                    continue;
                }

                stickyGroupModels.remove(stickyGroupModel);
                // Stepping i back after a removal keeps the element that shifted into slot i from
                // being skipped. Example: for [vipA, B], removing vipA at i = 0 sets i to -1, and
                // the loop's increment brings it back to 0 to check B.
                i--;
            }

            //最近使用
            StickyGroupModel stickyGroupModel = new StickyGroupModel();
            stickyGroupModel.setThumbRes(2131166132);
            stickyGroupModel.setLocalType(3);
            stickyGroupModel.setStickyGroupId(-1L);
            stickyGroupModel.setStickyGroupDesc("常用的");
            stickyGroupModels.add(0, stickyGroupModel);
        }

        handlePagedResponse(response, pageToLoad);
    }

    //========================================================================================
    //数据转换的策略，子类根据情况重写
    //========================================================================================
    protected void dispatchResponse(String type, int pageToLoad, String jsonString)
    {
        // Picks the parser by the type string given to loadStickyGroups. A type that matches no
        // case produces no callback at all. Subclasses override this to send every reply to their
        // own parser.
        switch (type)
        {
            case "stickyGroup":
            {
                parseStickyGroup(pageToLoad, jsonString);
                break;
            }

            case "STICKYGROUP_MINE":
            {
                parseStickyGroupMine(pageToLoad, jsonString);
                break;
            }

            case "STICKYGROUP_MINE_INNER":
            {
                parseStickyGroupInner(pageToLoad, jsonString);
                break;
            }
            case "template":
            {
                parseTemplates(pageToLoad, jsonString);
                break;
            }

            case "wallpaper":
            {
                parseWallpapers(pageToLoad, jsonString);
                break;
            }
        }
    }
}

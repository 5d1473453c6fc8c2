/*
 * Wraps the DiaryApi Retrofit interface in one shared ApiClient that exposes one method per server
 * call. Most methods return an RxJava 1 Observable that runs the request on the IO scheduler and
 * delivers results on the Android main thread. The constructor builds three OkHttp clients and
 * three Retrofit instances. One client is for calls that require a logged-in user and one is for
 * calls that do not; both use the API base URL. The third serves update checks on a separate base
 * URL. Every request passes through HeaderInterceptor, which adds token, device and version
 * headers. Large uploads and progress downloads build one-off clients from the shared ones, with
 * longer timeouts or an extra interceptor.
 */
package com.elrebex.diary.api;

import android.text.TextUtils;

import com.elrebex.diary.analytics.EventTracker;
import com.elrebex.diary.exception.WithoutLoginException;
import com.elrebex.diary.model.AppUpdateModel;
import com.elrebex.diary.model.InviteUserInfo;
import com.elrebex.diary.model.StatusModel;
import com.elrebex.diary.model.UserCoinInfo;
import com.elrebex.diary.model.WelfareTaskInfoModel;
import com.elrebex.diary.model.WelfareTaskProgressModel;
import com.elrebex.diary.model.WelfareTaskStateModel;
import com.elrebex.diary.model.BaseResponseAppUpdate;
import com.elrebex.diary.model.DynamicModel;
import com.elrebex.diary.model.VipPriceModel;
import com.elrebex.diary.progress.DownloadClientHolder;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.m_common.prefs.PreferenceUtil;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_common.util.PasswordEncryptUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.BaseResultModel;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.apiModel.SearchDiaryResponse;
import com.elrebex.m_model.apiModel.StickyApiResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.PaintTypeModel;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperTypeModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceCategoryModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.BannerModel;
import com.elrebex.m_model.model.BindMessageModel;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.CourseArticleModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryBookCoverModel;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.DiaryModelV2;
import com.elrebex.m_model.model.FrameModel;
import com.elrebex.m_model.model.HotTagModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.LoginRecordModel;
import com.elrebex.m_model.model.LoginUserInfo;
import com.elrebex.m_model.model.NewAppConfigModel;
import com.elrebex.m_model.model.PrintEndPageModel;
import com.elrebex.m_model.model.PushConfigModel;
import com.elrebex.m_model.model.PushMessageModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.TemplateCategoryModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UnreadPushCountModel;
import com.elrebex.m_model.model.UploadDiaryModel;
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.ValidateCodeModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.elrebex.m_model.pay.AliOrderResultModel;
import com.elrebex.m_model.pay.PayStatusModel;
import com.elrebex.m_model.pay.WxOrderResultModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ApiClient {
    /**
     * Service on the client whose HeaderInterceptor requires a login, so every call through it is
     * refused before sending when no user is logged in.
     */
    private DiaryApi apiService;
    /**
     * Service on the client whose interceptor skips the login check. It uses the same base URL as
     * apiService and sends an empty token when nobody is logged in.
     */
    private DiaryApi diaryService;
    /**
     * Service bound to the update base URL. Only checkAppUpdate and checkAppUpdateCode use it
     * here; getUpdateService also exposes it.
     */
    private DiaryApi updateService;
    private Retrofit apiRetrofit;
    private Retrofit diaryRetrofit;
    private Retrofit updateRetrofit;
    /**
     * Kept so uploadDiary can derive a client with longer timeouts that still carries the
     * login-checking interceptor.
     */
    private OkHttpClient apiClient;
    /**
     * Kept so downloadWithProgress can derive a client that keeps these settings and adds its
     * progress interceptor.
     */
    private OkHttpClient diaryClient;
    private OkHttpClient updateClient;
    /**
     * Filled lazily by HeaderInterceptor on the first request. Because the interceptors are inner
     * classes of this object, all three clients read and write this one cached value.
     */
    private String userAgent;
    private String deviceInfo;
    /**
     * Created lazily by getInstance and set back to null by clearInstance, after which the next
     * getInstance builds fresh clients.
     */
    private static ApiClient instance;

    /**
     * Clients and Retrofit instances must exist before initServices runs, because it creates each
     * service only from a non-null Retrofit.
     */
    private ApiClient() {
        initHttpClients();
        initServices();
    }

    /**
     * The unsynchronized first check skips the lock once an instance exists. The second check,
     * inside the lock, makes a thread that waited on the lock reuse the instance another thread
     * just built.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化Http客户端
     */
    private void initHttpClients() {
        // Returns early only when all three Retrofit instances already exist. Called from the
        // constructor they are all null, so each ApiClient builds its clients once.
        if (apiRetrofit != null && diaryRetrofit != null && updateRetrofit != null) {
            return;
        }

        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                if (message != null && message.contains("http/1.1")) {
                    message = message.replace("-->", "接口");
                    message = message.replace("http/1.1", "");
                    LogUtil.d(message);
                }

                if (message != null && (message.contains("{") || message.contains("}"))) {
                    LogUtil.json(message);
                }
            }
        };
        HttpLoggingInterceptor mLogInterceptor = new HttpLoggingInterceptor(logger);
        mLogInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder apiBuilder = new OkHttpClient.Builder();
        OkHttpClient.Builder diaryBuilder = new OkHttpClient.Builder();
        OkHttpClient.Builder updateBuilder = new OkHttpClient.Builder();

        // All three clients get the same 30-second connect, read and write timeouts and connection
        // retry. They differ only in whether HeaderInterceptor enforces a login.
        apiBuilder.retryOnConnectionFailure(true);
        apiBuilder.connectTimeout(30, TimeUnit.SECONDS);
        apiBuilder.readTimeout(30, TimeUnit.SECONDS);
        apiBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Registered as a network interceptor, so it runs after OkHttp has added its own default
        // headers and before the request is written. That ordering lets it replace the default
        // User-Agent.
        apiBuilder.addNetworkInterceptor(new HeaderInterceptor(true));
        apiClient = apiBuilder.build();

        diaryBuilder.retryOnConnectionFailure(true);
        diaryBuilder.connectTimeout(30, TimeUnit.SECONDS);
        diaryBuilder.readTimeout(30, TimeUnit.SECONDS);
        diaryBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // Passing false lets calls on this client proceed without a logged-in user; the token
        // header is then an empty string.
        diaryBuilder.addNetworkInterceptor(new HeaderInterceptor(false));
        diaryClient = diaryBuilder.build();

        updateBuilder.retryOnConnectionFailure(true);
        updateBuilder.connectTimeout(30, TimeUnit.SECONDS);
        updateBuilder.readTimeout(30, TimeUnit.SECONDS);
        updateBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // The update client also skips the login check, so update checks work before sign-in.
        updateBuilder.addNetworkInterceptor(new HeaderInterceptor(false));
        updateClient = updateBuilder.build();

        // The login-required and open Retrofit instances share this base URL. Only their OkHttp
        // client, and so the login check, differs.
        String apiUrl = WebUrls.getApiBaseUrl();
        Retrofit.Builder apiBuilderRetrofit = new Retrofit.Builder();
        apiBuilderRetrofit.baseUrl(apiUrl);
        apiBuilderRetrofit.client(apiClient);
        apiBuilderRetrofit.addConverterFactory(GsonConverterFactory.create());
        apiBuilderRetrofit.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        apiRetrofit = apiBuilderRetrofit.build();

        Retrofit.Builder diaryBuilderRetrofit = new Retrofit.Builder();
        diaryBuilderRetrofit.baseUrl(apiUrl);
        diaryBuilderRetrofit.client(diaryClient);
        diaryBuilderRetrofit.addConverterFactory(GsonConverterFactory.create());
        diaryBuilderRetrofit.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        diaryRetrofit = diaryBuilderRetrofit.build();

        Retrofit.Builder updateBuilderRetrofit = new Retrofit.Builder();
        // Update checks go to their own base URL from WebUrls rather than the API one.
        updateBuilderRetrofit.baseUrl(WebUrls.getUpdateBaseUrl());
        updateBuilderRetrofit.client(updateClient);
        updateBuilderRetrofit.addConverterFactory(GsonConverterFactory.create());
        updateBuilderRetrofit.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        updateRetrofit = updateBuilderRetrofit.build();
    }

    /**
     * 初始化接口服务
     */
    private void initServices() {
        // Each service is created only if its Retrofit was built. Otherwise the field stays null
        // and calls through it would fail.
        if (apiRetrofit != null) {
            apiService = apiRetrofit.create(DiaryApi.class);
        }

        if (diaryRetrofit != null) {
            diaryService = diaryRetrofit.create(DiaryApi.class);
        }

        if (updateRetrofit != null) {
            updateService = updateRetrofit.create(DiaryApi.class);
        }
    }


    /**
     * Goes through apiService, so it needs a logged-in user.
     */
    public Observable<BaseResponse<Integer>> likeDiaryBook(long diaryBookId) {
        return apiService.likeDiaryBook(diaryBookId).compose(schedulerTransformer());
    }

    /**
     * Uses the open client, so a share URL can be fetched without a login. The raw body is
     * returned unparsed.
     */
    public Observable<ResponseBody> getDiaryShareUrl(long diaryId) {
        return diaryService.shareDiary(diaryId).compose(schedulerTransformer());
    }

    /**
     * Fire-and-forget: it subscribes immediately with a SimpleSubscriber and returns nothing.
     * savePushToken further down returns the Observable instead.
     */
    public void submitPushToken(String token) {
        apiService.savePushToken(token).compose(schedulerTransformer()).subscribe(new SimpleSubscriber<>());
    }

    /**
     * Starts the download at once with enqueue and returns the Call, so the caller can cancel it.
     * The callback has two roles. It is the Retrofit Callback that receives the outcome, and it is
     * a ResponseBody wrapping the real body, so reading the response goes through it.
     */
    public Call<ResponseBody> downloadWithProgress(final String url, final DownloadCallback callback) {
        // create client with interceptor
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Hands the real body to the callback first, then swaps the response body for the
                // callback itself. Retrofit therefore reads through the callback.
                Response response = chain.proceed(chain.request());
                callback.setResponse(response.body());
                return response.newBuilder().body(callback).build();
            }
        };
        // newBuilder keeps the open client's timeouts and HeaderInterceptor(false), so downloads
        // need no login. The progress interceptor is added as an application interceptor on this
        // copy only.
        OkHttpClient.Builder builder = diaryClient.newBuilder();
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();

        // create retrofit
        Retrofit.Builder retrofitBuilder = diaryRetrofit.newBuilder();
        // Copies diaryRetrofit's base URL and converters but swaps in the client with the progress
        // interceptor. A new client, Retrofit and service are built for every download.
        retrofitBuilder.client(client);
        Retrofit retrofit = retrofitBuilder.build();

        // create service
        DiaryApi service = retrofit.create(DiaryApi.class);

        // start download
        Call<ResponseBody> call = service.callByUrl(url);
        // The result is delivered asynchronously to the callback's onResponse or onFailure. No
        // scheduler transformer is involved.
        call.enqueue(callback);
        return call;
    }

    /**
     * The body is parsed by hand because its generic type depends on materialType.
     * ModelUtil.getResponseType picks the Type and Gson parses the raw string into it. If there is
     * no Type for the material type, or reading the body throws IOException, the Observable emits
     * null instead of failing.
     */
    public Observable<BaseResponse<BaseMaterialModel>> getMaterialById(long materialId, final String materialType) {
        // flatMap is placed before compose, so reading and parsing the body also run on the IO
        // scheduler.
        return apiService.fetchMaterialDetail(materialId, materialType).flatMap(body -> {
            try {
                Gson gson = new Gson();

                Type type = ModelUtil.getResponseType(materialType);
                if (type != null) {
                    return Observable.just(gson.fromJson(body.string(), type));
                } else {
                    return Observable.just(null);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return Observable.just(null);
        }).compose(schedulerTransformer());
    }

    /**
     * Turns downloadWithProgress into an Observable that emits true and completes on success, or
     * errors with the failure throwable. The download starts on subscription. No scheduler
     * transformer is applied, so signals arrive on whatever thread runs the callback.
     */
    public Observable<Boolean> downloadFileObservable(final String url, final String filePath) {
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                downloadWithProgress(url, new DownloadCallback(filePath) {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        // super is called first so the base callback does its own failure handling
                        // before the error reaches the subscriber.
                        super.onFailure(call, throwable);
                        emitter.onError(throwable);
                    }

                    @Override
                    public void onProgress(float progress, long total, boolean done) {
                        super.onProgress(progress, total, done);
                    }

                    @Override
                    public void onSuccess() {
                        // onNext then onCompleted: exactly one true value per successful download.
                        super.onSuccess();
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }
                });
            }
        }, Emitter.BackpressureMode.NONE);
    }

    public Observable<BaseResponse<StickyGroupModel>> getStickyGroup(long stickyGroupId) {
        // Reuses the generic material-detail endpoint with the fixed type stickyGroup and no login
        // requirement.
        return diaryService.getMaterialDetail(stickyGroupId, "stickyGroup").compose(schedulerTransformer());
    }

    public Observable<SearchDiaryResponse> searchDiary(String keyword, int page, int pageSize) {
        return diaryService.searchDiary(keyword, page, pageSize).compose(schedulerTransformer());
    }

    /**
     * Optional attachment: a blank path, or a path whose file does not exist, is skipped silently.
     * The form is then sent with only content and contact.
     */
    public Observable<ResponseBody> submitFeedback(String content, String contact, String imagePath) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("feedBackContent", content);
        bodyBuilder.addFormDataPart("feedBackContact", contact);

        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                bodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MultipartBody.FORM, file));
            }
        }
        // Uses the open client, so feedback can be sent while logged out.
        return diaryService.submitFeedback(bodyBuilder.build()).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<StickyGroupModel>>> getStickyGroups(int page, int pageSize) {
        // Paged on the open client. The page and pageSize values are passed through unchanged.
        return diaryService.getStickyGroupsPage(page, pageSize).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<UserInfo>>> searchUsers(String keyword, int page, int pageSize) {
        return diaryService.searchUser(keyword, page, pageSize).compose(schedulerTransformer());
    }

    /**
     * Goes through apiService; fails before sending when no user is logged in.
     */
    public Observable<BaseResponse<BaseResultModel>> followTopic(long topicId) {
        return apiService.followTopic(topicId).compose(schedulerTransformer());
    }

    public Observable<StickyApiResponse> getStickyResponse(long stickyGroupId) {
        return diaryService.getStickyGroupStickies(stickyGroupId).compose(schedulerTransformer());
    }

    /**
     * sortInfo is passed as one preformatted string; this method does not check its format.
     */
    public Observable<ResponseBody> sortDiaryBooks(String sortInfo) {
        return apiService.sortDiaryBooks(sortInfo).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<BannerModel>>> getBanners() {
        return diaryService.getBannerList().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<TemplateMaterialModel>>> getTemplateMaterials(long categoryId, int page, int pageSize) {
        return diaryService.getTemplateDiaries(categoryId, page, pageSize).compose(schedulerTransformer());
    }

    /**
     * Needs a login; the platform string is passed through as is.
     */
    public Observable<ResponseBody> unbindThirdPlatform(String platform) {
        return apiService.unbindThirdPlatform(platform).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<BindMessageModel>> getBindMessage() {
        return apiService.getBindMessage().compose(schedulerTransformer());
    }

    public Observable<CommonMaterialResponse<TemplateCategoryModel>> getTemplateCategories(int type) {
        return diaryService.getTemplateCategories(type).compose(schedulerTransformer());
    }

    /**
     * Needs a login because it goes through apiService.
     */
    public Observable<ResponseBody> disableAccount() {
        return apiService.disableAccount().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<CommentModel>> getComment(long discussId) {
        return diaryService.getDiscuss(discussId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<DiaryModel>> getTodayRecommendDiary(String date) {
        return diaryService.getTodayRecommendDiary(date).compose(schedulerTransformer());
    }

    /**
     * Sends only the listed UserInfo fields, each as a separate argument. Other fields on the
     * model are not sent.
     */
    public Observable<BaseResponse<Object>> updateUserInfo(UserInfo userInfo) {
        String log = "update:" + userInfo.toString() + "!!!!";
        return apiService.updateUserInfo(userInfo.getUserImg(), userInfo.getId(), userInfo.getName(), userInfo.getDesc(), userInfo.getAge(), userInfo.getEmail(), userInfo.getSex()).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<WallpaperMaterialModel>> getWallpapers() {
        // Despite the plural name it returns a single WallpaperMaterialModel from the
        // default-wallpaper endpoint, and it needs a login.
        return apiService.getDefaultWallpaper().compose(schedulerTransformer());
    }

    public Observable<CommonMaterialResponse<TopicModel>> getTopicList(int page, int pageSize) {
        return diaryService.getTopicList(page, pageSize).compose(schedulerTransformer());
    }

    /**
     * Builds one multipart form with the diary metadata plus the package file named by
     * getDiaryPackage. The same path is sent both as the text field diaryPackage and as the
     * uploaded file part.
     */
    public Observable<BaseResponse<UploadDiaryResultModel>> uploadDiary(UploadDiaryModel model) {
        String log = "上传手帐：" + model.toString();
        File file = new File(model.getDiaryPackage());

        // 构建RequestBody
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("createTime", model.getCreateTime());
        bodyBuilder.addFormDataPart("diaryBookId", String.valueOf(model.getDiaryBookId()));
        bodyBuilder.addFormDataPart("diaryId", String.valueOf(model.getDiaryId()));
        bodyBuilder.addFormDataPart("diaryPackage", model.getDiaryPackage());
        bodyBuilder.addFormDataPart("tagListStr", model.getDiaryTag());
        bodyBuilder.addFormDataPart("diaryTitle", model.getDiaryTitle());
        bodyBuilder.addFormDataPart("language", model.getLanguage());
        bodyBuilder.addFormDataPart("userId", "" + model.getUserId());
        bodyBuilder.addFormDataPart("version", model.getVersion());
        bodyBuilder.addFormDataPart("platform", model.getPlatform());
        bodyBuilder.addFormDataPart("description", model.getDescription());
        bodyBuilder.addFormDataPart("topicListStr", model.getDiaryTopic());
        bodyBuilder.addFormDataPart("publishDatetime", model.getPublishDatetime());
        bodyBuilder.addFormDataPart("type", model.getType() + "");
        bodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MultipartBody.FORM, file));

        // smallThumbUrl is added only when non-empty.
        if (!TextUtils.isEmpty(model.getSmallThumbUrl())) {
            bodyBuilder.addFormDataPart("smallThumbUrl", model.getSmallThumbUrl());
        }

        // rootDiaryId is sent only when it is set and differs from the diary's own id. For
        // example, diaryId 42 with root 0 or 42 omits it, while root 17 sends "17".
        long rootDiaryId = model.getRootDiaryId();
        if (rootDiaryId != 0 && rootDiaryId != model.getDiaryId()) {
            bodyBuilder.addFormDataPart("rootDiaryId", rootDiaryId + "");
        }

        // 支持大文件上传
        MultipartBody body = bodyBuilder.build();
        // Derived from apiClient, so the login check and headers still apply. Write and read
        // timeouts go from 30 s to 600 s so large packages can finish.
        OkHttpClient.Builder clientBuilder = apiClient.newBuilder();
        clientBuilder.writeTimeout(10 * 60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10 * 60, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        DownloadClientHolder holder = DownloadClientHolder.getInstance();
        OkHttpClient.Builder uploadBuilder = client.newBuilder();
        // DownloadClientHolder.configure gets the builder before it is built, so whatever it sets
        // applies to this upload client only.
        holder.configure(uploadBuilder);
        OkHttpClient uploadClient = uploadBuilder.build();

        // create retrofit
        Retrofit.Builder retrofitBuilder = apiRetrofit.newBuilder();
        // A fresh Retrofit and service per upload, copying apiRetrofit's base URL and converters
        // but using the long-timeout client.
        retrofitBuilder.client(uploadClient);
        Retrofit retrofit = retrofitBuilder.build();

        DiaryApi service = retrofit.create(DiaryApi.class);
        return service.uploadUserDiary(body).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryBookDiaryModel>>> getDeletedDiaries(int page, int pageSize) {
        // Needs a login; lists the current user's deleted diaries page by page.
        return apiService.getDeletedDiaries(page, pageSize).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<TypefaceMaterialModel>>> getTypefaces(long groupId, int page, int pageSize) {
        return diaryService.getTypefacesByGroup(groupId, page, pageSize).compose(schedulerTransformer());
    }

    /**
     * 上传文件
     */
    public Observable<BaseResponse<String>> uploadFile(String fileUrl) {
        // Sends a single part named file through the open client, so no login is required.
        File file = new File(fileUrl);

        // 构建RequestBody
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        MultipartBody body = bodyBuilder.build();
        return diaryService.uploadFile(body).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryModel>>> getTopicDetail(long topicId, String sortType, int page, int pageSize) {
        return diaryService.getTopicDetail(topicId, sortType, page, pageSize).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<TypefaceCategoryModel>>> getTypefaceCategories() {
        return diaryService.getTypefaceGroups().compose(schedulerTransformer());
    }

    /**
     * The image is sent in part userImg alongside userId, through apiService, so a logged-in user
     * is required.
     */
    public Observable<ResponseBody> uploadUserCover(long userId, String imagePath) {
        File file = new File(imagePath);

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("userId", "" + userId);
        bodyBuilder.addFormDataPart("userImg", file.getName(), RequestBody.create(MultipartBody.FORM, file));
        MultipartBody body = bodyBuilder.build();
        return apiService.uploadUserHeadImg(body).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<DiaryBookModel>> getDiaryBook(long diaryBookId) {
        return diaryService.getDiaryBookById(diaryBookId).compose(schedulerTransformer());
    }

    public Observable<CommonMaterialResponse<CourseArticleModel>> getCourseArticles() {
        return diaryService.getUniversityHallList().compose(schedulerTransformer());
    }

    /**
     * Builds a JSON object keyed by material type, holding a one-element array with the material's
     * id, and posts it to buyUserItem. A PaintMaterialModel with paint id 9 becomes {"paint":[9]}.
     * Templates use their diary id. Any other model type leaves the object empty, so "{}" is sent.
     */
    public Observable<BaseResponse<Boolean>> collectMaterial(IModel model) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        String materialType = null;
        if (model instanceof PaintMaterialModel) {
            jsonArray.put(((PaintMaterialModel) model).getPaintId());
            materialType = "paint";
        } else if (model instanceof StickyGroupModel) {
            jsonArray.put(((StickyGroupModel) model).getStickyGroupId());
            materialType = "stickyGroup";
        } else if (model instanceof WallpaperMaterialModel) {
            jsonArray.put(((WallpaperMaterialModel) model).getWallpaperId());
            materialType = "wallpaper";
        } else if (model instanceof TypefaceMaterialModel) {
            jsonArray.put(((TypefaceMaterialModel) model).getTypefaceId());
            materialType = "typeface";
        } else if (model instanceof TemplateMaterialModel) {
            jsonArray.put(((TemplateMaterialModel) model).getDiaryId());
            materialType = "template";
        }

        if (materialType != null) {
            try {
                jsonObject.put(materialType, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String json = jsonObject.toString();
        // Captured for the error lambda; null when the model type was not recognised.
        final String finalType = materialType;
        // Only HTTP error responses are reported to EventTracker. Connection failures and other
        // exceptions reach the subscriber without being tracked.
        return apiService.buyUserItem(json).compose(schedulerTransformer()).doOnError(throwable -> {
            if (throwable instanceof HttpException) {
                EventTracker.trackBuyFailed(finalType);
            }
        });
    }

    public Observable<BaseResponse<List<CommentModel>>> getCommentList(int page, int pageSize, long diaryBookId) {
        return diaryService.getDiaryBookDiscusses(page, pageSize, diaryBookId).compose(schedulerTransformer());
    }

    /**
     * Needs a login; returns the count model for unread push messages.
     */
    public Observable<BaseResponse<UnreadPushCountModel>> getUnreadPushCount() {
        return apiService.getUnreadPushCount().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> likeDiary(long diaryId) {
        return apiService.likeDiary(diaryId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<DiaryAttrModel>> getDiaryBookCount(long diaryBookId) {
        return diaryService.getDiaryBookCount(diaryBookId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<Long>>> getFollowIds(String materialType) {
        // Reads getUserBoughtMaterialIds. getFollowedIds below reads getUserMyMaterialIds for the
        // same material type, a different endpoint.
        return apiService.getUserBoughtMaterialIds(materialType).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> likeUserShare(long shareId) {
        return apiService.likeUserShare(shareId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryBookCoverModel>>> getDiaryBookCovers(long diaryBookId) {
        return apiService.getDiaryBookCovers(diaryBookId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Float>> getDiscount(int type) {
        // The second argument is fixed at 6.0 here; callers choose only the type.
        return apiService.selectCouponByUser(type, 6.0f).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<UserInfo>> loginWithValidateCode(long phone, String code, String codeId) {
        // Uses the open client, since it runs before the user has a token.
        return diaryService.loginWithValidateCode(phone, code, codeId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<BgmModel>>> getBgms() {
        return apiService.listDiaryBookMusic().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryBookDiaryModel>>> getUserDiaries(long userId) {
        return apiService.getUserDiaries(userId).compose(schedulerTransformer());
    }

    /**
     * Signs the order request. The timestamp is Unix seconds: 1234567 ms gives "1234". The
     * signature is PasswordEncryptUtil.encrypt over "goodOrderId=…&materialType=…&timestamp=…"
     * followed by a fixed suffix, and it is lowercased before sending.
     */
    public Observable<BaseResponse<WxOrderResultModel>> createWxOrder(long goodOrderId, String materialType) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        // For goodOrderId 7 and materialType vip, the signed text starts
        // "goodOrderId=7&materialType=vip&timestamp=1234". Its values are the ones passed to the
        // endpoint, so changing one argument without the string makes them disagree.
        String sign = PasswordEncryptUtil.encrypt("goodOrderId=" + goodOrderId + "&materialType=" + materialType + "&timestamp=" + timestamp + "SIGN_SECRET_PLACEHOLDER");
        return apiService.createWxOrderByGood(goodOrderId, materialType, timestamp, sign.toLowerCase())
                         .compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<ReplyCommentModel>>> getReplies(int page, int pageSize, long diaryBookId, long discussId) {
        return diaryService.getBookReplies(page, pageSize, diaryBookId, discussId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryBookModel>>> getDiaryBooks(long userId) {
        return apiService.getUserDiaryBooks(userId).compose(schedulerTransformer());
    }

    /**
     * Same signing scheme as createWxOrder, but keyed by materialId instead of goodOrderId.
     */
    public Observable<BaseResponse<WxOrderResultModel>> createWxMaterialOrder(long materialId, String materialType) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        String sign = PasswordEncryptUtil.encrypt("materialId=" + materialId + "&materialType=" + materialType + "&timestamp=" + timestamp + "SIGN_SECRET_PLACEHOLDER");
        return apiService.createWxOrderByMaterial(materialId, materialType, timestamp, sign.toLowerCase()).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<CommentModel>>> getDiscussList(int page, int pageSize, long diaryId) {
        return diaryService.getDiscussList(page, pageSize, diaryId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<BgmModel>> getBgm(long musicId) {
        return apiService.getDiaryBookMusic(musicId).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> getByUrl(String url) {
        // Fetches an arbitrary URL through apiService, so the login check and headers apply.
        // getDiaryJson calls the same endpoint on the open client.
        return apiService.getByUrl(url).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<DynamicModel>> getDynamic(long shareId) {
        return diaryService.getUserShare(shareId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<DiaryMaterialModel>> getDiaryMaterial(long diaryId) {
        return apiService.getDiaryMaterial(diaryId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<UserInfo>> getUserInfo(long userId) {
        return apiService.getUserInfo(userId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<TypefaceMaterialModel>> getTypeface(long typefaceId) {
        return apiService.getTypefaceById(typefaceId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<Long>>> getFollowedIds(String materialType) {
        // Reads getUserMyMaterialIds, unlike getFollowIds, which reads the bought-material ids.
        return apiService.getUserMyMaterialIds(materialType).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<DiaryAttrModel>> getDiaryAllCount(long diaryId) {
        return diaryService.getDiaryAllCount(diaryId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<ValidateCodeModel>> validateCode(String phone, String type, String token) {
        // Uses the open client so codes can be requested while logged out. The token argument is
        // passed through as is.
        return diaryService.getValidateCode(phone, type, token).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<CommentModel>>> getComments(int page, int pageSize, long shareId) {
        return diaryService.getUserShareDiscussList(page, pageSize, shareId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<VipPriceModel>>> getVipPrices() {
        return diaryService.getVipPrices().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<String>> getInviteCode() {
        return apiService.getInviteCode().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<InviteUserInfo>>> getInviteList() {
        return apiService.getInviteList().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<WelfareTaskInfoModel>>> getWelfareTaskInfo() {
        return apiService.getWelfareTaskInfo().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<UserCoinInfo>> getUserCoinInfo() {
        return apiService.getUserCoinInfo().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<WelfareTaskProgressModel>> getWelfareTaskProgress() {
        return apiService.getWelfareTaskProgress().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<StatusModel>> getTaskStatus(int type, long extra) {
        return apiService.getTaskStatus(type, extra).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<WelfareTaskStateModel>> completeWelfareTask(int type, long diaryId, boolean isDouble, long duration) {
        // Passes the task type, diary id, double flag and duration straight through; needs a
        // login.
        return apiService.completeWelfareTask(type, diaryId, isDouble, duration).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<StatusModel>> reportTaskDuration(int type, long duration) {
        return apiService.reportTaskDuration(type, duration).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<DiaryAttrModel>> getUserShareCount(long shareId) {
        return diaryService.getUserShareCount(shareId).compose(schedulerTransformer());
    }

    public Observable<CommonMaterialResponse<WallpaperMaterialModel>> getWallpaperMaterials(long typeId, int page, int pageSize) {
        return diaryService.getWallpaperListPage(typeId, page, pageSize).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<ReplyCommentModel>>> getReplyPage(int page, int pageSize, long shareId, long discussId) {
        return diaryService.getReplyList(page, pageSize, shareId, discussId).compose(schedulerTransformer());
    }

    public Observable<CommonMaterialResponse<WallpaperTypeModel>> getWallpaperTypes() {
        return diaryService.getWallpaperTypeList().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<UserInfo>>> getFans(long userId, int page, int pageSize) {
        return diaryService.getFans(userId, page, pageSize).compose(schedulerTransformer());
    }

    /**
     * Raw-typed transformer that every wrapper here applies. The request is subscribed on the IO
     * scheduler, and results, errors and completion are observed on the Android main thread. A new
     * transformer is created on each call.
     */
    private Observable.Transformer schedulerTransformer() {
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Returns the login-required service without any scheduler transformer, so callers must choose
     * threads themselves.
     */
    public DiaryApi getApiService() {
        return apiService;
    }

    /**
     * 检查应用更新
     */
    public Observable<BaseResponseAppUpdate<AppUpdateModel>> checkAppUpdate(String channel, String version, int versionCode, int platform) {
        // Device info is sent as a request parameter as well as in the ua header.
        String deviceId = DeviceUtil.getDeviceInfo();
        return updateService.checkAppUpgrade(channel, version, versionCode, platform, deviceId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryModelV2>>> getFollowDiaries(int page, int pageSize) {
        return diaryService.getFollowDiaries(page, pageSize).compose(schedulerTransformer());
    }

    public DiaryApi getUpdateService() {
        // Raw update service; calls through it get no scheduler transformer.
        return updateService;
    }

    public Observable<BaseResponseAppUpdate<Integer>> checkAppUpdateCode(String channel, String version, int versionCode) {
        // Same device parameter as checkAppUpdate, but without the platform argument.
        String deviceId = DeviceUtil.getDeviceInfo();
        return updateService.confirmAppUpgrade(channel, version, versionCode, deviceId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<UserInfo>>> getFollowUsers(long userId, int page, int pageSize) {
        return diaryService.getFollowUsers(userId, page, pageSize).compose(schedulerTransformer());
    }

    public DiaryApi getDiaryService() {
        // Raw open service; calls through it get no scheduler transformer.
        return diaryService;
    }

    public Observable<CommonMaterialResponse<HotTagModel>> getHotTags(String type) {
        return diaryService.getHotSearchTags(type).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<TopicModel>>> getHotTopicList() {
        return apiService.getHotTopicList().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<LoginUserInfo>> login(String account, String password, String loginType, String thirdId, String thirdToken) {
        // The platform argument is always "android"; the open client is used because no token
        // exists yet.
        return diaryService.login(account, password, loginType, thirdId, thirdToken, "android").compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<LoginRecordModel>>> getLoginRecords() {
        // Login records are looked up by the device-info string rather than by user.
        return diaryService.getUserLastLogin(DeviceUtil.getDeviceInfo()).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> logout() {
        // Goes through apiService, so a logout attempt while already logged out fails before
        // sending.
        return apiService.logout().compose(schedulerTransformer());
    }

    public Observable<ResponseBody> postReply(long targetId, String content, long toUserId, Long parentDiscussId, int type) {
        // Saves a comment on a diary. parentDiscussId is a nullable Long, so a top-level comment
        // can pass null.
        return apiService.saveDiaryDiscuss(targetId, content, toUserId, parentDiscussId, type).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> getAllMyMaterial(String materialType) {
        return apiService.getAllMyMaterial(materialType).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<UserInfo>> loginByPassword(String phone, String password, String type) {
        // Open client; the type string is passed through unchanged.
        return diaryService.loginWithPassword(phone, password, type).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> postDiscuss(long targetId, String content, long toUserId, Long parentDiscussId, int type) {
        // Same arguments as postReply, but saved as a diary-book comment.
        return apiService.saveDiaryBookDiscuss(targetId, content, toUserId, parentDiscussId, type).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<NewAppConfigModel>> getAppConfig(String channel, String version, String platform) {
        // The last argument is a fixed string, not chosen by the caller.
        return diaryService.getAppConfig(channel, version, platform, "zh-cn-v1").compose(schedulerTransformer());
    }

    public Observable<ResponseBody> bindPhone(long validateId, String validateCode) {
        // Runs on the open client, so the token header is whatever the current user holds, or
        // empty.
        return diaryService.bindPhone(validateId, validateCode).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> postSubReply(long targetId, String content, long toUserId, Long parentDiscussId, int type) {
        // Same arguments as postReply, but saved as a comment on a user share.
        return apiService.saveUserShareDiscuss(targetId, content, toUserId, parentDiscussId, type).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<DiaryModel>> getDiaryById(long diaryId) {
        return diaryService.getOneDiary(diaryId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<UserInfo>> registerByPhone(long validateId, String validateCode, String password) {
        // Sends the device model and a fixed "android" platform along with the code and password.
        return diaryService.registerByPhone(validateId, validateCode, password, DeviceUtil.getDeviceModel(), "android").compose(schedulerTransformer());
    }

    /**
     * The image is optional: it is attached only when the path is non-empty and the file exists.
     * Otherwise only topicId and sentence are sent.
     */
    public Observable<ResponseBody> postTopicSentence(long topicId, String sentence, String imagePath) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("topicId", String.valueOf(topicId));
        bodyBuilder.addFormDataPart("sentence", sentence);

        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                bodyBuilder.addFormDataPart("file", file.getName(), RequestBody.create(MultipartBody.FORM, file));
            }
        }
        return apiService.saveUserShare(bodyBuilder.build()).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<TopicModel>> getTopic(long topicId) {
        return diaryService.getOneTopic(topicId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> contributeDiaryBook(long diaryBookId) {
        return apiService.contributeDiaryBook(diaryBookId).compose(schedulerTransformer());
    }

    /**
     * Same signing scheme as createWxOrder, but the Alipay order endpoint is called.
     */
    public Observable<BaseResponse<AliOrderResultModel>> createAliOrder(long goodOrderId, String materialType) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        String sign = PasswordEncryptUtil.encrypt("goodOrderId=" + goodOrderId + "&materialType=" + materialType + "&timestamp=" + timestamp + "SIGN_SECRET_PLACEHOLDER");
        return apiService.createAliOrderByGood(goodOrderId, materialType, timestamp, sign.toLowerCase())
                         .compose(schedulerTransformer());
    }

    public Observable<BaseResponse<UserInfo>> getUserById(long userId) {
        return diaryService.getOthersUserInfo(userId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<BaseResultModel>> publishToTopic(long diaryId, long topicId, String content) {
        return apiService.postDiaryToTopic(diaryId, topicId, content).compose(schedulerTransformer());
    }

    /**
     * Same signing scheme as createWxMaterialOrder, keyed by materialId, for an Alipay order.
     */
    public Observable<BaseResponse<AliOrderResultModel>> createAliMaterialOrder(long materialId, String materialType) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        String sign = PasswordEncryptUtil.encrypt("materialId=" + materialId + "&materialType=" + materialType + "&timestamp=" + timestamp + "SIGN_SECRET_PLACEHOLDER");
        return apiService.createAliOrderByMaterial(materialId, materialType, timestamp, sign.toLowerCase())
                         .compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryBookDiaryModel>>> getOthersDiaries(long userId) {
        return diaryService.getOthersDiaries(userId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<PayStatusModel>> getPayStatus(String payType, long orderId) {
        // Needs a login; payType and orderId are passed through.
        return apiService.queryOrder(payType, orderId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> batchUncollectDiaries(String diaryIds) {
        // diaryIds is one preformatted string of ids.
        return apiService.batchUncollectDiaries(diaryIds).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryBookModel>>> getOthersDiaryBooks(long userId) {
        return diaryService.getOthersDiaryBooks(userId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> recoverDeletedDiaries(String diaryIds) {
        return apiService.recoverDeletedDiaries(diaryIds).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> bindThirdPlatform(String platform, String openId, String token) {
        return apiService.bindThirdPlatform(platform, openId, token).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryModelV2>>> getOthersDiaryList(long userId, String type, int page, int pageSize) {
        return diaryService.getOthersDiaryList(userId, type, page, pageSize).compose(schedulerTransformer());
    }

    /**
     * Only drops the shared reference. The next getInstance builds new clients and services, which
     * read the WebUrls base URLs again. Code still holding the old instance keeps using it.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * Calls the cancelOrder endpoint for the given order id and returns the raw body.
     */
    public Observable<ResponseBody> getNotification(long orderId) {
        return apiService.cancelOrder(orderId).compose(schedulerTransformer());
    }

    public Observable<CommonMaterialResponse<PaintMaterialModel>> getPaintMaterials(String typeId, int page, int pageSize) {
        // typeId is a String here, unlike the long ids in the wallpaper and typeface listings.
        return diaryService.getPaintListPage(typeId, page, pageSize).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> reportDiary(long diaryId, int reason, String content) {
        // reason is an int code and content is free text; both are passed through.
        return apiService.reportDiary(diaryId, reason, content).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> cancelContributeDiaryBook(long diaryBookId) {
        return apiService.cancelContributeDiaryBook(diaryBookId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<PaintTypeModel>>> getPaintTypes() {
        return diaryService.getPaintTypeList().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> reportDiscuss(long discussId, int reason) {
        return apiService.reportDiscuss(discussId, reason).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> refreshStamp(long stampId) {
        return apiService.refreshStamp(stampId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<FrameModel>>> getFrames(String type, int page, int pageSize) {
        return apiService.getPhotoFrameList(type, page, pageSize).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> reportUserShare(long shareId, int reason) {
        return apiService.reportUserShare(shareId, reason).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> reportClick(String materialType, long materialId) {
        // Uses the open client, so clicks are reported even when logged out.
        return diaryService.clickItem(materialType, materialId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<PrintEndPageModel>> getPrintEndPage(long diaryBookId) {
        return apiService.getPrintEndPageMessage(diaryBookId).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> reportUser(long userId, int reason, String content) {
        return apiService.reportUser(userId, reason, content).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> collectDiary(long diaryId, long diaryBookId) {
        return apiService.collectDiary(diaryId, diaryBookId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<PushConfigModel>> getPushConfig() {
        return apiService.getPushConfig().compose(schedulerTransformer());
    }

    public Observable<ResponseBody> resetPassword(long phone, String code, String password) {
        // Open client: resetting a password works without a login.
        return diaryService.resetPassword(phone, code, password).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<PushMessageModel>>> getPushMessages(int type, int page, int pageSize) {
        return apiService.getPushList(type, page, pageSize).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> saveDiaryAsTemplate(long diaryId) {
        // Needs a login; returns the raw server body.
        return apiService.saveDiaryAsTemplate(diaryId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryBookModel>>> getRecommendDiaryBooks(int page, int pageSize) {
        return diaryService.getRecommendDiaryBooks(page, pageSize).compose(schedulerTransformer());
    }

    /**
     * Builds the multipart form for saveDiaryBook from the model's title, type, description, id,
     * cover and music.
     */
    public Observable<ResponseBody> createDiaryBook(DiaryBookModel model) {
        // Negative book types are clamped to zero, so -1 is sent as "0".
        int bookType = Math.max(model.getDiaryBookType(), 0);
        // 构建RequestBody
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        // 写入参数
        bodyBuilder.addFormDataPart("diaryBookTitle", model.getDiaryBookTitle());
        bodyBuilder.addFormDataPart("diaryBookType", String.valueOf(bookType));
        // diaryBookDesc is omitted when null but sent when empty.
        if (model.getDiaryBookDesc() != null) {
            bodyBuilder.addFormDataPart("diaryBookDesc", model.getDiaryBookDesc());
        }
        // An id of 0 is not sent, which leaves the server to treat the book as new.
        if (model.getDiaryBookId() != 0) {
            bodyBuilder.addFormDataPart("diaryBookId", model.getDiaryBookId() + "");
        }
        File localCoverFile = null;
        String localCoverPath = model.getLocalCoverPath();
        if (!TextUtils.isEmpty(localCoverPath)) {
            localCoverFile = new File(localCoverPath);
        }
        // Cover precedence: an existing local file is uploaded as userCover. Otherwise a non-zero
        // cover file id is sent. With neither, no cover field goes out.
        if (localCoverFile != null && localCoverFile.exists()) {
            bodyBuilder.addFormDataPart("userCover", localCoverFile.getName(), RequestBody.create(MultipartBody.FORM, localCoverFile));
        } else if (model.getDiaryBookCoverFileId() != 0) {
            bodyBuilder.addFormDataPart("diaryBookCoverFileId", model.getDiaryBookCoverFileId() + "");
        }

        // musicId starts at -1, so a model without music takes the musicId branch and sends "-1".
        // Only a music model whose id is exactly 0 reaches the local-file branch.
        long musicId = -1;
        String musicUrl = null;
        String musicName = null;
        BgmModel musicModel = model.getMusic();
        if (musicModel != null) {
            musicId = musicModel.getMusicId();
        }

        if (musicId != 0) {
            bodyBuilder.addFormDataPart("musicId", String.valueOf(musicId));
        } else {
            // For id 0 the file at getMusicUrl is uploaded as musicFile, plus musicName when
            // non-empty. If the file is missing, no music field is sent.
            musicUrl = musicModel.getMusicUrl();
            File file = new File(musicUrl);
            if (file.exists()) {
                bodyBuilder.addFormDataPart("musicFile", file.getName(), RequestBody.create(MultipartBody.FORM, file));
                musicName = musicModel.getMusicName();
                if (!TextUtils.isEmpty(musicName)){
                    bodyBuilder.addFormDataPart("musicName", musicName);
                }
            }
        }

        return apiService.saveDiaryBook(bodyBuilder.build()).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> deleteDiscuss(long discussId) {
        return apiService.deleteDiscuss(discussId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<DiaryModel>>> getRecommendDiaries(int type, int page, int pageSize) {
        return diaryService.getRecommendDiaries(type, page, pageSize).compose(schedulerTransformer());
    }

    /**
     * Builds exactly the same form as createDiaryBook, with the same cover and music rules, but
     * posts it to saveDiaryBookV2.
     */
    public Observable<ResponseBody> updateDiaryBook(DiaryBookModel model) {
        // Same clamping as createDiaryBook: a negative type becomes 0.
        int bookType = Math.max(model.getDiaryBookType(), 0);
        // 构建RequestBody
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        // 写入参数
        bodyBuilder.addFormDataPart("diaryBookTitle", model.getDiaryBookTitle());
        bodyBuilder.addFormDataPart("diaryBookType", String.valueOf(bookType));
        if (model.getDiaryBookDesc() != null) {
            bodyBuilder.addFormDataPart("diaryBookDesc", model.getDiaryBookDesc());
        }
        if (model.getDiaryBookId() != 0) {
            bodyBuilder.addFormDataPart("diaryBookId", model.getDiaryBookId() + "");
        }
        File localCoverFile = null;
        String localCoverPath = model.getLocalCoverPath();
        if (!TextUtils.isEmpty(localCoverPath)) {
            localCoverFile = new File(localCoverPath);
        }
        if (localCoverFile != null && localCoverFile.exists()) {
            bodyBuilder.addFormDataPart("userCover", localCoverFile.getName(), RequestBody.create(MultipartBody.FORM, localCoverFile));
        } else if (model.getDiaryBookCoverFileId() != 0) {
            bodyBuilder.addFormDataPart("diaryBookCoverFileId", model.getDiaryBookCoverFileId() + "");
        }

        // Same -1 start as createDiaryBook: no music model sends "-1", and an id of 0 uploads the
        // local file.
        long musicId = -1;
        String musicUrl = null;
        String musicName = null;
        BgmModel musicModel = model.getMusic();
        if (musicModel != null) {
            musicId = musicModel.getMusicId();
        }

        if (musicId != 0) {
            bodyBuilder.addFormDataPart("musicId", String.valueOf(musicId));
        } else {
            musicUrl = musicModel.getMusicUrl();
            File file = new File(musicUrl);
            if (file.exists()) {
                bodyBuilder.addFormDataPart("musicFile", file.getName(), RequestBody.create(MultipartBody.FORM, file));
                musicName = musicModel.getMusicName();
                if (!TextUtils.isEmpty(musicName)){
                    bodyBuilder.addFormDataPart("musicName", musicName);
                }
            }
        }

        return apiService.saveDiaryBookV2(bodyBuilder.build()).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> deleteDiary(long diaryId, String type) {
        // type is passed through unchanged alongside the diary id; needs a login.
        return apiService.deleteDiary(diaryId, type).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<ReplyCommentModel>>> getReplyList(int page, int pageSize, long diaryId, long discussId) {
        return diaryService.getDiscussReplies(page, pageSize, diaryId, discussId).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> saveDiaryInfo(long diaryId, long diaryBookId, String title, String description, String tagList, String topicList) {
        // tagList and topicList are preformatted strings; needs a login.
        return apiService.saveDiaryInfo(diaryId, diaryBookId, title, description, tagList, topicList).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> deleteDiaryBook(long diaryBookId, long userId) {
        // Needs a login; sends the book id together with the owner's user id.
        return apiService.deleteDiaryBook(diaryBookId, userId).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> getDiary() {
        // Open client; returns the raw body unparsed.
        return diaryService.getDiary().compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> follow(long userId) {
        return apiService.saveFollow(userId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> unfollow(long userId) {
        return apiService.deleteFollow(userId).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<List<ShapeModel>>> getShapes() {
        return apiService.getShapeList().compose(schedulerTransformer());
    }

    public Observable<ResponseBody> saveMaterialSort(String materialType, String sortInfo) {
        // Needs a login; sortInfo is a preformatted string for the given material type.
        return apiService.saveMaterialSort(materialType, sortInfo).compose(schedulerTransformer());
    }

    public Observable<BaseResponse<Integer>> deleteUserShare(long shareId) {
        return apiService.deleteUserShare(shareId).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> shareDiaryBookUrl(long diaryBookId) {
        return apiService.shareDiaryBookUrl(diaryBookId).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> savePushConfig(int type, boolean enabled) {
        // enabled toggles the push setting identified by type; needs a login.
        return apiService.savePushConfig(type, enabled).compose(schedulerTransformer());
    }

    /**
     * Inner, non-static class, so it can cache userAgent and deviceInfo in the enclosing ApiClient
     * fields, which all three clients share.
     */
    public class HeaderInterceptor implements Interceptor {
        /**
         * True only for the apiService client. The other two clients proceed without a login.
         */
        private boolean requireLogin;

        public HeaderInterceptor(boolean requireLogin) {
            this.requireLogin = requireLogin;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // 验证是否已登陆
            if (requireLogin && !UserManager.getInstance()
                                            .isLoggedIn()) {
                // Thrown before chain.proceed, so an unauthenticated request on the login-required
                // client never reaches the server and the Observable errors.
                throw new WithoutLoginException();
            }

            UserInfo userInfo = UserManager.getInstance()
                                           .getUserInfo();
            // The token defaults to an empty string when there is no user or no app token, so the
            // token header is always present.
            String token = "";
            if (userInfo != null && userInfo.getAppToken() != null) {
                token = userInfo.getAppToken();
            }
            // Computed on first use and cached. An empty result is recomputed on the next request
            // rather than cached.
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = DeviceUtil.getUserAgent();
            }
            if (TextUtils.isEmpty(deviceInfo)) {
                deviceInfo = DeviceUtil.getDeviceInfo();
            }
            // Read on every request, not cached like the user agent.
            int versionCode = DeviceUtil.getVersionCode();
            Request.Builder builder = chain.request()
                                           .newBuilder();
            // token统一存到header
            builder.header("token", token);
            // 增加deviceInfo
            builder.header("ua", deviceInfo);
            // 增加device_token
            String deviceToken = PreferenceUtil.getString("push_device_token", "");
            // The push device token comes from preferences and is an empty string when none is
            // stored.
            builder.header("dt", deviceToken);
            // addHeader appends rather than replaces, unlike the header calls above. An existing
            // version header would be kept next to this one.
            builder.addHeader("version", versionCode + "");
            // The default User-Agent is removed first, so the request carries exactly one
            // User-Agent: the cached device string.
            builder.removeHeader("User-Agent");
            builder.addHeader("User-Agent", userAgent);
            return chain.proceed(builder.build());
        }
    }

    public Observable<ResponseBody> savePushToken(String pushToken) {
        // Returns the Observable to the caller, unlike submitPushToken, which subscribes on its
        // own.
        return apiService.savePushToken(pushToken).compose(schedulerTransformer());
    }

    public Observable<ResponseBody> getDiaryJson(String jsonUrl) {
        // Uses the open client, so diary JSON can be fetched without a login, unlike getByUrl.
        return diaryService.getByUrl(jsonUrl).compose(schedulerTransformer());
    }
}

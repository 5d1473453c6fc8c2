/*
 * Declares the diary app's server endpoints as a Retrofit service interface. Each method binds one
 * HTTP verb, one relative path and a set of named parameters to a request, and Retrofit generates
 * the implementation from these annotations at runtime. Most methods return an RxJava 1 Observable
 * that the caller subscribes to. The converter on the Retrofit instance parses replies into
 * BaseResponse, CommonMaterialResponse or other models, and methods typed ResponseBody hand the
 * body over unparsed. Arguments go into the query string (@Query), a form body (@Field with
 * @FormUrlEncoded), a caller-built body (@Body) or multipart parts (@Part). Several paths are
 * shared by more than one method, so the parameter keys sent are what separate those calls.
 */
package com.elrebex.diary.api;

import com.elrebex.diary.model.InviteStatusResponse;
import com.elrebex.diary.model.InviteUserInfo;
import com.elrebex.diary.model.StatusModel;
import com.elrebex.diary.model.UserCoinInfo;
import com.elrebex.diary.model.WelfareTaskInfoModel;
import com.elrebex.diary.model.WelfareTaskProgressModel;
import com.elrebex.diary.model.WelfareTaskStateModel;
import com.elrebex.diary.model.AppUpdateModel;
import com.elrebex.diary.model.BaseResponseAppUpdate;
import com.elrebex.diary.model.CutImageResultModel;
import com.elrebex.diary.model.DynamicModel;
import com.elrebex.diary.model.FilterListModel;
import com.elrebex.diary.model.QuotaModel;
import com.elrebex.diary.model.RecommendMaterialModel;
import com.elrebex.diary.model.VipAdModel;
import com.elrebex.diary.model.VipPriceModel;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.BaseResultModel;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.apiModel.SearchDiaryResponse;
import com.elrebex.m_model.apiModel.StickyApiResponse;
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
import com.elrebex.m_model.model.UploadDiaryResultModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.ValidateCodeModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.elrebex.m_model.pay.AliOrderResultModel;
import com.elrebex.m_model.pay.PayStatusModel;
import com.elrebex.m_model.pay.WxOrderResultModel;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Holds no state and no default methods. Paths without a leading slash resolve against the
 * Retrofit instance's base URL, so the same interface works with any host configured there.
 */
public interface DiaryApi {
    /**
     * The ResponseBody result skips the converter entirely, so the subscriber reads the raw bytes
     * and must close the body.
     */
    @GET("diary/u")
    Observable<ResponseBody> getDiary();

    /**
     * Hits the same path and keys as getMaterialDetail, but leaves the reply unparsed.
     * getMaterialDetail decodes that reply into BaseResponse<StickyGroupModel>.
     */
    @GET("user/materialDetail.api")
    Observable<ResponseBody> fetchMaterialDetail(@Query("id") long materialId, @Query("type") String type);

    /**
     * A POST with no query, field or body of its own; the reply comes back raw.
     */
    @POST("user/disableAccount.api")
    Observable<ResponseBody> disableAccount();

    /**
     * 使用密码登录
     */
    @POST("user/passwordLogin.api")
    Observable<BaseResponse<UserInfo>> loginWithPassword(@Query("phoneNumber") String phoneNumber
            , @Query("password") String password, @Query("platform") String platform);

    /**
     * 使用验证码登录
     */
    @POST("user/validateCodeLogin.api")
    Observable<BaseResponse<UserInfo>> loginWithValidateCode(@Query("validateId") long validateId
            , @Query("validateCode") String validateCode, @Query("platform") String platform);

    /**
     * Keys and Java names differ here. The argument named platform is sent as version, and
     * platformSource is sent as platform, so callers must keep this order. validateId and
     * validateCode are the same pair that loginWithValidateCode, bindPhone and resetPassword take.
     */
    @POST("user/phoneRegister.api")
    Observable<BaseResponse<UserInfo>> registerByPhone(@Query("validateId") long validateId, @Query("validateCode") String validateCode
            , @Query("password") String password, @Query("version") String platform
            , @Query("platform") String platformSource);

    /**
     * All three values go into the query string and the reply is unparsed, so the caller decides
     * success by reading the body.
     */
    @POST("user/resetPassword.api")
    Observable<ResponseBody> resetPassword(@Query("validateId") long validateId
            , @Query("validateCode") String validateCode, @Query("password") String password);

    /**
     * 获取验证码
     */
    @GET("user/getValidateCode.api")
    Observable<BaseResponse<ValidateCodeModel>> getValidateCode(@Query("phoneNumber") String phoneNumber, @Query("passkey") String passkey
            , @Query("type") String type);

    /**
     * 三方登录
     */
    @FormUrlEncoded
    @POST("user/login.api")
    Observable<BaseResponse<LoginUserInfo>> login(@Field("openId") String openId, @Field("uid") String uid
            , @Field("source") String source, @Field("accessToken") String accessToken
            , @Field("ua") String ua, @Field("platform") String platform);

    /**
     * Sends no parameters; the reply body is returned raw.
     */
    @POST("user/loginout.api")
    Observable<ResponseBody> logout();

    /**
     * Takes the same validateId and validateCode pair as the code-based login and registration
     * calls, but sends no phone number.
     */
    @POST("user/phoneBind.api")
    Observable<ResponseBody> bindPhone(@Query("validateId") long validateId, @Query("validateCode") String validateCode);

    /**
     * Sends openId, uid and source in the query string, the same three identifiers that login
     * sends as form fields.
     */
    @POST("user/bindThirdPlatform.api")
    Observable<ResponseBody> bindThirdPlatform(@Query("openId") String openId, @Query("uid") String uid
            , @Query("source") String source);

    /**
     * Only source is sent. The server identifies the binding by that string alone, so the caller
     * must pass the same source value used when binding.
     */
    @POST("user/unbindThirdPlatform.api")
    Observable<ResponseBody> unbindThirdPlatform(@Query("source") String source);

    //保存用户详情内容
    @FormUrlEncoded
    @POST("user/updateUserInfo.api")
    Observable<BaseResponse<Object>> updateUserInfo(@Field("userImg") String userImg, @Field("userId") long userId
            , @Field("userName") String userName, @Field("userDesc") String userDesc
            , @Field("userAge") int userAge, @Field("userEmail") String userEmail
            , @Field("sex") int sex);

    /**
     * Takes the same userId and returns the same UserInfo model as getUserInfo below, but calls a
     * different path.
     */
    @GET("user/getOthersUserInfo.api")
    Observable<BaseResponse<UserInfo>> getOthersUserInfo(@Query("userId") long userId);

    @GET("user/getUserInfo.api")
    Observable<BaseResponse<UserInfo>> getUserInfo(@Query("userId") long userId);

    /**
     * Page numbers here are int, while getFollowUsers and getFans use long for the same keys.
     * Retrofit writes both with String.valueOf, so pageId 2 goes out as "2" either way.
     */
    @GET("user/getFollowDiaries.api")
    Observable<BaseResponse<List<DiaryModelV2>>> getFollowDiaries(@Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * Paged by pageId and pageSize for a given userId. An empty list is what a caller sees past
     * the last page if the server returns one.
     */
    @GET("user/getFollowUsers.api")
    Observable<BaseResponse<List<UserInfo>>> getFollowUsers(@Query("userId") long userId, @Query("pageId") long pageId, @Query("pageSize") long pageSize);

    @GET("user/getFans.api")
    Observable<BaseResponse<List<UserInfo>>> getFans(@Query("userId") long userId, @Query("pageId") long pageId, @Query("pageSize") long pageSize);

    /**
     * sortType is sent exactly as the caller passes it; no values are checked here.
     */
    @GET("user/getOthersDiaryList.api")
    Observable<BaseResponse<List<DiaryModelV2>>> getOthersDiaryList(@Query("userId") long userId
            , @Query("sortType") String sortType, @Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * Takes no paging keys, unlike getOthersDiaryList, so the whole book list arrives in one
     * reply.
     */
    @GET("user/getOthersDiaryBooks.api")
    Observable<BaseResponse<List<DiaryBookModel>>> getOthersDiaryBooks(@Query("userId") long userId);

    /**
     * 我关注别人
     *
     * @param userId 被关注者ID
     */
    @POST("user/saveFollow.api")
    Observable<BaseResponse<Integer>> saveFollow(@Query("userId") long userId);

    /**
     * 取消关注
     *
     * @param userId 被关注者ID
     */
    @POST("user/deleteFollow.api")
    Observable<BaseResponse<Integer>> deleteFollow(@Query("userId") long userId);

    //获取个人信息下的手账本列表
    @GET("user/v1/getUserDiaryBooks.api")
    Observable<BaseResponse<List<DiaryBookModel>>> getUserDiaryBooks(@Query("userId") long userId);

    /**
     * 收藏日记
     */
    @FormUrlEncoded
    @POST("user/collection.api")
    Observable<BaseResponse<Integer>> collectDiary(@Field("diaryId") long diaryId, @Field("userId") long userId);

    /**
     * All ids travel in one caller-built form field. The form encoding percent-encodes reserved
     * characters such as commas, and the server receives them decoded.
     */
    @POST("user/batchUnCollection.api")
    @FormUrlEncoded
    Observable<BaseResponse<Integer>> batchUncollectDiaries(@Field("diaryIdListString") String diaryIdsListString);

    /**
     * 删除日记
     */
    @POST("diary/deleteDiary")
    Observable<BaseResponse<Integer>> deleteDiary(@Query("userId") long userId, @Query("diaryIdList") String diaryIdList);

    /**
     * diaryIdList is one caller-built string, like deleteDiary's parameter of the same name.
     * Unlike deleteDiary, no userId is sent.
     */
    @POST("user/recoveryDeletedDiary.api")
    Observable<BaseResponse<Integer>> recoverDeletedDiaries(@Query("diaryIdList") String diaryIdList);

    /**
     * 点赞
     */
    @GET("user/like.api")
    Observable<BaseResponse<Integer>> likeDiary(@Query("diaryId") long diaryId);

    //举报日记
    @FormUrlEncoded
    @POST("user/report.api")
    Observable<BaseResponse<Integer>> reportDiary(@Field("diaryId") long diaryId, @Field("reportType") int reportType
            , @Field("reportContent") String reportContent);

    /**
     * Returns the share as a DynamicModel; its counters come separately from getUserShareCount.
     */
    @GET("userShare/getUserShare.api")
    Observable<BaseResponse<DynamicModel>> getUserShare(@Query("userShareId") long userShareId);

    /**
     * Uses the same DiaryAttrModel that getDiaryAllCount and getDiaryBookCount return for diaries
     * and books.
     */
    @GET("userShare/getUserShareCount.api")
    Observable<BaseResponse<DiaryAttrModel>> getUserShareCount(@Query("userShareId") long userShareId);

    /**
     * Shares diary/getDiscussList.api with getDiscussList and getDiaryBookDiscusses. The only
     * difference among the three is the id key sent: userShareId here, diaryId or diaryBookId
     * there.
     */
    @GET("diary/getDiscussList.api")
    Observable<BaseResponse<List<CommentModel>>> getUserShareDiscussList(@Query("pageId") int pageId
            , @Query("pageSize") int pageSize, @Query("userShareId") long userShareId);

    /**
     * Same path and the same four keys as getReplyList further down; the two methods build
     * identical requests.
     */
    @GET("diary/getReplyList.api")
    Observable<BaseResponse<List<ReplyCommentModel>>> getUserShareDiscussReplies(@Query("pageId") int pageId
            , @Query("pageSize") int pageSize, @Query("userShareId") long userShareId, @Query("discussId") long discussId);

    /**
     * The RequestBody goes out as is, with the content type it was built with; Retrofit neither
     * converts nor checks it.
     */
    @POST("userShare/saveUserShare.api")
    Observable<ResponseBody> saveUserShare(@Body RequestBody requestBody);

    @POST("diary/saveDiscuss.api")
    Observable<ResponseBody> saveUserShareDiscuss(@Query("userShareId") long userShareId, @Query("discussContent") String discussContent
            , @Query("replyUserId") long replyUserUserId, @Query("parentDiscussId") Long parentDiscussId, @Query("discussType") int discussType);

    /**
     * 点赞
     */
    @POST("userShare/userShareLike.api")
    Observable<BaseResponse<Integer>> likeUserShare(@Query("userShareId") long userShareId);

    /**
     * The reply's Integer is whatever the server puts in data; this method does not interpret it.
     */
    @POST("userShare/deleteUserShare.api")
    Observable<BaseResponse<Integer>> deleteUserShare(@Query("userShareId") long userShareId);

    /**
     * Sends only the report type, unlike reportUser, which also carries reportContent.
     */
    @POST("userShare/reportUserShare.api")
    Observable<ResponseBody> reportUserShare(@Query("userShareId") long userShareId
            , @Query("reportType") int reportType);

    /**
     * The argument goes out under the key diaryBookId, the same key the other book calls use.
     */
    @POST("diaryBook/diaryBookLike.api")
    Observable<BaseResponse<Integer>> likeDiaryBook(@Query("diaryBookId") long userShareId);

    /**
     * Same path as saveDiaryDiscuss and saveUserShareDiscuss, but sends diaryBookId as the target
     * key. A null parentDiscussId is dropped from the URL, as in those methods.
     */
    @POST("diary/saveDiscuss.api")
    Observable<ResponseBody> saveDiaryBookDiscuss(@Query("diaryBookId") long diaryBookId
            , @Query("discussContent") String discussContent, @Query("replyUserId") long replyUserId
            , @Query("parentDiscussId") Long parentDiscussId, @Query("discussType") int discussType);


    /**
     * Returns the full DiaryModel; its counts come from getDiaryAllCount with the same diaryId.
     */
    @GET("diary/getOneDiary.api")
    Observable<BaseResponse<DiaryModel>> getOneDiary(@Query("diaryId") long diaryId);

    /**
     * Returns the counters for one diary in the DiaryAttrModel shared with shares and books.
     */
    @GET("diary/getDiaryAllCount.api")
    Observable<BaseResponse<DiaryAttrModel>> getDiaryAllCount(@Query("diaryId") long diaryId);

    /**
     * The diary variant of diary/getDiscussList.api; pageId and pageSize go out before the id.
     */
    @GET("diary/getDiscussList.api")
    Observable<BaseResponse<List<CommentModel>>> getDiscussList(@Query("pageId") int pageId
            , @Query("pageSize") int pageSize, @Query("diaryId") long diaryId);

    /**
     * Fetches one comment by its own id, with no diary, share or book key.
     */
    @GET("diary/getDiscuss.api")
    Observable<BaseResponse<CommentModel>> getDiscuss(@Query("discussId") long discussId);

    /**
     * Replies under one comment of a diary. Sends diaryId where getBookReplies sends diaryBookId
     * and getReplyList sends userShareId.
     */
    @GET("diary/getReplyList.api")
    Observable<BaseResponse<List<ReplyCommentModel>>> getDiscussReplies(@Query("pageId") int pageId
            , @Query("pageSize") int pageSize, @Query("diaryId") long diaryId, @Query("discussId") long discussId);

    /**
     * The diary variant of diary/saveDiscuss.api. A null parentDiscussId is omitted from the
     * query, and discussType is always sent because it is primitive.
     */
    @POST("diary/saveDiscuss.api")
    Observable<ResponseBody> saveDiaryDiscuss(@Query("diaryId") long diaryId
            , @Query("discussContent") String discussContent, @Query("replyUserId") long replyUserId
            , @Query("parentDiscussId") Long parentDiscussId, @Query("discussType") int discussType);

    /**
     * The comment is addressed by discussId alone, whichever diary, share or book it belongs to.
     */
    @POST("diary/deleteDiscuss.api")
    Observable<BaseResponse<Integer>> deleteDiscuss(@Query("discussId") long discussId);

    /**
     * Uses its own path, while reportDiary and reportUser both post to user/report.api.
     */
    @POST("user/reportDiscuss.api")
    Observable<BaseResponse<Integer>> reportDiscuss(@Query("discussId") long discussId
            , @Query("reportType") int reportType);

    //举报用户
    @POST("user/report.api")
    Observable<ResponseBody> reportUser(@Query("accusedUserId") long accusedUserId
            , @Query("reportType") int reportType, @Query("reportContent") String reportContent);

    /**
     * The Java parameter lastQueryTime is sent under the key time. The string goes out unchanged,
     * so its format is whatever the caller builds.
     */
    @GET("diary/getTodayRecommendDiary.api")
    Observable<BaseResponse<DiaryModel>> getTodayRecommendDiary(@Query("time") String lastQueryTime);

    //获取任意日记本下的日记列表
    @GET("user/getOthersDiaries.api")
    Observable<BaseResponse<List<DiaryBookDiaryModel>>> getOthersDiaries(@Query("diaryBookId") long diaryBookId);

    /**
     * 获取已删除的日记列表
     */
    @GET("user/getDeletedDiaryList.api")
    Observable<BaseResponse<List<DiaryBookDiaryModel>>> getDeletedDiaries(@Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * 获取手账本
     *
     * @param diaryBookId 手账本id
     */
    @GET("diaryBook/getDiaryBookById.api")
    Observable<BaseResponse<DiaryBookModel>> getDiaryBookById(@Query("diaryBookId") long diaryBookId);

    /**
     * Book counterpart of getDiaryAllCount, returning the same DiaryAttrModel.
     */
    @GET("diaryBook/getDiaryBookCount.api")
    Observable<BaseResponse<DiaryAttrModel>> getDiaryBookCount(@Query("diaryBookId") long diaryBookId);

    /**
     * contributeDiaryBook and cancelContributeDiaryBook take the same single key and differ only
     * by path.
     */
    @POST("diaryBook/contributeDiaryBook.api")
    Observable<BaseResponse<Integer>> contributeDiaryBook(@Query("diaryBookId") long diaryBookId);

    /**
     * Reverses contributeDiaryBook for the same diaryBookId.
     */
    @POST("diaryBook/cancelContributeDiaryBook.api")
    Observable<BaseResponse<Integer>> cancelContributeDiaryBook(@Query("diaryBookId") long diaryBookId);

    //获取手账本下的日记本列表
    @GET("user/getUserDiaries.api")
    Observable<BaseResponse<List<DiaryBookDiaryModel>>> getUserDiaries(@Query("diaryBookId") long diaryBookId);

    /**
     * The reply's data is parsed as a plain String; the caller builds the body, including its
     * content type.
     */
    @POST("user/uploadFile")
    Observable<BaseResponse<String>> uploadFile(@Body RequestBody requestBody);

    /**
     * saveDiaryBook and saveDiaryBookV2 share one signature and differ only in path, so the caller
     * picks the version by which method it calls.
     */
    @POST("diary/saveDiaryBookNew.api")
    Observable<ResponseBody> saveDiaryBook(@Body RequestBody requestBody);

    /**
     * Same raw body and raw reply as saveDiaryBook, posted to the V2 path.
     */
    @POST("diary/saveDiaryBookNewV2.api")
    Observable<ResponseBody> saveDiaryBookV2(@Body RequestBody requestBody);

    /**
     * 手账编辑完成将日记加入日记本
     */
    @FormUrlEncoded
    @POST("user/saveDiaryInfo.api")
    Observable<ResponseBody> saveDiaryInfo(@Field("diaryId") long diaryId, @Field("diaryBookId") long diaryBookId, @Field("diaryTitle") String diaryTitle
            , @Field("publishDatetime") String publishDatetime, @Field("tagListStr") String tagListStr, @Field("topicListStr") String topicListStr);

    /**
     * Posts a caller-built body, unlike updateUserInfo, which sends the image as the userImg form
     * field.
     */
    @POST("user/uploadUserHeadImg.api")
    Observable<ResponseBody> uploadUserHeadImg(@Body RequestBody requestBody);

    //获取banner列表
    @GET("banner/getBannerList.api")
    Observable<BaseResponse<List<BannerModel>>> getBannerList();

    //获取专辑
    @GET("shop/getTemplateCategory.api")
    Observable<CommonMaterialResponse<TemplateCategoryModel>> getTemplateCategories(@Query("essayType") int essayType);

    /**
     * The path has no .api suffix and is used exactly as written.
     */
    @GET("diary/getDiaryBookCoverFileListNew")
    Observable<BaseResponse<List<DiaryBookCoverModel>>> getDiaryBookCovers(@Query("diaryBookId") long diaryBookId);

    //获取专辑下的日记
    @GET("shop/getTemplateCategoryDiary.api")
    Observable<BaseResponse<List<TemplateMaterialModel>>> getTemplateDiaries(@Query("categoryId") long categoryId
            , @Query("pageId") int pageId, @Query("pageSize") int pageSize);

    //把日记保存为模板
    @FormUrlEncoded
    @POST("shop/saveDiaryAsTemplate.api")
    Observable<ResponseBody> saveDiaryAsTemplate(@Field("diaryId") long diaryId);

    /**
     * 手账本中贴纸列表
     */
    @GET("shop/getStickyGroups4Page.api")
    Observable<BaseResponse<List<StickyGroupModel>>> getStickyGroupsPage(@Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * Parsed into StickyApiResponse rather than a BaseResponse wrapper, so callers read the
     * stickers through that model's own fields.
     */
    @GET("shop/getStickyGroupStickies.api")
    Observable<StickyApiResponse> getStickyGroupStickies(@Query("groupId") long groupId);

    /**
     * Returns the materials used by one diary, looked up by diaryId.
     */
    @GET("user/diaryMaterial.api")
    Observable<BaseResponse<DiaryMaterialModel>> getDiaryMaterial(@Query("diaryId") long diaryId);

    /**
     * The order of the two annotations does not matter. materialType is sent as type and the
     * caller's id string as ids, both form-encoded in the body.
     */
    @POST("shop/saveMaterialSort.api")
    @FormUrlEncoded
    Observable<ResponseBody> saveMaterialSort(@Field("type") String materialType, @Field("ids") String materialIdStr);

    /**
     * 手账本中画笔下载列表
     */
    @GET("shop/getPaintList4Page.api")
    Observable<CommonMaterialResponse<PaintMaterialModel>> getPaintListPage(@Query("type") String typeId
            , @Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * 手账本中背景列表
     */
    @GET("shop/getWallpaperListNew.api")
    Observable<CommonMaterialResponse<WallpaperMaterialModel>> getWallpaperListPage(@Query("typeId") long typeId
            , @Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * The Java parameter type is sent under the key photoFrameType.
     */
    @GET("shop/getPhotoFrameList")
    Observable<BaseResponse<List<FrameModel>>> getPhotoFrameList(@Query("photoFrameType") String type
            , @Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * Raw body for one material type. getUserMyMaterialIds and getUserBoughtMaterialIds take the
     * same type key but return parsed id lists.
     */
    @GET("user/getAllMyMaterial.api")
    Observable<ResponseBody> getAllMyMaterial(@Query("type") String type);

    /**
     * Returns only the ids, as List<Long>, for the given type string.
     */
    @GET("user/getUserMyMaterialId.api")
    Observable<BaseResponse<List<Long>>> getUserMyMaterialIds(@Query("type") String type);

    /**
     * Same shape as getUserMyMaterialIds on a different path, listing ids for the given type.
     */
    @GET("user/getUserBuyMaterial.api")
    Observable<BaseResponse<List<Long>>> getUserBoughtMaterialIds(@Query("type") String type);

    /**
     * Shares its path with fetchMaterialDetail. The converter decodes the reply as a
     * StickyGroupModel, whatever type string is sent.
     */
    @GET("user/materialDetail.api")
    Observable<BaseResponse<StickyGroupModel>> getMaterialDetail(@Query("id") long stickyId, @Query("type") String type);

    //获取bgm
    @GET("diaryBook/getUserDiaryBookMusic.api")
    Observable<BaseResponse<BgmModel>> getDiaryBookMusic(@Query("diaryBookId") long bookId);

    /**
     * Takes no keys and returns the full music list. getDiaryBookMusic returns one BgmModel per
     * book.
     */
    @GET("diary/listDiaryBookMusic.api")
    Observable<BaseResponse<List<BgmModel>>> listDiaryBookMusic();

    /**
     * Returns a single WallpaperMaterialModel, not a list.
     */
    @GET("user/getDefaultWallPaper.api")
    Observable<BaseResponse<WallpaperMaterialModel>> getDefaultWallpaper();

    /**
     * A list of QuotaModel; increaseToolsQuota takes an int type key.
     */
    @GET("tools/getToolsQuotaConfig")
    Observable<BaseResponse<List<QuotaModel>>> getToolsQuotaConfig();

    /**
     * The Java name quotaType is sent as type. The reply's data is typed Object, so any JSON value
     * the converter maps is accepted.
     */
    @GET("tools/increaseToolsQuota")
    Observable<BaseResponse<Object>> increaseToolsQuota(@Query("type") int quotaType);

    //上传日记信息
    @POST("user/v1/uploadUserDiaryV2.api")
    Observable<BaseResponse<UploadDiaryResultModel>> uploadUserDiary(@Body RequestBody requestBody);

    /**
     * A list of VipPriceModel with no parameters.
     */
    @GET("user/getVipPrice.api")
    Observable<BaseResponse<List<VipPriceModel>>> getVipPrices();

    /**
     * A list of PaintTypeModel with no parameters.
     */
    @GET("shop/getPaintType.api")
    Observable<BaseResponse<List<PaintTypeModel>>> getPaintTypeList();

    /**
     * Group ids from this list feed getTypefacesByGroup's typefaceGroupId.
     */
    @GET("shop/getTypefaceGroups.api")
    Observable<BaseResponse<List<TypefaceCategoryModel>>> getTypefaceGroups();

    /**
     * The Java parameter id is sent as typefaceGroupId, followed by the paging pair.
     */
    @GET("shop/getTypefaceByGroup.api")
    Observable<BaseResponse<List<TypefaceMaterialModel>>> getTypefacesByGroup(@Query("typefaceGroupId") long id
            , @Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * Path without the .api suffix; returns a single typeface model.
     */
    @GET("shop/getTypefaceById")
    Observable<BaseResponse<TypefaceMaterialModel>> getTypefaceById(@Query("typefaceId") long typefaceId);

    /**
     * 购买或下载素材
     */
    @FormUrlEncoded
    @POST("user/userBuy.api")
    Observable<BaseResponse<Boolean>> buyUserItem(@Field("jsonString") String jsonString);

    /**
     * 使用微信支付购买素材
     */
    @POST("order/wxUnifiedOrder.api")
    Observable<BaseResponse<WxOrderResultModel>> createWxOrderByMaterial(@Query("materialId") long materialId
            , @Query("materialType") String materialType, @Query("timestamp") String timeStamp, @Query("sign") String sign);

    /**
     * 使用微信支付购买套餐
     */
    @POST("order/wxUnifiedOrder.api")
    Observable<BaseResponse<WxOrderResultModel>> createWxOrderByGood(@Query("goodOrderId") long goodsId
            , @Query("materialType") String materialType, @Query("timestamp") String timeStamp, @Query("sign") String sign);

    /**
     * 使用支付宝支付购买素材
     */
    @POST("order/aliUnifiedOrder.api")
    Observable<BaseResponse<AliOrderResultModel>> createAliOrderByMaterial(@Query("materialId") long materialId
            , @Query("materialType") String materialType, @Query("timestamp") String timeStamp, @Query("sign") String sign);

    /**
     * 使用支付宝支付购买套餐
     */
    @POST("order/aliUnifiedOrder.api")
    Observable<BaseResponse<AliOrderResultModel>> createAliOrderByGood(@Query("goodOrderId") long goodsId
            , @Query("materialType") String materialType, @Query("timestamp") String timeStamp, @Query("sign") String sign);

    /**
     * 查询订单状态
     */
    @POST("order/queryOrder.api")
    Observable<BaseResponse<PayStatusModel>> queryOrder(@Query("payType") String orderType, @Query("payOrderId") long orderId);

    /**
     * Uses the same payOrderId key as queryOrder, so the same order id works for both calls.
     */
    @POST("order/cancelOrder.api")
    Observable<ResponseBody> cancelOrder(@Query("payOrderId") long orderId);

    //查询全局热门标签
    @GET("diary/v1/getHotSearchTags.api")
    Observable<CommonMaterialResponse<HotTagModel>> getHotSearchTags(@Query("type") String type);

    /**
     * No paging; returns the whole hot topic list.
     */
    @GET("diary/v0/getHotTopicList.api")
    Observable<BaseResponse<List<TopicModel>>> getHotTopicList();

    /**
     * Paged list parsed into CommonMaterialResponse, while getHotTopicList uses BaseResponse.
     */
    @GET("diary/getTopicList.api")
    Observable<CommonMaterialResponse<TopicModel>> getTopicList(@Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * type is sent as a free string alongside topicId and the paging pair.
     */
    @GET("diary/getTopicDetail.api")
    Observable<BaseResponse<List<DiaryModel>>> getTopicDetail(@Query("topicId") long topicId
            , @Query("type") String type, @Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * Returns a BaseResultModel rather than a bare number.
     */
    @POST("user/followTopic.api")
    Observable<BaseResponse<BaseResultModel>> followTopic(@Query("topicId") long topicId);

    /**
     * Fetches one topic's TopicModel by topicId.
     */
    @GET("diary/getOneTopic.api")
    Observable<BaseResponse<TopicModel>> getOneTopic(@Query("topicId") long topicId);

    /**
     * diaryIdList is one caller-built string sent as a form field; userId and topicId go beside it
     * in the same form body.
     */
    @FormUrlEncoded
    @POST("diary/postDiary2Topic.api")
    Observable<BaseResponse<BaseResultModel>> postDiaryToTopic(@Field("userId") long userId
            , @Field("topicId") long topicId, @Field("diaryIdList") String diaryIdList);

    /**
     * Returns every shape in one list, with no paging keys.
     */
    @GET("shop/getShapeList")
    Observable<BaseResponse<List<ShapeModel>>> getShapeList();

    /**
     * The int first is sent alongside the paging pair and passed through unchanged.
     */
    @GET("diary/getRecommendDiaryList.api")
    Observable<BaseResponse<List<DiaryModel>>> getRecommendDiaries(@Query("pageId") int pageId, @Query("pageSize") int pageSize, @Query("first") int first);

    /**
     * The body is built by the caller, and the reply's data is a String.
     */
    @POST("tools/cutImage")
    Observable<BaseResponse<String>> cutImage(@Body RequestBody requestBody);

    /**
     * taskId is a String key; the result comes back as a CutImageResultModel.
     */
    @GET("tools/getCutImageResult")
    Observable<BaseResponse<CutImageResultModel>> getCutImageResult(@Query("taskId") String taskId);

    /**
     * Takes no parameters and returns the filter list.
     */
    @GET("common/getFilterList")
    Observable<BaseResponse<List<FilterListModel>>> getFilterList();

    /**
     * The Java name materialType is sent as recommendMaterialType.
     */
    @GET("common/getRecommendMaterialData")
    Observable<BaseResponse<RecommendMaterialModel>> getRecommendMaterialData(@Query("recommendMaterialType") int materialType);

    /**
     * Returns a list of VipAdModel with no parameters.
     */
    @GET("common/getVipAdList")
    Observable<BaseResponse<List<VipAdModel>>> getVipAds();

    /**
     * Declared with the raw BaseResponse type, so data has no type argument and callers see it as
     * Object.
     */
    @GET("ttad/callbackNotify")
    Observable<BaseResponse> notifyAdCallback(@Query("materialType") String materialType, @Query("materialId") long materialId);

    //账本打印
    @GET("order/getPrintEndPageMes.api")
    Observable<BaseResponse<PrintEndPageModel>> getPrintEndPageMessage(@Query("diaryBookId") long diaryBookId);

    /**
     * The ids string goes out form-encoded in the body under ids.
     */
    @POST("diary/sortDiaryBook.api")
    @FormUrlEncoded
    Observable<ResponseBody> sortDiaryBooks(@Field("ids") String diaryBookIds);

    /**
     * Sends both userId and diaryBookId in the query; the path has no .api suffix.
     */
    @POST("diary/deleteDiaryBook")
    Observable<ResponseBody> deleteDiaryBook(@Query("userId") long userId, @Query("diaryBookId") long diaryBookId);

    /**
     * Returns an Integer in data for the given diaryBookId.
     */
    @POST("diary/refreshStamp.api")
    Observable<BaseResponse<Integer>> refreshStamp(@Query("diaryBookId") long diaryBookId);

    /**
     * A form post of type and id; the Java name itemId is sent as id.
     */
    @FormUrlEncoded
    @POST("diary/click.api")
    Observable<ResponseBody> clickItem(@Field("type") String type, @Field("id") long itemId);

    /**
     * Posts a caller-built body and returns the reply raw.
     */
    @POST("user/feedBack.api")
    Observable<ResponseBody> submitFeedback(@Body RequestBody requestBody);

    /**
     * ua is sent as given; the reply is a list of LoginRecordModel.
     */
    @GET("user/getUserLastLogin.api")
    Observable<BaseResponse<List<LoginRecordModel>>> getUserLastLogin(@Query("ua") String ua);

    /**
     * The Java name msgType is sent as type after the paging pair.
     */
    @GET("user/getPushList.api")
    Observable<BaseResponse<List<PushMessageModel>>> getPushList(@Query("pageId") int pageId, @Query("pageSize") int pageSize, @Query("type") int msgType);

    /**
     * Takes no parameters and returns one UnreadPushCountModel.
     */
    @GET("user/getUnReadPushCount.api")
    Observable<BaseResponse<UnreadPushCountModel>> getUnreadPushCount();

    /**
     * Reads the settings that savePushConfig writes one type at a time.
     */
    @GET("user/getPushConfig.api")
    Observable<BaseResponse<PushConfigModel>> getPushConfig();

    /**
     * Retrofit writes the boolean with String.valueOf, so isOpen goes out as "true" or "false".
     */
    @POST("user/savePushConfig.api")
    Observable<ResponseBody> savePushConfig(@Query("type") int type, @Query("isOpen") boolean isOpen);

    /**
     * pushToken is placed in the query string as given.
     */
    @POST("user/savePushToken.api")
    Observable<ResponseBody> savePushToken(@Query("pushToken") String pushToken);

    /**
     * Returns the code as a String in data; updateInvite takes a code string to bind.
     */
    @GET("invite/getInviteCode")
    Observable<BaseResponse<String>> getInviteCode();

    /**
     * inviteStatus 1: the user has bound a friend's invite code (invite/updateInvite).
     */
    @GET("invite/getInviteStatus")
    Observable<BaseResponse<InviteStatusResponse>> getInviteStatus();

    /**
     * The users who bound the current user's invite code, with the coins each invite earned.
     */
    @GET("invite/getInviteList")
    Observable<BaseResponse<List<InviteUserInfo>>> getInviteList();

    /**
     * The welfare centre's tasks (1 sign-in, 2 watch a video, 3 invite, 4 mini game) with the coins of each step.
     */
    @GET("welfare/getTaskInfo")
    Observable<BaseResponse<List<WelfareTaskInfoModel>>> getWelfareTaskInfo();

    /**
     * Returns the coin totals as one UserCoinInfo, with no parameters.
     */
    @GET("welfare/getUserCoin")
    Observable<BaseResponse<UserCoinInfo>> getUserCoinInfo();

    /**
     * The user's progress in each task today, keyed by task type.
     */
    @GET("welfare/getTaskProgress")
    Observable<BaseResponse<WelfareTaskProgressModel>> getWelfareTaskProgress();

    /**
     * Whether the task can be done now; if not, message says why and extra, for the video, is
     * when it can be watched again (epoch ms).
     */
    @GET("welfare/getTaskStatus")
    Observable<BaseResponse<StatusModel>> getTaskStatus(@Query("type") int type, @Query("extra") long extra);

    /**
     * Claims the task's coins; answers the task's state after the claim.
     */
    @FormUrlEncoded
    @POST("welfare/completeTask")
    Observable<BaseResponse<WelfareTaskStateModel>> completeWelfareTask(@Field("type") int type, @Field("diaryId") long diaryId,
            @Field("isDouble") boolean isDouble, @Field("duration") long duration);

    /**
     * Reports the time spent in a task (4: mini games, ms); extra is the coins it earned.
     */
    @FormUrlEncoded
    @POST("welfare/reportTaskDuration")
    Observable<BaseResponse<StatusModel>> reportTaskDuration(@Field("type") int type, @Field("duration") long duration);

    /**
     * productPrice is a float written with String.valueOf, so 12.5f is sent as "12.5"; the reply's
     * data is a Float.
     */
    @GET("coupon/selectCouponByUser.api")
    Observable<BaseResponse<Float>> selectCouponByUser(@Query("couponType") int couponType, @Query("productPrice") float productPrice);

    /**
     * Takes no parameters and returns one BindMessageModel.
     */
    @GET("user/getBindMessage.api")
    Observable<BaseResponse<BindMessageModel>> getBindMessage();

    /**
     * Raw BaseResponse result. The form field inviteCode carries the code that getInviteStatus
     * later reports as bound.
     */
    @FormUrlEncoded
    @POST("invite/updateInvite")
    Observable<BaseResponse> updateInvite(@Field("inviteCode") String inviteCode);

    //强制升级检测
    @GET("api/upgrade/check")
    Observable<BaseResponseAppUpdate<AppUpdateModel>> checkAppUpgrade(@Query("packageName") String packageName,
                                                             @Query("channel") String channel,
                                                             @Query("versionCode") int versionCode,
                                                             @Query("forceUpgrade") int buildVersion,
                                                             @Query("ua") String ua);

    //升级确认
    @POST("api/upgrade/confirm")
    Observable<BaseResponseAppUpdate<Integer>> confirmAppUpgrade(@Query("packageName") String packageName,
                                                        @Query("channel") String channel,
                                                        @Query("versionCode") int versionCode,
                                                        @Query("ua") String ua);

    /**
     * All four values are strings sent under short keys; ver is taken as text, not as a number.
     */
    @GET("conf/getAppConfig")
    Observable<BaseResponse<NewAppConfigModel>> getAppConfig(@Query("pkgName") String pkgName, @Query("channel") String channel
            , @Query("ver") String ver, @Query("lang") String lang);

    /**
     * The book variant of diary/getDiscussList.api, keyed by diaryBookId.
     */
    @GET("diary/getDiscussList.api")
    Observable<BaseResponse<List<CommentModel>>> getDiaryBookDiscusses(@Query("pageId") int pageId, @Query("pageSize") int pageSize
            , @Query("diaryBookId") long diaryBookId);

    /**
     * Book replies on diary/getReplyList.api, keyed by diaryBookId and discussId.
     */
    @GET("diary/getReplyList.api")
    Observable<BaseResponse<List<ReplyCommentModel>>> getBookReplies(@Query("pageId") int pageId, @Query("pageSize") int pageSize
            , @Query("diaryBookId") long diaryBookId, @Query("discussId") long discussId);

    /**
     * Builds the same request as getUserShareDiscussReplies: same path, keys and order.
     */
    @GET("diary/getReplyList.api")
    Observable<BaseResponse<List<ReplyCommentModel>>> getReplyList(@Query("pageId") int pageId, @Query("pageSize") int pageSize
            , @Query("userShareId") long userShareId, @Query("discussId") long discussId);

    /**
     * Parsed into SearchDiaryResponse, not the BaseResponse wrapper that searchUser uses.
     */
    @GET("diary/searchDiary.api")
    Observable<SearchDiaryResponse> searchDiary(@Query("keyword") String keyword, @Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * Same keyword and paging keys as searchDiary, but the reply is a list of UserInfo.
     */
    @GET("diary/searchUser.api")
    Observable<BaseResponse<List<UserInfo>>> searchUser(@Query("keyword") String keyword, @Query("pageId") int pageId, @Query("pageSize") int pageSize);

    /**
     * Sent as a GET with diaryId, and the reply is returned unparsed.
     */
    @GET("diary/shareDiary.api")
    Observable<ResponseBody> shareDiary(@Query("diaryId") long diaryId);

    /**
     * The book's id is sent under the plain key id; the reply stays raw.
     */
    @GET("diary/shareDiaryBookUrl.api")
    Observable<ResponseBody> shareDiaryBookUrl(@Query("id") long id);

    /**
     * Paging values here are long, and Retrofit writes them as decimal text.
     */
    @GET("diaryBook/getRecommendDiaryBook.api")
    Observable<BaseResponse<List<DiaryBookModel>>> getRecommendDiaryBooks(@Query("pageId") long pageId, @Query("pageSize") long pageSize);

    /**
     * Takes no parameters and returns a CommonMaterialResponse of CourseArticleModel.
     */
    @GET("diary/getUniversityHallList.api")
    Observable<CommonMaterialResponse<CourseArticleModel>> getUniversityHallList();

    /**
     * Takes no parameters and returns the wallpaper types.
     */
    @GET("shop/getWallpaperTypeList")
    Observable<CommonMaterialResponse<WallpaperTypeModel>> getWallpaperTypeList();

    //请求任意地址
    @GET
    Observable<ResponseBody> getByUrl(@Url String url);

    //请求任意地址，返回可同步执行的Call
    @GET
    Call<ResponseBody> callByUrl(@Url String url);

    /**
     * 设置音乐迷手账日记
     */
    @Multipart
    @POST("user/setMusicBookDiariesCustomDiaryIds")
    Observable<BaseResponse<String>> setMusicBookDiaryIds(@Part("diaryIds") RequestBody requestBody);

    /**
     * This has the same multipart shape as setMusicBookDiaryIds. The ids go in a part named
     * "diaryIds" and a different path is used. The caller sets the part's content. The print
     * preview submits its order through it; the reply's data is the order page's diaryIdsFlag.
     */
    @Multipart
    @POST("user/setRealMusicBookDiariesCustomDiaryIds")
    Observable<BaseResponse<String>> setRealMusicDiaryIds(@Part("diaryIds") RequestBody requestBody);
}

/*
 * Builds and holds the flat row list for a diary detail screen: the diary's pictures, its author,
 * its topic tags, an optional native banner ad, a comments title, and then pages of comments. The
 * inherited mode field marks where comments begin. appendDiaryItems sets it to the list size after
 * the title, the ad callbacks move it by one, and paging uses it to count the comments loaded so
 * far. Network results go to the host cast to DiaryEditView, and every subscription is registered
 * through addSubscription. The class also loads a single or recommended diary, handles diary
 * reports through a dialog made on demand, and removes deleted comments from the list.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.api.ResponseResult;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.callback.DiaryEditView;
import com.elrebex.diary.model.BannerAdModel;
import com.elrebex.diary.presenter.comment.CommentPresenter;
import com.elrebex.diary.ui.dialog.ReportDialog;
import com.elrebex.diary.ui.dialog.AdDialogUtil;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryDetailTagListModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.DiaryPicModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.NewAppConfigModel;
import com.elrebex.m_model.model.TitleModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UserInfo;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

public class DiaryDetailPresenter extends CommentPresenter implements NativeExpressAD.NativeExpressADListener {
    /**
     * getItems returns this same list rather than a copy, so changes made through it are seen here
     * as well.
     */
    protected List<IModel> items = new ArrayList<IModel>();
    private NativeExpressAD nativeExpressAD;
    private BannerAdModel bannerAdModel;
    /**
     * Counts banner load attempts: it is set to 1 on the first load, raised on each retry in
     * onNoAD, and reset to 0 once an ad arrives.
     */
    private int adRetryCount;
    private boolean lastPage;

    public DiaryDetailPresenter(DiaryEditView view) {
        super(view);
    }

    /**
     * Linear search for a comment row by discuss id, returning its index in items or -1 when none
     * matches; for example, three header rows followed by comment 42 at index 3 returns 3.
     */
    public int findCommentIndex(long commentId){
        int size = items.size();
        for(int i = 0; i < size; i++){
            IModel item = items.get(i);
            if(item instanceof  CommentModel && ((CommentModel)item).getDiscussId() == commentId){
                return i;
            }
        }

        return  -1;
    }

    public List<IModel> getItems(){
        return items;
    }

    /**
     * Fetches the diary's counts; it does nothing without a current diary, and a response with
     * null data is ignored rather than shown.
     */
    public void loadDiaryAttr(){
        DiaryModel diary = ((DiaryEditView) host).getDiary();
        if (diary == null){
            return;
        }
        rx.Subscription diaryAttrSubscription = ApiClient.getInstance().getDiaryAllCount(diary.getDiaryId())
                .subscribe(new ApiErrorSubscriber<BaseResponse<DiaryAttrModel>>(){

                    @Override
                    public void onNext(BaseResponse<DiaryAttrModel> tagListModelBaseResponse) {
                        DiaryAttrModel diaryAttrModel = tagListModelBaseResponse.getData();
                        if (diaryAttrModel == null){
                            return;
                        }
                        ((DiaryEditView) host).showDiaryAttr(diaryAttrModel);
                    }
                });
        addSubscription(diaryAttrSubscription);
    }

    /**
     * Index in items where the author row was added; it keeps its old value, 0 if never set, when
     * the diary has no user.
     */
    private int userIndex;

    public int getUserIndex(){
        return userIndex;
    }

    private ReportDialog diaryReportDialog;

    public void dismissDiaryReportDialog() {
        if(diaryReportDialog != null && diaryReportDialog.isShowing()){
            diaryReportDialog.dismiss();
        }
    }

    /**
     * Appends the detail header rows and must run before comments are loaded, because it sets
     * mode. Picture rows come first, and when showImage is true it stops after them, leaving mode
     * unchanged. A diary without an image list adds nothing at all, not even the author or the
     * title.
     */
    public void appendDiaryItems(boolean showImage) {
        DiaryModel diaryModel = ((DiaryEditView) host).getDiary();

        List<String> imgUrlList = diaryModel.getImgUrlList();
        if (imgUrlList == null) {
            return;
        }
        for (String imgUrl : imgUrlList) {
            DiaryPicModel diaryPicModel = new DiaryPicModel();
            diaryPicModel.setRatioType(diaryModel.getType());
            diaryPicModel.setDiaryPicUrl(imgUrl);
            items.add(diaryPicModel);
        }

        if (showImage) {
            return;
        }

        //用户信息
        UserInfo userInfo = diaryModel.getUser();
        if (userInfo != null) {
            // The author row is given place 0 and follow status -1 before it is stored, and its
            // index is saved for getUserIndex.
            userInfo.setUserInfoPlace(0);
            userInfo.setFollowStatus(-1);
            userIndex = items.size();
            items.add(userInfo);
        }

        //添加标签
        List<TopicModel> topicModelList = diaryModel.getTopicList();
        if (topicModelList != null && topicModelList.size() > 0) {
            DiaryDetailTagListModel diaryDetailTagListModel = new DiaryDetailTagListModel(topicModelList);
            items.add(diaryDetailTagListModel);
        }

        //添加广告
        if(AppConfigManager.getInstance().isDetailPageBannerEnabled()){
            NewAppConfigModel.AdCfg adCfg = AppConfigManager.getInstance().getAdCfg();
            if(adCfg != null) {
                nativeExpressAD  = new NativeExpressAD(host.getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adCfg.gdt_appid, adCfg.gdt_ad_detail_page_banner, this);
                nativeExpressAD.loadAD(1);
                adRetryCount = 1;
            }
        }

        //评论标题
        items.add(new TitleModel("全部评论"));
        // mode is the number of rows before the first comment; for example, 2 pictures plus the
        // author, the tags and the title give mode 5.
        mode = items.size();
    }

    /**
     * True while no comments follow the header rows, because only then does items.size() equal
     * mode.
     */
    public boolean isAllLoaded(){
        return mode == items.size();
    }

    public boolean isLastPage(){
        return lastPage;
    }

    /**
     * Loads one page of comments for objectId and appends it to items. A succeeded response whose
     * data is null is routed to onError, and so is a failed response.
     */
    public void loadComments(long objectId, final int page, final int pageSize) {
        rx.Subscription commentSubscription = ApiClient.getInstance()
                .getDiscussList(page, pageSize, objectId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<CommentModel>>>(){
                    @Override
                    public void onNext(BaseResponse<List<CommentModel>> response) {
                        if(response != null && response.isSucceed()){
                            List<CommentModel> commentModelList = response.getData();
                            if (commentModelList == null) {
                                onError(new Throwable("response error"));
                                return;
                            }
                            int oldSize = items.size();
                            items.addAll(commentModelList);
                            // Comments loaded so far are items.size() - mode; for example, mode 5,
                            // 25 rows and totalNum 20 give 20 <= 20, so this is the last page.
                            lastPage = response.getTotalNum() <= items.size() - mode;
                            // The host receives the page, the index where the new rows start,
                            // their count, and the last-page flag.
                            host.showPageInfo(page, oldSize, commentModelList.size(), lastPage);
                        }else {
                            onError(new Throwable("response error"));
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        host.showError(page);
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            // An HTTP status of 353 closes the screen after the error has been
                            // shown for the page.
                            if (code == 353) {
                                host.getActivity().finish();
                            }
                        }
                    }
                });

        addSubscription(commentSubscription);
    }

    /**
     * Fetches a diary by id and passes it to the host. A null response or any error leads to
     * showDiary(null), and an HTTP status equal to ResponseResult.DIARY_DELETE also finishes the
     * activity.
     */
    public void loadDiary(final long diaryId) {
        rx.Subscription commentSubscription = ApiClient.getInstance()
                .getDiaryById(diaryId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<DiaryModel>>() {
                    @Override
                    public void onNext(BaseResponse<DiaryModel> response) {
                        if (response != null) {
                            ((DiaryEditView)host).showDiary(response.getData());
                        } else {
                            ((DiaryEditView)host).showDiary(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((DiaryEditView)host).showDiary(null);
                        if (e instanceof HttpException){
                            int code = ((HttpException) e).code();
                            if (code == ResponseResult.DIARY_DELETE.getValue()){
                                host.getActivity().finish();
                            }
                        }
                    }
                });
        addSubscription(commentSubscription);
    }

    /**
     * Diary reports are sent by this class after the diary dialog is closed; reports on any other
     * model go to the parent's handling.
     */
    @Override
    public void onReport(IModel model, int type, String content) {
        if(model instanceof DiaryModel){
            dismissDiaryReportDialog();
            reportDiary((DiaryModel) model, type, content);
        }else{
            super.onReport(model, type, content);
        }
    }

    /**
     * Loads the recommended diary for the day given by DateFormatUtil.getToday() and shows it as
     * loadDiary does, but without finishing the screen on any error code.
     */
    public void loadRecommendDiary() {
        rx.Subscription commentSubscription = ApiClient.getInstance()
                .getTodayRecommendDiary(DateFormatUtil.getToday())
                .subscribe(new ApiErrorSubscriber<BaseResponse<DiaryModel>>() {
                    @Override
                    public void onNext(BaseResponse<DiaryModel> response) {
                        if (response != null) {
                            ((DiaryEditView)host).showDiary(response.getData());
                        } else {
                            ((DiaryEditView)host).showDiary(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((DiaryEditView)host).showDiary(null);
                    }
                });
        addSubscription(commentSubscription);
    }

    public void reportDiary(final DiaryModel diaryModel, int reason ,String content) {
        if(diaryModel == null){
            return;
        }

        // Uses a plain Subscriber, so the shared ApiErrorSubscriber handling does not run; a body
        // status other than 200 counts as a failure, just as a thrown error does.
        rx.Subscription subscription = ApiClient.getInstance().reportDiary(diaryModel.getDiaryId(), reason ,content).subscribe(
                new rx.Subscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("举报出错");
                    }

                    @Override
                    public void onNext(BaseResponse<Integer> response) {
                        if(response.getStatus() == 200) {
                            ToastUtil.showToast("举报成功");
                        }else {
                            ToastUtil.showToast("举报出错");
                        }
                    }
                }
        );

        addSubscription(subscription);
    }

    /**
     * The dialog is built once, with this presenter as its listener so that onReport receives the
     * result, and it is not shown again while already visible.
     */
    public void showReportDialog() {
        if(diaryReportDialog == null) {
            diaryReportDialog = new ReportDialog(host.getActivity(), R.style.Report_Dialog2);
            diaryReportDialog.setListener(this);
        }

        if(!diaryReportDialog.isShowing()){
            diaryReportDialog.showWithModel(((DiaryEditView)host).getDiary());
        }
    }

    /**
     * Finds the deleted comment, removes it from items and tells the host through onItemClick.
     * When nothing matches, the host gets a null model and index -1, and the list is unchanged.
     */
    @Override
    protected void onDiscussDeleted(long discussId) {
        int size = items.size();
        int i = 0;
        IModel iModel = null;
        for (; i < size; i++) {
            iModel = items.get(i);
            if (iModel instanceof CommentModel && ((CommentModel) iModel).getDiscussId() == discussId) {
                break;
            }
        }
        // not found
        if (i >= size) {
            i = -1;
            iModel = null;
        }
        if (i >= 0){
            items.remove(i);
        }
        host.onItemClick(iModel, i);
    }

    /**
     * Uses only the first ad in the list; a null or empty list is ignored, with no retry and no
     * change to adRetryCount.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        if(adList == null || adList.size() <= 0){
            return;
        }

        NativeExpressADView adView = adList.get(0);
        bannerAdModel = new BannerAdModel(adView);
        // The host gets the banner at mode - 1, the comments title's index, and mode then grows by
        // one so the comment boundary moves past the new row; for example, mode 5 gives position 4
        // and then mode 6.
        int position = mode - 1;
        ((DiaryEditView)host).onItemChanged(bannerAdModel, position);
        mode++;
        adRetryCount = 0;
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    /**
     * When the user closes the banner, mode drops by one if the host's isItemSelected check holds
     * for the banner, and then the no-ad tip is shown.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        if(((DiaryEditView)host).isItemSelected(bannerAdModel)){
            mode--;
        }
        AdDialogUtil.showNoAdTip(host.getActivity(), "VIP永久去广告");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Retries while adRetryCount is below 4; starting from 1, that is the first load plus three
     * retries, four loads in all. After the last failure, mode is lowered only if the host's
     * isItemSelected check holds for the banner model.
     */
    @Override
    public void onNoAD(AdError error) {
        if(adRetryCount < 4){
            adRetryCount++;
            nativeExpressAD.loadAD(1);
        }else{
            if(((DiaryEditView)host).isItemSelected(bannerAdModel)){
                mode--;
            }
        }
    }

    /**
     * Besides the inherited subscription clearing, this destroys the banner's ad view when one has
     * been loaded.
     */
    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        if(bannerAdModel != null && bannerAdModel.getAdView() != null){
            bannerAdModel.getAdView().destroy();
        }
    }
}

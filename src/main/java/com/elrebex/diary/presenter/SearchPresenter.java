/*
 * Runs diary and user searches that share one result list, which the view renders through
 * getResults. Page one of either search clears the list; later pages append, and the view is told
 * where the new rows start, how many came in and whether every result has arrived. A diary search
 * that comes back with recommendations starts with two placeholder rows, a no-result item and a
 * title, and the finished check makes room for them.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.PagingCallback;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.SearchDiaryResponse;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.NoSearchResultModel;
import com.elrebex.m_model.model.TitleModelV2;
import com.elrebex.m_model.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter {
    private List<IModel> results;
    private PagingCallback view;

    public SearchPresenter(PagingCallback pagerCallback) {
        view = pagerCallback;

        results = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy; both searches write into it.
     */
    public List<IModel> getResults() {
        return results;
    }

    public void searchDiaries(final int page, final int pageSize, final String keyword) {
        addSubscription(ApiClient.getInstance().searchDiary(keyword, page, pageSize)
                .subscribe(new ApiErrorSubscriber<SearchDiaryResponse>() {
                    @Override
                    public void onNext(SearchDiaryResponse response) {
                        // A failed or null response is reported to the view as a page
                        // error.
                        if (response == null || !response.isSucceed()) {
                            view.showPageError(page);
                            return;
                        }

                        // When isRecommend is set, page one starts with the two rows that
                        // addRecommendation adds before any server results.
                        boolean isSearchResult = response.getData().isRecommend();
                        if (page == 1) {
                            results.clear();
                            if (isSearchResult) {
                                addRecommendation();
                            }
                        }

                        int start = results.size();
                        results.addAll(response.getResult());
                        // The two placeholder rows do not count toward the server total: with a
                        // total of 5 and recommendations, page one leaves 7 rows, and 7 - 2 == 5
                        // marks the search finished.
                        boolean isFinished = isSearchResult ? results.size() - 2 == response.getTotalNum() :
                                results.size() == response.getTotalNum();

                        view.showPage(page, start, response.getResult().size(), isFinished);
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        view.showPageError(page);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    private void addRecommendation() {
        NoSearchResultModel noSearchResultModel = new NoSearchResultModel();
        results.add(noSearchResultModel);

        TitleModelV2 titleModel = new TitleModelV2("您可能感兴趣:");
        results.add(titleModel);
    }

    public void searchUsers(final int page, final int pageSize, String keyword) {
        addSubscription(ApiClient.getInstance().searchUsers(keyword, page, pageSize)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<UserInfo>>>() {
                    @Override
                    public void onNext(BaseResponse<List<UserInfo>> response) {
                        // This search makes no isSucceed check; the data list is appended exactly
                        // as it comes back.
                        if (page == 1) {
                            results.clear();
                        }

                        int start = results.size();
                        results.addAll(response.getData());
                        // isFinished is worked out before the placeholder is added, so with a
                        // total of 0 it is true, the list holds one no-result row, and showPage
                        // reports zero new items.
                        boolean isFinished = results.size() == response.getTotalNum();
                        if (response.getTotalNum() == 0) {
                            results.add(new NoSearchResultModel("未找到相关用户！"));
                        }

                        view.showPage(page, start, response.getData().size(), isFinished);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On a failed first page the no-result row is appended to whatever the
                        // list already holds, since nothing clears it on this path.
                        if (page == 1) {
                            results.add(new NoSearchResultModel("未找到相关用户！"));
                        }
                        view.showPageError(page);
                    }
                }));
    }

}

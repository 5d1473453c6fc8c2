/*
 * Loads push messages page by page into one list that only grows, which the caller reads through
 * getItems. setup has to run first, because loadPage reads the view and page size it stores. Each
 * good page is appended and reported to the PagingView with its start offset and a finished flag,
 * and any failure ends in showPageError for that page.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.PagingView;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.PushMessageModel;

import java.util.ArrayList;
import java.util.List;

public class PushMessagePresenter extends BasePresenter {
    private int pageSize;

    private PagingView view;
    private List<IModel> items = new ArrayList<>();


    public List<IModel> getItems() {
        return items;
    }

    public void loadPage(final int page, int lastModifyDate) {
        addSubscription(ApiClient.getInstance().getPushMessages(page, lastModifyDate, pageSize)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<PushMessageModel>>>() {

                    @Override
                    public void onNext(BaseResponse<List<PushMessageModel>> response) {
                        // A null or failed response, and a missing data list just below, are sent
                        // through onError so the view gets showPageError just as it does for a
                        // network failure.
                        if (null == response || !response.isSucceed()) {
                            onError(new Throwable("response error"));
                            return;
                        }

                        final List<PushMessageModel> data = response.getData();
                        if (data == null) {
                            onError(new Throwable("response error"));
                            return;
                        }

                        // start is the list size before appending, which tells the view where the
                        // new rows begin; with 20 rows held, 10 received and a total of 30, start
                        // is 20 and isFinished is true because 30 >= 30.
                        int start = items.size();
                        items.addAll(data);
                        boolean isFinished = items.size() >= response.getTotalNum();
                        view.showPage(page, start, data.size(), isFinished);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showPageError(page);
                    }
                }));
    }

    public void setup(PagingView pagingView, int limit) {
        this.view = pagingView;
        pageSize = limit;
    }
}

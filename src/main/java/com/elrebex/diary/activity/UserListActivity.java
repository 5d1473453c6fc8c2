/*
 * Shows a paged list of users tied to one user, either the follow list or the fans list. initViews
 * binds the layout, reads the list type, and connects the shared users list to the adapter, with
 * this activity as the page listener. initData picks the user id, falling back to the signed-in
 * user, and asks the recycler view to refresh the first page. Each onProgress call loads one page,
 * replaces or extends users, and tells the recycler view whether the end was reached. Clicking a
 * user opens that user's home page.
 */
package com.elrebex.diary.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.HeaderFooterSelectableAdapter;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends BaseActivity implements ProgressListener, ModelListAdapter.OnItemEventListener {
    @BindView(R.id.rv_user)
    MaterialRecyclerView mRvUser;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private long userId;
    /**
     * This same list is passed to the adapter in initViews; the page loaders change it in place
     * and then notify the adapter.
     */
    private List<IModel> users;
    private HeaderFooterSelectableAdapter userAdapter;
    /**
     * 0 selects the follow list and any other value the fans list; it stays 0 when the extra is
     * absent.
     */
    private int listType = 0;

    public UserListActivity() {
        // Created in the constructor so it exists before initViews passes it to the adapter.
        this.users = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // A missing or zero extra falls back to the signed-in user's id; if that is also zero, no
        // page is requested.
        userId = getIntent().getLongExtra("EXTRA_USER_ID", 0);
        if (userId == 0) {
            userId = UserManager.getInstance().getUserId();
        }

        if (userId == 0) {
            return;
        }

        // Uses mRvUser, so it depends on initViews having bound the layout first.
        mRvUser.refreshFirstPage();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_user_list);
        ButterKnife.bind(this);

        listType = getIntent().getIntExtra("EXTRA_USER_LIST_TYPE", listType);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvUser.setLayoutManager(layoutManager);
        userAdapter = new HeaderFooterSelectableAdapter(users);
        userAdapter.setItemEventListener(this);
        mRvUser.setAdapter(userAdapter);
        mRvUser.setMaterialPageApiListener(this);
    }

    @OnClick(R.id.ll_back_list)
    void clickBack() {
        finish();
    }

    @Override
    public void onProgress(int page, int pageNum) {
        // Type 0 loads the follow list and any other type loads the fans list, with the same page
        // and page size.
        if (listType == 0) {
            loadFollowPage(page, pageNum);
        } else {
            loadFansPage(page, pageNum);
        }
    }

    private void loadFollowPage(final int page, int pageNum) {
        // The follow list is requested through getFollowUsers.
        addSubscription(ApiClient.getInstance().getFollowUsers(userId, page, pageNum).subscribe(new ApiErrorSubscriber<BaseResponse<List<UserInfo>>>() {
            @Override
            public void onNext(BaseResponse<List<UserInfo>> listBaseResponse) {
                // Pages are appended; the first page starts the list again.
                if (page == 1) {
                    users.clear();
                }
                users.addAll(listBaseResponse.getData());
                userAdapter.notifyDataSetChanged();


                // The end is reached when the server total equals the number of users held, e.g. a
                // total of 25 with pages of 10 is reached after page 3.
                boolean isLastPage = listBaseResponse.getTotalNum() == users.size();
                mRvUser.restorePage(page, isLastPage);
                // The title shows the server's total, not the number of rows loaded so far.
                mTvTitle.setText(String.format("%s个关注", listBaseResponse.getTotalNum()));
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);

                // After the base error handling, the page is finished rather than restored, and
                // the list is left unchanged.
                mRvUser.finishPage(page);
            }
        }));
    }

    private void loadFansPage(final int page, int pageNum) {
        // The fans list is requested through getFans.
        addSubscription(ApiClient.getInstance().getFans(userId, page, pageNum).subscribe(new ApiErrorSubscriber<BaseResponse<List<UserInfo>>>() {
            @Override
            public void onNext(BaseResponse<List<UserInfo>> response) {
                // As in loadFollowPage, page 1 empties the list before its users are added.
                if (page == 1) {
                    users.clear();
                }
                users.addAll(response.getData());
                userAdapter.notifyDataSetChanged();

                boolean isLastPage = response.getTotalNum() == users.size();
                mRvUser.restorePage(page, isLastPage);
                mTvTitle.setText(String.format("%s个粉丝", response.getTotalNum()));
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);

                mRvUser.finishPage(page);
            }
        }));
    }

    @Override
    public void onItemEventNotify(String actionName, View view, IModel model, int position) {
        // Only "click" events on a UserInfo row open that user's home; other events are ignored.
        if (model instanceof UserInfo && TextUtils.equals(actionName, "click")) {
            IntentNavigator.startUserHomeWithInfo(this, (UserInfo) model);
        }
    }
}

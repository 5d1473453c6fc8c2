/*
 * Shows one horizontally scrolling row of diary cards inside a list, either for a topic or for
 * search suggestions, and sets its title from the bound model. setupView resets the row for each
 * new model and picks padding, item decoration and title by model type. It then cancels any
 * request still running for the old model and asks the MaterialRecyclerView to refresh. Pages
 * arrive through fetchNextPage, which acts only for suggestion models: it queries the search API
 * by keyword and appends recommended results to mModelList, the list given to the adapter. While
 * its view is attached, the holder also listens for like changes from DiaryCache and redraws the
 * row when one affects it.
 */
package com.elrebex.diary.adapter.holder;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.TopicDetailActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.api.MaterialPageApiListener;
import com.elrebex.diary.manager.DiaryCache;
import com.elrebex.diary.fragment.SearchResultFragment;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.apiModel.SearchDiaryResponse;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.HorizontalDiaryListModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TopicModel;
import com.elrebex.m_model.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class HorizontalDiaryListViewHolder extends BaseViewHolder<HorizontalDiaryListModel> implements View.OnClickListener, MaterialPageApiListener, DiaryCache.UserLikeListener {
    private static int resId = R.layout.item_horizontal_diary_list;
    private MaterialRecyclerView mRvDiary;
    private TextView mTvTitle;
    private ImageView mIvEnter;
    private View mTitleContainer;
    /**
     * Passed to the adapter in the constructor; it is only cleared and appended to, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<IModel> mModelList = new ArrayList<>();
    private HorizontalDiaryListModel mModel;
    /**
     * Added to mRvDiary once, on the first topic or suggestion bind, and never removed.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * True while a search request is outstanding; fetchSuggestDiaryList refuses to start another,
     * and the response handler, the error path and setupView each reset it.
     */
    private boolean mLoading = false;
    /**
     * The running search, kept so setupView can unsubscribe it when the holder is rebound.
     */
    private Subscription mSubscription;

    public HorizontalDiaryListViewHolder(View itemView) {
        super(itemView);
        mRvDiary = itemView.findViewById(R.id.rv_diary);
        mTvTitle = itemView.findViewById(R.id.tv_title_diary_list);
        mTitleContainer = itemView.findViewById(R.id.title_container);
        mIvEnter = itemView.findViewById(R.id.iv_enter);
        mTitleContainer.setOnClickListener(this);

        ModelListAdapter adapter = new ModelListAdapter(mModelList);
        mRvDiary.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvDiary.setLayoutManager(linearLayoutManager);
        adapter.setItemEventListener(new ModelListAdapter.OnItemEventListener() {
            @Override
            public void onItemEventNotify(String event, View target, IModel iModel, int position) {
                // Only click events on models of type 12 are handled: the model is cast to
                // DiaryModel, the click is reported to the API by diary id, and the detail is
                // opened through DiaryCache; other events and types are ignored.
                if ("click".equals(event)) {
                    int modelType = iModel.getModelType();
                    switch (modelType) {
                        case 12:
                            ApiClient.getInstance().reportClick("diary", ((DiaryModel) iModel).getDiaryId());
                            DiaryCache.getInstance().showDiaryDetail(getContext(), ((DiaryModel) iModel));
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // Paging requests from the list come back to fetchNextPage on this holder.
        mRvDiary.setMaterialPageApiListener(this);
        // Like listening follows the row's window attachment, so DiaryCache calls
        // onUserLikeChanged only while the row is attached and drops its reference to the holder
        // on detach.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                DiaryCache.getInstance().addUserLikeListener(HorizontalDiaryListViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                DiaryCache.getInstance().removeUserLikeListener(HorizontalDiaryListViewHolder.this);
            }
        });
    }

    @Override
    public void setupView(HorizontalDiaryListModel model, int position) {
        super.setupView(model, position);
        // A null model leaves the previous list, title and request untouched.
        if (model == null) {
            return;
        }

        // Clearing before the type checks means a model of neither type still starts from an empty
        // list.
        mModelList.clear();
        mModel = model;

        if (model instanceof TopicModel) {
            // 设置topic的样式
            mRvDiary.setPadding(DensityUtil.dp2px(14.0f), 0, 0, 0);
            if (mItemDecoration == null) {
                mItemDecoration = getTopicDiaryItemDecoration();
                mRvDiary.addItemDecoration(mItemDecoration);
            }

            // 添加标题
            String topicTitle = String.format("#%s#", ((TopicModel) model).getTopicName());
            if (!TextUtils.isEmpty(topicTitle)) {
                // Collapses doubled hashes, so a name already written as "#fun#" formats to
                // "##fun##" and shows as "#fun#", and an empty name shows as "#".
                topicTitle = topicTitle.replace("##", "#");
                mTvTitle.setText(topicTitle);
            }
        } else if (model instanceof SearchResultFragment.SuggestDiaryModel) {
            // 设置日记推荐的样式
            mIvEnter.setVisibility(View.GONE);
            if (mItemDecoration == null) {
                mItemDecoration = getSuggestDiaryItemDecoration();
                mRvDiary.addItemDecoration(mItemDecoration);
            }

            mTvTitle.setText("您可能喜欢:");
        }

        // Drops the previous binding's request and clears its in-flight flag so the refresh below
        // can start a fetch.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mLoading = false;
        mRvDiary.refresh();
    }

    private void fetchSuggestDiaryList(SearchResultFragment.SuggestDiaryModel model, int page, int pageSize) {
        String keyword = model.getKeyword();
        // Skips when there is no keyword or a request is already outstanding, so repeated paging
        // calls during a load start only one search.
        if (TextUtils.isEmpty(keyword) || mLoading) {
            return;
        }
        mLoading = true;
        // 用户有可能没登陆
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // A null user id is sent when no user is logged in or the stored id isn't positive.
        Long userId = null;
        if (userInfo != null && userInfo.getId() > 0) {
            userId = userInfo.getId();
        }
        // The returned Subscription replaces any earlier one in mSubscription.
        mSubscription = ApiClient.getInstance().searchDiary(userId, keyword, page, pageSize).b(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleSearchResponse((SearchDiaryResponse) o);
            }

            public void handleSearchResponse(SearchDiaryResponse response) {
                // Cleared first so that even an unsuccessful response lets the next page request
                // go out.
                mLoading = false;
                if (response == null || !response.isSucceed()) {
                    return;
                }

                // 保存搜索结果
                if (response.getData().isRecommend() && response.getResult() != null) {
                    mModelList.addAll(response.getResult());
                }

                // Compares the server total with everything gathered so far: with a total of 25
                // and pages of 10, sizes run 10, 20, 25 and only the third page reports finished.
                boolean isFinish = (response.getTotalNum() == mModelList.size());
                mRvDiary.onPageLoaded(page, isFinish);
                mRvDiary.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // The loading flag is reset before the page is reported as failed, so the list can
                // ask for that page again.
                mLoading = false;
                super.onError(e);
                mRvDiary.onPageLoadFailed(page);
            }
        });
    }

    @Override
    public void fetchNextPage(int currentPage, int pageSize) {
        // Topic models load nothing here; only suggestion models fetch pages.
        if (mModel instanceof SearchResultFragment.SuggestDiaryModel) {
            fetchSuggestDiaryList((SearchResultFragment.SuggestDiaryModel) mModel, currentPage, pageSize);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title container of a topic row reacts, opening TopicDetailActivity with the
        // bound model under EXTRA_TOPIC_MODEL.
        if (view == mTitleContainer && mModel != null) {
            if (mModel instanceof TopicModel) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                intent.putExtra("EXTRA_TOPIC_MODEL", mModel);
                getContext().startActivity(intent);
            }
        }
    }

    private RecyclerView.ItemDecoration getTopicDiaryItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 修改view的宽高
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Sets every card to 115dp wide and 202dp (115 + 87) tall, reusing the child's
                // layout params when present, then leaves a 14dp gap to its right.
                if (lp != null) {
                    lp.width = DensityUtil.dp2px(115.0f);
                    lp.height = DensityUtil.dp2px(115.0f + 87.0f);
                } else {
                    lp = new ViewGroup.LayoutParams(DensityUtil.dp2px(115.0f), DensityUtil.dp2px(115.0f + 87.0f));
                }
                view.setLayoutParams(lp);
                outRect.set(0, 0, DensityUtil.dp2px(14.0f), 0);
            }
        };

        return itemDecoration;
    }

    private RecyclerView.ItemDecoration getSuggestDiaryItemDecoration() {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 修改view的宽高
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Same 115 by 202dp card size as the topic row, but with an 8dp gap after each
                // card.
                if (lp != null) {
                    lp.width = DensityUtil.dp2px(115.0f);
                    lp.height = DensityUtil.dp2px(115.0f + 87.0f);
                } else {
                    lp = new ViewGroup.LayoutParams(DensityUtil.dp2px(115.0f), DensityUtil.dp2px(115.0f + 87.0f));
                }
                view.setLayoutParams(lp);
                outRect.set(0, 0, DensityUtil.dp2px(8.0f), 0);
            }
        };

        return itemDecoration;
    }

    @Override
    public void onUserLikeChanged(DiaryModel diaryModel) {
        // updateUserLike works on this row's list; the adapter is redrawn only when it returns
        // true.
        if (DiaryCache.getInstance().updateUserLike(mModelList, diaryModel)) {
            mRvDiary.getAdapter().notifyDataSetChanged();
        }
    }
}

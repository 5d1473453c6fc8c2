/*
 * Builds a standalone paged list of push messages for one page type: the constructor inflates the
 * message layout without a parent, binds its views and wires a PushMessagePresenter to a
 * MaterialRecyclerView. Paging runs as a loop: the list asks for a page through onProgress, the
 * presenter loads it and answers with showPage or showPageError, which update the adapter, the
 * footer and the empty tip. Tapping an item marks it read and opens a screen picked from its push
 * type and ids. Subclasses pick the page type and may override the empty tip.
 */
package com.elrebex.diary.ui.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.CommentDetailActivity;
import com.elrebex.diary.activity.DiaryBookDetailActivity;
import com.elrebex.diary.activity.DynamicDetailActivity;
import com.elrebex.diary.activity.NewDiaryDetailActivity;
import com.elrebex.diary.activity.VipPrivilegeDetailActivity;
import com.elrebex.diary.activity.WebViewActivity;
import com.elrebex.diary.adapter.HeaderFooterSelectableAdapter;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ProgressListener;
import com.elrebex.diary.callback.PagingView;
import com.elrebex.diary.presenter.PushMessagePresenter;
import com.elrebex.diary.ui.base.FooterLoadingView;
import com.elrebex.diary.ui.material.MaterialRecyclerView;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.PushMessageModel;
import com.elrebex.m_model.model.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseMessagePager implements PagingView, ModelListAdapter.OnItemEventListener, ProgressListener {
    private int pageType;
    private Context context;

    private View rootView;
    @BindView(R.id.rv_message)
    MaterialRecyclerView mRvMessage;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.container_empty_tip)
    View mEmptyTipContainer;
    @BindView(R.id.tv_tip)
    TextView mTvTip;

    private PushMessagePresenter presenter;
    private HeaderFooterSelectableAdapter adapter;
    private FooterLoadingView footerView;

    public BaseMessagePager(Context context, int pageType) {
        this.pageType = pageType;
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_message, null);
        // Binding has to happen before setupViews, which uses the bound list, refresh layout and
        // tip views.
        ButterKnife.bind(this, rootView);
        setupViews();
    }

    private void setupViews() {
        presenter = new PushMessagePresenter();
        // The presenter is set up before the adapter so the adapter can wrap the presenter's item
        // list, the same list showPage later checks for emptiness.
        presenter.setup(this, pageType);

        mRvMessage.setMaterialPageApiListener(this);
        adapter = new HeaderFooterSelectableAdapter(presenter.getItems());
        //尾部
        footerView = new FooterLoadingView(context);
        adapter.setFooterView(footerView);
        adapter.setItemEventListener(this);
        mRvMessage.setLayoutManager(new LinearLayoutManager(context));
        mRvMessage.setAdapter(adapter);

        // Pure scroll mode leaves the layout with overscroll only, so loading is driven by the
        // list's own paging rather than pull-to-refresh.
        mRefreshLayout.setEnablePureScrollMode(true);
        mRvMessage.refreshFirstPage();

        // getEmptyTip is overridable and is called here during construction, so an override must
        // not depend on fields of its own subclass, which are not yet assigned.
        mTvTip.setText(getEmptyTip());
    }

    /**
     * 请求后台数据回掉
     *
     * @param page
     * @param pageSize
     */
    @Override
    public void onProgress(int page, int pageSize) {
        presenter.loadPage(page, pageSize);
    }

    /**
     * 加载页面失败
     *
     * @param page
     */
    @Override
    public void showPageError(int page) {
        mRvMessage.finishPage(page);
    }

    /**
     * 页面加载成功
     *
     * @param page          页码
     * @param startPosition 起始位置
     * @param itemCount     数目
     * @param lastPage      是否是最后一页
     */
    @Override
    public void showPage(int page, int startPosition, int itemCount, boolean lastPage) {
        // Page 1 redraws everything; later pages only announce the inserted range, e.g.
        // startPosition 20 and itemCount 20 notify positions 20 to 39.
        if (page == 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startPosition, itemCount);
        }
        footerView.setLoadDone(lastPage);
        //加载完
        mRvMessage.restorePage(page, lastPage);
        // The empty state is decided only once the last page has arrived; on earlier pages the
        // visibility of the list and the tip is left as it was.
        if (lastPage) {
            //显示空数据提示
            if (presenter.getItems().isEmpty()) {
                mEmptyTipContainer.setVisibility(View.VISIBLE);
                mRvMessage.setVisibility(View.GONE);
            } else {
                mEmptyTipContainer.setVisibility(View.GONE);
                mRvMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        // The event name and view are not looked at; any event on a push message is handled the
        // same way.
        if (!(model instanceof PushMessageModel)) {
            return;
        }

        PushMessageModel msg = (PushMessageModel) model;
        int type = msg.getPushType();
        long did = msg.getDiaryId();
        long diarybook = msg.getDiaryBookId();
        long userShare = msg.getUserShareId();

        // 将此消息设置为已读
        if(!msg.isHasRead()){
            // Read state is changed on the model and redrawn before navigating, for every push
            // type, even when no screen ends up opening.
            msg.setHasRead(true);
            adapter.notifyItemChanged(position);
        }

        // 评论/回复我的跳转到评论详情
        if (type == 7) {
            // Type 7 opens comment detail, choosing its kind by the same priority as the default
            // branch: a positive diary book id wins, then a positive user share id, else diary.
            // With a discuss attached, its parent id is the comment to show and its own id the
            // reply.
            Intent intent = new Intent(context, CommentDetailActivity.class);
            if (diarybook > 0) {
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary_book");
            } else if (userShare > 0) {
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "dynamic");
            } else {
                intent.putExtra("EXTRA_COMMENT_DETAIL_TYPE", "diary");
            }
            CommentModel discussModel = msg.getDiscuss();
            if (discussModel != null) {
                intent.putExtra("EXTRA_COMMENT_ID", discussModel.getParentDiscussId());
                intent.putExtra("EXTRA_REPLY_ID", discussModel.getDiscussId());
            }
            intent.putExtra("EXTRA_FROM_NOTIFICATION", true);
            context.startActivity(intent);
        } else if (type == 6) {
            Intent startWebViewIntent = new Intent(context, WebViewActivity.class);
            startWebViewIntent.putExtra("KEY_URL", msg.getTargetUrl());
            startWebViewIntent.putExtra("KEY_SHOW_BACK", true);
            context.startActivity(startWebViewIntent);
        } else if (type == 3) {//粉丝直接跳转到个人界面
            UserInfo userInfo = msg.getFromUser();
            // A follower message with no sender opens nothing.
            if (userInfo != null) {
                IntentNavigator.startUserHomeWithInfo(context, userInfo);
            }
        } else if (type == 10) {
            Intent vipIntent = new Intent(context, VipPrivilegeDetailActivity.class);
            context.startActivity(vipIntent);
        } else {
            // Every other type opens a detail screen by the same priority, e.g. diary book id 0
            // and user share id 15 open the dynamic detail with id 15.
            if (diarybook > 0) {
                Intent intent = new Intent(context, DiaryBookDetailActivity.class);
                intent.putExtra("EXTRA_DIARY_BOOK_ID", diarybook);
                context.startActivity(intent);
            } else if (userShare > 0) {
                Intent intent = new Intent(context, DynamicDetailActivity.class);
                intent.putExtra("EXTRA_DYNAMIC_ID", userShare);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, NewDiaryDetailActivity.class);
                intent.putExtra("EXTRA_DIARY_ID", did);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Default text for the empty tip; CommentMessagePager overrides it.
     */
    public String getEmptyTip() {
        return "小伙伴还没有call你哦！";
    }

}

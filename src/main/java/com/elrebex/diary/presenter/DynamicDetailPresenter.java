/*
 * Builds the detail screen of one share. The constructor starts loading the share by id,
 * bindDynamic turns it into header items, and comment pages are appended after those headers in
 * the same items list. The mode field records how many header items come before the comments, and
 * loadComments uses it to count loaded comments against the server total. Most calls return early
 * while dynamic is null, so they have no effect until the load completes. Deleting a comment
 * removes it from items and notifies host; deleting the share closes the activity.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.DiaryAttrView;
import com.elrebex.diary.model.DynamicContentModel;
import com.elrebex.diary.model.DynamicModel;
import com.elrebex.diary.presenter.comment.CommentPresenter;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.TitleModel;
import com.elrebex.m_model.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * 作品信息Presenter
 */
public class DynamicDetailPresenter extends CommentPresenter
{
    private List<IModel> items = new ArrayList<>();

    private DynamicModel dynamic;

    /**
     * Set by loadComments; stays false until a page shows that all comments have been loaded.
     */
    private boolean lastPage;

    private DiaryAttrView view;

    public DynamicDetailPresenter(DiaryAttrView view, long dynamicId)
    {
        super(view);
        this.view = view;
        // The result arrives asynchronously, so dynamic stays null until bindDynamic runs.
        loadDynamic(dynamicId);
    }

    private void bindDynamic(DynamicModel dynamic)
    {
        // Rebuilds the header from scratch, which also drops any comments already in items, so
        // comment pages have to be loaded after this.
        items.clear();

        this.dynamic = dynamic;
        if (dynamic != null)
        {
            //内容
            DynamicContentModel contentModel = new DynamicContentModel();
            contentModel.content = dynamic.sentence;
            items.add(contentModel);
            //动态
            items.add(dynamic);
            //用户信息
            UserInfo user = dynamic.user;
            if (user != null)
            {
                user.setUserInfoPlace(0);
                items.add(user);
            }
            //全部评论标题
            items.add(new TitleModel("全部评论"));
        }

        //评论之前的条目数
        mode = items.size();

        // mode now holds the header count: 4 when the share has a user, 3 without one, and 0 when
        // the share is null. The view is then notified through onAttrSaved.
        view.onAttrSaved();
    }

    public void deleteDynamic()
    {
        if (dynamic == null)
        {
            return;
        }

        // In this method only the success path hides the loading indicator. On success it toasts
        // and finishes the activity.
        view.showLoading("删除中...");
        addSubscription(ApiClient.getInstance().deleteUserShare(dynamic.userShareId).subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>() {
            @Override
            public void onNext(BaseResponse<Integer> response)
            {
                view.hideLoading();
                ToastUtil.show("删除成功");
                view.getActivity().finish();
            }
        }));
    }

    public List<IModel> getItems()
    {
        return items;
    }

    public DynamicModel getDynamic()
    {
        return dynamic;
    }

    public UserInfo getUser()
    {
        if (dynamic == null)
        {
            return null;
        }

        return dynamic.user;
    }

    /**
     * Returns the position of the first UserInfo in items, which bindDynamic places right after
     * the share item, or -1 when there is no user or nothing has been bound yet.
     */
    public int findUserIndex()
    {
        for (int i = 0; i < items.size(); i++)
        {
            IModel iModel = items.get(i);
            if (iModel instanceof UserInfo)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Removes only the first comment whose discuss id matches, then passes the removed item and
     * its former position to host.onItemClick. Nothing happens when no comment matches.
     */
    @Override
    protected void onDiscussDeleted(long discussId)
    {
        //查找删除的评论
        int itemPosition = -1;
        IModel delItem = null;
        for (int i = 0, size = items.size(); i < size; i++)
        {
            IModel iModel = items.get(i);
            if (iModel instanceof CommentModel && ((CommentModel) iModel).getDiscussId() == discussId)
            {
                delItem = iModel;
                itemPosition = i;
                break;
            }
        }

        if (itemPosition >= 0)
        {
            items.remove(itemPosition);
            host.onItemClick(delItem, itemPosition);
        }
    }

    /**
     * Stays true until a comment page has added at least one CommentModel to items.
     */
    public boolean isCommentsEmpty()
    {
        boolean isEmpty = true;
        for (IModel iModel : items)
        {
            if (iModel instanceof CommentModel)
            {
                isEmpty = false;
                break;
            }
        }

        return isEmpty;
    }

    public boolean isLastPage()
    {
        return lastPage;
    }

    public void loadCollectStatus()
    {
        if (dynamic == null)
        {
            return;
        }

        // Treats a data value of 1 as the liked state passed to setAttrLoading; any other value
        // counts as not liked.
        addSubscription(ApiClient.getInstance().likeUserShare(dynamic.userShareId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>() {
                    @Override
                    public void onNext(BaseResponse<Integer> response)
                    {
                        boolean isAttr = response.getData() == 1;
                        view.setAttrLoading(isAttr);
                    }
                }));
    }

    public void loadComments(long userShareId, final int page, int size)
    {
        // Appends one page after the existing items, and startPos is the position of its first
        // comment. lastPage compares the comments loaded so far (items minus the header count
        // mode) with the server total. For example, with mode 4, 24 items and a total of 20, 20 >=
        // 20, so this is the last page.
        addSubscription(ApiClient.getInstance().getComments(page, size, userShareId).subscribe(new ApiErrorSubscriber<BaseResponse<List<CommentModel>>>() {
            @Override
            public void onNext(BaseResponse<List<CommentModel>> response)
            {
                // A failed response, or one with null data, goes through this subscriber's own
                // onError so that host shows the page error the same way as a network failure.
                if (response == null || !response.isSucceed())
                {
                    onError(new Throwable("response error"));
                    return;
                }

                List<CommentModel> comments = response.getData();
                if (comments == null)
                {
                    onError(new Throwable("response error"));
                    return;
                }

                int startPos = items.size();
                items.addAll(comments);

                //已加载的评论数是否达到总数
                lastPage = items.size() - mode >= response.getTotalNum();
                host.showPageInfo(page, startPos, comments.size(), lastPage);
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);

                host.showError(page);
                // An HTTP 353 status also closes the activity, after the page error has been
                // shown.
                if (e instanceof HttpException && ((HttpException)e).code() == 353)
                {
                    host.getActivity().finish();
                }
            }
        }));
    }

    public void loadDiaryAttr()
    {
        if (dynamic == null)
        {
            return;
        }

        long dynamicId = dynamic.userShareId;

        // Fetches the counts for the loaded share and hands the data straight to showAttr.
        addSubscription(ApiClient.getInstance().getUserShareCount(dynamicId).subscribe(new ApiErrorSubscriber<BaseResponse<DiaryAttrModel>>() {
            @Override
            public void onNext(BaseResponse<DiaryAttrModel> response)
            {
                view.showAttr(response.getData());
            }
        }));
    }

    public void loadDynamic(long dynamicId)
    {
        // If the response data is null, bindDynamic leaves an empty header list with mode 0. This
        // request is not passed to addSubscription, unlike the other requests here.
        ApiClient.getInstance().getDynamic(dynamicId).subscribe(new ApiErrorSubscriber<BaseResponse<DynamicModel>>() {
            @Override
            public void onNext(BaseResponse<DynamicModel> response)
            {
                bindDynamic(response.getData());
            }
        });
    }

    public void report(int reportType)
    {
        if (dynamic == null)
        {
            return;
        }

        addSubscription(ApiClient.getInstance().reportUserShare(dynamic.userShareId, reportType).subscribe(new ApiErrorSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody)
            {
                // Only shows a success toast; the response body is not read.
                ToastUtil.show("举报成功");
            }
        }));
    }

    /**
     * Unlike DynamicCommentPresenter, an unsupported reply target shows a toast and throws
     * IllegalArgumentException instead of sending with a share id of 0.
     */
    @Override
    public void sendCommentRequest(IModel replyTarget, String text, long discussId, Long pid, int displayFlag)
    {
        long userShareId = 0L;
        if (replyTarget instanceof CommentModel)
        {
            userShareId = ((CommentModel) replyTarget).getUserShareId();
        }
        else if (replyTarget instanceof ReplyCommentModel)
        {
            userShareId = ((ReplyCommentModel) replyTarget).getUserShareId();
        }
        else if (replyTarget instanceof  DynamicModel)
        {
            userShareId = ((DynamicModel) replyTarget).userShareId;
        }
        else
        {
            ToastUtil.show("参数错误");
            throw new IllegalArgumentException("model type error");
        }

        submitSubReply(replyTarget, userShareId, text, discussId, pid, displayFlag);
    }
}

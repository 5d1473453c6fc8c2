/*
 * Keeps the flat list behind a reply thread. The parent comment and an 8dp spacer row form the
 * header, and pages of replies from the overridable fetchReplies follow them. setComment must run
 * before loadReplies, which does nothing while no comment is set. setComment also sets the
 * inherited mode to the header size, which decides when every reply has been loaded. Deleting a
 * reply removes its row and reports the removal to the host.
 */
package com.elrebex.diary.presenter;

import android.graphics.Color;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.ActivityView;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.ReplyCommentModel;
import com.elrebex.m_model.model.TitleModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

import rx.Observable;

public class CommentListPresenter extends com.elrebex.diary.presenter.comment.CommentPresenter
{
    protected CommentModel comment;

    /**
     * getItems returns this same list, so callers see every later change in place.
     */
    protected List<IModel> items = new ArrayList<>();

    public CommentListPresenter(ActivityView host)
    {
        super(host);
    }

    public List<IModel> getItems()
    {
        return items;
    }

    /**
     * Hook for the reply source. It reads comment, so it may only run after a non-null comment is
     * set, which loadReplies checks.
     */
    protected Observable<BaseResponse<List<ReplyCommentModel>>> fetchReplies(int pageNo, int pageSize)
    {
        return ApiClient.getInstance().getReplyList(pageNo, pageSize, comment.getDiaryId(), comment.getDiscussId());
    }

    public void loadReplies(final int pageNo, int pageSize)
    {
        if(comment == null)
        {
            return;
        }

        addSubscription(fetchReplies(pageNo, pageSize)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<ReplyCommentModel>>>()
                {
                    @Override
                    public void onNext(BaseResponse<List<ReplyCommentModel>> response)
                    {
                        if (response == null || !response.isSucceed())
                        {
                            onError(new Throwable("response error"));
                            return;
                        }

                        List<ReplyCommentModel> newDatas = response.getData();
                        if (newDatas == null)
                        {
                            onError(new Throwable("response error"));
                            return;
                        }

                        // Page 1 is a refresh: old replies go but the header rows stay. Walking
                        // backwards keeps the indices still to be visited valid while rows are
                        // removed.
                        if (pageNo == 1)
                        {
                            for(int i = items.size() - 1; i >= 0; i--)
                            {
                                IModel model = items.get(i);
                                if(model instanceof ReplyCommentModel)
                                {
                                    items.remove(i);
                                }
                            }
                        }

                        // Index of the first new row, passed to the host as the place new rows
                        // start.
                        int scrollPosition = items.size();

                        items.addAll(newDatas);

                        // Only reply rows count against the server total: with mode 2, 32 rows and
                        // totalNum 30, 30 >= 30 gives true.
                        boolean hasReachLimit = (items.size() - mode) >= response.getTotalNum();
                        host.showPageInfo(pageNo, scrollPosition, newDatas.size(), hasReachLimit);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        host.showError(pageNo);
                        if(e instanceof HttpException)
                        {
                            int code = ((HttpException) e).code();
                            // An HTTP 353 status also finishes the host activity, after showError
                            // has run.
                            if(code == 353)
                            {
                                host.getActivity().finish();
                            }
                        }
                    }
                }));
    }

    public void setComment(CommentModel comment)
    {
        this.comment = comment;

        if(comment == null)
        {
            return;
        }

        items.add(comment);

        TitleModel titleModel = new TitleModel(" ");
        titleModel.setHeight(DensityUtil.dp2px(8.0f));
        titleModel.setBackgroundColor(Color.parseColor("#f0f0f0"));
        items.add(titleModel);

        // Two header rows (comment and spacer) come before the replies, and the limit check in
        // loadReplies subtracts them.
        mode = 2;
    }

    @Override
    protected void onDiscussDeleted(long discussId)
    {
        // Looks for the first reply with this id. If none matches, position stays -1 and nothing
        // changes, even though model then holds the last row visited.
        IModel model = null;
        int position = -1;
        for(int i = 0, size = items.size(); i < size; i++)
        {
            model = items.get(i);
            if(model instanceof ReplyCommentModel && ((ReplyCommentModel) model).getDiscussId() == discussId)
            {
                position = i;
                break;
            }
        }
        if(position >= 0)
        {
            items.remove(position);
            // The host gets the removed model and the index it occupied.
            host.onItemClick(model, position);
        }
    }
}

/*
 * Drives the diary book detail screen from one list: the book, its author when present and a title
 * row form the header, and pages of top-level comments follow. setDiaryBook must be called first.
 * It resets the list, records the header size in the inherited mode, and supplies the book that
 * loadDiaryAttr, checkCollected and sendCommentRequest read. Book data goes to the DiaryBookView2;
 * paging, errors, new comments and deletions go to the inherited host.
 */
package com.elrebex.diary.presenter;

import android.animation.ValueAnimator;
import android.view.View;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.DiaryBookView2;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TitleModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

public class DiaryBookDetailPresenter extends CommentPresenter
{
    private DiaryBookModel diaryBook;

    /**
     * The screen, typed so that book-specific callbacks such as showDiaryBook and showDiaryAttr
     * can be called.
     */
    private DiaryBookView2 view;

    /**
     * This class's own row list, returned by getItems; indices from indexOfComment and
     * onDiscussDeleted refer to it.
     */
    private List<IModel> items = new ArrayList<>();

    /**
     * Updated by each loaded comment page and returned by isLastPage.
     */
    private boolean lastPage;

    public DiaryBookDetailPresenter(DiaryBookView2 view)
    {
        super(view);
        this.view = view;
    }

    /**
     * Linear scan returning the index of the first CommentModel row with this discussion id, or
     * -1; header rows never match.
     */
    public int indexOfComment(long discussId)
    {
        for(int i = 0, size = items.size(); i < size; i++)
        {
            IModel item = items.get(i);
            if(item instanceof CommentModel)
            {
                if(((CommentModel)item).getDiscussId() == discussId)
                {
                    return i;
                }
            }
        }

        return -1;
    }

    public List<IModel> getItems()
    {
        return items;
    }

    public void loadDiaryAttr()
    {
        // Without a book, or with id 0, no request is sent.
        if(diaryBook == null || diaryBook.getDiaryBookId() == 0)
        {
            return;
        }

        addSubscription(ApiClient.getInstance().getDiaryBookCount(diaryBook.getDiaryBookId())
                .subscribe(new ApiErrorSubscriber<BaseResponse<DiaryAttrModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<DiaryAttrModel> response)
                    {
                        view.showDiaryAttr(response.getData());
                    }
                }));
    }

    public void loadDiaryBook(long statusId)
    {
        addSubscription(ApiClient.getInstance().getDiaryBook(statusId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<DiaryBookModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<DiaryBookModel> response)
                    {
                        view.showDiaryBook(response.getData());
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        // A null book is how the view learns that loading failed, since
                        // showDiaryBook is also the success path.
                        view.showDiaryBook(null);
                    }
                }));
    }

    public void setDiaryBook(DiaryBookModel diaryBook)
    {
        // Starts over, dropping comments left from an earlier book.
        items.clear();

        this.diaryBook = diaryBook;
        diaryBook.setModelType(60);
        items.add(this.diaryBook);

        UserInfo userInfo = diaryBook.getUser();
        if(userInfo != null)
        {
            userInfo.setUserInfoPlace(0);
            userInfo.setFollowStatus(-1);
            items.add(userInfo);
        }

        items.add(new TitleModel("全部评论"));

        // mode becomes 3 with an author row and 2 without; paging and isAllLoaded measure comments
        // from this point on.
        this.mode = items.size();
    }

    public boolean isAllLoaded()
    {
        // True only while no row follows the header, e.g. 3 items with mode 3.
        return items.size() == mode;
    }

    public boolean isLastPage()
    {
        return lastPage;
    }

    public void checkCollected()
    {
        if(diaryBook == null || diaryBook.getDiaryBookId() == 0)
        {
            return;
        }

        addSubscription(ApiClient.getInstance().likeDiaryBook(diaryBook.getDiaryBookId())
                        .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>()
                        {
                            @Override
                            public void onNext(BaseResponse<Integer> response)
                            {
                                // The view gets true only when the server's data equals 1.
                                view.setLoading(response.getData() == 1);
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                super.onError(e);
                                view.hideLoading();
                            }
                        }));
    }

    public void loadComments(long diaryBookId, final int pageNo, int pageSize)
    {
        addSubscription(ApiClient.getInstance().getCommentList(pageNo, pageSize, diaryBookId)
                    .subscribe(new ApiErrorSubscriber<BaseResponse<List<CommentModel>>>()
                    {
                        @Override
                        public void onNext(BaseResponse<List<CommentModel>> response)
                        {
                            if (response == null || !response.isSucceed())
                            {
                                onError(new Throwable("response error"));
                                return;
                            }

                            List<CommentModel> newDatas = response.getData();
                            if (newDatas == null)
                            {
                                onError(new Throwable("response error"));
                                return;
                            }

                            // New rows start at the current end, which the host receives with the
                            // page.
                            int scrollPosition = items.size();

                            items.addAll(newDatas);

                            // The result is true when the loaded comments reach the server total.
                            lastPage = (items.size() - mode) >= response.getTotalNum();
                            host.showPageInfo(pageNo, scrollPosition, newDatas.size(), lastPage);
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            super.onError(e);
                            host.showError(pageNo);
                            if(e instanceof HttpException)
                            {
                                int code = ((HttpException) e).code();
                                // HTTP 353 finishes the activity after the error is shown, as in
                                // the reply thread list.
                                if(code == 353)
                                {
                                    host.getActivity().finish();
                                }
                            }
                        }
                    }));
    }

    /**
     * A comment on the book, or a reply in one of its threads, goes to the book's discussion,
     * keyed by the book id; the host inserts the comment the server answers with.
     */
    @Override
    public void sendCommentRequest(final IModel replyTarget, String commentText, long toUserId, Long parentId, int type)
    {
        // Requires setDiaryBook first, since the book id is read from diaryBook; the other
        // arguments reach postDiscuss unchanged.
        addSubscription(ApiClient.getInstance().postDiscuss(diaryBook.getDiaryBookId(), commentText, toUserId, parentId, type)
                .subscribe(new ApiErrorSubscriber<ResponseBody>()
                {
                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                        try
                        {
                            // The body is read once as a string. An IOException while reading is
                            // only printed and the host is not called.
                            host.onItemUpdated(responseBody.string(), replyTarget);
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    public void playBounceAnimation(final View target)
    {
        // Scales up to 1.3 and back to 1.0 over 1000 ms, equally on both axes.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.3f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float scale = (float) animation.getAnimatedValue();
                target.setScaleX(scale);
                target.setScaleY(scale);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    @Override
    public void onReport(IModel model, int reportType, String reason)
    {
        super.onReport(model, reportType, reason);
    }
    
    @Override
    protected void onDiscussDeleted(long discussId)
    {
        // Only CommentModel rows match. The first match is removed and passed to the host together
        // with its old index.
        IModel model = null;
        int position = -1;
        for(int i = 0, size = items.size(); i < size; i++)
        {
            model = items.get(i);
            if(model instanceof CommentModel && ((CommentModel) model).getDiscussId() == discussId)
            {
                position = i;
                break;
            }
        }
        if(position >= 0)
        {
            items.remove(position);
            host.onItemClick(model, position);
        }
    }

}

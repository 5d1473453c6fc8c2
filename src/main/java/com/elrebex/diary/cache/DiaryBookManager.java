/*
 * Keeps the signed-in user's diary books in memory, together with three fixed system books built
 * once at class load. Loading, deleting and saving each go through an ApiClient observable, and
 * each kind has its own Subscription field; load and delete cancel the previous request of the
 * same kind before they start. A successful load refills the list, a successful delete removes one
 * entry, and a save ends by reloading. Each of these then calls onDiaryBooksChanged on every
 * registered DiaryBookListener with an update type and an optional Bundle. reset drops the
 * listeners and cancels the requests but keeps the cached list.
 */
package com.elrebex.diary.cache;

import android.os.Bundle;

import com.elrebex.diary.R;
import com.elrebex.diary.analytics.EventTracker;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.ui.material.MaterialEventCallback;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.EventBusHelper;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryBookCoverModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 日记本缓存管理
 */
public class DiaryBookManager
{
    /**
     * Books fetched from the server for the current user. The list is created empty in the
     * constructor, cleared and refilled on each successful load, and loses one entry on a
     * successful delete.
     */
    private List<DiaryBookModel> diaryBooks;
    /**
     * Listeners are notified in registration order; addListener rejects an object already present
     * by equals.
     */
    private List<DiaryBookListener> listeners = new ArrayList<>();
    /**
     * One handle per request kind. The matching cancel method unsubscribes it if it is still live,
     * then sets it to null.
     */
    private Subscription loadSubscription;
    private Subscription deleteSubscription;
    private Subscription saveSubscription;

    /**
     * Shared static list of the three system books, filled once by the static block with ids 0, 1
     * and 2. getSystemDiaryBooks hands out this list itself.
     */
    public static List<DiaryBookModel> systemDiaryBooks = new ArrayList<>();

    /**
     * Holder class: INSTANCE is built only when getInstance first reads it, and JVM class
     * initialization makes that happen exactly once.
     */
    private static class InstanceHolder {
        private static final DiaryBookManager INSTANCE = new DiaryBookManager();
    }

    static {
        // 默认日记本
        DiaryBookModel defaultBook = new DiaryBookModel();
        // The static block reads string resources through BaseApplication.getInstance(), so the
        // application object must exist before DiaryBookManager is first touched.
        defaultBook.setDiaryBookTitle(BaseApplication.getInstance().getString(R.string.default_diarybook_name));
        defaultBook.setIsSystem(1);
        defaultBook.setDiaryBookId(0);
        defaultBook.setDiaryBookType(DiaryBookModel.PUBLIC_BOOK);
        defaultBook.setLocalDiaryBookCoverId(R.drawable.diary_book_cover_01);
        // Marks the book as local, which is the flag getFilteredDiaryBooks uses to leave books out
        // of its results.
        defaultBook.isLocalBook = true;

        // 专属默认日记本
        DiaryBookModel exclusiveBook = new DiaryBookModel();
        exclusiveBook.setLocalDiaryBookCoverId(R.drawable.my_picture_privatebooks);
        exclusiveBook.setIsSystem(1);
        exclusiveBook.setDiaryBookTitle(BaseApplication.getInstance().getString(R.string.picture_diarybook_name));
        exclusiveBook.setDiaryBookId(1);
        exclusiveBook.setDiaryBookType(DiaryBookModel.PRIVATE_BOOK);
        exclusiveBook.isLocalBook = true;


        // 英文专属默认日记本
        DiaryBookModel english = new DiaryBookModel();
        english.setLocalDiaryBookCoverId(R.drawable.english_diary_book_cover);
        english.setIsSystem(1);
        english.setDiaryBookTitle(BaseApplication.getInstance().getString(R.string.english_diary_book_name));
        english.setDiaryBookId(2);
        english.setDiaryBookType(2);
        english.isLocalBook = true;

        // The list order is default, exclusive, English, matching ids 0, 1 and 2.
        systemDiaryBooks.add(defaultBook);
        systemDiaryBooks.add(exclusiveBook);
        systemDiaryBooks.add(english);
    }

    /**
     * Used by reset. Each cancel call does nothing when its subscription is null or already
     * unsubscribed.
     */
    private void cancelAllSubscriptions()
    {
        cancelSave();
        cancelDelete();
        cancelLoad();
    }

    //单例模式
    public static DiaryBookManager getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs once through the holder and only makes sure diaryBooks is a non-null list.
     */
    private DiaryBookManager()
    {
        if (diaryBooks == null)
        {
            diaryBooks = new ArrayList<>();
        }
    }

    /**
     * 增加日记本列表改变的监听
     */
    public void addListener(DiaryBookListener listener)
    {
        if (listeners.contains(listener))
        {
            return;
        }
        listeners.add(listener);
    }

    public void cancelDelete()
    {
        if (deleteSubscription != null && !deleteSubscription.isUnsubscribed())
        {
            deleteSubscription.unsubscribe();
        }
        deleteSubscription = null;
    }

    public void cancelLoad()
    {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed())
        {
            loadSubscription.unsubscribe();
        }
        loadSubscription = null;
    }

    public void cancelSave()
    {
        if (saveSubscription != null && !saveSubscription.isUnsubscribed())
        {
            saveSubscription.unsubscribe();
        }
        saveSubscription = null;
    }

    /**
     * 删除日记本
     */
    public void deleteDiaryBook(final long diaryBookId, final MaterialEventCallback callback)
    {
        // Without user info the method returns at once, and the callback is never called.
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null)
        {
            return;
        }
        // Drops any earlier delete, so only the latest request can change the list or notify
        // listeners.
        cancelDelete();
        deleteSubscription = ApiClient.getInstance().deleteDiaryBook(userInfo.getId(), diaryBookId)
                .doOnSubscribe(new Action0()
                {
                    @Override
                    public void call()
                    {
                        // Logged when the request is subscribed, before any response arrives.
                        callback.logWarning("DELETE_DIARY_BOOK");
                    }
                })
                .subscribe(new ApiErrorSubscriber<ResponseBody>()
                {
                    @Override
                    public void onNext(ResponseBody data)
                    {
                        // success becomes true only when the body parses as JSON whose status
                        // field reads as 200. An IOException while reading or a JSONException
                        // leaves it false and takes the logDebug branch. Example: {"status":"200"}
                        // gives true, while {"status":"500"} gives false.
                        boolean success = false;
                        if (data != null)
                        {
                            try
                            {
                                // string() reads and consumes the whole response body, so the body
                                // can be read only this once.
                                String dataString = data.string();
                                JSONObject jsonObject = new JSONObject(dataString);
                                String status = jsonObject.optString("status");
                                success = (Integer.parseInt(status) == 200);
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }


                        if (success)
                        {
                            // Removes only the first book with the matching id. The break stops
                            // the loop right after remove shifts the later indexes.
                            for (int i = 0; i < diaryBooks.size(); i++)
                            {
                                DiaryBookModel diaryBook = diaryBooks.get(i);
                                if (diaryBookId == diaryBook.getDiaryBookId())
                                {
                                    diaryBooks.remove(i);
                                    break;
                                }
                            }

                            callback.logMaterialEvent("DELETE_DIARY_BOOK");

                            // Listeners get update type 1 and no Bundle, the same values
                            // refreshDiaryBooks passes to loadDiaryBooks.
                            for (DiaryBookListener listener : listeners)
                            {
                                listener.onDiaryBooksChanged(1, null);
                            }
                        } else
                        {
                            callback.logDebug("DELETE_DIARY_BOOK");
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // A failed request gets the base subscriber's error handling first, then
                        // the same logDebug as an unsuccessful status.
                        super.onError(e);
                        callback.logDebug("DELETE_DIARY_BOOK");
                    }
                });
    }

    /**
     * 获取系统默认日记本数据
     */
    public List<DiaryBookModel> getSystemDiaryBooks()
    {
        // Returns the shared static list itself, so a change made through one caller is seen by
        // all of them.
        return systemDiaryBooks;
    }

    /**
     * 获取日记本
     */
    public List<DiaryBookModel> getDiaryBooks()
    {
        // Applies no type filters, but local books are still left out.
        return getFilteredDiaryBooks(false, false);
    }

    /**
     * 获取过滤后的日记本列表，本地日记本不包含在内
     *
     * @param hidePropertyBook 隐藏类型为2的日记本
     * @param hideAuthorBook 隐藏类型为3的日记本
     */
    public List<DiaryBookModel> getFilteredDiaryBooks(boolean hidePropertyBook, boolean hideAuthorBook)
    {
        // A new list is built on every call, yet its elements are the cached model objects
        // themselves. Example: a cache of [local, COLLECT_BOOK, DRAFT_BOOK, PUBLIC_BOOK] with
        // (true, false) gives [DRAFT_BOOK, PUBLIC_BOOK].
        List<DiaryBookModel> result = new ArrayList<>();
        for (DiaryBookModel book : diaryBooks)
        {
            if (book.isLocalBook)
            {
                continue;
            } else if (hidePropertyBook && book.getDiaryBookType() == DiaryBookModel.COLLECT_BOOK)
            {
                continue;
            } else if (hideAuthorBook && book.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK)
            {
                continue;
            } else
            {
                result.add(book);
            }
        }

        return result;
    }

    /**
     * Listeners are cleared and requests cancelled, but diaryBooks keeps its contents until the
     * next load.
     */
    public void reset()
    {
        clearListeners();
        cancelAllSubscriptions();
    }

    /**
     * 重新同步日记本
     */
    public void refreshDiaryBooks()
    {
        // Same as refreshDiaryBooksByType(1).
        loadDiaryBooks(1, null);
    }

    /**
     * 刷新日记本数据
     */
    public void refreshDiaryBooksByType(int updateType)
    {
        loadDiaryBooks(updateType, null);
    }

    /**
     * 加载所有日记本
     */
    public void loadDiaryBooks(final int updateType, final Bundle data)
    {
        // Cancelled before the login check, so even the logged-out branch stops an earlier load
        // from later refilling the cleared list.
        cancelLoad();
        if (UserManager.getInstance().isLoggedIn())
        {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // retry(5L) resubscribes up to five times after an error, so the request may run six
            // times before onError reaches the subscriber.
            loadSubscription = ApiClient.getInstance()
                    .getDiaryBooks(userInfo.getId()).retry(5L)
                    .subscribe(new ApiErrorSubscriber<BaseResponse<List<DiaryBookModel>>>() {
                        @Override
                        public void onNext(BaseResponse<List<DiaryBookModel>> dataBaseResponse) {
                            // A null response or null data leaves both the cache and the listeners
                            // untouched.
                            if (dataBaseResponse != null && dataBaseResponse.getData() != null) {
                                // Clearing and then refilling makes the cache mirror this response
                                // exactly; each book gets the current user info attached.
                                diaryBooks.clear();
                                for (DiaryBookModel tmp : dataBaseResponse.getData()) {
                                    tmp.setUser(UserManager.getInstance().getUserInfo());
                                    diaryBooks.add(tmp);
                                }
                                for (DiaryBookListener listener : listeners) {
                                    listener.onDiaryBooksChanged(updateType, data);
                                }
                            }
                        }
                    });
        } else
        {
            // When logged out, the cache is emptied and listeners are still told, with the
            // caller's updateType and data.
            diaryBooks.clear();
            for (DiaryBookListener listener : listeners)
            {
                listener.onDiaryBooksChanged(updateType, data);
            }
        }
    }

    /**
     * 清空监听器
     */
    public void clearListeners()
    {
        listeners.clear();
    }

    /**
     * 移除监听
     */
    public void removeListener(DiaryBookListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }

    /**
     * 保存日记本
     */
    public void saveDiaryBook(final DiaryBookModel diaryBook, final DiaryBookCoverModel cover, final MaterialEventCallback callback)
    {
        cancelSave();

        // Logged before any work starts, ahead of writing the cover.
        callback.logWarning("SAVE_DIARY_BOOK");
        Observable.create(new Action1<Emitter<DiaryBookModel>>()
        {
            @Override
            public void call(Emitter<DiaryBookModel> emitter)
            {

                // Runs on a new thread because of the subscribeOn below. It copies the cover's
                // file id, and when a custom bitmap exists it writes that bitmap at quality 90 to
                // the temp cover path and points the book's local cover path there.
                diaryBook.setDiaryBookCoverFileId(cover.getFileId());
                if (cover.getCustomizeCover() != null)
                {
                    ImageUtil.saveBitmapToFileQuality(cover.getCustomizeCover(), PathUtil.getTempCoverPath(), false, 90);
                    diaryBook.setLocalCoverPath(PathUtil.getTempCoverPath());
                }

                // Emits the same diaryBook object the caller passed in, now carrying the cover
                // fields.
                emitter.onNext(diaryBook);
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(
                        new Action0()
                        {
                            @Override
                            public void call()
                            {

                            }
                        }
                )
                .flatMap(new Func1<DiaryBookModel, Observable<ResponseBody>>()
                {
                    @Override
                    public Observable<ResponseBody> call(DiaryBookModel diaryBook)
                    {
                        return ApiClient.getInstance().createDiaryBook(diaryBook);
                    }
                })
                .subscribe(new ApiErrorSubscriber<ResponseBody>()
                {
                    @Override
                    public void onNext(ResponseBody data)
                    {
                        // The response body is not inspected here; any onNext counts as a
                        // successful save.
                        callback.logMaterialEvent("SAVE_DIARY_BOOK");

                        // An id of 0 is treated as a new book: it is tracked as a creation and the
                        // reload uses update type 2, while an existing book reloads with type 1.
                        // The title reaches listeners under EXTRA_DIARY_BOOK_NAME.
                        long previousDiaryBookId = diaryBook.getDiaryBookId();
                        Bundle bundle = new Bundle();
                        bundle.putString("EXTRA_DIARY_BOOK_NAME", diaryBook.getDiaryBookTitle());
                        if(diaryBook.getDiaryBookId() == 0)
                        {
                            // Reports whether the new book's type is PUBLIC_BOOK.
                            EventTracker.trackCreateDiaryBook(diaryBook.getDiaryBookType() == DiaryBookModel.PUBLIC_BOOK);
                        }
                        loadDiaryBooks(previousDiaryBookId == 0 ? 2 : 1, bundle);
                    }

                    @Override
                    public void onCompleted()
                    {
                        super.onCompleted();
                        // The temp cover file is deleted after the stream completes normally.
                        EventBusHelper.deleteFile(PathUtil.getTempCoverPath());
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        callback.logDebug("SAVE_DIARY_BOOK");
                    }
                });
    }

    /**
     * Callback for list changes. updateType is whatever the trigger passed: 1 or 2 from this
     * class, or the caller's value given to loadDiaryBooks.
     */
    public interface DiaryBookListener
    {
        void onDiaryBooksChanged(int updateType, Bundle data);
    }
}

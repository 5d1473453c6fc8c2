/*
 * Loads the diaries of one diary book into the inherited models list as a feed grouped by date,
 * and deletes the diaries the user has selected. setDiaryBook must be called before any load,
 * refresh or delete. Draft books are read and deleted as local files through DiaryFileLoader, and
 * all other books go through ApiClient. Every successful non-empty load ends in buildDiaryItems,
 * which rebuilds models and reports to the view through onSuccess. Selection state lives on the
 * diary models themselves, so getSelectedDiaries reads it back from models before
 * deleteSelectedDiaries sends the delete.
 */
package com.elrebex.diary.presenter;

import android.text.TextUtils;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.DiaryFileLoader;
import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.ui.material.MaterialEventCallback;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.DateTextUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryBookDiaryDateModel;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryBookDiarySpaceModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DiaryBookPresenter extends MaterialPresenter
{
    /**
     * When true, diaries get one model type and a DiaryBookDiarySpaceModel is inserted between
     * consecutive diaries of the same day. When false, they get the other model type and no
     * spacers. Defaults to true.
     */
    private boolean showSpace = true;

    //保存日记本模型
    private DiaryBookModel diaryBook;

    public DiaryBookPresenter(MaterialView view)
    {
        super(view);
    }

    public void setShowSpace(boolean showSpace)
    {
        this.showSpace = showSpace;
    }

    /**
     * Does nothing until subscribed. It then runs on the io scheduler and delivers on the main
     * thread. It deletes each diary's local file through DiaryFileLoader, then emits a single
     * response with status 200 whose data is the number of diaries passed in, e.g. 3 for three
     * diaries, regardless of what each deletion did.
     */
    private Observable<BaseResponse<Integer>> saveDiariesLocally(List<DiaryBookDiaryModel> diaries)
    {
        return Observable.create(new Action1<Emitter<BaseResponse<Integer>>>()
        {
            @Override
            public void call(Emitter<BaseResponse<Integer>> baseResponseEmitter)
            {
                for (DiaryBookDiaryModel diary : diaries)
                {
                    DiaryFileLoader.deleteLocalDiary(diary);
                }
                BaseResponse<Integer> baseResponse = new BaseResponse();
                baseResponse.setStatus(200);
                baseResponse.setData(diaries.size());
                baseResponseEmitter.onNext(baseResponse);
                baseResponseEmitter.onCompleted();
            }
        }, Emitter.BackpressureMode.NONE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Does nothing if no book is set or the user is not logged in. When removeDeletedDiary is
     * true, server entries whose type equals DiaryModel.TYPE_NOTE are dropped before grouping.
     * Draft books ignore that flag.
     */
    public void loadDiaries(boolean removeDeletedDiary)
    {
        if (diaryBook == null)
        {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn())
        {
            return;
        }

        //类型3：保存在本地的日记本
        if (diaryBook.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK)
        {
            // Reads on the io scheduler and observes on the main thread, so the callbacks below
            // touch models and the view on the main thread.
            DiaryFileLoader.loadLocalDiaryBooks().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<List<DiaryBookDiaryModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // On a read failure the list is emptied and reported through
                            // onSuccess, the same way as an empty result, and then the error
                            // message is toasted.
                            models.clear();
                            view.onSuccess(-1, true);

                            ToastUtil.show(e.getMessage());
                        }

                        @Override
                        public void onNext(List<DiaryBookDiaryModel> diaryModels)
                        {
                            // An empty or null local result clears models directly instead of
                            // calling buildDiaryItems, so no date headers from an earlier load
                            // remain.
                            if (diaryModels == null || diaryModels.isEmpty())
                            {
                                models.clear();
                                view.onSuccess(-1, true);
                                return;
                            }

                            buildDiaryItems(diaryModels);
                        }
                    });
            //目前加载本地日记直接返回
            return;
        }

        // A null response or null data reports onError(-1) instead of clearing the current list.
        addSubscription(ApiClient.getInstance().getUserDiaries(diaryBook.getDiaryBookId()).subscribe(new ApiErrorSubscriber<BaseResponse<List<DiaryBookDiaryModel>>>() {
            @Override
            public void onNext(BaseResponse<List<DiaryBookDiaryModel>> listBaseResponse)
            {
                if (listBaseResponse == null || listBaseResponse.getData() == null)
                {
                    view.onError(-1);
                    return;
                }

                List<DiaryBookDiaryModel> data = listBaseResponse.getData();
                if (removeDeletedDiary)
                {
                    // Iterates backwards so that each removal leaves the indices still to be
                    // visited unchanged. This mutates the list held by the response.
                    for (int i = data.size() - 1; i >= 0; i--)
                    {
                        DiaryBookDiaryModel diaryBookDiaryModel = data.get(i);
                        if (diaryBookDiaryModel.getType() == DiaryModel.TYPE_NOTE)
                        {
                            data.remove(diaryBookDiaryModel);
                        }
                    }
                }
                buildDiaryItems(data);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                view.onError(-1);
            }
        }));
    }

    /**
     * Like the server branch of loadDiaries, but uses getOthersDiaries, has no login check
     * and never filters out type-3 entries.
     */
    public void refreshDiaries()
    {
        if (diaryBook == null)
        {
            return;
        }

        addSubscription(ApiClient.getInstance().getOthersDiaries(diaryBook.getDiaryBookId()).subscribe(new ApiErrorSubscriber<BaseResponse<List<DiaryBookDiaryModel>>>() {
            @Override
            public void onNext(BaseResponse<List<DiaryBookDiaryModel>> listBaseResponse)
            {
                if (listBaseResponse == null || listBaseResponse.getData() == null)
                {
                    view.onError(-1);
                    return;
                }

                buildDiaryItems(listBaseResponse.getData());
            }

            @Override
            public void onError(Throwable throwable)
            {
                super.onError(throwable);

                view.onError(-1);
            }
        }));
    }

    public boolean isShowSpace()
    {
        return showSpace;
    }

    /**
     * 按日期分组生成日记列表，每天的日记前加一个日期头
     *
     * @param diaries 作品列表模型
     */
    private <T extends IModel> void buildDiaryItems(List<T> diaries)
    {
        // Every element is cast to DiaryBookDiaryModel before the try block, so callers must pass
        // only that type; any other element would throw out of this method.
        if (diaryBook == null)
        {
            return;
        }

        // The inherited refreshing flag is reset on every rebuild, including when diaries is
        // empty, in which case only view.onSuccess follows.
        refreshing = false;

        //清空数据
        models.clear();

        //按日期分组
        LinkedHashMap<String, List<DiaryModel>> dateDiariesMap = new LinkedHashMap<>();
        // LinkedHashMap keeps days in the order their first diary appears in the input, so the
        // input order decides the order of the date sections; nothing is sorted here.
        for (T model : diaries)
        {
            DiaryBookDiaryModel diary = (DiaryBookDiaryModel) model;
            //设置日记本类型
            diary.setDiaryBookType(diaryBook.getDiaryBookType());
            try
            {
                //格式化时间
                String dateKey;
                String publishDatetime = diary.getPublishDatetime();
                // Diaries restored from a draft, and diaries without a publish time, are grouped
                // by creation time instead.
                if (TextUtils.isEmpty(publishDatetime) || diary.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT)
                {
                   publishDatetime = diary.getCreateDatetime();
                }

                // Any exception while parsing or reading the date skips only that diary, through
                // the catch below; the remaining diaries are still grouped.
                Calendar calendar = DateTextUtil.parseDateTime(publishDatetime);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, hence the +1. The key is not zero-padded: MONTH 2
                // with day 5 gives a key ending in -3-5.
                dateKey = year + "-" +  month + "-" + day;

                // Diaries of the same day keep their input order within the day.
                if (dateDiariesMap.containsKey(dateKey))
                {
                    //获取该键
                    dateDiariesMap.get(dateKey).add(diary);
                }
                else
                {
                    List<DiaryModel> diariesDateList = new ArrayList<>();
                    diariesDateList.add(diary);
                    dateDiariesMap.put(dateKey, diariesDateList);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        //构建所有同日期的作品，每个项目添加一个日期元素头部信息
        Set<String> keySet = dateDiariesMap.keySet();
        for (String key : keySet)
        {
            List<DiaryModel> diariesDateList = dateDiariesMap.get(key);
            if (diariesDateList == null)
            {
                continue;
            }
            //日期
            DiaryBookDiaryDateModel diaryDateModel = new DiaryBookDiaryDateModel();
            // The header carries the raw key string, in year-month-day form without padding.
            diaryDateModel.setDate(key);
            models.add(diaryDateModel);

            //加入每天的日记
            for (int i = 0; i < diariesDateList.size(); i++)
            {
                IModel childModel = diariesDateList.get(i);
                // A day with a single diary gets both the first and the last flag set on that same
                // diary.
                if (i == 0)
                {
                    ((DiaryBookDiaryModel)childModel).setFirstDiaryOfDay(true);
                }
                if (i == diariesDateList.size() - 1)
                {
                    ((DiaryBookDiaryModel)childModel).setLastDiaryOfDay(true);
                }
                ((DiaryBookDiaryModel)childModel).setModelType(isShowSpace() ? 23 : 33);
                models.add(childModel);
                // Spacers go only between diaries of one day, so a day with n diaries adds n-1
                // spacers. For three diaries the day contributes: header, d1, space, d2, space,
                // d3.
                if (i != diariesDateList.size() - 1 && isShowSpace())
                {
                    DiaryBookDiarySpaceModel spaceModel = new DiaryBookDiarySpaceModel();
                    models.add(spaceModel);
                }
            }
        }

        // Reported once, after the whole list has been rebuilt, with the same arguments as the
        // empty cases in loadDiaries.
        view.onSuccess(-1, true);
    }

    /**
     * Assumes diaryBook is set. Type 3 books remove local files; type 2 calls batchUncollectDiaries;
     * every other type calls deleteDiary with userId. The server calls take the diary ids as a
     * JSON array string.
     */
    private Observable<BaseResponse<Integer>> deleteDiaries(List<DiaryBookDiaryModel> diaries)
    {
        if (diaryBook.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK)
        {
            return saveDiariesLocally(diaries);
        }

        JSONArray jsonArray = new JSONArray();
        for (DiaryBookDiaryModel diaryBookDiaryModel : diaries)
        {
            jsonArray.put(diaryBookDiaryModel.getDiaryId());
        }
        if (diaryBook.getDiaryBookType() == DiaryBookModel.COLLECT_BOOK)
        {
            return ApiClient.getInstance().batchUncollectDiaries(jsonArray.toString());
        }
        else
        {
            return ApiClient.getInstance().deleteDiary(userId, jsonArray.toString());
        }
    }

    /**
     * Only logs a warning when nothing is selected, and returns silently when userId is 0. The
     * doOnSubscribe warning fires when the request starts. A 200 response logs the event with the
     * count in its data. Any other status, or an error, logs a debug entry. A null response logs
     * nothing.
     */
    public void deleteSelectedDiaries(final MaterialEventCallback callback)
    {
        List<DiaryBookDiaryModel> checkedDiaries = getSelectedDiaries();
        if (checkedDiaries == null || checkedDiaries.size() == 0)
        {
            callback.logWarning("NONE_SELECTED_DIARY");
            return;
        }

        if(userId == 0)
        {
            //未登录拦截
            return;
        }

        addSubscription(deleteDiaries(checkedDiaries).doOnSubscribe(new Action0() {
            @Override
            public void call()
            {
                callback.logWarning("DELETE_DIARY");
            }
        }).subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>()
        {
            @Override
            public void onNext(BaseResponse<Integer> response)
            {
                if (response != null)
                {
                    if (response.getStatus() == 200)
                    {
                        callback.logMaterialEvent("DELETE_DIARY", response.getData());
                    }
                    else
                    {
                        callback.logDebug("DELETE_DIARY");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                callback.logDebug("DELETE_DIARY");
            }
        }));
    }

    //获得用户选择日记
    public List<DiaryBookDiaryModel> getSelectedDiaries()
    {
        // Date headers and spacers fail the type check and are skipped. The result keeps list
        // order and is a new list, so callers can change it without touching models.
        List<DiaryBookDiaryModel> selectedDiaries = new ArrayList<>();
        for (IModel model : models)
        {
            if (!(model instanceof DiaryBookDiaryModel))
            {
                continue;
            }

            DiaryBookDiaryModel diaryModel = (DiaryBookDiaryModel) model;
            if (diaryModel.isSelect())
            {
                selectedDiaries.add(diaryModel);
            }
        }

        return selectedDiaries;
    }

    /**
     * The load, refresh and delete paths all read this field, so it must be set before any of them
     * runs.
     */
    public void setDiaryBook(DiaryBookModel diaryBook) {
        this.diaryBook = diaryBook;
    }
}

/*
 * Builds the page sequence of a diary book for printing. init resets pageStandards to a cover
 * followed by the print end page, refreshes the view, then loads the diaries and the end page data
 * together. When both arrive, the end page data goes onto the print page and the non-note diaries
 * go to onDiariesLoaded. Pages added later go in before the print page. calcPageStandard picks a
 * printable page count from the current number of pages.
 */
package com.elrebex.diary.presenter;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.Refreshable;
import com.elrebex.diary.ui.musicbook.PageInfo;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.DateTextUtil;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.PrintEndPageModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class PrintPresenter extends BasePresenter
{
    protected List<PageInfo> pageStandards = new ArrayList<>(); // 按照排版顺序来放置，存在打印尾页时它始终在最后一位
    protected Refreshable view;
    /**
     * Diaries to print, without notes and in the reverse of the server's order; filled by
     * onDataLoaded and read by fillDateRange and getDiaryCount.
     */
    private List<DiaryModel> diaries = new ArrayList<>();

    /**
     * Combiner for the zip in loadData, run once both responses have arrived; it returns null
     * because the subscriber ignores the zipped value.
     */
    private Object onDataLoaded(BaseResponse diariesResponse, BaseResponse endPageResponse)
    {
        setEndPage((PrintEndPageModel) endPageResponse.getData());

        diaries.clear();
        List<DiaryModel> newDiaries =  (List<DiaryModel>) diariesResponse.getData();
        // Walking backwards reverses the order: a server list [A, B(note), C] becomes [C, A].
        for(int i = newDiaries.size() - 1; i >= 0; i--)
        {
            DiaryModel diaryModel = newDiaries.get(i);
            if(diaryModel.getType() != DiaryModel.TYPE_NOTE)
            {
                diaries.add(diaryModel);
            }
        }

        onDiariesLoaded(diaries);

        return null;
    }

    private void loadData(DiaryBookModel diaryBook)
    {
        Observable<BaseResponse<List<DiaryBookDiaryModel>>> diaryObservable = null;
        // Another user's book and the current user's own book use different diary endpoints.
        if(!UserManager.getInstance().isCurrentUser(diaryBook.getUser()))
        {
            diaryObservable = ApiClient.getInstance().getOthersDiaries(diaryBook.getDiaryBookId());
        }
        else
        {
            diaryObservable = ApiClient.getInstance().getUserDiaries(diaryBook.getDiaryBookId());
        }

        // zip waits for both requests; if either fails, onError runs and onDataLoaded does not.
        Observable.zip(diaryObservable,
                ApiClient.getInstance().getPrintEndPage(diaryBook.getDiaryBookId()),
                (diariesResponse, endPageResponse) -> onDataLoaded(diariesResponse, endPageResponse))
                .subscribe(new ApiErrorSubscriber<Object>()
                {
                    @Override
                    public void onNext(Object o)
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                    }
                });
    }

    /**
     * Only the first print page receives the data; with no print page it is dropped.
     */
    private void setEndPage(PrintEndPageModel printEndPageModel)
    {
        for(PageInfo pageInfo : pageStandards)
        {
            if(pageInfo.isPrintPage)
            {
                pageInfo.endPage = printEndPageModel;
                return;
            }
        }
    }

    private PageInfo findSelectedPage()
    {
        for(PageInfo pageInfo : pageStandards)
        {
            if(pageInfo.isPrintPage)
            {
                return pageInfo;
            }
        }

        return null;
    }

    /**
     * Keeps the print page last: [cover, end] plus X gives [cover, X, end]. This relies on the
     * print page being the final element, which init and this method maintain.
     */
    void addPage(PageInfo pageInfo)
    {
        if(hasSelectedPage())
        {
            pageStandards.add(pageStandards.size() - 1, pageInfo);
        }
        else
        {
            pageStandards.add(pageInfo);
        }
    }

    /**
     * Writes the earliest and latest parseable publish dates, as yyyy.MM.dd, into dateRange[0] and
     * dateRange[1], so the array needs two slots. No scheduler is set, so the chain runs on the
     * calling thread and the values are in place on return. With no diaries, or none that parse,
     * the array is left as it was.
     */
    void fillDateRange(String[] dateRange)
    {
        if (diaries == null || diaries.size() == 0)
        {
            return;
        }

        Observable.from(diaries)
                .map(new Func1<DiaryModel, Calendar>()
                {
                    @Override
                    public Calendar call(DiaryModel diaryModel)
                    {
                        try
                        {
                            return DateTextUtil.parseDate(diaryModel.getPublishDatetime());
                        } catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        // Unparseable dates come out as null and the filter below drops them.
                        return null;
                    }
                })
                .filter(new Func1<Calendar, Boolean>()
                {
                    @Override
                    public Boolean call(Calendar calendar)
                    {
                        return calendar != null;
                    }
                })
                .toSortedList((o1, o2) -> o1.compareTo(o2))
                .subscribe(new Subscriber<List<Calendar>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onNext(List<Calendar> calendars)
                    {
                        if (calendars != null && calendars.size() > 0)
                        {
                            Calendar startCalendar = calendars.get(0);
                            Calendar endCalendar = calendars.get(calendars.size() - 1);

                            dateRange[0] = DateFormatUtil.format(startCalendar.getTime(), "yyyy.MM.dd");
                            dateRange[1] = DateFormatUtil.format(endCalendar.getTime(), "yyyy.MM.dd");
                        }
                    }
                });
    }

    /**
     * The page count plus two or three is always even: 5 pages give 8, and 6 give 8. The first
     * standard in list order that holds it wins, e.g. 8 against [12, 24] yields 12. If none fits,
     * the largest standard is returned.
     */
    public int calcPageStandard(List<PrintEndPageModel.PrintPageStandard> printPageItems)
    {
        int totalPageNum = pageStandards.size();
        if(totalPageNum % 2 == 0)
        {
            totalPageNum += 2;
        }
        else
        {
            totalPageNum += 3;
        }

        // A null or empty list falls back to PrintEndPageModel's default standards.
        if(printPageItems == null || printPageItems.size() == 0)
        {
            printPageItems = PrintEndPageModel.getDefaultStandardList();
        }

        int maxPageStandardNum = 0;
        for(PrintEndPageModel.PrintPageStandard printPageStandard : printPageItems)
        {
            if(totalPageNum <= printPageStandard.pageStandardNum)
            {
                return printPageStandard.pageStandardNum;
            }
            maxPageStandardNum = Math.max(maxPageStandardNum, printPageStandard.pageStandardNum);
        }

        return maxPageStandardNum;
    }

    public int getDiaryCount()
    {
        return diaries == null ? 0 : diaries.size();
    }

    /**
     * Receives the same list object as the diaries field, already filtered and reversed.
     */
    protected void onDiariesLoaded(List<DiaryModel> diaryList)
    {
        throw new NullPointerException();
    }

    public List<PageInfo> getPageStandards()
    {
        return pageStandards;
    }

    boolean hasSelectedPage()
    {
        return findSelectedPage() != null;
    }

    public void init(DiaryBookModel diaryBook)
    {
        // Calling init again for another book starts over from the cover and print page only.
        pageStandards.clear();

        PageInfo coverPageInfo = new PageInfo();
        coverPageInfo.isCover = true;
        coverPageInfo.diaryBook = diaryBook;
        pageStandards.add(coverPageInfo);

        PageInfo endPageInfo = new PageInfo();
        endPageInfo.isPrintPage = true;
        pageStandards.add(endPageInfo);

        // The view refreshes with the two fixed pages before any diary data arrives.
        view.refresh();

        loadData(diaryBook);
    }

    public PrintPresenter(Refreshable view)
    {
        this.view = view;
    }

}

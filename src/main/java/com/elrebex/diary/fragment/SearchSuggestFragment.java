/*
 * Shows a search box above a list that holds an optional hot-tag suggestion row followed by the
 * user's past keywords, and passes a chosen keyword to the host SearchActivity. initData requests
 * hot tags. When that request ends, whether it succeeds or fails, the stored history is loaded and
 * the keyboard is shown after a short delay. Every search goes through search, whether it was
 * typed and submitted, tapped in history or tapped as a tag. search moves the keyword to the front
 * of historyList, rebuilds displayModels and persists the list on a new thread. The adapter gets
 * displayModels in initView, so later changes refill that same list and then notify the adapter.
 */
package com.elrebex.diary.fragment;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.SearchActivity;
import com.elrebex.diary.adapter.SearchHistoryAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.fragment.common.BaseFragment;
import com.elrebex.diary.ui.base.FlowLayout;
import com.elrebex.diary.user.HistoryInfo;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_model.apiModel.CommonMaterialResponse;
import com.elrebex.m_model.model.HotTagModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.SearchHistoryModel;
import com.elrebex.m_model.model.SearchSuggestModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 搜索建议
 */
public class SearchSuggestFragment extends BaseFragment implements View.OnClickListener,SearchHistoryAdapter.SearchHistoryListener
{
    private EditText searchEditText;
    private RecyclerView recyclerView;
    private View clearButton;
    private TextView cancelButton;

    /**
     * Keywords newest first. addHistory removes an earlier equal entry before inserting at index
     * 0, so a repeated search moves the keyword instead of adding a duplicate.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Rows handed to the adapter: the suggestion model first when there is one, then one
     * SearchHistoryModel per keyword in historyList order.
     */
    private List<IModel> displayModels = new ArrayList<>();
    /**
     * Null when the hot-tag request returned nothing. Otherwise it is created once and its tags
     * are replaced on later results.
     */
    private SearchSuggestModel suggestModel;

    private SearchActivity searchActivity;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_search_suggest;
    }

    /**
     * Moves text to the front. With history [b, a, c], adding a removes index 1 and gives [a, b,
     * c]; a new keyword just grows the list, and nothing here caps its length.
     */
    private void addHistory(String text)
    {
        for(int i = 0; i < historyList.size(); i++)
        {
            String historyItem = historyList.get(i);
            if(historyItem.equals(text))
            {
                historyList.remove(i);
                // Only the first equal entry is removed, and stopping also keeps the index loop
                // off a list that has just shifted.
                break;
            }
        }
        historyList.add(0, text);

        // saveHistory also rebuilds the visible rows, so callers need no separate refresh.
        saveHistory();
    }

    /**
     * Deletes the first entry equal to text, if there is one. An absent keyword leaves the list as
     * it was, but the list is still refreshed and saved.
     */
    private void removeHistory(String text)
    {
        for(int i = 0; i < historyList.size(); i++)
        {
            String historyItem = historyList.get(i);
            if(historyItem.equals(text))
            {
                historyList.remove(i);
                break;
            }
        }
        saveHistory();
    }

    private void search(String text)
    {
        // Null or empty text, such as submitting a blank box, returns before the history or the
        // activity is touched, so blank keywords never enter history.
        if(TextUtils.isEmpty(text))
        {
            return;
        }

        hideKeyboard(searchEditText);
        // Writing the keyword into the box keeps the box in step when the search came from a
        // history row or a tag. The cursor is then placed after the last character.
        searchEditText.setText(text);
        searchEditText.setSelection(searchEditText.getText().length());
        // History is updated before the activity is asked to search.
        addHistory(text);
        searchActivity.search(text);
    }

    /**
     * Appends the stored keywords to both lists without clearing either one first. It runs from
     * initData's terminate callback.
     */
    private void loadHistory()
    {
        HistoryInfo historyInfo = UserManager.getInstance().getHistoryInfo();
        if(historyInfo != null && historyInfo.getHistoryList() != null)
        {
            // If onNext already ran, refreshDisplay put the suggestion row in displayModels while
            // historyList was still empty, so these history rows land after it.
            historyList.addAll(historyInfo.getHistoryList());
            for(String historyKeyword : historyList)
            {
                SearchHistoryModel searchHistoryModel = new SearchHistoryModel(historyKeyword);
                displayModels.add(searchHistoryModel);
            }
        }

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The list is refreshed on the calling thread. Only the callback that writes HistoryInfo
     * through UserManager is moved to a new thread by observeOn.
     */
    private void saveHistory()
    {
        refreshDisplay();
        Observable.just(historyList).observeOn(Schedulers.newThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                HistoryInfo historyInfo = UserManager.getInstance().getHistoryInfo();
                // When nothing has been stored yet, a new HistoryInfo is created so the first save
                // still persists.
                if(historyInfo == null)
                {
                    historyInfo = new HistoryInfo();
                }
                historyInfo.setHistoryList(strings);
                UserManager.getInstance().saveHistoryInfo(historyInfo);
            }
        });
    }

    /**
     * Rebuilds displayModels in place: the suggestion row first when present, then one row per
     * keyword. For example, a suggestModel and history [a, b] give three rows.
     */
    private void refreshDisplay()
    {
        displayModels.clear();
        if(suggestModel != null)
        {
            displayModels.add(suggestModel);
        }
        for(String historyKeyword : historyList)
        {
            SearchHistoryModel searchHistoryModel = new SearchHistoryModel(historyKeyword);
            displayModels.add(searchHistoryModel);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initData()
    {
        // The history load and the delayed keyboard are attached with doOnTerminate, so they run
        // after either completion or an error of the hot-tag request.
        Observable observable = ApiClient.getInstance().getHotTags("");
        this.addSubscription(observable.doOnTerminate(new Action0() {
            @Override
            public void call() {
                loadHistory();

                // 延迟显示键盘
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleKeyboard(true);
                    }
                }, 250);
            }
        }).subscribe(new ApiErrorSubscriber<CommonMaterialResponse<HotTagModel>>() {
            @Override
            public void onNext(CommonMaterialResponse<HotTagModel> commonMaterialResponse)
            {
                // A null response, a null result or an empty tag list clears suggestModel, so no
                // suggestion row is shown.
                if(commonMaterialResponse == null || commonMaterialResponse.getResult() == null || commonMaterialResponse.getResult().size() == 0)
                {
                    suggestModel = null;
                }
                else
                {
                    // An existing suggestion model is reused and only its tag list is replaced.
                    if(suggestModel == null)
                    {
                        suggestModel = new SearchSuggestModel();
                    }
                    suggestModel.setHotTagModels(commonMaterialResponse.getResult());
                }

                // This refresh runs before the terminate callback loads history, so at this point
                // the list shows at most the suggestion row.
                refreshDisplay();
            }
        }));
    }

    @Override
    public void initView()
    {
        searchEditText = (EditText)findView(R.id.et_search);
        recyclerView = (RecyclerView)findView(R.id.rv_search);
        clearButton = (View)findView(R.id.v_clear);
        cancelButton = (TextView)findView(R.id.tv_cancel);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must be set here before loadHistory or refreshDisplay run, since both call
        // recyclerView.getAdapter().notifyDataSetChanged().
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(displayModels);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // search and the cancel button call this activity, so the host has to be a SearchActivity
        // or the cast throws.
        searchActivity = (SearchActivity) getActivity();
    }

    @Override
    public void initListener()
    {
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed by returning
                // true. Other actions return false and keep their default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchString = textView.getText().toString();
                    search(searchString);
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                if(s.length() == 0)
                {
                    clearButton.setVisibility(View.GONE);
                }
                else
                {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * History rows, tags and typed text all end in search, so each of them moves its keyword to
     * the top of history.
     */
    @Override
    public void onHistoryClicked(SearchHistoryModel historyModel)
    {
        search(historyModel.getHistoryText());
    }

    @Override
    public void onTagClicked(FlowLayout.TagItem tagItem)
    {
        search(tagItem.getText());
    }

    @Override
    public void onHistoryDeleted(SearchHistoryModel historyModel)
    {
        removeHistory(historyModel.getHistoryText());
    }

    @Override
    public void onClick(View view)
    {
        // Emptying the box also hides the clear button through the text watcher's
        // afterTextChanged.
        if(view == clearButton)
        {
            searchEditText.setText("");
        }
        else if(view == cancelButton)
        {
            // The keyboard is hidden before the activity finishes.
            hideKeyboard(searchEditText);
            searchActivity.finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Showing the fragment again brings the keyboard back.
        if(!hidden)
        {
            toggleKeyboard(true);
        }
    }
}

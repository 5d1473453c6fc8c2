/*
 * initData gathers the ids of the diaries passed in and finds the book to load; the request fills
 * the list with each row marked by whether its id was passed in; click events flip that mark; and
 * the confirm button collects the marked rows, in list order, into the result. The mark on each
 * model is the only selection state, and chosenIds is read only while rows are built.
 */
package com.elrebex.diary.activity.print;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.BaseActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks diaries to add to a print (from PrintDiaryEditActivity, request 1034): lists the diaries of
 * the book the print's diaries come from, taps toggle them, and confirm returns the chosen ones in
 * EXTRA_DIARY_LIST. Diaries already in the print start selected.
 */
public class AddPrintDiaryActivity extends BaseActivity implements ModelListAdapter.OnItemEventListener {
    private final List<IModel> diaries = new ArrayList<>();
    private final ModelListAdapter adapter = new ModelListAdapter(diaries);
    /**
     * Ids of the diaries already in the print; they are boxed Longs, so contains compares by
     * value.
     */
    private final List<Long> chosenIds = new ArrayList<>();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_add_print_diary);
        ((TextView) findViewById(R.id.tv_title)).setText("添加日记");
        RecyclerView recyclerView = findViewById(R.id.rv_diary);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setItemEventListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<DiaryModel> selected = new ArrayList<>();
                for (IModel model : diaries) {
                    // Every row is cast to DiaryModel. The result holds all marked rows, including
                    // those that started marked, so unmarking a row leaves it out of the result.
                    if (((DiaryModel) model).isSelect()) {
                        selected.add((DiaryModel) model);
                    }
                }
                Intent data = new Intent();
                data.putExtra("EXTRA_DIARY_LIST", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // A missing book id extra reads as 0 and is then taken from the first DiaryModel in the
        // passed list; with no id extra and a first passed diary in book 12, book 12 is loaded.
        long diaryBookId = getIntent().getLongExtra("EXTRA_DIARY_BOOK_ID", 0);
        List<?> printDiaries = (List<?>) getIntent().getSerializableExtra("EXTRA_DIARY_LIST");
        if (printDiaries != null) {
            for (Object diary : printDiaries) {
                if (diary instanceof DiaryModel) {
                    chosenIds.add(((DiaryModel) diary).getDiaryId());
                    if (diaryBookId == 0) {
                        diaryBookId = ((DiaryModel) diary).getDiaryBookId();
                    }
                }
            }
        }
        // Neither the extra nor the passed diaries gave a book, so there is nothing to list.
        if (diaryBookId == 0) {
            ToastUtil.show("参数错误");
            finish();
            return;
        }
        addSubscription(ApiClient.getInstance().getUserDiaries(diaryBookId)
                .subscribe(new ApiErrorSubscriber<BaseResponse<List<DiaryBookDiaryModel>>>() {
                    @Override
                    public void onNext(BaseResponse<List<DiaryBookDiaryModel>> response) {
                        // A missing body leaves the list empty and the screen open.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        for (DiaryBookDiaryModel diary : response.getData()) {
                            // Each row gets model type 71 and its mark before it is added, so the
                            // single notify below shows them all at once.
                            diary.setModelType(71);
                            diary.setSelect(chosenIds.contains(diary.getDiaryId()));
                            diaries.add(diary);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void onItemEventNotify(String eventName, View view, IModel model, int position) {
        // Only click events toggle; other events from the adapter are ignored.
        if ("click".equals(eventName) && model instanceof DiaryModel) {
            ((DiaryModel) model).setSelect(!((DiaryModel) model).isSelect());
            adapter.notifyItemChanged(position);
        }
    }
}

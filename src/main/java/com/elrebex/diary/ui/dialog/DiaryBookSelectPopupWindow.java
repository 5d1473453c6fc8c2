/*
 * A popup lists diary books in a vertical RecyclerView through a ModelListAdapter, so the caller
 * can mark one as selected and react to item taps. The adapter shares the mDiaryBooks list, so
 * setDiaryBooks refills that list in place and notifies the adapter. selectDiaryBook searches the
 * current list, so it only finds books loaded by an earlier setDiaryBooks call.
 */
package com.elrebex.diary.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.ui.base.BasePopupWindow;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModelV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择diaryBook弹窗
 */
public class DiaryBookSelectPopupWindow extends BasePopupWindow {
    @BindView(R.id.rv_diary_book)
    RecyclerView mRvDiaryBook;

    private Context mContext;
    private ModelListAdapter mAdapter;
    /**
     * This same list instance goes to the adapter. Assigning a new list to this field would leave
     * the adapter showing the old one.
     */
    private List<IModel> mDiaryBooks = new ArrayList<>();

    public DiaryBookSelectPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_diary_book, null);
        ButterKnife.bind(this, view);

        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        // Fixed width of 182dp converted to pixels; height follows the list's content.
        setWidth(DensityUtil.dp2px(182));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mAdapter = new ModelListAdapter(mDiaryBooks);
        mRvDiaryBook.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvDiaryBook.setAdapter(mAdapter);
    }

    public void setDiaryBooks(List<DiaryBookModel> diaryBookModels) {
        // A null list keeps the current items, while an empty list clears them.
        if(diaryBookModels == null) {
            return;
        }

        mDiaryBooks.clear();
        for(DiaryBookModel diaryBookModel : diaryBookModels) {
            // Each book is wrapped in DiaryBookModelV2 so the shared list holds IModel items for
            // the adapter.
            DiaryBookModelV2 diaryBookV2 = new DiaryBookModelV2(diaryBookModel);
            mDiaryBooks.add(diaryBookV2);
        }

        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ModelListAdapter.OnItemEventListener listener) {
        mAdapter.setItemEventListener(listener);
    }

    public void selectDiaryBook(long diaryBookId) {
        // The loop stops at the first matching id, and if none matches the adapter's selection is
        // not touched. E.g. with ids 5, 8, 12, asking for 8 selects position 1.
        for(int i = 0; i < mDiaryBooks.size(); ++i) {
            IModel model = mDiaryBooks.get(i);
            if(model instanceof DiaryBookModelV2) {
                DiaryBookModelV2 diaryBookModelV2 = (DiaryBookModelV2) model;
                long currentDiaryBookId = diaryBookModelV2.getDiaryBookModel().getDiaryBookId();
                if(currentDiaryBookId == diaryBookId) {
                    mAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
    }
}

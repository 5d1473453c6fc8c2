/*
 * Dimmed popup that lists the user's diary books in a horizontal row, keeps one selected, and on
 * confirm opens the print preview web page for that book together with the jacket id it was
 * created with. It registers with the DiaryBookManager singleton and rebuilds its list from the
 * manager's books both at creation and whenever the manager reports a change. The adapter tracks
 * the selected position: taps move the selection, and loadDiaryBooks pulls it back to the first
 * item when the list shrinks below it.
 */
package com.elrebex.diary.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.print.PrintPreviewWebActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModelV3;

import java.util.ArrayList;
import java.util.List;

public class PrintDiaryBookSelectWindow extends DimBackgroundDialog implements DiaryBookManager.DiaryBookListener, ModelListAdapter.OnItemEventListener
{
    @BindView(R.id.rv_diary_book_list)
    RecyclerView mRvDiaryBook;

    /**
     * Holds the selection state; its selected position indexes into diaryBooks.
     */
    private ModelListAdapter adapter;
    private List<IModel> diaryBooks = new ArrayList<>();
    /**
     * Only read when confirming, so it can be set last in the constructor.
     */
    private long jacketId;

    /**
     * initView must run before loadDiaryBooks, because loading reads and sets the adapter's
     * selection.
     */
    public PrintDiaryBookSelectWindow(Context context, long jacketId)
    {
        super(context);
        DiaryBookManager.getInstance().addListener(this);
        initView();
        initWindow();

        // Asks the manager to refresh; the list built right after uses whatever books the manager
        // returns at that moment.
        DiaryBookManager.getInstance().refreshDiaryBooks();

        //获取手账本列表
        loadDiaryBooks();

        this.jacketId = jacketId;
    }

    private void initWindow()
    {
        setAnimationStyle(R.style.common_popup_window_animation_style_1);
        // A focusable popup window takes touch and key input, so the back key dismisses it.
        setFocusable(true);
        // 设置背景
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.black_30));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void loadDiaryBooks()
    {
        diaryBooks.clear();
        for (DiaryBookModel diaryBookModel : DiaryBookManager.getInstance().getDiaryBooks())
        {
            // Local books and the draft book are skipped; every other book is wrapped for display
            // with its count text drawn.
            if (diaryBookModel.isLocalBook || diaryBookModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK)
            {
                continue;
            }
            DiaryBookModelV3 diaryBookModelV3 = new DiaryBookModelV3(diaryBookModel);
            diaryBookModelV3.setDrawCountText(true);
            diaryBooks.add(diaryBookModelV3);
        }

        // A selection that no longer fits is reset to the first item, e.g. position 3 becomes 0
        // after the list drops to two books; an empty list also gets 0, which clickConfirm then
        // rejects.
        int curSelectPosition = adapter.getSelectedPosition();
        if ((curSelectPosition < 0) || (curSelectPosition >= diaryBooks.size()))
        {
            adapter.setSelectedPosition(0);
        }
        adapter.notifyDataSetChanged();
    }

    private void initView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_rv_diary_book, null);
        // Bound before setContentView and before the adapter is attached, so mRvDiaryBook exists
        // when it is configured below.
        ButterKnife.bind(this, view);
        setContentView(view);

        adapter = new ModelListAdapter(diaryBooks);
        adapter.setItemEventListener(this);
        mRvDiaryBook.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mRvDiaryBook.setAdapter(adapter);
        RecyclerViewSpacing.addRightSpacing(mRvDiaryBook);
        RecyclerViewSpacing.disableChangeAnimation(mRvDiaryBook);
        // The default selection is the first book; loadDiaryBooks keeps it while it stays in
        // range.
        adapter.setSelectedPosition(0);
    }

    @Override
    public void onDiaryBooksChanged(int type, Bundle extras)
    {
        loadDiaryBooks();
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm()
    {
        int curSelectPosition = adapter.getSelectedPosition();
        // This range check covers both a missing selection and an empty list, e.g. position 0 with
        // zero books shows the toast and leaves the window open.
        if ((curSelectPosition < 0) || (curSelectPosition >= diaryBooks.size()))
        {
            ToastUtil.show("未选择手帐本");
            return;
        }

        DiaryBookModelV3 diaryBookModelV3 = (DiaryBookModelV3) diaryBooks.get(curSelectPosition);
        Intent intent = new Intent(mContext, PrintPreviewWebActivity.class);
        // The wrapped DiaryBookModel is sent rather than the display wrapper, and the page URL is
        // built from its id.
        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", diaryBookModelV3.getDiaryBookModel());
        intent.putExtra("EXTRA_BOOK_JACKET_ID", jacketId);
        intent.putExtra("KEY_URL", WebUrls.getDiaryBookUrl(diaryBookModelV3.getDiaryBookModel().getDiaryBookId()));
        mContext.startActivity(intent);
        dismiss();
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel data, int position)
    {
        // Any item event selects that position; event and view are not inspected.
        adapter.setSelectedPosition(position);
    }
}

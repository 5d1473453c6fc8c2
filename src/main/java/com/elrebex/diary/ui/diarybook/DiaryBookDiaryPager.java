/*
 * Lists the diaries of one diary book in a single column, loaded by a DiaryBookPresenter that
 * setCategory binds to the book. The constructor registers the pager as a DiaryNavigator listener
 * and as a local broadcast receiver, and onDestroy removes both. A broadcast refreshes the list
 * when a new diary belongs to this book, or to any book while this one is the draft book, or when
 * a diary is collected while this is the collect book. The expanded flag is stored in preferences
 * and passed to the presenter as its show-space option before each load. Touch handling redraws
 * items with status 1 during moves and allows interception only while no item has status 2.
 */
package com.elrebex.diary.ui.diarybook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.cache.DiaryNavigator;
import com.elrebex.diary.eidtor.element.ScrollOverlayLayout;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.presenter.DiaryBookPresenter;
import com.elrebex.diary.presenter.loader.MaterialPresenter;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.diary.ui.material.MaterialEventCallback;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.List;

public class DiaryBookDiaryPager extends BaseMaterialPager implements ModelListAdapter.OnItemEventListener, DiaryNavigator.DiaryChangeListener, ScrollOverlayLayout.TouchHandler
{
    /**
     * Starts true, then registerReceivers overwrites it from the stored preference.
     */
    public boolean expanded = true;
    private BroadcastReceiver newDiaryReceiver;
    private TextView emptyHintView;
    /**
     * Passed to loadDiaries on every load; nothing in this class assigns it, so it stays false.
     */
    private boolean showEmptyView = false;

    public DiaryBookDiaryPager(Context context)
    {
        this(context, false);
    }

    public DiaryBookDiaryPager(Context context, boolean dragEnabled)
    {
        super(context, dragEnabled);
        // Called after super() because it uses this.recyclerView and this.context. Subclasses can
        // override it, as OthersDiaryBookDiaryPager does, to skip these registrations.
        registerReceivers(context);
    }

    @Override
    protected MaterialPresenter createPresenter()
    {
        return new DiaryBookPresenter(this);
    }

    @Override
    public void applyLayoutStyle()
    {
        // 添加想要的底部空白间隔
        RecyclerViewSpacing.addBottomSpaceForLastItem(this.recyclerView);
    }

    @Override
    public void loadData() {
        ((DiaryBookPresenter) presenter).setShowSpace(expanded);
        ((DiaryBookPresenter) presenter).loadDiaries(showEmptyView);
    }

    @Override
    public void refreshData()
    {
        super.refreshData();
    }

    @Override
    public void setCategory(CategoryModel category)
    {
        super.setCategory(category);

        // The category must be a DiaryBookModel; any other CategoryModel fails this cast.
        DiaryBookModel diaryBookModel = (DiaryBookModel) this.category;
        ((DiaryBookPresenter) presenter).setDiaryBook(diaryBookModel);

        // emptyHintView is only set once createHeaderView has run; before that the collect-book
        // hint is not applied here.
        if (emptyHintView != null && diaryBookModel.getDiaryBookType() == DiaryBookModel.COLLECT_BOOK) {
            emptyHintView.setText("还木有手帐哦，快去收藏吧");
        }
    }

    /**
     * 只刷新特定状态的日志项
     */
    public void refreshDownloadingItems() {
        List<IModel> models = presenter.getModels();
        if (models == null) {
            return;
        }

        // Walks by index because the model index is used as the adapter position passed to
        // notifyItemChanged.
        for (int i = 0; i < models.size(); i++) {
            IModel model = models.get(i);
            if (!(model instanceof DiaryBookDiaryModel)) {
                continue;
            }

            if (((DiaryBookDiaryModel) model).getStatus() != 1) {
                continue;
            }

            adapter.notifyItemChanged(i);
        }
    }

    public void onMaterialItemClick(MaterialEventCallback materialItemCallback)
    {
        ((DiaryBookPresenter) presenter).deleteSelectedDiaries(materialItemCallback);
    }

    public DiaryBookDiaryModel getSelectedDiary()
    {
        int selectedPosition = adapter.getSelectedPosition();
        // A negative position, or one past the end of the model list, returns null instead of
        // throwing.
        if(selectedPosition < 0 || selectedPosition >= presenter.getModels().size())
        {
            return null;
        }

        // Assumes every selectable model is a DiaryBookDiaryModel.
        return (DiaryBookDiaryModel) presenter.getModels().get(selectedPosition);
    }

    public void registerReceivers(Context context)
    {
        DiaryNavigator.getInstance().addListener(this);

        newDiaryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before a category has been set are ignored.
                if(category == null)
                {
                    return;
                }

                if("ACTION_NEW_DIARY".equals(intent.getAction())) {
                    // 0 is used when the extra is missing, so such an intent only refreshes the
                    // draft book.
                    long diaryBookId = intent.getLongExtra("EXTRA_DIARY_BOOK_ID", 0);
                    DiaryBookModel diaryBookModel = (DiaryBookModel) category;

                    if (diaryBookModel.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK
                            || diaryBookId == category.getTypeId()) {
                        refreshData();
                    }
                } else if ("ACTION_COLLECT_DIARY".equals(intent.getAction())) {
                    DiaryBookModel diaryBookModel = (DiaryBookModel) category;
                    if (DiaryBookModel.COLLECT_BOOK == diaryBookModel.getDiaryBookType()) {
                        refreshData();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NEW_DIARY");
        intentFilter.addAction("ACTION_COLLECT_DIARY");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside the app reach it;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(newDiaryReceiver, intentFilter);

        this.recyclerView.setTouchEventHandle(this);
        // When dragEnabled is true the pager is always expanded: false from preferences OR true
        // gives true.
        expanded = PrefsHelper.getBoolean2("PREF_DIARY_BOOK_DIARY_EXPANDED", true) || dragEnabled;
    }

    @Override
    protected boolean isDragEnabled() {
        // Returns false whatever was passed to the constructor; the constructor flag is only used
        // above to force expansion.
        return false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    public void setExpanded(boolean expanded) {
        // Reloads at once with the new value, then saves it for later instances.
        this.expanded = expanded;
        loadData();
        PrefsHelper.putBoolean("PREF_DIARY_BOOK_DIARY_EXPANDED", expanded);
    }

    public void setHeaderVisible(boolean visible) {
        adapter.setReadOnly(visible);
    }

    @Override
    public boolean interceptTouchEvent(MotionEvent ev) {
        // With a null list the method returns true. Any model with status 2 makes it return false.
        // Otherwise it returns true. Example: statuses 1, 2, 0 return false at the second item.
        List<IModel> models = this.presenter.getModels();
        if (models == null) {
            return true;
        }

        for (int i = 0; i < models.size(); i++) {
            IModel model = models.get(i);
            if (model instanceof DiaryBookDiaryModel) {
                if (((DiaryBookDiaryModel) model).getStatus() == 2) {
                    return false;
                }
            }
        }

        return true;
    }

    public void setEmptyHint(String hint) {
        // Requires createHeaderView to have run first, because emptyHintView is null until then.
        emptyHintView.setText(hint);
    }

    @Override
    public void onError(int code) {
        super.onError(code);

        // clear models
        this.presenter.getModels().clear();
        // After an error the models are emptied and the adapter is told to redraw, so stale
        // diaries are not shown.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    protected View createHeaderView() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_diary_book_diary_head, null);
        this.emptyHintView = (TextView) headerView.findViewById(R.id.tv_empty_hint);
        emptyHintView.setText(R.string.diary_book_empty_hint1);

        return headerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DiaryNavigator.getInstance().removeListener(this);
        if(newDiaryReceiver != null)
        {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(newDiaryReceiver);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE redraws downloading items; every action is reported as handled by
        // returning true.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                refreshDownloadingItems();
                break;
        }
        return true;
    }

    @Override
    public void onDiaryChanged(DiaryModel diary) {
        // updateLikeState reports whether any listed model changed; the whole list is redrawn only
        // in that case.
        boolean needUpdate = DiaryNavigator.getInstance().updateLikeState(this.presenter.getModels(), diary);
        if (needUpdate) {
            this.adapter.notifyDataSetChanged();
        }
    }
}

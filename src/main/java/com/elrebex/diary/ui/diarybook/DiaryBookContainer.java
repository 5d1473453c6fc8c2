/*
 * Hosts the diary-book list in one of two layouts, a pager view or a list page. The mode comes
 * from a saved preference at construction and is flipped by toggleLayout. Both child views are
 * created lazily and then kept, so a switch detaches one and attaches the other rather than
 * rebuilding it. The container also serves as the list page's progress listener: on each update it
 * drops the first collect book from the loaded models and appends an add-book entry. Its own
 * height follows the mode: full parent height in list mode, and the value given to
 * setPagerLayoutHeight in pager mode.
 */
package com.elrebex.diary.ui.diarybook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elrebex.diary.activity.DiaryBookActivity;
import com.elrebex.diary.activity.DiaryBookSettingActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.callback.ProgressView;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.ui.customview.DiaryBookView;
import com.elrebex.diary.ui.noviceguide.NoviceGuidePopup;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.diarybook.AddDiaryBookModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.util.List;

public class DiaryBookContainer extends RelativeLayout implements ProgressView
{
    /**
     * Mirrors the "PREF_DIARY_BOOK_LIST_LAYOUT" preference; true means the list page is attached,
     * false means the pager is.
     */
    private boolean mListLayoutMode;

    private DiaryBookViewPager mDiaryBookViewPager;
    private DiaryBookSelectPager mDiaryBookList;

    // 记录pager模式显示时的高度
    private int mPagerLayoutHeight;

    /**
     * Used by layout inflation; restoreLayoutMode attaches a child right away, so the container is
     * populated before its first measure.
     */
    public DiaryBookContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        restoreLayoutMode();
    }

    private void restoreLayoutMode() {
        // The default is false, so the pager is shown until the user toggles once.
        mListLayoutMode = PrefsHelper.getBoolean2("PREF_DIARY_BOOK_LIST_LAYOUT", false);
        if (mListLayoutMode) {
            showListLayout();
        } else {
            showPagerLayout();
        }
    }

    /**
     * Builds the list page on first use, with this container as its page-load listener so
     * updateProgress can rewrite the loaded models. Later calls reuse the same instance.
     */
    private void showListLayout() {
        if (mDiaryBookList == null) {
            mDiaryBookList = new DiaryBookSelectPager(getContext(), false);
            mDiaryBookList.setPageLoadListener(this);
            mDiaryBookList.getRecyclerView().setBackgroundColor(Color.parseColor("#fafafa"));
        }

        // Scrolls back to the first item on every switch into list mode.
        mDiaryBookList.getRecyclerView().scrollToPosition(0);

        // The pager is detached first so that only one of the two modes is a child at a time.
        if (mDiaryBookViewPager != null && mDiaryBookViewPager.getParent() != null) {
            ((ViewGroup)mDiaryBookViewPager.getParent()).removeView(mDiaryBookViewPager);
        }

        View rootView = mDiaryBookList.getView();
        // addView throws IllegalStateException if the view already has a parent, so the root is
        // detached from wherever it sits first.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
        // Reloads the list; the results come back through updateProgress.
        mDiaryBookList.refreshData();

        // A new listener is installed on every switch into list mode and replaces the previous
        // one.
        mDiaryBookList.setItemEventListener(new ModelListAdapter.OnItemEventListener()
        {
            @Override
            public void onItemEventNotify(String eventName, View itemView, IModel model, final int position) {
                // 没有登录则跳转用户页并返回
                if (!UserManager.getInstance().isLoggedIn()) {
                    IntentNavigator.startUserActivity(getContext(), false);
                    return;
                }

                if ("click".equals(eventName)) {
                    // 点击进入日记本
                    if (model instanceof DiaryBookModel) {

                        DiaryBookModel diaryBookModel = (DiaryBookModel) model;
                        // Local books react neither to a click nor to the setting event; both
                        // branches return early for them.
                        if (diaryBookModel.isLocalBook) {
                            return;
                        }
                        Intent intent = new Intent(getContext(), DiaryBookActivity.class);
                        // Only the book id travels in the intent, under "EXTRA_DIARY_BOOK_ID".
                        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel.getDiaryBookId());
                        getContext().startActivity(intent);
                    }
                    // 点击添加日记本进入设置页
                    else if (model instanceof AddDiaryBookModel) {
                        // The add entry opens the setting page with no extras, unlike the setting
                        // event below, which passes the whole model.
                        Intent intent = new Intent(getContext(), DiaryBookSettingActivity.class);
                        getContext().startActivity(intent);
                    }
                } else if ("diary_book_setting".equals(eventName)) {
                    // 点击进入设置
                    if (model instanceof DiaryBookModel) {
                        if (((DiaryBookModel) model).isLocalBook) {
                            return;
                        }

                        Intent intent = new Intent(getContext(), DiaryBookSettingActivity.class);
                        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", model);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Mirrors showListLayout: creates the pager once, detaches the list root if present, then
     * attaches the pager with default layout params.
     */
    private void showPagerLayout()
    {
        if (mDiaryBookViewPager == null) {
            mDiaryBookViewPager = new DiaryBookViewPager(getContext());
        }

        if (mDiaryBookList != null) {
            View rootView = mDiaryBookList.getView();
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        if (mDiaryBookViewPager.getParent() != null) {
            ((ViewGroup)mDiaryBookViewPager.getParent()).removeView(mDiaryBookViewPager);
        }

        addView(mDiaryBookViewPager);
    }

    /**
     * The order matters. First the child is swapped, then the mode is persisted and the height is
     * adjusted. The guide is tried 300 ms later so the new pager has time to lay out its pages
     * before they are looked up by tag.
     */
    public void toggleLayout() {
        mListLayoutMode = !mListLayoutMode;
        if (mListLayoutMode) {
            showListLayout();
        } else {
            showPagerLayout();
        }

        // 存储布局模式
        PrefsHelper.putBoolean("PREF_DIARY_BOOK_LIST_LAYOUT", mListLayoutMode);
        updateLayoutHeight();
        // 显示设置指引
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showSettingGuide();
            }
        }, 300);
    }

    /**
     * Proceeds only in pager mode, while the guide flag is still true (true by default) and when a
     * user is logged in. The lookup is posted so it runs after pending layout. The flag is cleared
     * only when the current page is a DiaryBookView with its setting icon visible, so the guide
     * keeps being retried on later calls until it can show.
     */
    public void showSettingGuide() {
        if (isListLayoutMode())
            return;

        if (!PrefsHelper.getBoolean2("PREF_GUIDE_DIARY_BOOK_SETTING", true))
            return;

        if (!UserManager.getInstance().isLoggedIn())
            return;

        this.post(new Runnable() {
            @Override
            public void run() {
                // Pages are found by a tag equal to their position, so this finds the page at the
                // current item.
                View itemView = mDiaryBookViewPager.findViewWithTag(mDiaryBookViewPager.getCurrentItem());
                if (itemView instanceof DiaryBookView && ((DiaryBookView) itemView).isSettingIconVisible()) {
                    PrefsHelper.putBoolean("PREF_GUIDE_DIARY_BOOK_SETTING", false);

                    NoviceGuidePopup guidePopup = new NoviceGuidePopup(getContext(), 4);
                    guidePopup.attachToView(itemView);
                    guidePopup.showAtLocation(DiaryBookContainer.this, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /**
     * Intentionally empty; only updateProgress acts on list loading.
     */
    @Override
    public void showProgress(int progress) {
    }

    /**
     * Runs on every update whatever the value of finished, and each call appends one more
     * AddDiaryBookModel to the same list.
     */
    @Override
    public void updateProgress(int progress, boolean finished) {
        // 移除类型为2的日记本项，并在末尾追加添加日记本的入口项
        List<IModel> models = mDiaryBookList.getModels();

        for (IModel model : models) {
            if (model instanceof DiaryBookModel && ((DiaryBookModel) model).getDiaryBookType() == DiaryBookModel.COLLECT_BOOK) {
                // Breaking right after the remove means only the first collect book is dropped. It
                // also stops the for-each iterator from advancing over a modified list, which
                // would throw ConcurrentModificationException.
                models.remove(model);
                break;
            }
        }

        // The list returned by getModels is changed in place; no change notification is sent here.
        models.add(new AddDiaryBookModel());
    }

    public boolean isListLayoutMode() {
        return mListLayoutMode;
    }

    /**
     * Refreshes whichever children have been created, regardless of the current mode.
     */
    public void restoreViewState(int currentPosition, Bundle savedInstanceState) {
        if (mDiaryBookViewPager != null) {
            mDiaryBookViewPager.refreshBooks(currentPosition, savedInstanceState);
        }

        if (mDiaryBookList != null) {
            mDiaryBookList.refreshData();
        }
    }

    /**
     * Only the visible mode is refreshed. In pager mode the adapter is merely re-notified and
     * nothing is reloaded.
     */
    public void refreshContent() {
        if (mListLayoutMode) {
            if (mDiaryBookList != null) {
                mDiaryBookList.refreshData();
            }
        } else {
            if (mDiaryBookViewPager != null && mDiaryBookViewPager.getAdapter() != null) {
                mDiaryBookViewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * If the container has no layout params yet, MATCH_PARENT LinearLayout params are created and
     * then given the mode's height. In pager mode the height is mPagerLayoutHeight, which is 0
     * until setPagerLayoutHeight is called, so pager mode before that call gets a zero height.
     */
    public void updateLayoutHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (isListLayoutMode()) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = mPagerLayoutHeight;
        }
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The height is stored and applied at once. In list mode it has no visible effect but is used
     * after the next toggle into pager mode.
     */
    public void setPagerLayoutHeight(int height) {
        mPagerLayoutHeight = height;

        updateLayoutHeight();
    }
}

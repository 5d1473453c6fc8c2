/*
 * Uses the DiaryBookDiaryPager list but loads through the presenter's refreshDiaries, and keeps
 * its expanded state under its own preference key. Its registerReceivers only reads that
 * preference. It therefore registers no DiaryNavigator listener, broadcast receiver or touch
 * handler, and dragEnabled never forces expansion.
 */
package com.elrebex.diary.ui.diarybook;

import android.content.Context;

import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.presenter.DiaryBookPresenter;

public class OthersDiaryBookDiaryPager extends DiaryBookDiaryPager {
    public OthersDiaryBookDiaryPager(Context context) {
        super(context);
    }

    @Override
    public void loadData() {
        ((DiaryBookPresenter) presenter).setShowSpace(expanded);
        ((DiaryBookPresenter) presenter).refreshDiaries();
    }

    @Override
    public void registerReceivers(Context context) {
        // Runs from the parent constructor; because newDiaryReceiver stays null, the parent's
        // onDestroy skips unregistering it.
        expanded = PrefsHelper.getBoolean2("PREF_OTHERS_DIARY_BOOK_DIARY_EXPANDED", true);
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        loadData();
        PrefsHelper.putBoolean("PREF_OTHERS_DIARY_BOOK_DIARY_EXPANDED", expanded);
    }
}

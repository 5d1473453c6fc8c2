package com.elrebex.diary.ui.user;

import android.content.Context;

import com.elrebex.diary.ui.material.BaseMaterialPager;

/**
 * The diary books ("本子") page of a user's home: the books of the user whose id is given with
 * setUserId, in a grid; item events go to the listener.
 */
public class DiaryBookMaterialPanel extends BaseMaterialPager {
    private long userId;

    public DiaryBookMaterialPanel(Context context) {
        super(context);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected int getSpanCount() {
        return 3;
    }

    @Override
    public void loadData() {
        presenter.loadDiaryBooks(userId);
    }
}

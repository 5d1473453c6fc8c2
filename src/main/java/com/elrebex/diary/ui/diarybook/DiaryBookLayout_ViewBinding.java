/*
 * Connects DiaryBookLayout's ButterKnife fields and click methods to its inflated views. Each view
 * is looked up by id in source and cast, then stored in the target. The cover and setting views
 * also get debouncing click listeners that call the target's handlers. unbind reverses all of this
 * and throws if it is called a second time.
 */
package com.elrebex.diary.ui.diarybook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryBookLayout_ViewBinding implements Unbinder {
    private DiaryBookLayout target;

    /**
     * Keeps the two clickable views so unbind can remove their listeners.
     */
    private View mCoverView;
    private View mSettingView;

    public DiaryBookLayout_ViewBinding(final DiaryBookLayout target, View source) {
        this.target = target;
        // findRequiredView throws if the id is missing, and the description names the field and
        // method involved.
        View coverView = Utils.findRequiredView(source, R.id.iv_diary_book_cover, "field 'mIvDiaryBookCover' and method 'onDiaryBookCoverClick'");
        target.mIvDiaryBookCover = Utils.castView(coverView, R.id.iv_diary_book_cover, "field 'mIvDiaryBookCover'", ImageView.class);

        mCoverView = coverView;
        // A debouncing listener drops a click that arrives too soon after another, so rapid taps
        // open only one screen.
        mCoverView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v) {
                target.onDiaryBookCoverClick();
            }
        });

        View settingView = Utils.findRequiredView(source, R.id.iv_diary_book_setting, "field 'mIvDiaryBookSetting' and method 'onDiaryBookSettingClick'");
        target.mIvDiaryBookSetting = Utils.castView(settingView, R.id.iv_diary_book_setting, "field 'mIvDiaryBookSetting'", ImageView.class);
        mSettingView = settingView;
        mSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDiaryBookSettingClick();
            }
        });

        // These views need only field assignment; they have no click handlers.
        target.mTvDiaryBookName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvDiaryBookName'", TextView.class);
        target.mIvDiaryBookType = Utils.findRequiredViewAsType(source, R.id.iv_diary_book_type, "field 'mIvDiaryBookType'", ImageView.class);
        target.mTvDiaryNumber = Utils.findRequiredViewAsType(source, R.id.tv_diary_number, "field 'mTvDiaryNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        DiaryBookLayout target = this.target;
        // A null target marks the bindings as cleared, so a second unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvDiaryBookCover = null;
        target.mIvDiaryBookSetting = null;
        target.mTvDiaryBookName = null;
        target.mIvDiaryBookType = null;
        target.mTvDiaryNumber = null;

        // Removing the listeners drops the anonymous listeners that capture target.
        mCoverView.setOnClickListener(null);
        mCoverView = null;
        mSettingView.setOnClickListener(null);
        mSettingView = null;
    }
}

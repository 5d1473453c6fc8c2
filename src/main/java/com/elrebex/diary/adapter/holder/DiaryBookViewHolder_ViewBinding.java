/*
 * Connects a DiaryBookViewHolder to the ten views of its item layout and sends clicks on the
 * setting icon to clickDiaryBookSetting. The constructor finds each view by id inside the item
 * view and assigns it to the matching holder field, casting it where the field needs a type.
 * unbind nulls those fields and detaches the click listener, and it throws if it is called a
 * second time.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DiaryBookViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; a null value marks the bindings as already cleared.
     */
    private DiaryBookViewHolder target;

    /**
     * Keeps the setting view so that unbind can remove its listener after the holder's field has
     * been nulled.
     */
    private View viewSetting;

    public DiaryBookViewHolder_ViewBinding(final DiaryBookViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the item view or has the wrong view class,
        // and the quoted text names the field in the error.
        target.mIvDiaryBook = Utils.findRequiredViewAsType(source, R.id.iv_diary_book, "field 'mIvDiaryBook'", ImageView.class);
        target.mTvDiaryBookName = Utils.findRequiredViewAsType(source, R.id.tv_diary_book_name, "field 'mTvDiaryBookName'", TextView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mTvIndex'", TextView.class);
        target.mMaskView = Utils.findRequiredView(source, R.id.mask, "field 'mMaskView'");
        target.mDiaryBookContainer = Utils.findRequiredView(source, R.id.diary_book_container, "field 'mDiaryBookContainer'");
        target.mIndexContainer = Utils.findRequiredView(source, R.id.index_container, "field 'mIndexContainer'");
        target.mDiaryCountContainer = Utils.findRequiredView(source, R.id.ll_diary_count_container, "field 'mDiaryCountContainer'");
        target.mIvDiaryBookType = Utils.findRequiredViewAsType(source, R.id.iv_diary_book_type, "field 'mIvDiaryBookType'", ImageView.class);
        View setting;
        setting = Utils.findRequiredView(source, R.id.iv_diary_book_setting, "field 'mIvDiaryBookSetting' and method 'clickDiaryBookSetting'");
        target.mIvDiaryBookSetting = Utils.castView(setting, R.id.iv_diary_book_setting, "field 'mIvDiaryBookSetting'", ImageView.class);
        viewSetting = setting;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // dispatched, so a double tap triggers one setting event.
        setting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDiaryBookSetting();
            }
        });
    }

    public void unbind() {
        DiaryBookViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the rest of the work makes any later unbind call fail the
        // check above.
        this.target = null;

        target.mIvDiaryBook = null;
        target.mTvDiaryBookName = null;
        target.mTvNumber = null;
        target.mTvIndex = null;
        target.mMaskView = null;
        target.mDiaryBookContainer = null;
        target.mIndexContainer = null;
        target.mDiaryCountContainer = null;
        target.mIvDiaryBookType = null;
        target.mIvDiaryBookSetting = null;

        // Removing the listener drops the anonymous listener, which holds the holder, from the
        // setting view.
        viewSetting.setOnClickListener(null);
        viewSetting = null;
    }
}

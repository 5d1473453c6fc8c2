/*
 * Binds a diary entry in a list whose rows slide to reveal a button. It loads a thumbnail from the
 * draft folder or the model's small thumbnail URL, shows the title (a fixed placeholder when
 * empty) and an HH:mm time, and sets the indicator size and row spacing. The model's status field
 * keeps the slide state across rebinds. Content taps send "click" and taps outside the content
 * send "edit"; the first move from status 0 to state 2 sends "dragging". Sliding is turned off for
 * draft books, collected books and diaries by other users.
 */
package com.elrebex.diary.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.diarybook.DiaryBookDiaryIndicator;
import com.elrebex.diary.ui.slidebutton.SlideButtonLayout;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.DateTextUtil;
import com.elrebex.diary.util.FileUtils;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.io.File;
import java.util.Calendar;

public class DiaryBookDiaryViewHolderV2 extends BaseViewHolder<DiaryBookDiaryModel>
{
    private static int resId = R.layout.item_diary_book_diary_v2;

    @BindView(R.id.iv_diary_thumb)
    ImageView mIvDiaryThumb;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_diary_time)
    TextView mTvDiaryTime;
    @BindView(R.id.diary_indicator)
    DiaryBookDiaryIndicator mDiaryIndicator;
    @BindView(R.id.rl_slide_button)
    SlideButtonLayout mSlideButtonLayout;
    @BindView(R.id.container)
    View mContainer;

    public DiaryBookDiaryViewHolderV2(View itemView)
    {
        super(itemView);
    }

    @Override
    public void setupView(final DiaryBookDiaryModel model, int position)
    {
        super.setupView(model, position);

        // 显示日记缩略图
        if (model.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT) {
            // Every draft, whatever its type, tries cover.jpg first and then cover.png. The png
            // file is loaded without checking that it exists.
            String coverPath = FileUtils.getDraftDir(model.getDiaryUuid()) + "/cover.jpg";
            File file = new File(coverPath);
            if (!file.exists()) {
                coverPath = FileUtils.getDraftDir(model.getDiaryUuid()) + "/cover.png";
                file = new File(coverPath);
            }
            GlideUtils.getRequestManager(getContext()).load(file).into(mIvDiaryThumb);
        } else {
            GlideUtils.getRequestManager(getContext()).load(model.getSmallThumbUrl()).into(mIvDiaryThumb);
        }

        // 显示日记标题
        if (TextUtils.isEmpty(model.getDiaryTitle())) {
            mTvTitle.setText("未命名");
        } else {
            mTvTitle.setText(model.getDiaryTitle());
        }

        // 显示日记时间
        String timestamp = model.getPublishDatetime();
        // A draft always uses its creation time, even when a publish time exists.
        if (TextUtils.isEmpty(timestamp) || model.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT) {
            //如果发布时间不存在或为本地草稿，取创建时间
            timestamp = model.getCreateDatetime();
        }
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                Calendar calendar = DateTextUtil.parseDateTime(timestamp);
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Each part is padded to two digits, so 9 hours and 7 minutes show "09:07". Parse
                // failures are only printed.
                String diaryTime = DateTextUtil.formatTwoDigits(hourOfDay) + ":" + DateTextUtil.formatTwoDigits(minute);
                mTvDiaryTime.setText(diaryTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDiaryIndicator.setRadius(DensityUtil.dp2px(model.isFirstDiaryOfDay() ? 4.5f : 3f));

        // The last diary of a day gets no bottom padding; every other row gets 14dp.
        int bottomPadding = model.isLastDiaryOfDay() ? 0 : DensityUtil.dp2px(14);
        mContainer.setPadding(0, 0, 0, bottomPadding);

        // A new listener is installed on each bind, so its callbacks use the model bound at that
        // time.
        mSlideButtonLayout.setOnSlideButtonListener(new SlideButtonLayout.SlideButtonListener() {
            @Override
            public void onStateChanged(int state) {
                // "dragging" fires only when the stored status is 0 and the new state is 2. The
                // new state is then stored on the model in every case, so later callbacks compare
                // against it.
                if (model.getStatus() == 0 && state == 2) {
                    getAdapter().notifyItemEvent("dragging", mSlideButtonLayout, mModel, getAdapterPosition());
                }
                model.setStatus(state);
            }

            @Override
            public void onContentClick(View view) {
                getAdapter().notifyItemEvent("click", view, mModel, getAdapterPosition());
            }

            @Override
            public void onOutsideClick(View view) {
                getAdapter().notifyItemEvent("edit", view, mModel, getAdapterPosition());
            }
        });

        // 自己的本子才能拖拽，其它不能拖拽
        UserInfo author = model.getUser();
        // Any one of three conditions turns sliding off: a draft book, a collected book, or an
        // author other than the current user.
        boolean disableSlide = model.getDiaryBookType() == DiaryBookModel.DRAFT_BOOK || model.getDiaryBookType() == DiaryBookModel.COLLECT_BOOK || !UserManager.getInstance().isCurrentUser(author);
        mSlideButtonLayout.setDisableSlide(disableSlide);

        // A stored status of 1 closes the slide layout on bind, so a rebound row is reset to that
        // state.
        if (model.getStatus() == 1) {
            mSlideButtonLayout.close();
        }
    }
}

/*
 * Shows a date header row. The model's date string is parsed into a Calendar, which is split into
 * a two-digit day and a month passed through DateTextUtil.toChineseMonth. The two text views are
 * looked up directly in the constructor instead of through annotations.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.util.DateTextUtil;
import com.elrebex.m_model.model.DiaryBookDiaryDateModel;

import java.util.Calendar;

public class DiaryBookDiaryDateViewHolder extends BaseViewHolder<DiaryBookDiaryDateModel>
{
    private static int resId = R.layout.item_diary_book_diary_date;

    private TextView mTvDay;
    private TextView mTvMonth;

    public DiaryBookDiaryDateViewHolder(View itemView)
    {
        super(itemView);

        mTvDay = (TextView) itemView.findViewById(R.id.tv_day);
        mTvMonth = (TextView) itemView.findViewById(R.id.tv_month);
    }

    @Override
    public void setupView(DiaryBookDiaryDateModel model, int position)
    {
        super.setupView(model, position);

        // Any exception from parsing or formatting is only printed, and the text views are not
        // updated for this bind.
        try
        {
            // 设置日期
            Calendar calendar = DateTextUtil.parseDate(model.getDate());
            // Calendar.MONTH counts from zero, so one is added: a March date gives MONTH 2 and
            // passes 3.
            mTvDay.setText(DateTextUtil.formatTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
            mTvMonth.setText(DateTextUtil.toChineseMonth(calendar.get(Calendar.MONTH) + 1));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * The sign-in row: a state line with days and next coins, and a button. setSigninTaskInfo and
 * updateSignInState each store their model and call refresh, which reads both. The button is
 * disabled once today's date matches the state's signDate. A tap sends task id 1 to the callback
 * with true.
 */
package com.elrebex.diary.ui.welfare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.manager.WelfareManager;
import com.elrebex.diary.model.WelfareTaskInfoModel;
import com.elrebex.diary.model.WelfareTaskStateModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The welfare centre's daily sign-in row: the days signed in a row and the coins of the next
 * sign-in; its button asks to do task 1 (WelfareActivity opens the sign-in page).
 */
public class WelfareSignInView extends LinearLayout {
    private final TextView stateText;
    private final Button signButton;
    private WelfareManager.TaskCallback listener;
    private WelfareTaskInfoModel taskInfo;
    private WelfareTaskStateModel taskState;

    public WelfareSignInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        TextView title = new TextView(context);
        title.setText(R.string.welfare_sign_in);
        addView(title);
        stateText = new TextView(context);
        addView(stateText);
        signButton = new Button(context);
        signButton.setText(R.string.welfare_sign_in_go);
        signButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTaskClick(1, true, "");
            }
        });
        addView(signButton);
    }

    public void setListener(WelfareManager.TaskCallback listener) {
        this.listener = listener;
    }

    /**
     * Accepts null, in which case the coin count drops to 0 until task info arrives.
     */
    public void setSigninTaskInfo(WelfareTaskInfoModel model) {
        taskInfo = model;
        refresh();
    }

    public void updateSignInState(WelfareTaskStateModel state) {
        // A null state is ignored, so the last known state stays on display.
        if (state != null) {
            taskState = state;
            refresh();
        }
    }

    /** The coins of the next day in the row (the steps repeat after the last), 0 before the task is known. */
    public int getAvailableCoinNum() {
        if (taskInfo == null || taskInfo.coinObject == null || taskInfo.coinObject.isEmpty()) {
            return 0;
        }
        int done = taskState == null ? 0 : taskState.num;
        // With 7 steps in coinObject and num 9, 9 % 7 = 2, so the third step's coin is returned.
        return taskInfo.coinObject.get(done % taskInfo.coinObject.size()).coin;
    }

    private void refresh() {
        int days = taskState == null ? 0 : taskState.num;
        stateText.setText(getResources().getString(R.string.welfare_sign_in_days, days, getAvailableCoinNum()));
        // Today in the device's default time zone, formatted yyyy-MM-dd. It must match signDate
        // character for character, or the row counts as unsigned.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        boolean signed = taskState != null && today.equals(taskState.signDate);
        signButton.setEnabled(!signed);
        // The button label switches between the done and go resources to match the enabled state.
        signButton.setText(signed ? R.string.welfare_sign_in_done : R.string.welfare_sign_in_go);
    }
}

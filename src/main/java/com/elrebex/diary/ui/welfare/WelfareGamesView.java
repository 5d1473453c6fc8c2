/*
 * The welfare centre's mini-game row: a title, a fixed description and a button, all built in code
 * with 24px raw padding. The button sends task id 4 to the callback, with false and an empty
 * string.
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

/**
 * The welfare centre's mini-game row: its button asks to do task 4 (WelfareActivity opens the
 * mini-game list and reports the time played for coins).
 */
public class WelfareGamesView extends LinearLayout {
    private final TextView descText;
    private WelfareManager.TaskCallback listener;

    public WelfareGamesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        TextView title = new TextView(context);
        title.setText(R.string.welfare_games);
        addView(title);
        descText = new TextView(context);
        addView(descText);
        Button play = new Button(context);
        play.setText(R.string.welfare_games_go);
        play.setOnClickListener(v -> {
            if (listener != null) {
                // Task 4 is sent with false and an empty string. A tap with no callback set does
                // nothing.
                listener.onTaskClick(4, false, "");
            }
        });
        addView(play);
        // Fills the description at construction, so it shows before any caller refreshes it.
        refreshDesc();
    }

    public void setListener(WelfareManager.TaskCallback listener) {
        this.listener = listener;
    }

    public void refreshDesc() {
        // The text is a fixed string resource, so calling this again changes nothing unless the
        // locale has changed.
        descText.setText(R.string.welfare_games_desc);
    }
}

/*
 * Builds its layout in code: a line naming the coins, a double button and an OK button.
 * setCoinInfo fills both texts and the task data. setState and setListener are read only when the
 * double button is clicked, so they may be called any time before that. A double click dismisses
 * the dialog and reports through CoinActionListener.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrebex.diary.R;

/**
 * The coins a welfare task gave: in STATE_RECEIVED they are already claimed, and the dialog offers
 * as many again for a rewarded video (CoinActionListener.onCoinAction with times 2) or closes.
 */
public class GetCoinDialog extends Dialog {
    public static final int STATE_RECEIVED = 1;

    public interface CoinActionListener {
        void onCoinAction(int type, int price, int times, long extra);
    }

    private final TextView coinText;
    private final Button doubleButton;
    private CoinActionListener listener;
    /**
     * Starts at 0, so unless setState(STATE_RECEIVED) is called, the double button reports times
     * 1.
     */
    private int state;
    private int taskType, coinNum;
    private long extra;

    public GetCoinDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The padding is given in raw pixels.
        content.setPadding(48, 48, 48, 48);
        coinText = new TextView(context);
        content.addView(coinText);
        doubleButton = new Button(context);
        doubleButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // Dismisses first, then reports; for example, coinNum 50 in STATE_RECEIVED gives
                // onCoinAction(taskType, 50, 2, extra).
                listener.onCoinAction(taskType, coinNum, state == STATE_RECEIVED ? 2 : 1, extra);
            }
        });
        content.addView(doubleButton);
        Button ok = new Button(context);
        ok.setText(R.string.welfare_coin_ok);
        // OK closes the dialog without calling the listener.
        ok.setOnClickListener(v -> dismiss());
        content.addView(ok);
        setContentView(content);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setListener(CoinActionListener listener) {
        this.listener = listener;
    }

    public void setCoinInfo(int taskType, int coinNum, long extra) {
        this.taskType = taskType;
        this.coinNum = coinNum;
        this.extra = extra;
        // Both strings take coinNum as their one format argument.
        coinText.setText(getContext().getString(R.string.welfare_coin_received, coinNum));
        doubleButton.setText(getContext().getString(R.string.welfare_coin_double, coinNum));
    }
}

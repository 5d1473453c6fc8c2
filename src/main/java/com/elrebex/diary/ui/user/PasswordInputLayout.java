/*
 * A vertical layout with four dots and a 4×3 keypad, all built in code. Key taps go to onKey,
 * which edits the input, redraws the dots through refreshDots and, on the fourth digit, hands the
 * password to the listener after clearing. The input buffer is shared between onKey and
 * clearInput.
 */
package com.elrebex.diary.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * App-lock password entry: four dots over a numeric keypad. The fourth digit hands the password to
 * the listener, and the dots are emptied for the next entry.
 */
public class PasswordInputLayout extends LinearLayout
{
    private static final int PASSWORD_LENGTH = 4;

    /**
     * Holds 0 to 4 digit characters. It is emptied as soon as it reaches 4.
     */
    private final StringBuilder input = new StringBuilder();
    /**
     * Dot i is shown filled while the input holds more than i digits.
     */
    private final TextView[] dots = new TextView[PASSWORD_LENGTH];
    private PasswordInputListener listener;

    public PasswordInputLayout(Context context)
    {
        this(context, null);
    }

    public PasswordInputLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout dotRow = new LinearLayout(context);
        dotRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < PASSWORD_LENGTH; i++)
        {
            dots[i] = createText(context, "○", 24);
            dotRow.addView(dots[i], new LayoutParams(dp(40), dp(48)));
        }
        addView(dotRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Twelve keys make four rows of three. Index 9 is a blank cell and index 11 is the delete
        // key.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++)
        {
            // A new row starts at indexes 0, 3, 6 and 9.
            if (i % 3 == 0)
            {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(64)));
            }
            final String key = keys[i];
            TextView keyView = createText(context, key, 22);
            // The blank key gets no listener, so tapping it does nothing.
            if (!key.isEmpty())
            {
                keyView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onKey(key);
                    }
                });
            }
            // Width 0 with weight 1 splits each row into equal thirds.
            row.addView(keyView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private TextView createText(Context context, String text, int sizeSp)
    {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(sizeSp);
        textView.setTextColor(0xFF333333);
        textView.setText(text);
        return textView;
    }

    private int dp(int value)
    {
        // Rounds to the nearest pixel: 40dp at density 1.33 is 53.2, plus 0.5 gives 53.7,
        // truncated to 53.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void onKey(String key)
    {
        if ("删除".equals(key))
        {
            // A delete with nothing entered is ignored, but the dots are still refreshed.
            if (input.length() > 0)
            {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < PASSWORD_LENGTH)
        {
            // The length is checked so that no fifth digit is ever stored.
            input.append(key);
        }
        refreshDots();
        if (input.length() == PASSWORD_LENGTH)
        {
            String password = input.toString();
            // The dots are empty before the listener runs, so the listener sees a fresh layout for
            // the next try.
            clearInput();
            if (listener != null)
            {
                listener.onPasswordComplete(password);
            }
        }
    }

    private void refreshDots()
    {
        for (int i = 0; i < PASSWORD_LENGTH; i++)
        {
            dots[i].setText(i < input.length() ? "●" : "○");
        }
    }

    public void clearInput()
    {
        // Also used by onKey after a full entry, and callable from outside to reset a wrong
        // attempt.
        input.setLength(0);
        refreshDots();
    }

    public void setOnPasswordInputListener(PasswordInputListener listener)
    {
        this.listener = listener;
    }

    public interface PasswordInputListener
    {
        void onPasswordComplete(String password);
    }
}

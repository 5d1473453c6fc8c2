/*
 * A row of three equal-width text icons whose taps are sent by view identity to one of three
 * listener methods. setLastLoginType marks at most one icon, through both its selected state and a
 * text suffix.
 */
package com.elrebex.diary.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Third-party login row: WeChat (left), QQ (middle) and Weibo (right). The icon of the account
 * type used at the last login is marked.
 */
public class ThirdAccountLayout extends LinearLayout implements View.OnClickListener
{
    /**
     * Left is WeChat, middle is QQ and right is Weibo. Clicks are matched against these
     * references.
     */
    private final TextView leftIcon;
    private final TextView middleIcon;
    private final TextView rightIcon;
    private ThirdAccountIconClickListener listener;

    public ThirdAccountLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        leftIcon = addIcon(context, "微信");
        middleIcon = addIcon(context, "QQ");
        rightIcon = addIcon(context, "微博");
    }

    private TextView addIcon(Context context, String name)
    {
        TextView icon = new TextView(context);
        icon.setText(name);
        icon.setGravity(Gravity.CENTER);
        icon.setTextColor(0xFF666666);
        // 12dp converted to pixels and truncated, not rounded. At density 2.75 this is 33px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        icon.setPadding(padding, padding, padding, padding);
        icon.setOnClickListener(this);
        // Width 0 with weight 1 gives the three icons equal thirds of the row.
        addView(icon, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return icon;
    }

    public void setOnThirdAccountIconClickListener(ThirdAccountIconClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * loginType as in LoginRecordModel: 1 QQ, 2 WeChat, 3 Weibo, 4 phone (no icon marked).
     */
    public void setLastLoginType(int loginType)
    {
        // Type 2 marks the left icon, 1 the middle and 3 the right. Any other value, such as 4,
        // unmarks all three and restores the plain labels.
        leftIcon.setSelected(loginType == 2);
        middleIcon.setSelected(loginType == 1);
        rightIcon.setSelected(loginType == 3);
        leftIcon.setText(loginType == 2 ? "微信(上次登录)" : "微信");
        middleIcon.setText(loginType == 1 ? "QQ(上次登录)" : "QQ");
        rightIcon.setText(loginType == 3 ? "微博(上次登录)" : "微博");
    }

    @Override
    public void onClick(View v)
    {
        // Without a listener, taps are dropped.
        if (listener == null)
        {
            return;
        }
        if (v == leftIcon)
        {
            listener.onLeftIconClick();
        } else if (v == middleIcon)
        {
            listener.onMiddleIconClick();
        } else if (v == rightIcon)
        {
            listener.onRightIconClick();
        }
    }

    public interface ThirdAccountIconClickListener
    {
        void onLeftIconClick();

        void onMiddleIconClick();

        void onRightIconClick();
    }
}

/*
 * Text view for comment lines in which user names and the comment body are clickable spans. Each
 * setter builds a SpannableStringBuilder. Name spans carry a UserInfo and report onUserClick,
 * while the body span carries null and reports onContentClick. The LinkMovementMethod installed at
 * construction routes taps to the spans, and the listener set with setOnCommentClickListener
 * receives the resulting events.
 */
package com.elrebex.diary.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.m_model.model.UserInfo;

public class CommentTextView extends AppCompatTextView
{
    /**
     * May be null, in which case the notify methods do nothing and taps have no effect.
     */
    private OnCommentClickListener listener;

    public interface OnCommentClickListener
    {
        void onUserClick(UserInfo user);

        void onContentClick();
    }

    /**
     * A span whose user decides both its click event and its color. A null user marks the comment
     * body.
     */
    private class UserSpan extends ClickableSpan
    {
        private UserInfo user;

        public UserSpan(UserInfo user)
        {
            this.user = user;
        }

        @Override
        public void onClick(View widget)
        {
            if(user != null)
            {
                notifyUserClick(user);
            }
            else
            {
                notifyContentClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            // User names are green and the body gray. The underline is turned off and any shadow
            // layer is cleared.
            ds.setColor(user != null ? Color.parseColor("#3fb59d") : Color.parseColor("#888888"));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    public CommentTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void notifyContentClick()
    {
        if(listener != null)
        {
            listener.onContentClick();
        }
    }

    private void notifyUserClick(UserInfo user)
    {
        if(listener != null)
        {
            listener.onUserClick(user);
        }
    }

    private void initView()
    {
        // Without this movement method, the ClickableSpans would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setReplyText(UserInfo replyUser, String content)
    {
        // A null user still gets a placeholder name, but its span carries null, so a tap on it
        // reports a content click rather than a user click.
        String replyToUserName = replyUser != null ? replyUser.getName() : "user name";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("回复");
        // The span start is taken after the two-character prefix, so only the name is clickable.
        // For example, the name "Ann" spans indexes 2 to 5.
        int nameStart = spannableStringBuilder.length();
        spannableStringBuilder.append(replyToUserName);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when the separator is appended
        // right after it.
        spannableStringBuilder.setSpan(new UserSpan(replyUser), nameStart, spannableStringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("：");
        int contentStart = spannableStringBuilder.length();
        spannableStringBuilder.append(content);
        // The body span runs from just after the separator to the end of the text, so the
        // separator itself is not clickable.
        spannableStringBuilder.setSpan(new UserSpan(null), contentStart, spannableStringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableStringBuilder);
    }

    public void setReplyToReplyText(UserInfo replyUser, UserInfo replyToUser, String content)
    {
        String replyUserName = replyUser != null ? replyUser.getName() : "user name";
        String replyToUserName = replyToUser != null ? replyToUser.getName() : "reply user name";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The text is laid out as sender, separator, recipient, colon, body. Each name gets its
        // own span carrying its own user, so the two names report different users.
        spannableStringBuilder.append(replyUserName);
        spannableStringBuilder.setSpan(new UserSpan(replyUser), 0, spannableStringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" 回复 ");
        int toStart = spannableStringBuilder.length();
        spannableStringBuilder.append(replyToUserName);
        spannableStringBuilder.setSpan(new UserSpan(replyToUser), toStart, spannableStringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("：");
        int contentStart = spannableStringBuilder.length();
        spannableStringBuilder.append(content);
        spannableStringBuilder.setSpan(new UserSpan(null), contentStart, spannableStringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableStringBuilder);
    }

    public void setCommentText(UserInfo user, String content)
    {
        String userName = user != null ? user.getName() : "user name";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(userName);
        spannableStringBuilder.setSpan(new UserSpan(user), 0, spannableStringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("：");
        int contentStart = spannableStringBuilder.length();
        spannableStringBuilder.append(content);
        spannableStringBuilder.setSpan(new UserSpan(null), contentStart, spannableStringBuilder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableStringBuilder);
    }

    public void setOnCommentClickListener(OnCommentClickListener listener)
    {
        this.listener = listener;
    }
}

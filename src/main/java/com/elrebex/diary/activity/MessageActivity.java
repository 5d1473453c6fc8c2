/*
 * Message center with two pages, notifications and comments, held in a view pager linked to a tab
 * layout. initViews gives each tab a bold custom view. It uses the unread counts from the
 * EXTRA_UNREAD_MESSAGE_COUNT_MODEL extra to set the comment tab's dot and the starting page, and
 * selecting the comment page clears that dot. The setting icon has its own dot, recomputed on
 * every resume from the notification permission and a one-time preference flag; that flag is
 * cleared once the permission tip dialog has been shown.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.base.BadgeTextView;
import com.elrebex.diary.ui.base.MyTabLayout;
import com.elrebex.diary.ui.dialog.NotificationTipDialog;
import com.elrebex.diary.ui.message.CommentMessagePager;
import com.elrebex.diary.ui.message.MentionMessagePager;
import com.elrebex.m_model.model.UnreadPushCountModel;

public class MessageActivity extends BaseActivity
{
    @BindView(R.id.messageViewPager)
    ViewPager mMessageViewPager;

    @BindView(R.id.tabLayout)
    MyTabLayout mTabLayout;

    @BindView(R.id.iv_setting)
    BadgeImageView mIvSetting;

    private MessagePagerAdapter pagerAdapter;

    private void updateUnreadTip()
    {
        // The dot shows only while the tip flag is still true, which is the default when nothing
        // is stored, and notifications are disabled. Once showNotificationTip clears the flag, the
        // next resume hides the dot even if notifications stay off.
        if (PrefsHelper.getBoolean2("PREF_MESSAGE_PAGE_NOTIFICATION_AUTHORITY_TIP", true)
            && !NotificationManagerCompat.from(this).areNotificationsEnabled())
        {
            mIvSetting.setUnreadTip(true);
        } else
        {
            mIvSetting.setUnreadTip(false);
        }
    }

    private void showNotificationTip()
    {
        // The flag is cleared before the dialog opens, so the tip counts as seen even if the
        // dialog is dismissed at once.
        PrefsHelper.putBoolean("PREF_MESSAGE_PAGE_NOTIFICATION_AUTHORITY_TIP", false);
        NotificationTipDialog dialog = new NotificationTipDialog(this);
        dialog.show();
    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        pagerAdapter = new MessagePagerAdapter();
        mMessageViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mMessageViewPager);
        // The icon shows a plain dot, never a count.
        mIvSetting.setDrawBadgeNumber(false);

        // 获取是否有未读评论的信息
        boolean unreadMentionMessage = false;
        boolean unreadCommentMessage = false;
        UnreadPushCountModel unreadPushCountModel = (UnreadPushCountModel)getIntent().getSerializableExtra
                ("EXTRA_UNREAD_MESSAGE_COUNT_MODEL");
        // Without the extra, both flags stay false and no tab gets a dot. pushNum feeds the
        // mention flag and discussNum the comment flag.
        if (unreadPushCountModel != null)
        {
            unreadMentionMessage = unreadPushCountModel.pushNum > 0;
            unreadCommentMessage = unreadPushCountModel.discussNum > 0;
        }

        // Runs after setupWithViewPager, so the tabs already exist. Each tab gets one custom view,
        // which replaces the default title view and takes its text from the adapter.
        for (int i = 0; i < mTabLayout.getTabCount(); i++)
        {
            MyTabLayout.Tab tab = mTabLayout.getTab(i);
            if (tab != null)
            {
                BadgeTextView tabTextView = new BadgeTextView(this);
                tabTextView.setText(pagerAdapter.getPageTitle(i));
                tabTextView.setGravity(Gravity.CENTER);
                tabTextView.setTextSize(15);
                tabTextView.setTextColor(getResources().getColorStateList(R.color.color_tab_text_selector));
                tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
                // The notification tab never gets an unread dot.
                if (i == 0)
                {
                    tabTextView.setDrawUnreadTip(false);
                } else
                {
                    // The comment tab gets a dot only when both counts are positive. When only
                    // comments are unread, there is no dot and the pager opens on the comment page
                    // instead.
                    if (!unreadMentionMessage || !unreadCommentMessage)
                    {
                        tabTextView.setDrawUnreadTip(false);
                        if (unreadCommentMessage)
                        {
                            mMessageViewPager.setCurrentItem(1, true);
                        }
                    } else
                    {
                        tabTextView.setDrawUnreadTip(true);
                    }
                }
                tab.setCustomView(tabTextView);
            }
        }

        mMessageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Opening the comment page clears its dot, and nothing else in this class turns it
                // back on.
                if (position == 1)
                {
                    View tabView = mTabLayout.getTab(1).getCustomView();
                    if (tabView instanceof BadgeTextView)
                    {
                        BadgeTextView tabTextView = (BadgeTextView)tabView;
                        tabTextView.setDrawUnreadTip(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
    }

    @OnClick(R.id.iv_back)
    void clickBack()
    {
        finish();
    }

    @OnClick(R.id.iv_setting)
    void clickSetting()
    {
        // This depends only on the current permission, not on the flag, so the tip dialog shows on
        // every tap while notifications are off.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled())
        {
            showNotificationTip();
        } else
        {
            startActivity(new Intent(this, NotificationSettingActivity.class));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Recomputed on every resume, so the dot follows permission changes made in system
        // settings while the screen was in the background.
        updateUnreadTip();
    }

    /**
     * Two fixed pages: 0 is the mention page and 1 is the comment page, matching the titles below.
     */
    public class MessagePagerAdapter extends PagerAdapter
    {
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // A new page object is built on each call, and only its root view is added to the
            // container. That view is the key that isViewFromObject compares against.
            View view = (position == 0 ? new MentionMessagePager(MessageActivity.this)
                    : new CommentMessagePager(MessageActivity.this)).getRootView();
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view.equals(o);
        }

        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            if (position == 0)
            {
                return "通知";
            } else
            {
                return "评论";
            }
        }
    }
}

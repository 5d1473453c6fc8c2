/*
 * Connects TopicDetailActivity's annotated fields to views found under a given root view, and
 * routes taps on the follow view to clickFollow. Each lookup by id fails when the view is missing
 * or has another type, and the error names the field. unbind later removes only the click
 * listener.
 */
package com.elrebex.diary.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.MyTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicDetailActivity_ViewBinding implements Unbinder
{
    /**
     * Kept so that unbind can clear the follow click listener.
     */
    private View followView;

    public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source)
    {
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.textview_title, "field 'mTvTitle'", TextView.class);
        target.mBackView = Utils.findRequiredView(source, R.id.view_back, "field 'mBackView'");
        target.mIvPublish = Utils.findRequiredViewAsType(source, R.id.imageview_publish, "field 'mIvPublish'", ImageView.class);
        target.mIvTopicCover = Utils.findRequiredViewAsType(source, R.id.imageview_cover, "field 'mIvTopicCover'", ImageView.class);
        target.mTvTopicDesc = Utils.findRequiredViewAsType(source, R.id.textview_topic_desc, "field 'mTvTopicDesc'", TextView.class);
        target.mVpTopicDetail = Utils.findRequiredViewAsType(source, R.id.viewPager_topic, "field 'mVpTopicDetail'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_topic, "field 'mTabLayout'", MyTabLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_topic, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // The follow view backs both a field and a click method, so it is looked up once, cast for
        // the field and kept for the listener.
        View view = Utils.findRequiredView(source, R.id.textview_follow, "field 'mTvFollow' and method 'clickFollow'");
        target.mTvFollow = Utils.castView(view, R.id.textview_follow, "field 'mTvFollow'", TextView.class);
        followView = view;
        // DebouncingOnClickListener ignores taps that come in quick succession, so a rapid double
        // tap sends one follow request rather than two.
        followView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.clickFollow();
            }
        });
    }

    @Override
    public void unbind() {
        // Only the listener is cleared; the activity's view fields keep their references.
        followView.setOnClickListener(null);
        followView = null;
    }
}

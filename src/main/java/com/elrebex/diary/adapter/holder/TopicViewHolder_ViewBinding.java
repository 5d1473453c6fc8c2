/*
 * Fills a TopicViewHolder's five text and image fields by looking each id up in the given item
 * view and casting it to the expected widget type. A missing or mistyped view makes the lookup
 * fail with the quoted field name in its message.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class TopicViewHolder_ViewBinding implements Unbinder {
    public TopicViewHolder_ViewBinding(TopicViewHolder topicViewHolder, View view) {
        topicViewHolder.mTvTopicName = Utils.findRequiredViewAsType(view, R.id.tv_topic_name, "field 'mTvTopicName'", TextView.class);
        topicViewHolder.mTvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        topicViewHolder.mIvTopicCover = Utils.findRequiredViewAsType(view, R.id.iv_topic_cover, "field 'mIvTopicCover'", ImageView.class);
        topicViewHolder.mTvPeopleCount = Utils.findRequiredViewAsType(view, R.id.tv_people_count, "field 'mTvPeopleCount'", TextView.class);
        topicViewHolder.mTvReadCount = Utils.findRequiredViewAsType(view, R.id.tv_read_count, "field 'mTvReadCount'", TextView.class);
    }

    /**
     * No listeners are attached here, so unbinding has nothing to remove.
     */
    public void unbind() {

    }
}

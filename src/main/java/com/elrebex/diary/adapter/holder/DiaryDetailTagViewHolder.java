/*
 * Renders a diary's topics as tags in a FlowLayout and opens the topic detail screen when a tag is
 * tapped. The constructor sets the tag style once: tags are not selectable, with a gray rounded
 * background and green text. Each setupView clears the old tags and adds one per named topic with
 * its TopicModel attached. It then installs a click listener that reads that attached model back.
 */
package com.elrebex.diary.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.TopicDetailActivity;
import com.elrebex.diary.ui.base.FlowLayout;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.DiaryDetailTagListModel;
import com.elrebex.m_model.model.TopicModel;

import java.util.List;

public class DiaryDetailTagViewHolder extends BaseViewHolder<DiaryDetailTagListModel> {

    private static int resId = R.layout.item_diary_detail_tag_flowlayout;

    @BindView(R.id.flow_layout)
    FlowLayout mFlowLayout;

    public DiaryDetailTagViewHolder(View itemView) {
        super(itemView);

        // mFlowLayout is already bound here, since it is used straight after super(itemView); the
        // style does not depend on the model, so it is set once per holder rather than on each
        // bind.
        mFlowLayout.setItemCanSelected(false);
        mFlowLayout.setItemBackground(R.drawable.bg_round_corner_gray);
        mFlowLayout.setTextColor(Color.parseColor("#3fb59d"));
    }

    @Override
    public void setupView(DiaryDetailTagListModel model, int position) {
        super.setupView(model, position);
        if (model == null) {
            return;
        }

        // Clearing comes before the empty-list check, so a diary with no topics shows none of the
        // previous item's tags.
        mFlowLayout.clearTags();

        List<TopicModel> topicModelList = model.getTopicList();
        if (topicModelList == null || topicModelList.size() == 0) {
            return;
        }

        for (TopicModel topic: topicModelList) {
            // Null topics and topics with an empty name are skipped; a list holding only such
            // entries leaves the layout empty.
            if (topic == null || TextUtils.isEmpty(topic.getTopicName())) {
                continue;
            }

            // Tags are added on each bind after the layout was cleared above, so rebinding the
            // same holder shows only this diary's topics.
            FlowLayout.TagItem child = mFlowLayout.addTag(topic.getTopicName(), false);
            // The TopicModel is stored on the tag itself, so the click handler can recover its id
            // without an index lookup.
            child.setTagData(topic);
            TextView textView = child.getTextView();
            // The 11 dp and 7 dp values are converted to pixels by DensityUtil, because setPadding
            // takes pixels.
            int paddingHorizontal = DensityUtil.dp2px(11.0f);
            int paddingVertical = DensityUtil.dp2px(7.0f);
            textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }

        // The listener is replaced on each bind that reaches this point and reads only the tapped
        // tag's data. When the topic list is empty the old listener stays, but there are no tags
        // to fire it.
        mFlowLayout.setOnTagItemEventListener(new FlowLayout.OnTagItemEventListener() {
            @Override
            public void onTagItemClick(FlowLayout container, FlowLayout.TagItem child) {
                Object tag = child.getTagData();
                // Tags without a TopicModel attached are ignored.
                if (!(tag instanceof TopicModel)) {
                    return;
                }
                TopicModel topicModel = (TopicModel) tag;

                // 跳转到话题详情界面
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                // The detail screen receives the topic id under the extra key EXTRA_TOPIC_ID.
                intent.putExtra("EXTRA_TOPIC_ID", topicModel.getTopicId());
                getContext().startActivity(intent);
            }

            @Override
            public void onTagItemDelete(FlowLayout container, FlowLayout.TagItem child) {

            }
        });
    }
}

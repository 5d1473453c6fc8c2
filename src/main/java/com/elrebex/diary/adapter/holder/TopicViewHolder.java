/*
 * Binds a topic card: the name wrapped in # marks, the description, the participant and read
 * counts formatted by MathUtils.formatCount, and a cover image. The cover uses the thumbnail URL
 * when there is one and the full image URL otherwise. It loads through GlideRequestBuilder with
 * 6dp rounded corners and a placeholder target built once per holder.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.TopicModel;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class TopicViewHolder extends BaseViewHolder<TopicModel> {
    private static int resId = R.layout.item_tag;
    /**
     * Created once in the constructor and reused on every bind as both placeholder and fallback.
     */
    private ContextDrawableTarget mPlaceHolderDrawable;

    @BindView(R.id.iv_topic_cover)
    ImageView mIvTopicCover;
    @BindView(R.id.tv_people_count)
    TextView mTvPeopleCount;
    @BindView(R.id.tv_read_count)
    TextView mTvReadCount;
    @BindView(R.id.tv_topic_name)
    TextView mTvTopicName;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    public TopicViewHolder(View itemView) {
        super(itemView);
        mPlaceHolderDrawable = new ContextDrawableTarget(getContext());
    }

    /**
     * 确保话题是符合格式的，如果头和尾没有#的情况下，加上#
     */
    private String makeSureTopicFormatLegal(String topicName) {
        // Adds a missing # at either end, then replaces each ## with a single #. For example,
        // "tag" and "#tag" both become "#tag#", and "#tag#" stays unchanged. topicName must not be
        // null, because startsWith is called on it.
        if(topicName.startsWith("#") == false) {
            topicName = String.format("#%s", topicName);
        }

        if(topicName.endsWith("#") == false) {
            topicName = String.format("%s#", topicName);
        }

        if(topicName.contains("##")) {
            topicName = topicName.replace("##", "#");
        }
        return topicName;
    }

    @Override
    public void setupView(TopicModel model, int position) {
        super.setupView(model, position);
        // 设置话题的名字
        mTvTopicName.setText(makeSureTopicFormatLegal(model.getTopicName()));
        // 设置话题的描述
        mTvDesc.setText(model.getTopicDesc());
        // 设置话题的参与人数
        mTvPeopleCount.setText(String.format("%s 参与", MathUtils.formatCount(model.getDiaryCount())));
        // 设置话题的阅读次数
        mTvReadCount.setText(String.format("%s 阅读", MathUtils.formatCount(model.getClickNum())));
        // 加载话题的封面
        String thumbUrl = model.getThumbImgUrl();
        // TextUtils.isEmpty treats null and the empty string alike, so in either case the full
        // image URL from getImgUrl is used.
        String imgUrl = (TextUtils.isEmpty(thumbUrl))? model.getImgUrl() : thumbUrl;
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext())
                .load(imgUrl);
        requestBuilder.useFallback(mPlaceHolderDrawable);
        requestBuilder.usePlaceholder(mPlaceHolderDrawable);
        requestBuilder.useTransformation(new RoundedCorners(DensityUtil.dp2px(6f)));
        requestBuilder.into(mIvTopicCover);
    }
}

/*
 * Shows a course article with a rounded cover image and its title. Its two views are found by id
 * in the constructor rather than through a generated binding, so an id missing from the layout
 * leaves the field null.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.CourseArticleModel;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class CourseArticleViewHolder extends BaseViewHolder<CourseArticleModel> {

    private static int resId = R.layout.layout_row_course_article;

    private ImageView mIvArticleImg;
    private TextView mTvArticleTitle;

    public CourseArticleViewHolder(View parent) {
        super(parent);

        mIvArticleImg = parent.findViewById(R.id.iv_article_img);
        mTvArticleTitle = parent.findViewById(R.id.tv_article_title);
    }

    @Override
    public void setupView(CourseArticleModel model, int position) {
        super.setupView(model, position);

        // A null model returns before any image load.
        if (model == null) {
            return;
        }

        // One ContextDrawableTarget serves as both the placeholder and the fallback; Glide uses
        // the fallback when the image URL is null.
        ContextDrawableTarget target = new ContextDrawableTarget(getContext());
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(getContext()).load(model.getArticleImg());
        requestBuilder.usePlaceholder(target);
        requestBuilder.useFallback(target);
        requestBuilder.useTransition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
        // The 8dp corner radius is converted to pixels for the current density before the
        // transform is built.
        requestBuilder.useTransformation(new RoundedCorners(DensityUtil.dpToPx(8.0F)));
        requestBuilder.into(mIvArticleImg);

        mTvArticleTitle.setText(model.getArticleTitle());
    }
}

/*
 * Binds DynamicDetailActivity's annotated fields and click methods. Each required view is looked
 * up in the source view and cast where the field has a type. The comment, like, back and share
 * buttons get debounced listeners that call clickComment, clickLike, clickBack and clickShare on
 * the target. ButterKnife.bind in initViews creates this binding, so the layout must already be
 * set.
 */
package com.elrebex.diary.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.material.MaterialRecyclerView;

public class DynamicDetailActivity_ViewBinding implements Unbinder
{
    public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source)
    {
        // The findRequiredView lookups throw with the quoted description if the id is missing or
        // the cast fails, so every one of these views must exist in the layout.
        target.mRvDynamicDetail = Utils.findRequiredViewAsType(source, R.id.rv_dynamic_detail, "field 'mRvDynamicDetail'", MaterialRecyclerView.class);
        target.mBottomToolBar = Utils.findRequiredView(source, R.id.btm_tool_bar, "field 'mBottomToolBar'");
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        View mTvItemCommentView = Utils.findRequiredView(source, R.id.btn_comment, "field 'mIvComment' and method 'clickComment'");
        target.mIvComment = Utils.castView(mTvItemCommentView, R.id.btn_comment, "field 'mIvComment'", BadgeImageView.class);
        commentView = mTvItemCommentView ;
        // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double
        // tap runs the handler once.
        commentView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickComment();
            }
        });
        View mIvItemLikeView = Utils.findRequiredView(source, R.id.btn_like, "field 'mIvLike' and method 'clickLike'");
        target.mIvLike = Utils.castView(mIvItemLikeView, R.id.btn_like, "field 'mIvLike'", BadgeImageView.class);
        likeView = mIvItemLikeView;
        likeView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickLike();
            }
        });
        target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
        View mIvItemBackView = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        backView = mIvItemBackView;
        mIvItemBackView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickBack();
            }
        });
        View mIvItemShareView2 =  Utils.findRequiredView(source, R.id.btn_share, "method 'clickShare'");
        shareView = mIvItemShareView2;
        mIvItemShareView2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickShare();
            }
        });
    }

    /**
     * Views that carry listeners from this binding; unbind leaves them and the target's fields as
     * they are.
     */
    private View commentView, likeView, backView, shareView ;

    @Override
    public void unbind()
    {

    }
}

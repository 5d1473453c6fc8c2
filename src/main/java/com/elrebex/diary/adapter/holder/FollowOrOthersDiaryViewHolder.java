/*
 * Binds one diary card in a feed of followed or other users' diaries: a thumbnail or text excerpt,
 * a title, like, collect and comment badges, and up to two comment previews. setupView lays out
 * the card from a DiaryModelV2 and finishes by calling setupCommentList for the comment section.
 * Like, collect and comment taps are not handled here; they go to the adapter as named item
 * events. Thumbnail and excerpt taps open a detail screen directly, and a tap on a commenter's
 * name opens that user's home page.
 */
package com.elrebex.diary.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.NewDiaryDetailActivity;
import com.elrebex.diary.activity.NoteDetailActivity;
import com.elrebex.diary.ui.base.BadgeImageView;
import com.elrebex.diary.ui.base.CommentTextView;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.model.CommentModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.DiaryModelV2;
import com.elrebex.m_model.model.UserInfo;

import java.util.List;

public class FollowOrOthersDiaryViewHolder extends BaseViewHolder<DiaryModelV2> implements CommentTextView.OnCommentClickListener {
    @BindView(R.id.iv_diary_thumb)
    ImageView mIvDiaryThumb;
    @BindView(R.id.tv_diary_title)
    TextView mTvDiaryTitle;
    @BindView(R.id.iv_like)
    BadgeImageView mIvLike;
    @BindView(R.id.iv_collect)
    BadgeImageView mIvCollect;
    @BindView(R.id.iv_comment)
    BadgeImageView mIvComment;
    @BindView(R.id.tv_comment0)
    CommentTextView mTvComment0;
    @BindView(R.id.tv_comment1)
    CommentTextView mTvComment1;
    @BindView(R.id.tv_all_comment)
    TextView mTvAllComment;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.thumb_container)
    View mThumbContainer;
    @BindView(R.id.tv_diary_content)
    TextView mTvDiaryContent;

    public FollowOrOthersDiaryViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Fills the two preview rows from the first two entries of the discuss list and shows the "all
     * comments" link only when the list has more than two entries. For example, a list of 3 fills
     * both rows and shows the link, while a list of 1 fills row 0, hides row 1 and hides the link.
     */
    private void setupCommentList(DiaryModelV2 diaryModel) {
        List<CommentModel> commentList = diaryModel.getDiscussList();
        // A null discuss list is treated like an empty one, so case 0 hides every comment view and
        // commentList is never dereferenced.
        int discussCount = (commentList != null) ? commentList.size() : 0;
        CommentModel commentModel0 = null;
        CommentModel commentModel1 = null;
        switch (discussCount) {
            case 0:
                mTvAllComment.setVisibility(View.GONE);
                break;
            case 1:
                commentModel0 = commentList.get(0);
                mTvAllComment.setVisibility(View.GONE);
                break;
            case 2:
                commentModel0 = commentList.get(0);
                commentModel1 = commentList.get(1);
                mTvAllComment.setVisibility(View.GONE);
                break;
            default:
                commentModel0 = commentList.get(0);
                commentModel1 = commentList.get(1);
                mTvAllComment.setVisibility(View.VISIBLE);
                break;
        }

        // Each row's visibility is reset on every bind, so a recycled card never keeps a preview
        // left over from an earlier diary.
        if (commentModel0 == null) {
            mTvComment0.setVisibility(View.GONE);
        } else {
            mTvComment0.setVisibility(View.VISIBLE);
            String comment = commentModel0.getDiscussContent();
            mTvComment0.setCommentText(commentModel0.getUser(), comment);
        }

        if (commentModel1 == null) {
            mTvComment1.setVisibility(View.GONE);
        } else {
            mTvComment1.setVisibility(View.VISIBLE);
            String comment = commentModel1.getDiscussContent();
            mTvComment1.setCommentText(commentModel1.getUser(), comment);
        }

        // The link text uses the diary's own discuss count, not the size of the preview list, so
        // it can report more comments than were loaded. The text is also set while the link is
        // hidden.
        mTvAllComment.setText(String.format("共%s条评论 >", diaryModel.getDiscussNum()));
    }

    @OnClick(R.id.tv_all_comment)
    void clickAllComment() {
        // Every comment entry point (this link, the comment icon and both preview rows) sends the
        // same "diary_comment" event with the whole item view, so the adapter's listener decides
        // what happens next.
        getAdapter().notifyItemEvent("diary_comment", mItemView, mModel, getAdapterPosition());
    }

    @OnClick(R.id.iv_collect)
    void clickCollect() {
        // Collect and like pass their own badge view rather than the item view, so the listener
        // gets the icon that was tapped.
        getAdapter().notifyItemEvent("diary_collect", mIvCollect, mModel, getAdapterPosition());
    }

    @OnClick(R.id.iv_comment)
    void clickComment() {
        getAdapter().notifyItemEvent("diary_comment", mItemView, mModel, getAdapterPosition());
    }

    @OnClick({R.id.iv_diary_thumb})
    void clickDiary() {
        // Note-type diaries open NoteDetailActivity and every other type opens
        // NewDiaryDetailActivity. Both receive only the diary id, under the "EXTRA_DIARY_ID" key.
        DiaryModel diaryModel = (DiaryModel) mModel;
        Intent detailIntent;
        if (diaryModel.getType() == DiaryModel.TYPE_NOTE) {
            detailIntent = new Intent(getContext(), NoteDetailActivity.class);
        } else {
            detailIntent = new Intent(getContext(), NewDiaryDetailActivity.class);
        }
        detailIntent.putExtra("EXTRA_DIARY_ID", diaryModel.getDiaryId());
        getContext().startActivity(detailIntent);
    }

    @OnClick(R.id.tv_diary_content)
    void clickDiaryContent() {
        // The text excerpt is shown in place of the thumbnail when there is no image, so tapping
        // it opens the same detail screen.
        clickDiary();
    }

    @OnClick(R.id.tv_comment0)
    void clickFirstComment() {
        getAdapter().notifyItemEvent("diary_comment", mItemView, mModel, getAdapterPosition());
    }

    @OnClick(R.id.iv_like)
    void clickLike() {
        getAdapter().notifyItemEvent("diary_like", mIvLike, mModel, getAdapterPosition());
    }

    @OnClick(R.id.tv_comment1)
    void clickSecondComment() {
        getAdapter().notifyItemEvent("diary_comment", mItemView, mModel, getAdapterPosition());
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onContentClick() {

    }

    @Override
    public void onUserClick(UserInfo userInfo) {
        // Called by either CommentTextView when a commenter's user info is tapped, because
        // setupView registers this holder as their listener.
        IntentNavigator.startUserHomeWithInfo(getContext(), userInfo);
    }

    @Override
    public void setupView(DiaryModelV2 diaryModel, int position) {
        super.setupView(diaryModel, position);

        // The aspect ratio is only changed when the thumbnail sits in a ConstraintLayout. The 29dp
        // bottom padding on the container is removed only for TYPE_RATIO_16_9; for example, a note
        // gets "4 : 3" with 29dp of padding.
        ViewGroup.LayoutParams layoutParams = mIvDiaryThumb.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            if (diaryModel.getType() == DiaryModel.TYPE_NOTE) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "4 : 3";
                mThumbContainer.setPadding(0, 0, 0, DensityUtil.dp2px(29.0F));
            } else if (diaryModel.getType() == DiaryModel.TYPE_RATIO_16_9) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "9 : 16";
                mThumbContainer.setPadding(0, 0, 0, 0);
            } else {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "1 : 1";
                mThumbContainer.setPadding(0, 0, 0, DensityUtil.dp2px(29.0F));
            }

            // setLayoutParams is called again so the changed ratio triggers a new layout pass.
            mIvDiaryThumb.setLayoutParams(layoutParams);
        }

        // A non-empty URL shows the loaded image and hides the excerpt. Otherwise the description
        // text is shown instead, so exactly one of the two is visible.
        if (!TextUtils.isEmpty(diaryModel.getUrl())) {
            GlideUtils.getRequestManager(getContext()).load(diaryModel.getUrl()).into(mIvDiaryThumb);
            mTvDiaryContent.setVisibility(View.GONE);
            mIvDiaryThumb.setVisibility(View.VISIBLE);
        } else {
            mTvDiaryContent.setVisibility(View.VISIBLE);
            mIvDiaryThumb.setVisibility(View.GONE);
            mTvDiaryContent.setText(diaryModel.getDescription());
        }

        mTvDiaryTitle.setText(diaryModel.getDiaryTitle());

        mIvLike.setBadgeNumber(diaryModel.getLikeNum());
        mIvCollect.setBadgeNumber(diaryModel.getCollectionNum());
        mIvComment.setBadgeNumber(diaryModel.getDiscussNum());

        // All three badges get the same grey text color on every bind.
        int iconColor = Color.parseColor("#bdbdbd");
        mIvLike.setTextColor(iconColor);
        mIvCollect.setTextColor(iconColor);
        mIvComment.setTextColor(iconColor);

        // A flag value of exactly 1 marks the icon as selected, and any other value clears it.
        mIvLike.setSelected(diaryModel.getIsLike() == 1);
        mIvCollect.setSelected(diaryModel.getIsCollection() == 1);

        // The listeners are set on each bind so that comment clicks reach this holder.
        mTvComment0.setOnCommentClickListener(this);
        mTvComment1.setOnCommentClickListener(this);

        // 处理评价
        setupCommentList(diaryModel);
    }
}

/*
 * Binds one diary entry in a book list. setupView sets the thumbnail ratio by diary type, then
 * loads a local draft image or a remote thumbnail; a note without a thumbnail shows its text
 * instead. It also sets the title, an HH:mm time, the edit-mode check mark, the indicator dot size
 * and the info button. Taps on the thumbnail or the content text go to the adapter as "click", and
 * taps on the info button go as "edit", both through notifyItemEvent. The check mark either
 * toggles the model's own select flag or, in read-only adapters, moves the adapter's single
 * selected position.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.ui.diarybook.DiaryBookDiaryIndicator;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.DateTextUtil;
import com.elrebex.diary.util.FileUtils;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.DiaryBookDiaryModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.Calendar;

public class DiaryBookDiaryViewHolder extends BaseViewHolder<DiaryBookDiaryModel> {
    private static int resId = R.layout.item_diary_book_diary;

    @BindView(R.id.iv_diary)
    ImageView mIvDiary;
    @BindView(R.id.tv_diary_time)
    TextView mTvDiaryTime;
    @BindView(R.id.tv_diary_title)
    TextView mTvDiaryTitle;
    @BindView(R.id.iv_check)
    ImageView mIvCheck;
    @BindView(R.id.diary_indicator)
    DiaryBookDiaryIndicator mDiaryIndicator;
    @BindView(R.id.iv_info)
    ImageView mIvInfo;
    @BindView(R.id.iv_auto_save)
    ImageView mIvAutoSave;
    @BindView(R.id.tv_auto_save)
    TextView mTvAutoSave;
    @BindView(R.id.tv_diary_content)
    TextView mTvDiaryContent;
    @BindView(R.id.diary_thumb_container)
    View mThumbContainer;

    public DiaryBookDiaryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // 预览按钮
        if (v == mTvDiaryContent || v == mIvDiary) {
            // With no attached adapter the tap is dropped. Otherwise the adapter receives "click",
            // the tapped view, the bound model and the current adapter position.
            if (null != getAdapter()) {
                getAdapter().notifyItemEvent("click", v, mModel, getAdapterPosition());
                return;
            }
        }
    }

    @Override
    protected void setupItemClick() {
        // Registers the holder itself as listener, so taps on either view reach onClick above.
        mIvDiary.setOnClickListener(this);
        mTvDiaryContent.setOnClickListener(this);
    }

    @Override
    public void setupView(final DiaryBookDiaryModel model, int position) {
        super.setupView(model, position);

        // 按日记类型设置缩略图比例
        ViewGroup.LayoutParams layoutParams = mIvDiary.getLayoutParams();
        // The ratio and padding change only when the thumbnail sits in a ConstraintLayout;
        // otherwise both keep their current values.
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            // 内容封面
            if (model.getType() == DiaryModel.TYPE_NOTE) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "4 : 3";
                // 给内容块的底部留出48dp的高度
                mThumbContainer.setPadding(0, 0, 0, DensityUtil.dp2px(48));
            }
            // 纵向的日记
            else if (model.getType() == DiaryModel.TYPE_RATIO_16_9) {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "9 : 16";
                // Vertical diaries get no bottom padding, while notes and every other type reserve
                // 48dp. Padding is set on each bind, so a reused row never keeps the previous
                // type's padding.
                mThumbContainer.setPadding(0, 0, 0, 0);
            }
            // 其它日记
            else {
                ((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = "1 : 1";
                mThumbContainer.setPadding(0, 0, 0, DensityUtil.dp2px(48));
            }
            // Setting the params again makes the view lay out with the new ratio.
            mIvDiary.setLayoutParams(layoutParams);
        }
        // Both auto-save markers are hidden first and shown again only for a draft with no image
        // file, so a recycled row does not keep them.
        mIvAutoSave.setVisibility(View.GONE);
        mTvAutoSave.setVisibility(View.GONE);

        // A draft's image comes from its local draft folder, keyed by diary UUID. Notes use
        // cover.jpg, or cover.png when the jpg is absent; every other type uses thumb.jpg.
        if (model.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT) {
            String thumbPath;
            if (model.getType() == DiaryModel.TYPE_NOTE) {
                thumbPath = FileUtils.getDraftDir(model.getDiaryUuid()) + "/cover.jpg";
                File file = new File(thumbPath);
                if (!file.exists()) {
                    // The png path is not checked here. If it is also missing, the existence check
                    // below treats the draft as not yet saved.
                    thumbPath = FileUtils.getDraftDir(model.getDiaryUuid()) + "/cover.png";
                }
            } else {
                thumbPath = FileUtils.getDraftDir(model.getDiaryUuid()) + "/thumb.jpg";
            }

            File file = new File(thumbPath);
            // If the file exists it is loaded without caching. Otherwise any request on the view
            // is cleared, so a recycled row neither shows another diary's image nor receives a
            // late result, and the auto-save markers take the image's place.
            if (file.exists()) {
                // 加载预览图
                GlideRequestBuilder<Drawable> glideRequest = GlideUtils.getRequestManager(getContext())
                        .load(file);
                // The draft thumbnail file is rewritten under the same path, so memory and disk
                // caching are skipped to avoid showing an old image.
                glideRequest.useSkipMemoryCache(true);
                glideRequest.useDiskCacheStrategy(DiskCacheStrategy.NONE);
                // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the
                // cost of alpha and colour depth.
                glideRequest.useDecodeFormat(DecodeFormat.PREFER_RGB_565);
                glideRequest.into(mIvDiary);
            } else {
                // 待自动保存
                GlideUtils.getRequestManager(getContext()).clear(mIvDiary);
                mIvAutoSave.setVisibility(View.VISIBLE);
                mTvAutoSave.setVisibility(View.VISIBLE);
            }
            // A draft always shows the image view and never the text block, even when no image
            // file exists.
            mTvDiaryContent.setVisibility(View.GONE);
            mIvDiary.setVisibility(View.VISIBLE);
        } else {
            // Only a note with an empty URL falls back to text. Every other case shows the image
            // view, even with an empty URL, and relies on the placeholder and fallback drawables.
            String diaryThumbnailUrl = model.getUrl();
            // 没有缩略图，展示内容文字
            if (model.getType() == DiaryModel.TYPE_NOTE && TextUtils.isEmpty(diaryThumbnailUrl)) {
                mTvDiaryContent.setVisibility(View.VISIBLE);
                mIvDiary.setVisibility(View.GONE);

                mTvDiaryContent.setText(model.getDescription());
            }
            else {
                mTvDiaryContent.setVisibility(View.GONE);
                mIvDiary.setVisibility(View.VISIBLE);
                // One ContextDrawableTarget serves as the placeholder while loading and as the
                // fallback when the URL is null.
                ContextDrawableTarget target = new ContextDrawableTarget(getContext());
                GlideRequestBuilder<Drawable> glideRequest = GlideUtils.getRequestManager(getContext())
                        .load(diaryThumbnailUrl);
                glideRequest.usePlaceholder(target);
                glideRequest.useFallback(target);
                glideRequest.useDecodeFormat(DecodeFormat.PREFER_RGB_565);
                glideRequest.into(mIvDiary);
            }
        }

        // An untitled diary shows its raw creation datetime string as its title.
        if (TextUtils.isEmpty(model.getDiaryTitle())) {
            mTvDiaryTitle.setText(model.getCreateDatetime());
        } else {
            mTvDiaryTitle.setText(model.getDiaryTitle());
        }

        // The check mark appears only in the inherited edit mode.
        mIvCheck.setVisibility(mEditMode ? View.VISIBLE : View.GONE);

        // 显示日记时间
        String timestamp = model.getPublishDatetime();
        // A draft always uses its creation time, even when a publish time exists.
        if (TextUtils.isEmpty(timestamp) || model.restoreType == DiaryModel.TYPE_RESTORE_DIARY_DRAFT) {
            //如果发布时间不存在或为本地草稿，取创建时间
            timestamp = model.getCreateDatetime();
        }
        // The time view is written only when a timestamp is present and parses. A parse failure is
        // only printed.
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                Calendar calendar = DateTextUtil.parseDateTime(timestamp);
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Hours and minutes are each padded to two digits, so 9 and 7 give "09:07".
                String diaryTime = DateTextUtil.formatTwoDigits(hourOfDay) + ":" + DateTextUtil.formatTwoDigits(minute);
                mTvDiaryTime.setText(diaryTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter is captured once per bind for the check-mark listener. The listener is
        // replaced on every bind, so it acts on the model bound at that time.
        final ModelListAdapter adapter = getAdapter();
        // The mark shows as selected when either the model's own flag or the holder's selection is
        // set.
        mIvCheck.setSelected(model.isSelect() || isSelected());
        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An editable adapter toggles the model flag and flips the view directly, without
                // a rebind. A read-only adapter keeps a single selected position: tapping the
                // selected row resets it to -1, tapping another row moves it there, and this row
                // is then rebound.
                if (!adapter.isReadOnly()) {
                    // 设置选中状态
                    model.setSelect(!model.isSelect());
                    mIvCheck.setSelected(!mIvCheck.isSelected());
                } else {
                    if (adapter.getSelectedPosition() == getAdapterPosition()) {
                        adapter.setSelectedPosition(-1);
                    } else {
                        adapter.setSelectedPosition(getAdapterPosition());
                    }
                    adapter.notifyItemChanged(getAdapterPosition());
                }
            }
        });

        // The first diary of a day gets a 4.5dp dot and every other diary a 3dp dot; at 3x density
        // that is 13.5px and 9px before dp2px converts them.
        mDiaryIndicator.setRadius(DensityUtil.dp2px(model.isFirstDiaryOfDay() ? 4.5f : 3f));
        mIvInfo.setVisibility(mEditMode ? View.GONE : View.VISIBLE);

        // 自己的本子才有编辑按钮，其它不显示
        int bookType = model.getDiaryBookType();
        UserInfo author = model.getUser();
        // The final visibility of the info button depends only on these checks: it shows when the
        // current user wrote the diary and the book type is public or private, and it is hidden in
        // every other case.
        if (!UserManager.getInstance().isCurrentUser(author)) {
            mIvInfo.setVisibility(View.GONE);
        } else {
            mIvInfo.setVisibility(bookType == DiaryBookModel.PUBLIC_BOOK || bookType == DiaryBookModel.PRIVATE_BOOK ? View.VISIBLE : View.GONE);
        }

        mIvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "edit" with the info button as the view and the adapter position at tap
                // time.
                getAdapter().notifyItemEvent("edit", mIvInfo, model, getAdapterPosition());
            }
        });
    }
}

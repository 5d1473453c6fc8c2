/*
 * Lays out and loads one photo of a post's detail view. When the post has several photos, each
 * cell is a square that fills its column. A single photo keeps its own aspect ratio, scaled down
 * so its longer side is at most 70% of the screen width. The thumbnail URL is loaded, while the
 * full image URL is stored as the item view's tag for other code to read.
 */
package com.elrebex.diary.adapter.holder;

import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.model.DynamicDetailPhotoModel;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;

public class DynamicDetailPhotoViewHolder extends BaseViewHolder<DynamicDetailPhotoModel> {

    private static final int resId = R.layout.item_dynamic_detail_photo;

    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;

    /**
     * Created once per holder, after the base constructor has run, and shared by every bind as
     * placeholder and fallback.
     */
    private ContextDrawableTarget mPlaceHolderDrawable = new ContextDrawableTarget(getContext());

    public DynamicDetailPhotoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DynamicDetailPhotoModel model, int position) {
        super.setupView(model, position);

        // Cleared first, so a photo with no URL carries no stale tag from the view's previous
        // item.
        mItemView.setTag(null);

        // 修改图片显示
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvPhoto.getLayoutParams();
        if (model.totalPhotoCount > 1) {
            layoutParams.dimensionRatio = "1 : 1";
            // MATCH_CONSTRAINT height with a 1:1 ratio makes the height follow the full parent
            // width.
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            int realWidth = model.imgWidth;
            int realHeight = model.imgHeight;
            // Example: on a 1080 px wide screen maxSize is 756. A 1200 x 800 image has ratio 1.5
            // and is wider than 756, so it becomes 756 x 504.
            int maxSize = (int) (DensityUtil.getScreenWidth() * 0.7f);
            float ratio = realWidth * 1.0f / realHeight;
            // The longer side decides which bound is checked, and a square image takes the height
            // branch, where ratio 1 keeps both sides equal. Images already within maxSize keep
            // their raw pixel size.
            if (realWidth > realHeight) {
                if (realWidth > maxSize) {
                    realWidth = maxSize;
                    realHeight = (int) (realWidth / ratio);
                }
            } else {
                if (realHeight > maxSize) {
                    realHeight = maxSize;
                    // Example: an 800 x 1600 portrait image on the same screen has ratio 0.5 and
                    // becomes 378 x 756.
                    realWidth = (int) (realHeight * ratio);
                }
            }
            layoutParams.width = realWidth;
            layoutParams.height = realHeight;
        }
        mIvPhoto.setLayoutParams(layoutParams);

        // 加载图片
        if (TextUtils.isEmpty(model.imgUrl)) {
            // The visibility test uses imgUrl, while the load below uses thumbImgUrl. INVISIBLE
            // keeps the sized space, so the cell does not collapse.
            mIvPhoto.setVisibility(View.INVISIBLE);
        } else {
            mIvPhoto.setVisibility(View.VISIBLE);
            GlideRequestBuilder<Drawable> drawableGlideRequestBuilder = GlideUtils.getRequestManager(getContext()).load(model.thumbImgUrl);
            drawableGlideRequestBuilder.useFallback(mPlaceHolderDrawable);
            drawableGlideRequestBuilder.usePlaceholder(mPlaceHolderDrawable);
            drawableGlideRequestBuilder.into(mIvPhoto);
            mItemView.setTag(model.imgUrl);
        }
    }
}

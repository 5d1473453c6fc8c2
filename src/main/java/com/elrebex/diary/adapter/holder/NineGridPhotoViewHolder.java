/*
 * Shows a dynamic's photos in a 3-column grid, with the creation date below. The holder owns a
 * nested DynamicDetailListAdapter backed by mData, which setupView refills in place on every bind.
 * Taps from the nested adapter come back through onItemEventNotify. That method measures where
 * each visible photo sits on screen and opens PhotoViewActivity with those positions, the tapped
 * URL and the full URL list.
 */
package com.elrebex.diary.adapter.holder;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.PhotoViewActivity;
import com.elrebex.diary.adapter.DynamicDetailListAdapter;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.model.DynamicDetailPhotoModel;
import com.elrebex.diary.model.DynamicModel;
import com.elrebex.diary.model.ImageLocationModel;
import com.elrebex.diary.model.SerializableRect;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_common.util.DateFormatUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class NineGridPhotoViewHolder extends BaseViewHolder<DynamicModel> implements ModelListAdapter.OnItemEventListener {
    private static int resId = R.layout.item_nine_grid_photo;
    @BindView(R.id.rv_photos)
    RecyclerView mRvPhotos;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    /**
     * The nested adapter keeps this same list instance, so setupView must clear and refill it
     * rather than replace it.
     */
    private List<IModel> mData = new ArrayList<>();
    private ModelListAdapter mAdapter;

    public NineGridPhotoViewHolder(View view) {
        super(view);

        mAdapter = new DynamicDetailListAdapter(mData);
        // A fixed 3-column grid sets how many photos fit in each row.
        mRvPhotos.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvPhotos.setAdapter(mAdapter);
        mAdapter.setItemEventListener(this);
        mRvPhotos.setPadding(DensityUtil.dp2px(12.0F), 0, DensityUtil.dp2px(12.0F), 0);
        RecyclerViewSpacing.applySmallSpacing(mRvPhotos);
    }

    /**
     * Builds a map of each photo's global visible rectangle and width/height ratio, keyed by image
     * URL, for the photo viewer. A photo is skipped when its URL is empty, when no child view
     * carries that URL as its tag, or when the child has no iv_photo view.
     */
    public ImageLocationModel getImageLocation(DynamicModel dynamicModel) {
        List<DynamicDetailPhotoModel> localPhotoList = dynamicModel.imgUrlList;
        ImageLocationModel imageLocationModel = new ImageLocationModel();
        for (int i = 0; i < localPhotoList.size(); i++) {
            DynamicDetailPhotoModel detailPhoto = localPhotoList.get(i);
            String imgUrl = detailPhoto.imgUrl;
            if (TextUtils.isEmpty(imgUrl)) {
                continue;
            }

            View photoView = mRvPhotos.findViewWithTag(imgUrl);
            if (photoView == null) {
                continue;
            }

            ImageView ivPhoto = (ImageView) photoView.findViewById(R.id.iv_photo);
            if (ivPhoto != null) {
                SerializableRect rect = new SerializableRect();
                Rect visibleRect = new Rect();
                ivPhoto.getGlobalVisibleRect(visibleRect);
                rect.set(visibleRect);
                imageLocationModel.putDisplayLocation(imgUrl, rect);
                // The ratio is computed in float. For example, a 1080 by 720 image gives 1.5.
                imageLocationModel.putRatio(imgUrl, detailPhoto.imgWidth * 1.0f / detailPhoto.imgHeight);
            }
        }

        return imageLocationModel;
    }

    /**
     * Every event from the nested adapter is treated as a photo tap, whatever its name. It needs a
     * DynamicModel bound, an Activity context, and a photo model with a non-empty URL, and returns
     * quietly if any of these is missing.
     */
    @Override
    public void onItemEventNotify(String event, View view, IModel model, int position) {
        if (!(mModel instanceof DynamicModel)) {
            return;
        }

        if (!(getContext() instanceof Activity)) {
            return;
        }

        if (!(model instanceof DynamicDetailPhotoModel)) {
            return;
        }
        String imgUrl = ((DynamicDetailPhotoModel) model).imgUrl;
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        PhotoViewActivity.startWithPath((Activity) getContext(), getImageLocation((DynamicModel) mModel), imgUrl, ((DynamicModel) mModel).getUrlStringList());
    }

    @Override
    public void setupView(DynamicModel model, int position) {
        super.setupView(model, position);
        // A null photo list still clears the grid and notifies the adapter. The method then
        // returns early, so the date is not updated in that case.
        mData.clear();
        List<DynamicDetailPhotoModel> photoList = model.imgUrlList;
        if (photoList == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }

        int totalImgCount = photoList.size();
        for (DynamicDetailPhotoModel photoModel : photoList) {
            // Every photo is stamped with the original count. With four photos, all five cells,
            // including the inserted empty one, report a total of 4.
            photoModel.totalPhotoCount = totalImgCount;
            mData.add(photoModel);
        }

        // four photos are laid out as 2x2 by inserting an empty cell in the first row
        if (mData.size() == 4) {
            DynamicDetailPhotoModel emptyDetailPhotoModel = new DynamicDetailPhotoModel();
            emptyDetailPhotoModel.totalPhotoCount = totalImgCount;
            mData.add(2, emptyDetailPhotoModel);
        }
        mAdapter.notifyDataSetChanged();

        String date = DateFormatUtil.formatDate(model.createDatetime);
        mTvDate.setText(date);
    }
}

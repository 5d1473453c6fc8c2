/*
 * Lists images from the device's external MediaStore, starting with the last cursor row, and shows
 * each one through Glide with center cropping and optional rounded corners. The path list is
 * filled once in the constructor and not reloaded. setImageSize and setCornerRadius change how
 * every cell is drawn and rebind all items. Tapping an image passes its path to the registered
 * OnImageClickListener.
 */
package com.elrebex.diary.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageAdapter.ImageViewHolder> {
    private Context context;
    private List<String> imagePaths = new ArrayList<>();
    private OnImageClickListener listener;
    /**
     * Zero for either leaves the cell at its inflated size; both must be non-zero for
     * onBindViewHolder to resize.
     */
    private int imageWidth, imageHeight;
    /**
     * A value above 0 adds rounded corners of that radius after cropping.
     */
    private int cornerRadius = 0;

    public LocalImageAdapter(Context context) {
        this.context = context;

        loadImagePaths();
    }

    /**
     * Null projection, selection and sort order return every row with all columns. Rows are read
     * from last to first, and rows with an empty path or a missing file are skipped.
     */
    private void loadImagePaths() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // 遍历图片，倒序添加，最晚添加的放列表首部
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            for (int i = (cursor.getCount() - 1); i >= 0; i--) {
                cursor.moveToPosition(i);
                // 获取图片的绝对路径
                String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // An empty path skips only this row.
                if (TextUtils.isEmpty(imgPath)) {
                    continue;
                }

                // 判断图片是否存在
                File file = new File(imgPath);
                if (!file.exists()) {
                    continue;
                }

                imagePaths.add(imgPath);
            }

            //关闭游标
            cursor.close();
        }
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        if (position == -1) {
            return;
        }

        // Layout params are null when the item view was inflated without a root; in that case
        // LinearLayout params are created with the set size.
        if (imageWidth != 0 && imageHeight != 0) {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            } else {
                // The existing params are changed in place and then set again, so the view
                // requests a new layout.
                holder.imageView.getLayoutParams().width = imageWidth;
                holder.imageView.getLayoutParams().height = imageHeight;
            }
            holder.imageView.setLayoutParams(layoutParams);
        }

        String imagePath = imagePaths.get(position);
        File imageFile = new File(imagePath);
        // Files are checked again at bind time because they can vanish after the list was loaded;
        // for a missing file no load starts for the cell.
        if (imageFile.exists()) {
            Uri uri = Uri.fromFile(imageFile);
            ContextDrawableTarget drawableTarget = new ContextDrawableTarget(context);
            Transformation transformation;
            // Cropping runs before rounding so the corners are cut from the final image; a radius
            // of 8 gives center crop, then 8-pixel corners.
            if (cornerRadius > 0) {
                transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius));
            } else {
                transformation = new CenterCrop();
            }

            GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(context).load(uri);
            // One ContextDrawableTarget serves as both placeholder and fallback.
            requestBuilder.useFallback(drawableTarget);
            requestBuilder.usePlaceholder(drawableTarget);
            requestBuilder.useTransformation(transformation);
            requestBuilder.into(holder.imageView);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item's XML layout params are not applied; this is why
        // onBindViewHolder can find none.
        View itemView = View.inflate(context, R.layout.item_local_image, null);
        ImageViewHolder imageViewHolder = new ImageViewHolder(itemView);

        return imageViewHolder;
    }

    /**
     * Both values apply to every cell; passing 0 for either stops later binds from resizing.
     */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.imagePaths.size();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        notifyDataSetChanged();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is -1 while the holder has none, and then the click is
                    // ignored.
                    if (listener != null && getLayoutPosition() != -1) {
                        listener.onImageSelected(imagePaths.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public interface OnImageClickListener {
        void onImageSelected(String path);
    }
}

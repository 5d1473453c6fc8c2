/*
 * A holder is inflated for each row and bound by position. Each bind chooses between setting a
 * bitmap directly and loading through Glide, so one list may mix both kinds.
 */
package com.elrebex.diary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrebex.diary.R;
import com.elrebex.m_common.GlideUtils;

import java.util.List;

/**
 * Shows a diary's picture pieces top to bottom, each as wide as the list. An item is either an
 * image URL or an already decoded Bitmap.
 */
public class ImageAdapter<T> extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
    private final Context context;
    private final List<T> images;

    public ImageAdapter(Context context, List<T> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return images == null ? 0 : images.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_diary_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        T image = images.get(position);
        // Anything that is not a Bitmap is turned into text and handed to Glide, so a URL string
        // loads as given.
        if (image instanceof Bitmap) {
            holder.imageView.setImageBitmap((Bitmap) image);
        } else {
            GlideUtils.getRequestManager(context).load(String.valueOf(image)).into(holder.imageView);
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder and reused on every bind.
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}

/*
 * Stand-in for the PhotoPicker library's me.iwf.photopicker.adapter.PhotoGridAdapter (not served
 * by any registry): square image cells; a tap selects or unselects a photo, up to the maximum
 * count, and selected cells are shown dimmed.
 */
package me.iwf.photopicker.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paths given to setPhotos as Glide-loaded cells, each a quarter of the parent's width
 * tall once that width is known. A tap toggles a path's selection, adding only while fewer than
 * maxCount are chosen, and chosen cells are drawn half transparent.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    private final int maxCount;
    private final List<String> photos = new ArrayList<>();
    private final ArrayList<String> selectedPhotos = new ArrayList<>();

    public PhotoGridAdapter(int maxCount, List<String> originalPhotos) {
        this.maxCount = maxCount;
        if (originalPhotos != null) {
            selectedPhotos.addAll(originalPhotos);
        }
    }

    public void setPhotos(List<String> paths) {
        photos.clear();
        photos.addAll(paths);
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        return new ArrayList<>(selectedPhotos);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder holder, int position) {
        final String path = photos.get(position);
        Glide.with(holder.imageView).load(path).into(holder.imageView);
        holder.imageView.setAlpha(selectedPhotos.contains(path) ? 0.5f : 1f);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPhotos.contains(path)) {
                    selectedPhotos.remove(path);
                } else if (selectedPhotos.size() < maxCount) {
                    selectedPhotos.add(path);
                }
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PhotoViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}

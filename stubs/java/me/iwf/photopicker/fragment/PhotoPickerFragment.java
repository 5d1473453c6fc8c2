/*
 * Stand-in for the PhotoPicker library's me.iwf.photopicker.fragment.PhotoPickerFragment (not
 * served by any registry): a four-column grid of the images in the device's media store, newest
 * first, for PhotoGridAdapter to pick from.
 */
package me.iwf.photopicker.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.adapter.PhotoGridAdapter;

public class PhotoPickerFragment extends Fragment {
    private static final String ARG_MAX_COUNT = "MAX_COUNT";
    private static final String ARG_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    private PhotoGridAdapter photoGridAdapter;

    public static PhotoPickerFragment newInstance(int maxCount, ArrayList<String> originalPhotos) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MAX_COUNT, maxCount);
        args.putStringArrayList(ARG_ORIGINAL_PHOTOS, originalPhotos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        photoGridAdapter = new PhotoGridAdapter(args.getInt(ARG_MAX_COUNT), args.getStringArrayList(ARG_ORIGINAL_PHOTOS));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        recyclerView.setAdapter(photoGridAdapter);
        photoGridAdapter.setPhotos(queryPhotos());
        return recyclerView;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    private List<String> queryPhotos() {
        List<String> paths = new ArrayList<>();
        // The query runs at once on the main thread and all images form one list, while the
        // library loads them through a loader and groups them by folder.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return paths;
        }
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return paths;
    }
}

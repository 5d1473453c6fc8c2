/*
 * Shows a three-column grid of local images for picking a photo, either for the editor or for the
 * user icon. The host activity is captured in onCreate if it implements ActivityNavView. If the
 * host is also an EditorView, a pick hides its toolbar, shows its preview and passes along the
 * PhotoModel from the init bundle. Otherwise the pick is tagged as coming from the user icon. In
 * both cases the host finishes its current screen and starts PhotoCropActivity for result with
 * request code 1001; without such a host, taps and the back button do nothing.
 */
package com.elrebex.diary.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.PhotoCropActivity;
import com.elrebex.diary.adapter.LocalImageAdapter;
import com.elrebex.diary.callback.ActivityNavView;
import com.elrebex.diary.callback.EditorView;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.serializeModel.PhotoModel;

public class PhotoAlbumFragment extends BaseDiaryFragment {
    /**
     * Read from the init bundle under EXTRA_PHOTO_MODEL; it stays null when there is no bundle and
     * is read again on every data update.
     */
    private PhotoModel photoModel;
    private RecyclerView recyclerView;
    private LocalImageAdapter photoAdapter;
    private ImageView backButton;
    private ActivityNavView photoHost;

    private void loadPhotoModelFromArgs() {
        Bundle bundle = getInitBundle();
        if (bundle != null) {
            photoModel = (PhotoModel) bundle.getSerializable("EXTRA_PHOTO_MODEL");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.rv_photo_list_area);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        photoAdapter = new LocalImageAdapter(getContext());
        recyclerView.setAdapter(photoAdapter);
        ((TextView) findView(R.id.tv_topbar_photo)).setText(R.string.photo_title);
        // Adds 4 dp on every side of each cell, so neighbouring cells end up 8 dp apart.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int spacing = DensityUtil.dp2px(4);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        photoAdapter.setImageSize(-1, DensityUtil.dp2px(116));

        photoAdapter.setOnImageClickListener(new LocalImageAdapter.OnImageClickListener() {
            @Override
            public void onImageSelected(String imagePath) {
                // The photo path always goes into the bundle; the PhotoModel is added only when
                // the host is the editor.
                if (photoHost != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_PHOTO_PATH", imagePath);

                    if (photoHost instanceof EditorView) {
                        EditorView editorView = (EditorView) photoHost;
                        editorView.hideToolbar();
                        editorView.showPreview();
                        bundle.putSerializable("EXTRA_PHOTO_MODEL", photoModel);
                    } else {
                        bundle.putString("EXTRA_PHOTO_FROM", "UserIcon");
                    }
                    photoHost.finishActivity();
                    photoHost.startActivityForResult2(PhotoCropActivity.class, bundle, 1001);
                }
            }
        });

        backButton = (ImageView) findView(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back shows the editor preview again without hiding the toolbar, then finishes
                // the host's screen.
                if (photoHost != null) {
                    if (photoHost instanceof EditorView) {
                        EditorView editorView = (EditorView) photoHost;
                        editorView.showPreview();
                    }
                    photoHost.finishActivity();
                }
            }
        });

        // The click listener reads photoModel only when a tap happens, so loading it last still
        // gives taps the value.
        loadPhotoModelFromArgs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_album;
    }


    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public void onDataUpdated() {
        // Redraws the grid and reads the model again, so later picks carry the newest value from
        // the init bundle.
        photoAdapter.notifyDataSetChanged();
        loadPhotoModelFromArgs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement ActivityNavView leaves photoHost null.
        if (getActivity() != null) {
            if (getActivity() instanceof ActivityNavView) {
                photoHost = (ActivityNavView) getActivity();
            }
        }
    }
}

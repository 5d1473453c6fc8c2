/*
 * Loads a photo from a file path or URI extra, shows it in the crop view with a shape outline
 * chosen by the crop type, and returns the cropped bitmap. The crop result travels through the
 * shared BitmapCache under a random UUID, and only that key goes into the result Intent. Setup
 * waits in a posted Runnable so the crop view already has its measured size for the visible
 * bounds. The shape SVG comes from ShapeSvgCache, or is downloaded and then read again from the
 * cache. Any load failure toasts, sets RESULT_CANCELED and finishes.
 */
package com.elrebex.diary.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.BaseAdHook;
import com.elrebex.diary.cache.ShapeSvgCache;
import com.elrebex.diary.ui.ShapeImageCropView;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.SVG;

import java.io.File;
import java.util.UUID;

public class PurePhotoCropActivity extends BaseActivity {
    @BindView(R.id.shape_image_crop_view)
    ShapeImageCropView mShapeImageCropView;

    /**
     * Read from EXTRA_CROP_TYPE in initData; 1 selects the book cover shape and any other value,
     * including the default 0, selects the wallpaper shape.
     */
    private int cropType;

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    private void loadShapePath(ShapeModel shapeModel) {
        if (shapeModel == null) {
            return;
        }

        // A cached SVG is applied at once; otherwise the download below is started and the crop
        // path is set only once it completes.
        SVG svg = ShapeSvgCache.getInstance().loadSvg(shapeModel);
        if (svg != null) {
            applyShapePath(svg.getPathString());
        } else {
            // onLoad shows resultInfo as a toast; onRelease reads the cache again and applies the
            // path only if the SVG is there now, leaving the crop view's path unchanged otherwise.
            ShapeSvgCache.getInstance().download(shapeModel.getSvgDownloadUrl(), new BaseAdHook() {
                @Override
                public void onLoad(String resultInfo) {
                    super.onLoad(resultInfo);
                    ToastUtil.show(resultInfo);
                }

                @Override
                public void onRelease() {
                    super.onRelease();
                    SVG svg = ShapeSvgCache.getInstance().loadSvg(shapeModel);
                    if (svg != null) {
                        applyShapePath(svg.getPathString());
                    }
                }
            });
        }
    }

    /**
     * Shared end point for a missing input, an undecodable photo and any exception while loading.
     */
    private void showLoadError() {
        ToastUtil.show("获取图片失败, 请重新选择");
        setResult(RESULT_CANCELED);
        finish();
    }

    private void applyShapePath(String pathString) {
        Path cropPath = PathUtil.parsePath(pathString, new RectF());
        mShapeImageCropView.setCropPath(cropPath);
    }

    private void loadPhoto(Uri photoUri) {
        try {
            ContentResolver contentResolver = getContentResolver();
            Bitmap photoBitmap = null;
            if (photoUri != null) {
                photoBitmap = ImageUtil.decodeUriBitmap(contentResolver, photoUri, false, true);
            }

            // The shape path is loaded only after a bitmap was decoded and set; a null bitmap goes
            // straight to the error path.
            if (photoBitmap != null) {
                mShapeImageCropView.setImage(photoBitmap);
                if (cropType == 1) {
                    loadShapePath(ShapeModel.createDiyBookCoverShapeModel());
                } else{
                    loadShapePath(ShapeModel.createDiyWallpaperShapeModel());
                }
            } else {
                showLoadError();
            }

        } catch (Exception e) {
            // Any exception from resolving or decoding the URI ends the same way as a null bitmap.
            showLoadError();
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // post runs the block after the view has been laid out, so getWidth and getHeight return
        // real sizes instead of 0.
        mShapeImageCropView.post(new Runnable() {
            @Override
            public void run() {
                int shapeWidth = mShapeImageCropView.getWidth();
                int shapeHeight = mShapeImageCropView.getHeight();
                // 可见区域为整个视图
                mShapeImageCropView.setVisibleBounds(new Rect(0, 0, shapeWidth, shapeHeight));

                Intent intent = getIntent();
                cropType = intent.getIntExtra("EXTRA_CROP_TYPE", 0);
                String photoPath = intent.getStringExtra("EXTRA_PHOTO_PATH");
                Uri uri = null;
                // A non-empty path extra takes precedence: if that file does not exist, uri stays
                // null and the URI extra is not consulted, so a missing file with a valid URI
                // extra still ends in the load error.
                if (!TextUtils.isEmpty(photoPath)) {
                    File file = new File(photoPath);
                    if (file.exists()) {
                        uri = Uri.fromFile(file);
                    }
                } else {
                    String photoUriString = intent.getStringExtra("EXTRA_PHOTO_URI");
                    if (!TextUtils.isEmpty(photoUriString)) {
                        uri = Uri.parse(photoUriString);
                    }
                }

                // Neither extra yielded a usable URI, so no decode is attempted.
                if (uri == null) {
                    showLoadError();
                    return;
                }

                loadPhoto(uri);
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_pure_crop_activity);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        Bitmap bitmap = mShapeImageCropView.cropBitmap(false);
        if (bitmap != null) {
            // The bitmap stays in BitmapCache under this random key; the caller reads it back
            // using the EXTRA_CROP_IMAGE_ID value.
            String uuid = UUID.randomUUID().toString();
            BitmapCache.getInstance().putBitmap(uuid, bitmap);

            Intent intent = new Intent();
            intent.putExtra("EXTRA_CROP_IMAGE_ID", uuid);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // A null crop returns RESULT_CANCELED with no data, so no cache entry is created.
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}

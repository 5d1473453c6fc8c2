/*
 * Shows one photo on the diary editor canvas: a bitmap in an ImageView stretched to the tracked
 * width and height, with alpha and horizontal flip applied to the image view. State arrives
 * through restore (from a saved stage, scaled by the stage manager's factor) or applyModel (from a
 * model, offset by 25dp), and both finish by loading the picture with Glide. The picture comes
 * from the stage's auto-save directory when the file exists there, and otherwise from the remote
 * base URL. serializeWith writes the bitmap back to that directory when needed and returns a new
 * PhotoModel built from the current geometry. Flip and alpha travel through captureTransform and
 * applyTransform, so undo commands restore them with the rest of the transform.
 */
package com.elrebex.diary.eidtor.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.eidtor.command.TransformCommand;
import com.elrebex.diary.g.CacheManager;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.util.CallbackRegistry;
import com.elrebex.diary.util.FileUtils;
import com.elrebex.diary.util.KeyedMapHolder;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.EventBusHelper;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.Set;

public class PhotoElementView extends EditorElement {
    // 控件最小尺寸
    private static final int MIN_SIZE = DensityUtil.dp2px(10);
    // 透明度
    private int alphaPercent = 100;

    /**
     * When true, restore snaps the element to a page start, the menu has 2 items, and stretching
     * is enabled while isStretchable reports false.
     */
    private boolean wallpaper = false;

    private ImageView imageView;

    // 外框size
    private float width;
    /**
     * Returned by the getWidth and getHeight overrides instead of the View's measured size, so
     * they are valid before any layout pass.
     */
    private float height;

    private PhotoModel photoModel;
    /**
     * Last decoded image; saveBitmap may replace it with a downscaled copy.
     */
    private Bitmap bitmap;

    /**
     * Drawn as scaleX -1 on the image view and stored as 1 or 0 in Transform.flip.
     */
    private boolean flipped;

    public PhotoElementView(Context context) {
        super(context, 64);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setDrawingCacheEnabled(false);
        attachContentView(imageView);

        setMenuButtonVisible(true);
        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);

        setTips(context.getString(R.string.tips_select_photo_element));

        getContentView().addConfigButton(R.mipmap.icon_editor_menu_button_flip, Gravity.RIGHT | Gravity.TOP, new Runnable() {
            @Override
            public void run() {
                // The state is captured before and after the toggle so the recorded command can
                // undo or redo the flip.
                Transform oldTransform = captureTransform();
                flipped = !flipped;

                updateFlip();
                Transform newTransform = captureTransform();
                getScene().recordCommand(new TransformCommand(PhotoElementView.this, oldTransform, newTransform));
            }
        });

        getContentView().addConfigButton(R.mipmap.icon_editor_menu_button_make_copy, Gravity.LEFT | Gravity.BOTTOM, new Runnable() {
            @Override
            public void run() {
                if (getScene() == null) {
                    return;
                }

                // Image URLs are file names relative to the stage's auto-save directory.
                File sourceFile = new File(FileUtils.ensureAutoSaveDir(getScene().getStageId()) + photoModel.getImageURL());

                String imageURL = photoModel.getImageURL();
                // A new file is made only when the source exists locally; otherwise the copy keeps
                // the same URL and its loadImage falls back to the remote address.
                if (sourceFile.exists()) {
                    // The new name depends on whether the current bitmap has an alpha channel.
                    imageURL = PathUtil.newImagePath(bitmap != null && bitmap.hasAlpha());
                    String destinationPath = FileUtils.ensureAutoSaveDir(getScene().getStageId()) + imageURL;

                    EventBusHelper.copyFile(sourceFile.getAbsolutePath(), destinationPath);
                }
                PhotoElementView element = new PhotoElementView(PhotoElementView.this.getContext());
                // The model takes this element's current geometry, and applyModel adds 25dp to
                // left and top, so the copy appears shifted down and right from the original.
                PhotoModel copiedModel = buildPhotoModel(imageURL);
                // The element must be in the scene before applyModel, because applyModel calls
                // loadImage, which reads getScene().getStageId().
                getScene().addElement(element);
                element.applyModel(copiedModel);
                getScene().setSelectedElement(element);

                BaseApplication.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("复制成功");
                    }
                });
            }
        });

        getContentView().setRotationAndScaleButtonGravity(Gravity.RIGHT | Gravity.BOTTOM);
    }

    /**
     * Mirroring uses the view's pivot, so the image flips in place rather than moving.
     */
    private void updateFlip() {
        if (flipped) {
            imageView.setScaleX(-1f);
        } else {
            imageView.setScaleX(1f);
        }
    }

    private void saveBitmap(String path) {
        try {
            // Target pixel width is the element's share of the screen width times 1080; a 540px
            // element on a 1080px screen gives ratio 0.5 and scaledWidth 540.
            float ratio = getWidth() / DensityUtil.getScreenWidth();
            int scaledWidth = (int) (ratio * 1080f);
            if (bitmap == null || bitmap.isRecycled()) {
                // With no usable bitmap, the file on disk is rescaled in place instead.
                ImageUtil.scaleImageFile(path, path, scaledWidth);
            } else {
                // The old file is removed first so the bitmap is written fresh at the same path.
                EventBusHelper.deleteFile(path);

                float bitmapHeight = bitmap.getHeight();
                float bitmapWidth = bitmap.getWidth();
                // Downscaling happens only when the element is narrower than the screen and the
                // target is below the bitmap width; a 2000x1000 bitmap with scaledWidth 540
                // becomes 540x270, and that copy replaces the bitmap field.
                if (ratio < 1f && scaledWidth < bitmapWidth) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, (int) (bitmapHeight / bitmapWidth * scaledWidth), true);
                }

                ImageUtil.saveBitmapToFile(bitmap, path, bitmap.hasAlpha());
            }
        } catch (Exception e) {
            // Any failure only prints the stack trace; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Clip, filter, blur, frame and SVG shape are carried over from the current model, while
     * geometry, alpha and flip are read from the live view.
     */
    private PhotoModel buildPhotoModel(String resName) {
        Transform transform = new Transform();
        transform.setAlpha(getAlphaFloat());
        transform.setWidth(getWidth());
        transform.setHeight(getHeight());
        transform.setLeft(getLeft());
        transform.setTop(getTop());
        transform.setRotate(getRotation());
        transform.setFlip(flipped ? 1 : 0);

        PhotoModel photoModel = new PhotoModel();
        if (this.photoModel != null) {
            photoModel.setClipType(this.photoModel.getClipType());
            photoModel.setFilterType(this.photoModel.getFilterType());
            photoModel.setBlurType(this.photoModel.getBlurType());
            photoModel.setFrame(this.photoModel.getFrame());
            photoModel.setSvgShape(this.photoModel.getSvgShape());
        }
        photoModel.setImageURL(resName);
        photoModel.setTransform(transform);
        photoModel.setType("photo");
        photoModel.setWallpaper(isWallpaper());

        return photoModel;
    }

    /**
     * Checks the tops of the first four pages (0, h, 2h, 3h) and returns the first whose distance
     * from the element's top is under 20dp. With h = 1000px and 20dp = 60px, top 1040 gives index
     * 1, but top 1060 gives -1 because both bounds are exclusive.
     */
    private int findSnapIndex() {
        // Try to snap even if user is a bit off
        final int THRESHOLD = DensityUtil.dp2px(20);
        float top = getTop();
        int pageHeight = Dimens.getPortraitHeight();
        for (int i = 0; i < 4; i++) {
            int target = i * pageHeight;
            if (top > target - THRESHOLD && top < target + THRESHOLD) {
                return i;
            }
        }
        return -1;
    }

    private void snapToGrid() {
        if (!isWallpaper()) {
            return;
        }

        // A negative index means the element is not near any page start and stays where it is.
        int index = findSnapIndex();
        if (index < 0) {
            return;
        }

        // The content view sits inside a margin the size of the rotation button, so subtracting it
        // lines the image itself up with the page edge; index 1, h 1000 and origin 48 give top
        // 952.
        int origin = getContext().getResources().getDimensionPixelSize(R.dimen.editor_element_rotation_button_size);
        int pageHeight = Dimens.getPortraitHeight();
        setLeft(-origin);
        setTop(index * pageHeight - origin);
    }

    private void centerHorizontally() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            int offset = getResources().getDimensionPixelSize(R.dimen.editor_element_rotation_button_size);
            // Centers the image across the screen; a 1080px screen, a 480px image and a 48px
            // offset give left 252.
            int left = -offset + (DensityUtil.getScreenWidth() - params.width) / 2;
            getContentView().setLeft(left);
            getContentView().requestLayout();
        }
    }

    /**
     * A null image leaves the previous picture on screen but still clears the field and marks the
     * element moved.
     */
    private void setBitmap(Bitmap image) {
        bitmap = image;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        setMoved(true);
    }

    /**
     * 多加一个横向定位的item
     */
    @Override
    public int getMenuItemCount() {
        if (wallpaper) {
            return 2;
        }
        return super.getMenuItemCount();
    }

    @Override
    public void centerHorizontally(int top) {
        // Only the vertical position changes: the content view's top is set 50dp below the given
        // value.
        top = top + DensityUtil.dp2px(50);
        getContentView().setTop(top);
        getContentView().requestLayout();
    }

    /**
     * 应用属性
     */
    public void applyModel(PhotoModel photoModel) {
        // Null models are ignored; a non-null model must carry a transform.
        if (photoModel == null) {
            return;
        }

        Transform transform = photoModel.getTransform();
        flipped = transform.getFlip() == 1;
        updateFlip();

        setSize(transform.getWidth(), transform.getHeight());
        getContentView().setRotation(transform.getRotate());
        setLeft((int) (transform.getLeft() + DensityUtil.dp2px(25)));
        setTop((int) (transform.getTop() + DensityUtil.dp2px(25)));
        setAlphaValue(transform.getAlpha());

        // The model must be set before loadImage, which reads its image URL.
        setPhotoModel(photoModel);

        loadImage();
    }

    @Override
    public boolean isStretchable() {
        // Wallpapers report not stretchable here, while isStretchEnabled below reports them
        // enabled.
        return super.isStretchable() && !wallpaper;
    }

    public float getAlphaFloat() {
        return getAlphaPercent() / 100f;
    }

    public int getAlphaPercent() {
        return alphaPercent;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean isStretchEnabled() {
        return super.isStretchable() || wallpaper;
    }

    public PhotoModel getPhotoModel() {
        return photoModel;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        imageView.clearAnimation();
    }

    public boolean isWallpaper() {
        return wallpaper;
    }

    public void setAlphaValue(float alpha) {
        setAlphaPercent((int) (alpha * 100));
    }

    public void setSize(float width, float height, boolean keepCenter) {
        // Zero or negative sizes are ignored, leaving the previous size and layout untouched.
        if (width <= 0 || height <= 0) {
            return;
        }

        // With MIN_SIZE at 30px, a 5x20 request becomes width 30 and height 120.
        if (width < MIN_SIZE || height < MIN_SIZE) {
            // 控件大小不能小于 MIN_SIZE
            if (width > height) {
                this.height = MIN_SIZE;
                this.width = MIN_SIZE * width / height;
            } else {
                this.width = MIN_SIZE;
                this.height = MIN_SIZE * height / width;
            }
        } else {
            this.width = width;
            this.height = height;
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            // Before the first size is set the image view may have no params, so new ones are
            // created.
            layoutParams = new ViewGroup.LayoutParams((int) this.width, (int) this.height);
        } else {
            layoutParams.width = (int) this.width;
            layoutParams.height = (int) this.height;
        }

        imageView.setLayoutParams(layoutParams);
        setMoved(true);

        if (keepCenter) {
            centerHorizontally();
        }
    }

    public void setAlphaPercent(int alphaPercent) {
        this.alphaPercent = alphaPercent;
        imageView.setAlpha(alphaPercent / 100f);
        setMoved(true);
    }

    @Override
    public void restore(BaseModel baseModel, KeyedMapHolder holder, final StageManager stageManager) {
        // The model must be a PhotoModel; any other BaseModel fails the cast.
        photoModel = (PhotoModel) baseModel;

        String dstFileName = FileUtils.ensureAutoSaveDir(getScene().getStageId()) + photoModel.getImageURL();
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(true)
                .encodeQuality(100);
        File image = new File(dstFileName);
        Object glideSource = image;
        if (image.exists()) {
            // Integer.MIN_VALUE keeps the original image size
            requestOptions = requestOptions.override(Integer.MIN_VALUE);
        } else {
            // The remote address is the base resource URL, then the stage manager's display name,
            // then the image URL, joined by slashes.
            glideSource = String.format(CacheManager.getInstance().getBaseResUrl() + "%s/%s", stageManager.getDisplayName(), photoModel.getImageURL());
        }

        Transform transform = photoModel.getTransform();

        // Saved coordinates are scaled by the stage factor; with scale 1.5 a saved width of 200
        // becomes 300.
        float actualRatio = stageManager.getScale();
        setSize(actualRatio * transform.getWidth(), actualRatio * transform.getHeight());
        getContentView().setRotation(transform.getRotate());
        // The wallpaper flag is set before snapToGrid, which returns early for non-wallpapers.
        setWallpaper(photoModel.isWallpaper());

        setLeft(actualRatio * transform.getLeft());
        setTop((int) (actualRatio * transform.getTop()));
        setAlphaValue(transform.getAlpha());
        flipped = transform.getFlip() == 1;
        updateFlip();
        snapToGrid();

        // Photos starting within the first screen height load with high priority.
        if (getTop() <= DensityUtil.getScreenHeight()) {
            requestOptions = requestOptions.priority(Priority.HIGH);
        }

        // Every setter above marked the element moved, so the flag is reset to treat a freshly
        // restored element as unchanged.
        setMoved(false);

        final ContextDrawableTarget contextDrawableTarget = new ContextDrawableTarget(getContext());
        GlideRequestBuilder<Bitmap> request = GlideUtils.getRequestManager(getContext())
                .asBitmap()
                .apply(requestOptions)
                .load(glideSource);
        request.usePlaceholder(contextDrawableTarget);
        request.useFallback(contextDrawableTarget);
        request.into(new SimpleTarget<Bitmap>() {
            private void applyBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    // setBitmap sets the moved flag, so the flag is saved and put back to keep a
                    // late image load from counting as an edit.
                    boolean isMoved = isMoved();
                    setBitmap(bitmap);
                    setMoved(isMoved);
                }
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                super.onLoadFailed(drawable);
                // Shows the fallback drawable from the context target when loading fails.
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onLoadStarted(Drawable drawable) {
                super.onLoadStarted(drawable);
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                applyBitmap(resource);
            }
        });
    }

    public void setPhotoModel(PhotoModel photoModel) {
        this.photoModel = photoModel;
    }

    @Override
    public BaseModel serializeWith(CallbackRegistry callbackRegistry, Set<Integer> sizes, int export) {
        // A zero-sized photo is left out of the saved stage.
        if (getWidth() <= 0 || getHeight() <= 0) {
            // 照片尺寸为0，不start serialize
            return null;
        }
        String imageURL = photoModel.getImageURL();
        final String stageId = getScene().getStageId();
        String dstFileName = FileUtils.ensureAutoSaveDir(stageId) + imageURL;
        File dstFile = new File(dstFileName);

        if (!dstFile.exists()) {
            // The file is missing and the display name differs from the stage id, so with a bitmap
            // in memory it is written under a new name and the model's URL is updated to point at
            // it.
            if (!TextUtils.equals(getScene().getDisplayName(), getScene().getStageId())
                    && bitmap != null) {
                // 不相等表示stage不是原始文件,这时，要重新保存文件
                imageURL = PathUtil.newImagePath(bitmap.hasAlpha());
                dstFileName = FileUtils.ensureAutoSaveDir(stageId) + imageURL;
                photoModel.setImageURL(imageURL);

                // Export mode 0 writes a screen-proportional downscaled copy; other modes write
                // the bitmap at full size.
                if (export == 0) {
                    saveBitmap(dstFileName);
                } else if (bitmap != null) {
                    ImageUtil.saveBitmapToFile(bitmap, dstFileName, bitmap.hasAlpha());
                }
            }
        } else if (export == 0) {
            // An existing file is rewritten, downscaled, only in export mode 0.
            saveBitmap(dstFileName);
        }

        // The returned model uses the new URL when one was made above.
        return buildPhotoModel(imageURL);
    }

    public void setWallpaper(boolean wallpaper) {
        this.wallpaper = wallpaper;
    }

    public void loadImage() {
        // Same source choice as restore, but the remote path uses the scene's display name and
        // there is no placeholder or priority.
        String dstFileName = FileUtils.ensureAutoSaveDir(getScene().getStageId()) + photoModel.getImageURL();
        RequestOptions requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .skipMemoryCache(true)
                .encodeQuality(100);
        File image = new File(dstFileName);
        Object glideSource = image;
        if (image.exists()) {
            // Integer.MIN_VALUE keeps the original image size
            requestOptions = requestOptions.override(Integer.MIN_VALUE);
        } else {
            glideSource = String.format(CacheManager.getInstance().getBaseResUrl() + "%s/%s", getScene().getDisplayName(), photoModel.getImageURL());
        }

        GlideUtils.getRequestManager(getContext())
                .asBitmap()
                .load(glideSource)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // setBitmap marks the element moved, unlike the load in restore.
                        setBitmap(resource);
                    }
                });
    }

    @Override
    public void setSize(float width, float height) {
        setSize(width, height, false);
    }

    @Override
    public boolean scaleBy(float scaledX, float scaledY) {
        // A zero center coordinate is taken as not computed yet.
        if (this.centerX == 0 || this.centerY == 0) {
            this.updateCenter();
        }

        float width = this.width * scaledX;
        // Height is scaled by scaledX too, so the aspect ratio stays fixed.
        float height = this.height * scaledX;

        int menuPadding = getResources().getDimensionPixelSize(R.dimen.editor_element_rotation_button_size);

        ViewGroup vg = getContentView();
        this.setSize(width, height);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        // Repositions the content view so the image center stays at the stored center; with center
        // 500, padding 48 and a 400px width, x becomes 252.
        vg.setX(this.centerX - (menuPadding + lp.width / 2));
        vg.setY(this.centerY - (menuPadding + lp.height / 2));
        vg.requestLayout();
        setMoved(true);

        return true;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    @Override
    public void applyTransform(Transform transform) {
        // Alpha and flip are applied here and the rest of the transform is handled by the base
        // class.
        setAlphaValue(transform.getAlpha());
        flipped = transform.getFlip() == 1;
        updateFlip();
        super.applyTransform(transform);
    }

    @Override
    public Transform captureTransform() {
        // The base class captures the geometry; alpha and flip are added so undo snapshots include
        // them.
        Transform transform = super.captureTransform();
        transform.setAlpha(getAlphaFloat());
        transform.setFlip(flipped ? 1 : 0);
        return transform;
    }

    @Override
    public float getWidth() {
        return width;
    }
}

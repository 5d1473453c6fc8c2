/*
 * Shows one bitmap in an ImageView as an editor element that can be moved, rotated, scaled,
 * mirrored, tinted and faded, and converts it to and from a StickyModel. restore reads the model
 * with its geometry multiplied by the stage scale, then loads the image through Glide: from the
 * locally staged file when it exists, otherwise from the model's URL. serializeWith writes the
 * current state into a fresh StickyModel, and loadFromModel rebuilds a copy from such a model at a
 * 25dp offset. Width and height live in fields that setSize clamps and pushes into the ImageView's
 * layout params; after attachment, the first setSize also centres the element horizontally. The
 * flip button records before and after transforms as a TransformCommand, which includes flip and
 * alpha through captureTransform and applyTransform.
 */
package com.elrebex.diary.eidtor.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrebex.diary.R;
import com.elrebex.diary.cache.StageDirectory;
import com.elrebex.diary.cache.StageManager;
import com.elrebex.diary.eidtor.command.TransformCommand;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.util.CallbackRegistry;
import com.elrebex.diary.util.KeyedMapHolder;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.ColorUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.StickyModel;
import com.elrebex.m_model.serializeModel.Transform;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.Set;

public class StickerElement extends EditorElement {

    /**
     * Smallest edge setSize allows, 10dp converted to pixels once when the class loads.
     */
    private static final int MIN_SIZE = DensityUtil.dpToPx(10.0f);

    /**
     * Mirror state, shown as scaleX -1 by applyFlip and stored as flip 1 or 0 in a Transform.
     */
    private boolean flipped;
    private ImageView imageView;

    /**
     * Tint that is applied only while blend is true; TRANSPARENT means no tint, and serializeWith
     * then leaves the model's colour unset.
     */
    private int blendColor = Color.TRANSPARENT;
    private float alpha = 1.0f;
    private long resId;
    private String imageUrl;
    private boolean blend = false;
    private long stickyGroupId;
    /**
     * Last bitmap given to setBitmap; the copy button hands it to the new element so the copy
     * needs no image load.
     */
    private Bitmap bitmap;

    /**
     * Size in pixels, read by getWidth and getHeight; the ImageView's layout params hold these
     * values rounded up.
     */
    private float width;
    private float height;

    /**
     * Snapshot taken by saveSize; fitToBitmap uses it as the box a replacement bitmap must fit
     * inside.
     */
    private float savedWidth = 0;
    private float savedHeight = 0;

    public StickerElement(Context context) {
        super(context, 16);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setDrawingCacheEnabled(false);
        attachContentView(imageView);
        setMenuButtonVisible(true);
        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);
        setTips(context.getString(R.string.place_shift_flip_angle_edit));
        getContentView().addConfigButton(
                R.mipmap.sticky_menu_horizontally_flip,
                Gravity.TOP | Gravity.RIGHT,
                new Runnable() {
                    @Override
                    public void run() {
                        // The state is captured before and after toggling, so the command can undo
                        // or redo by applying either transform, flip included.
                        Transform oldTransform = captureTransform();
                        flipped = !flipped;
                        applyFlip();
                        Transform newTransform = captureTransform();
                        // 记录命令
                        TransformCommand transformCommand = new TransformCommand(StickerElement.this, oldTransform, newTransform);
                        getScene().recordCommand(transformCommand);
                    }
                });
        getContentView().addConfigButton(
                R.mipmap.menu_copy,
                Gravity.BOTTOM | Gravity.LEFT,
                new Runnable() {
                    @Override
                    public void run() {
                        // A copy can only be placed into a scene, so without one the button does
                        // nothing.
                        if (getScene() == null) {
                            return;
                        }
                        StickerElement stickerElement = new StickerElement(getContext());
                        // The snapshot carries this sticker's left and top, and loadFromModel adds
                        // 25dp to each, so the copy appears shifted from the original.
                        BaseModel copiedSerializeModel = serialize(null, null);
                        // The copy is added before it is loaded, so loadFromModel's setSize calls
                        // alignToCenter, which centres it only if onAttach has already set
                        // pendingCenter.
                        getScene().addElement(stickerElement);
                        stickerElement.loadFromModel(copiedSerializeModel, bitmap);
                        getScene().setSelectedElement(stickerElement);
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
     * Only the image is mirrored; the content view with its frame and buttons keeps its
     * orientation.
     */
    private void applyFlip() {
        if(flipped) {
            imageView.setScaleX(-1.0f);
        } else {
            imageView.setScaleX(1.0f);
        }
    }

    /**
     * One-shot flag: onAttach sets it and the next setSize consumes it through alignToCenter.
     */
    private boolean pendingCenter;

    @Override
    protected void onAttach(StageManager scene) {
        pendingCenter = true;
    }

    // Centers the sticker horizontally once after it has been attached.
    private void alignToCenter() {
        // The flag is cleared before the layout params are read, so a call with no params still
        // uses up the one centring.
        if (pendingCenter) {
            pendingCenter = false;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp != null) {
                int marginInPx = getResources().getDimensionPixelSize(R.dimen.element_menu_margin_in_px);
                // The content view begins marginInPx before the image; for example, a 1080px
                // screen, 300px image and 20px margin give (1080 - 300) / 2 - 20 = 370.
                int left = (DensityUtil.getScreenWidth() - lp.width) / 2 - marginInPx;
                getContentView().setLeft(left);
                getContentView().requestLayout();
            }
        }
    }

    @Override
    public void centerHorizontally(int yMidRange) {
        // Sets only the vertical position, with the top 50dp below yMidRange; the horizontal
        // position is not touched.
        int top = yMidRange + DensityUtil.dpToPx(50.0f);
        getContentView().setTop(top);
        getContentView().requestLayout();
    }
    
    /**
     * Builds a copy from a model without the stage scaling that restore applies; the bitmap is
     * taken as given instead of being loaded. A null model leaves the element unchanged.
     */
    public void loadFromModel(BaseModel baseModel, Bitmap bitmap) {
        StickyModel stickyModel = (StickyModel) baseModel;
        if (stickyModel != null) {
            setImageUrl(stickyModel.getImageURL());
            setBitmap(bitmap);
            String blendColor = stickyModel.getBlendColor();
            if (!TextUtils.isEmpty(blendColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                setBlendColor(Color.parseColor(blendColor));
            }
            setBlend(stickyModel.isBlend());

            Transform transform = stickyModel.getTransform();

            flipped = (transform.getFlip() == 1);
            applyFlip();

            // For a fresh element, setBitmap has just sized it from the bitmap because width and
            // height were still 0; this call replaces that size with the model's size.
            setSize(transform.getWidth(), transform.getHeight());
            rotateBy(transform.getRotate());
            // For example, a saved left of 100 becomes 100 plus 25dp in pixels; the cast truncates
            // the sum.
            setLeft((int) (transform.getLeft() + DensityUtil.dpToPx(25.0f)));
            setTop((int) (transform.getTop() + DensityUtil.dpToPx(25.0f)));
            setAlpha(transform.getAlpha());
            setStickyGroupId(stickyModel.getStickyGroupId());
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public int getBlendColor() {
        return blendColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getResId() {
        return resId;
    }

    public long getStickyGroupId() {
        return stickyGroupId;
    }

    public boolean isBlend() {
        return blend;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        imageView.setAlpha(alpha);
        setMoved(true);
    }

    /**
     * Returns early when the value is unchanged. Turning blend off sets a TRANSPARENT filter,
     * which leaves the image looking untinted. Unlike the other setters, this one does not mark
     * the element moved.
     */
    public void setBlend(boolean blend) {
        if (this.blend == blend) {
            return;
        }
        this.blend = blend;
        if (blend) {
            imageView.setColorFilter(blendColor);
        } else {
            imageView.setColorFilter(Color.TRANSPARENT);
        }
    }

    /**
     * The colour is always stored but is shown only while blend is on, so setting the colour
     * before blend still takes effect once setBlend(true) runs.
     */
    public void setBlendColor(int blendColor) {
        this.blendColor = blendColor;
        if (blend) {
            imageView.setColorFilter(blendColor);
            setMoved(true);
        }
    }

    /**
     * A null bitmap clears the field but leaves the ImageView's current image in place.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap == null) {
            return;
        }

        if(width <= 0 || height <= 0) {
            // If width & height aren't already supplied
            float screenRatio = DensityUtil.getScreenWidth() / 1080.0f;
            setSize(bitmap.getWidth() * screenRatio, bitmap.getHeight() * screenRatio);
        }
        imageView.setImageBitmap(bitmap);

        setMoved(true);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        imageView.clearAnimation();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        setMoved(true);
    }

    public void setResId(long resId) {
        this.resId = resId;
        setMoved(true);
    }

    public void setStickyGroupId(long stickyGroupId) {
        this.stickyGroupId = stickyGroupId;
        setMoved(true);
    }

    public void saveSize() {
        savedWidth = width;
        savedHeight = height;
    }
    
    /**
     * Resizes the sticker to fit a replacement bitmap inside its current size
     * and keeps it centered on its center point.
     */
    public void fitToBitmap(Bitmap bitmap) {
        // A centre coordinate of 0 is treated as not yet computed and is refreshed before it is
        // used as the anchor.
        if(centerX == 0 || centerY == 0) {
            updateCenter();
        }
        saveSize();

        // Adjust size based on bitmap size constraints
        int swapWidth = bitmap.getWidth();
        int swapHeight = bitmap.getHeight();
        // The bitmap is fitted inside the saved box with its aspect ratio kept; for example, a
        // 200x200 box and a 400x100 bitmap give min(0.5, 2) = 0.5, so the size becomes 200x50. The
        // bitmap must not be null.
        float swapScale = Math.min(savedWidth / (float)swapWidth, savedHeight / (float)swapHeight);
                    
        // setBitmap keeps the current size because width is already positive, so the explicit
        // setSize on the next line does the resizing.
        setBitmap(bitmap);
        setSize(swapWidth * swapScale, swapHeight * swapScale);

        // Re-center around the center point.
        int paddingInPx = getResources().getDimensionPixelSize(R.dimen.element_menu_margin_in_px);        
        // The view is offset by half the new size plus the padding, so the image's centre stays at
        // centerX; for example, centerX 500, width 200 and padding 20 give an x of 380.
        getContentView().setX((int)(centerX - (width / 2 + paddingInPx)));
        getContentView().setY((int)(centerY - (height / 2 + paddingInPx)));       
    }

    @Override
    public void restore(BaseModel baseModel, KeyedMapHolder pvs, StageManager contextStageManager) {
        // The setters below all mark the element moved, so the flag is saved here and put back
        // afterwards, and loading does not count as an edit.
        boolean isMoved = isMoved();

        StickyModel stickyModel = (StickyModel) baseModel;
        StageManager spec = (contextStageManager != null) ? contextStageManager : getScene();
        
        if (stickyModel == null) {
            return;
        }

        // A locally staged copy of the image is preferred; when that file is missing, the model's
        // URL is loaded instead.
        String localPath = StageDirectory.getInstance().getLocalPath(stickyModel.getImageURL());
        File file = new File(localPath);
        Object bitmapSrcUrl = file;
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .encodeQuality(100);
        if (!file.exists()) {
            bitmapSrcUrl = stickyModel.getImageURL();
        }
        else {
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the local file is decoded at its full
            // size.
            options = options.override(Integer.MIN_VALUE);
        }
        
        // Assigned directly, without touching the filter; the tint is applied further down through
        // setBlendColor when the model is blended.
        blend = stickyModel.isBlend();
        setResId(stickyModel.getResId());
        setStickyGroupId(stickyModel.getStickyGroupId());
        setImageUrl(stickyModel.getImageURL());
        
        Transform transform = stickyModel.getTransform();
        // Saved geometry is multiplied by the stage scale; for example, a scale of 0.5 turns a
        // saved width of 400 into 200.
        float scale = spec.getScale();
        setSize(transform.getWidth() * scale, transform.getHeight() * scale);
        float rotation = transform.getRotate();
        // A NaN rotation in saved data is treated as 0, so rotateBy never receives NaN.
        if(Float.isNaN(rotation)) {
            rotation = 0;
        }
        
        rotateBy(rotation);
        setLeft((int)(transform.getLeft() * scale));
        setTop((int)(transform.getTop() * scale));
        setAlpha(transform.getAlpha());
        flipped = transform.getFlip() == 1;
        applyFlip();
        if (stickyModel.isBlend()) {
            String blendColor = stickyModel.getBlendColor();
            if (!TextUtils.isEmpty(blendColor)) {
                setBlendColor(ColorUtil.parseColor(blendColor));
            } else {
                // A blended model with no colour string is restored with a TRANSPARENT tint.
                setBlendColor(Color.TRANSPARENT);
            }
        }
        setMoved(isMoved);
        
        ContextDrawableTarget drawableTarget = new ContextDrawableTarget(getContext());
        GlideRequestBuilder<Bitmap> builder = GlideUtils.getRequestManager(getContext()).asBitmap().load(bitmapSrcUrl).apply(options);
        builder.usePlaceholder(drawableTarget);
        builder.useFallback(drawableTarget);
        // Stickers whose top lies within one screen height load at high priority, so the ones
        // likely to be visible appear first.
        builder.usePriority(getTop() <= DensityUtil.getScreenHeight() ? Priority.HIGH : Priority.NORMAL);
        builder.into(new SimpleTarget<Bitmap>()
        {
            // The bitmap arrives asynchronously after restore has returned, so the moved flag is
            // kept across setBitmap here as well.
            private void applyBitmap(Bitmap bitmap)
            {
                if(bitmap != null) {
                    boolean isMoved = isMoved();
                    setBitmap(bitmap);
                    setMoved(isMoved);
                }
            }
            
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
            {
                applyBitmap(bitmap);
            }
        });
    }

    @Override
    public BaseModel serializeWith(CallbackRegistry cbCtx, Set<Integer> paths, final int pageType) {
        Transform transform = new Transform();
        transform.setAlpha(getAlpha());
        transform.setWidth(getWidth());
        transform.setHeight(getHeight());
        transform.setLeft(getLeft());
        transform.setTop(getTop());
        float rotation = getRotation();
        // A NaN rotation is stored as 0, matching what restore does on read.
        if(Float.isNaN(rotation)) {
            rotation  = 0;
        }
        transform.setRotate(rotation);
        transform.setFlip(flipped ? 1 : 0);

        StickyModel stickyModel = new StickyModel();
        stickyModel.setBlend(isBlend());
        stickyModel.setTransform(transform);
        stickyModel.setImageURL(getImageUrl());
        stickyModel.setResId(getResId());
        stickyModel.setStickyGroupId(getStickyGroupId());
        // Because a transparent tint is left unset, restore reads it back as an empty colour and
        // turns it into TRANSPARENT again.
        if (getBlendColor() != Color.TRANSPARENT) {
            stickyModel.setBlendColor(ColorUtil.toHex(getBlendColor()));
        }
        stickyModel.setType("sticky");
        return stickyModel;
    }

    @Override
    public void setSize(float width, float height) {
        // Below the minimum, the shorter side is raised to MIN_SIZE and the aspect ratio is kept;
        // for example, with MIN_SIZE 30, an input of 5x20 becomes 30x120.
        if(width < MIN_SIZE || height < MIN_SIZE) {
            if(width > height) {
                this.height = MIN_SIZE;
                this.width = (this.height * width) / height;
            }
            else {
                this.width = MIN_SIZE;
                this.height = (this.width * height) / width;
            }
        }
        else {
            this.width  = width;
            this.height = height;
        }

        // Sizes are rounded up so the view is never smaller than the float size; missing layout
        // params are created.
        ViewGroup.LayoutParams l = imageView.getLayoutParams();
        if (l != null) {
            l.width = (int) Math.ceil(this.width);
            l.height = (int) Math.ceil(this.height);
        } else {
            l = new ViewGroup.LayoutParams((int) Math.ceil(this.width), (int) Math.ceil(this.height));
        }
        imageView.setLayoutParams(l);
        setMoved(true);
        // Runs on every resize but only acts on the first one after attachment.
        alignToCenter();
    }

    /***
     * Touch resizing.
     * @param scaleRatio Scale ratio to adjust content view by from it's center.
     */
    @Override
    public boolean scaleBy(float scaleRatio, float angle) {
        
        // Scales around the stored centre; the angle argument is not used.
        if(centerX == 0 || centerY == 0) {
            updateCenter();
        }        
        
        // For example, a width of 200 with a ratio of 1.5 becomes 300 before setSize clamps it.
        float newWidth = width * scaleRatio;
        float newHeight = height * scaleRatio;

        int marginInPx = getResources().getDimensionPixelSize(R.dimen.element_menu_margin_in_px);

        ViewGroup contentView = getContentView();
        setSize(newWidth, newHeight);

        // Re-center around the center point.
        ViewGroup.LayoutParams p = imageView.getLayoutParams();
        // The rounded and clamped layout-param size is used here, not the raw product, so the view
        // is centred on the size it actually has; the division is integer division.
        contentView.setX((int)(centerX - (p.width / 2  + marginInPx)));
        contentView.setY((int)(centerY - (p.height / 2  + marginInPx)));
        contentView.requestLayout();
        setMoved(true);
        return true;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void applyTransform(Transform transform) {
        // Alpha and flip are applied here before the superclass handles the remaining transform
        // fields.
        setAlpha(transform.getAlpha());
        flipped = (transform.getFlip() == 1);
        applyFlip();
        super.applyTransform(transform);
    }

    @Override
    public Transform captureTransform() {
        // Adds alpha and flip to the superclass's snapshot, matching applyTransform, so undo
        // commands restore them too.
        Transform transform = super.captureTransform();
        transform.setAlpha(getAlpha());
        transform.setFlip(flipped ? 1 : 0);
        return transform;
    }

    @Override
    public float getWidth() {
        return width;
    }
}

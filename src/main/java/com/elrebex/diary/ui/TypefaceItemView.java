/*
 * Shows a typeface thumbnail with its download state drawn over a rounded background.
 * loadThumbnail binds a TypefaceMaterialModel and loads the image through Glide. For non-shop
 * typefaces with progress enabled, onDraw paints the state first and the image on top, except
 * during a download, when only the progress bar and label show. While attached to a window the
 * view listens to the download manager, and each event for its own typeface id updates the model's
 * status and redraws.
 */
package com.elrebex.diary.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elrebex.diary.manager.TypefaceDownloadManager;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_model.materialModel.TypefaceMaterialModel;

public class TypefaceItemView extends RoundImageView implements TypefaceDownloadManager.OnDownloadListener
{
    /**
     * Corner radius of the state backgrounds, 6 dp in pixels.
     */
    private float cornerRadius;
    private Path clipPath;
    private Paint paint2;
    private RectF rectF;
    /**
     * Last reported download progress, used as the filled fraction of the bar width.
     */
    private float downloadProgress;
    private Paint textPaint;
    private boolean progressEnabled = true;

    public TypefaceItemView(Context context)
    {
        super(context);
        cornerRadius = DensityUtil.dp2px(6);
        initPaint();
    }


    public TypefaceItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        cornerRadius = DensityUtil.dp2px(6);
        initPaint();
    }

    private void initPaint()
    {
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        rectF = new RectF();
        clipPath = new Path();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.sp2px(13));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (!shouldDrawStatus())
        {
            super.onDraw(canvas);
        } else
        {
            drawStatus(canvas);
            if (model.getStatus() != TypefaceMaterialModel.Status.DOWNLOADING)
            {
                super.onDraw(canvas);
            }
        }
    }

    /**
     * Bound model; draws read its status and the download callbacks write it, so the change is
     * seen by every holder of the same instance.
     */
    private TypefaceMaterialModel model;

    /**
     * 加载缩略图
     */
    public void loadThumbnail(TypefaceMaterialModel materialModel, boolean secondDefaultImg)
    {
        if (materialModel == null)
        {
            return;
        }
        LogUtil.d("TypefaceItemView", " " + materialModel.getTypefaceId());
        model = materialModel;
        // The flag picks the second small thumbnail URL; one placeholder drawable serves as both
        // the loading image and the error image.
        String downloadUrl = secondDefaultImg ? materialModel.getSmallThumbUrl2() : materialModel.getSmallThumbUrl();
        ThumbPlaceholder placeholder = new ThumbPlaceholder(getContext());
        GlideUtils.getRequestManager(getContext()).load(downloadUrl).usePlaceholder(placeholder).useErrorDrawable(placeholder).into(TypefaceItemView.this);
        invalidate();
    }

    public void setProgressEnable(boolean enable)
    {
        progressEnabled = enable;
        invalidate();
    }

    /**
     * Status drawing needs a bound model that is not a shop typeface, with progress enabled.
     */
    private boolean shouldDrawStatus()
    {
        return model != null && !model.isShopTypeface() && progressEnabled;
    }

    private void drawStatus(Canvas canvas)
    {
        if (model.getStatus() == null)
        {
            return;
        }

        final int PROGRESSING = Color.parseColor("#71d0bd");
        final int UNDOWNLOADED = Color.parseColor("#e3e2e2");
        // Selection follows the status on every draw: it is cleared here and set again only for
        // APPLIED.
        setSelected(false);
        switch (model.getStatus())
        {
            case DOWNLOADING:
                paint2.setColor(UNDOWNLOADED);
                clipPath.reset();
                rectF.set(0, 0, getWidth(), getHeight());
                clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
                canvas.drawPath(clipPath, paint2);

                // The filled bar always keeps at least the corner radius, e.g. width 100, radius
                // 12 and progress 0.5 give 12 + 88 × 0.5 = 56.
                int w = (int) (cornerRadius + (getWidth() - cornerRadius) * downloadProgress);
                paint2.setColor(PROGRESSING);
                clipPath.reset();
                rectF.set(0, 0, w, getHeight());
                clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
                canvas.drawPath(clipPath, paint2);

                String text = "正在下载...";
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                float textHeight = fm.descent - fm.ascent;
                // This baseline centers the text's ascent-to-descent box vertically, and tx
                // centers it horizontally.
                float baseline = textHeight + (getHeight() - textHeight) / 2 - fm.descent;
                int textWidth = (int) textPaint.measureText(text);
                int tx = (getWidth() - textWidth) / 2;
                canvas.drawText(text, tx, (int) baseline, textPaint);
                break;
            case DOWNLOADED:
                break;
            case APPLIED:
                setSelected(true);
                break;
            // NO_DOWNLOAD and any status not listed get a filled rounded background plus an
            // outline on the same path; the paint is left in FILL style for the next draw.
            case NO_DOWNLOAD:
            default:
                paint2.setColor(Color.parseColor("#f2f2f2"));
                RectF rectF = new RectF();
                rectF.set(0, 0, getWidth(), getHeight());
                Path path = new Path();
                path.addRoundRect(rectF, DensityUtil.dp2px(6), DensityUtil.dp2px(6), Path.Direction.CW);
                canvas.drawPath(path, paint2);

                paint2.setStyle(Paint.Style.STROKE);
                paint2.setColor(Color.parseColor("#ededed"));
                canvas.drawPath(path, paint2);

                paint2.setStrokeWidth(DensityUtil.dp2px(1));
                paint2.setStyle(Paint.Style.FILL);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        TypefaceDownloadManager.getInstance().removeListener(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Listens for download events only while attached, paired with removal in
        // onDetachedFromWindow.
        TypefaceDownloadManager.getInstance().addListener(this);
    }

    @Override
    public void onDownloadProgress(TypefaceMaterialModel model, float progress, long total, boolean continuing)
    {
        // shouldDrawStatus also ensures this.model is non-null before the id comparison; events
        // for other typefaces are ignored, and every progress event forces the status to
        // DOWNLOADING.
        if (!shouldDrawStatus() || this.model.getTypefaceId() != model.getTypefaceId())
        {
            return;
        }

        downloadProgress = progress;
        this.model.setStatus(TypefaceMaterialModel.Status.DOWNLOADING);
        invalidate();
    }

    @Override
    public void onDownloaded(TypefaceMaterialModel model)
    {
        if (!shouldDrawStatus() || this.model.getTypefaceId() != model.getTypefaceId())
        {
            return;
        }
        this.model.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);
        invalidate();
    }

    @Override
    public void onDownloadFailed(TypefaceMaterialModel model)
    {
        if (!shouldDrawStatus() || this.model.getTypefaceId() != model.getTypefaceId())
        {
            return;
        }
        // A failure returns the item to NO_DOWNLOAD, so it draws as not downloaded again.
        this.model.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        invalidate();
    }
}

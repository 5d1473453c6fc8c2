/*
 * Image view for one typeface item that paints its download state over the image, or in place of
 * it. It registers with the TypefaceManager singleton while attached to a window. Progress,
 * completion and failure reports count only when their typeface id matches the bound model; each
 * sets that model's status and redraws. onDraw paints the status first, then the image, except
 * during a download, when a progress bar and centred text replace the image. Until a model is set
 * with progress enabled, the view draws as a plain image.
 */
package com.elrebex.diary.ui.material.typeface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

/**
 * 显示字体item的下载进度等信息
 */
public class TypefaceItemView extends AppCompatImageView implements TypefaceManager.TypefaceListener {
    private TypefaceMaterialModel materialModel;
    private Paint paint;
    private Paint textPaint;
    private RectF rect;
    private Path path;
    private float downloadProgress;
    private float cornerRadius = DensityUtil.dp2px(6);
    private boolean progressEnabled = true;

    public TypefaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * True only with a bound model and progress enabled. Every listener callback and onDraw check
     * this, so an unbound view ignores reports.
     */
    private boolean isBindable() {
        return materialModel != null && progressEnabled;
    }

    /**
     * The fraction is kept for drawStatus's bar. DOWNLOADING is written into the bound model
     * object itself, not only into this view.
     */
    @Override
    public void onProgress(TypefaceMaterialModel materialModel, float progress, long fileSize, boolean isSuccess) {
        if (!isBindable()) {
            return;
        }
        if (this.materialModel.getTypefaceId() == materialModel.getTypefaceId()) {
            downloadProgress = progress;
            this.materialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADING);
            invalidate();
        }
    }

    @Override
    public void onDownloaded(TypefaceMaterialModel materialModel) {
        if (!isBindable()) {
            return;
        }
        if (this.materialModel.getTypefaceId() == materialModel.getTypefaceId()) {
            this.materialModel.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);
            invalidate();
        }
    }

    /**
     * A failure puts the bound model back to NO_DOWNLOAD and redraws, which switches back to the
     * default background.
     */
    @Override
    public void onFailed(TypefaceMaterialModel materialModel) {
        if (!isBindable()) {
            return;
        }
        if (this.materialModel.getTypefaceId() == materialModel.getTypefaceId()) {
            this.materialModel.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
            invalidate();
        }
    }

    /**
     * Registration lasts exactly as long as the window attachment, matched by removeListener in
     * onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TypefaceManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TypefaceManager.getInstance().removeListener(this);
    }

    /**
     * The status is painted first, underneath. While DOWNLOADING, the image is skipped so it does
     * not cover the progress bar and text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!isBindable()) {
            super.onDraw(canvas);
            return;
        }

        drawStatus(canvas);

        if (materialModel.getStatus() != TypefaceMaterialModel.Status.DOWNLOADING) {
            super.onDraw(canvas);
        }
    }

    /**
     * null is ignored, so the earlier model stays bound.
     */
    public void setTypefaceMaterialModel(TypefaceMaterialModel materialModel) {
        if (materialModel == null) {
            return;
        }
        this.materialModel = materialModel;
        invalidate();
    }

    public void setProgressEnable(boolean enable) {
        this.progressEnabled = enable;
        invalidate();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);

        rect = new RectF();
        path = new Path();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.sp2px(13));
    }

    /**
     * A null status paints nothing and leaves the selected state as it was. Otherwise selection is
     * cleared first and set again only for APPLIED.
     */
    private void drawStatus(Canvas canvas) {
        if (materialModel.getStatus() == null) {
            return;
        }

        final int colorProgress = Color.parseColor("#71d0bd");
        final int colorNoProgress = Color.parseColor("#e3e2e2");

        setSelected(false);

        switch (materialModel.getStatus()) {
            // Statuses without their own case, NO_DOWNLOAD among them, get a light rounded fill
            // plus a border drawn with the same path.
            default: {
                paint.setColor(Color.parseColor("#f2f2f2"));
                RectF rect = new RectF();
                rect.set(0, 0, getWidth(), getHeight());
                Path cornerPath = new Path();
                cornerPath.addRoundRect(rect, DensityUtil.dp2px(6), DensityUtil.dp2px(6), Path.Direction.CW);
                canvas.drawPath(cornerPath, paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#ededed"));
                canvas.drawPath(cornerPath, paint);

                paint.setStrokeWidth(DensityUtil.dp2px(1));
                paint.setStyle(Paint.Style.FILL);
            }
            break;

            case DOWNLOADING: {
                // 画灰色底背景
                paint.setColor(colorNoProgress);
                path.reset();
                rect.set(0, 0, getWidth(), getHeight());
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

                canvas.drawPath(path, paint);

                // The bar starts one corner radius wide and reaches full width at progress 1.
                // Example: width 200, radius 18, progress 0.5 gives 18 + 182 * 0.5 = 109.
                int width = (int) (cornerRadius + (getWidth() - cornerRadius) * downloadProgress);
                int height = getHeight();
                paint.setColor(colorProgress);
                path.reset();
                rect.set(0, 0, width, height);
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

                canvas.drawPath(path, paint);

                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float fontHeight = fontMetrics.descent - fontMetrics.ascent;
                // (height - fontHeight) / 2 is the top of the centred text box, and adding
                // fontHeight - descent moves down to the baseline. Example: height 100, ascent
                // -30, descent 8 gives fontHeight 38, top 31, baseline 61.
                int baseLine = (int) ((getHeight() - fontHeight) / 2 + fontHeight - fontMetrics.descent);
                String progressTip = "正在下载...";
                // 文字中间对齐
                int textWidth = (int) textPaint.measureText(progressTip);
                canvas.drawText(progressTip, (getWidth() - textWidth) / 2, baseLine, textPaint);
            }
            break;

            // A downloaded item paints nothing extra: the plain image shows, with selection
            // cleared.
            case DOWNLOADED:
                break;

            case APPLIED: {
                setSelected(true);
            }
            break;
        }
    }
}

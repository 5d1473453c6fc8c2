/*
 * Shows a typeface thumbnail and, in progress mode, draws its download or applied state around it.
 * Progress mode needs a material, a non-shop typeface and progressEnabled; otherwise it acts as a
 * plain image view. While attached, it listens to TypefaceDownloadManager. Callbacks whose
 * typeface id matches this material write the new status, and for downloads the progress, into the
 * shared model and then redraw. onDraw reads that status through drawStatus.
 */
package com.elrebex.diary.ui.material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elrebex.diary.manager.TypefaceDownloadManager;
import com.elrebex.diary.ui.base.ImageOptions;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_model.materialModel.TypefaceMaterialModel;

// 具有状态的字体icon
public class TypefaceItemView extends AppCompatImageView implements TypefaceDownloadManager.TypefaceDownloadListener {
    /**
     * Turning it off with setProgressEnable makes the view skip the status layer and ignore
     * download callbacks.
     */
    private boolean progressEnabled = true; //开启进度条模式,主要是展示下载和使用中的字体
    private TypefaceMaterialModel material;
    private float cornerRadius = DensityUtil.dp2px(6);
    /**
     * Set only by onDownloading; at 1 the green fill in drawStatus reaches the full width.
     */
    private float downloadProgress;

    //绘制下载和使用中的图标
    private Paint bgPaint;
    private RectF rect;
    private Path path;
    private Paint textPaint;

    public TypefaceItemView(Context context) {
        super(context);
        initPaints();
    }

    public TypefaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        rect = new RectF();
        path = new Path();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.sp2px(13));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In progress mode the status layer is drawn first, so the thumbnail from super.onDraw
        // sits on top of it.
        if(!isProgressMode()){
            super.onDraw(canvas);
        }else{
            //绘制自定义状态
            drawStatus(canvas);

            // While downloading, the thumbnail is not drawn, so only the progress bar and its text
            // are visible.
            if(material.getStatus()!= TypefaceMaterialModel.Status.DOWNLOADING) {
                super.onDraw(canvas);
            }
        }
    }

    public void setMaterial(TypefaceMaterialModel model, boolean darkStyle) {
        // A null model leaves the previous material and image in place.
        if(model == null){
            return;
        }

        LogUtil.d("TypefaceItemView", " " + model.getTypefaceId());
        this.material = model;
        // darkStyle picks the second thumbnail URL; both paths share the same placeholder and
        // error options.
        String thumb = darkStyle ? model.getSmallThumbUrl2() : model.getSmallThumbUrl();
        ImageOptions op = new ImageOptions(getContext());
        GlideUtils.getRequestManager(getContext()).load(thumb).usePlaceholder(op).useErrorDrawable(op).into(this);
        invalidate();
    }

    public void setProgressEnable(boolean enable) {
        progressEnabled = enable;
        invalidate();
    }

    private boolean isProgressMode() {
        return material != null && !material.isShopTypeface() && progressEnabled;
    }

    private void drawStatus(Canvas canvas) {
        if(material.getStatus() == null) {
            return;
        }

        int greenColor = Color.parseColor("#71d0bd");
        int grayColor = Color.parseColor("#e3e2e2");
        // Selection is cleared on every status draw and set again only for APPLIED, so the
        // selected state follows the current status.
        setSelected(false);
        switch (material.getStatus()) {
            case DOWNLOADING:
                int offset;

                // 绘制背景
                bgPaint.setColor(grayColor);
                path.reset();
                rect.set(0, 0, getWidth(), getHeight());
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                canvas.drawPath(path, bgPaint);

                // 前景覆盖
                offset = (int) (cornerRadius + (getWidth() - cornerRadius) * downloadProgress);
                bgPaint.setColor(greenColor);
                path.reset();
                rect.set(0, 0, offset, getHeight());
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
                canvas.drawPath(path, bgPaint);

                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float textHeight = metrics.descent - metrics.ascent;
                // Centers the text vertically: ascent is negative, so textHeight is descent −
                // ascent. With ascent -12, descent 3 and height 60, the baseline is 15 + 22.5 − 3
                // = 34.5, cast to 34.
                offset = (int) (textHeight + (getHeight() - textHeight) / 2 - metrics.descent);
                String str = "正在下载...";
                int textWidth = (int) textPaint.measureText(str);
                canvas.drawText(str, (getWidth() - textWidth) / 2, offset, textPaint);
                break;

            case DOWNLOADED:
                break;

            case APPLIED:
                setSelected(true);
                break;
            default:
                // Used for states other than DOWNLOADING, DOWNLOADED and APPLIED: a light rounded
                // fill, then its outline drawn with the same paint in stroke style.
                bgPaint.setColor(Color.parseColor("#f2f2f2"));
                RectF rectF = new RectF();
                rectF.set(0, 0, getWidth(), getHeight());
                Path path = new Path();
                path.addRoundRect(rectF, DensityUtil.dp2px(6), DensityUtil.dp2px(6), Path.Direction.CW);
                canvas.drawPath(path, bgPaint);
                bgPaint.setStyle(Paint.Style.STROKE);
                bgPaint.setColor(Color.parseColor("#ededed"));
                canvas.drawPath(path, bgPaint);
                bgPaint.setStrokeWidth(DensityUtil.dp2px(1.0f));
                // Puts the shared paint back in fill style so the next DOWNLOADING draw fills its
                // shapes.
                bgPaint.setStyle(Paint.Style.FILL);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration in onAttachedToWindow, so the manager only calls views that
        // are on screen.
        TypefaceDownloadManager.getInstance().removeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TypefaceDownloadManager.getInstance().addListener(this);
    }

    @Override
    public void onDownloading(TypefaceMaterialModel tag, float progress, long speed, boolean paused) {
        if (!isProgressMode()) {
            return;
        }

        // Only events for this view's own typeface id change it, and the status is written into
        // the shared model object rather than into a copy.
        if (material.getTypefaceId() == tag.getTypefaceId()) {
            downloadProgress = progress;
            material.setStatus(TypefaceMaterialModel.Status.DOWNLOADING);
            invalidate();
        }
    }

    @Override
    public void onDownloaded(TypefaceMaterialModel tag) {
        if (!isProgressMode()) {
            return;
        }

        if (material.getTypefaceId() == tag.getTypefaceId()) {
            material.setStatus(TypefaceMaterialModel.Status.DOWNLOADED);
            invalidate();
        }
    }

    @Override
    public void onNotDownloaded(TypefaceMaterialModel tag) {
        if (!isProgressMode()) {
            return;
        }

        if (material.getTypefaceId() == tag.getTypefaceId()) {
            material.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
            invalidate();
        }
    }
}

/*
 * Decodes, resizes, rotates, filters, shadows, tints, watermarks and saves Android bitmaps through
 * static helpers. File and Uri decoding first reads only the image bounds, then picks a sample
 * size before the full decode. The file-scaling helpers pass their result to
 * saveBitmapToFileQuality, which writes PNG or JPEG. The drawing helpers chain from
 * drawBitmapClipped to tintBitmapWithMask to createPathMask, and addShadow depends on
 * blurBitmapRadius. Other helpers build Glide RequestOptions for rounded corners, with or without
 * a center crop, and derive sample sizes or scale factors from the screen size reported by
 * DensityUtil.
 */
package com.elrebex.m_common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.diary.R;
import com.elrebex.m_common.filter.CoolFilter;
import com.elrebex.m_common.filter.DefogFilter;
import com.elrebex.m_common.filter.FilmFilter;
import com.elrebex.m_common.filter.FreshFilter;
import com.elrebex.m_common.filter.GoldenFilter;
import com.elrebex.m_common.filter.PopArtFilter;
import com.elrebex.m_common.filter.SoftFilter;
import com.elrebex.m_common.filter.SunburnFilter;
import com.elrebex.m_common.filter.WarmFilter;
import com.elrebex.m_common.transform.RoundedCornerTransform;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.wasabeef.blurry.internal.Blur;
import jp.wasabeef.blurry.internal.BlurFactor;

public class ImageUtil
{
    private static final int DEFAULT_BLUR_ITERATION = 6;
    private static final Paint smoothPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Paint smoothNoCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    static
    {
        // With DST_OUT, whatever is drawn with eraserPaint clears the destination where its own
        // pixels are opaque, instead of painting over it.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale)
    {
        // Scales both axes by the same factor: 0.5 turns an 800x600 bitmap into 400x300.
        return scaleBitmapXY(bitmap, scale, scale);
    }

    public static Bitmap scaleBitmapXY(Bitmap bitmap, float scaleX, float scaleY)
    {
        if (bitmap == null)
        {
            return null;
        }
        // 创建操作图片用的Matrix对象
        Matrix matrix = new Matrix();
        // 设置缩放倍率
        matrix.postScale(scaleX, scaleY);
        // 创建新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return newBitmap;
    }

    /**
     * 等比例缩放图片
     *
     * @param srcFilePath 原图路径
     * @param desFilePath 新图路径
     * @param maxWidth    新图最大宽度
     * @return 成功时返回true，否则返回false
     */
    public static boolean scaleImageFile(String srcFilePath, String desFilePath, int maxWidth)
    {
        File file = new File(srcFilePath);
        if (!file.exists())
        {
            return false;
        }

        // The bounds-only pass allocates no pixels and only fills outWidth and outHeight, which
        // the sample size below is derived from.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcFilePath, options);

        // Integer division gives a coarse subsample: a 4000 px wide file with maxWidth 1080 gives
        // 3, and the decoder may round this down further, so the exact width is set by the resize
        // below.
        options.inSampleSize = Math.max(options.outWidth / maxWidth, 1);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcFilePath, options);
        if (bitmap == null)
        {
            return false;
        }

        // 等比缩放到指定宽度
        if (bitmap.getWidth() > maxWidth)
        {
            int scaleWidth = maxWidth;
            int scaleHeight = (int) (maxWidth * ((float) bitmap.getHeight() / (float) bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
        }
        // Bitmaps with alpha are written as PNG to keep transparency, others as JPEG at quality
        // 100.
        return saveBitmapToFile(bitmap, desFilePath, bitmap.hasAlpha());
    }



    /**
     * Same steps as scaleImageFile, but the caller's quality is passed through. When the decoded
     * bitmap has alpha, PNG is chosen and the quality value has no effect.
     */
    public static boolean scaleImageFileQuality(String srcFilePath, String desFilePath, int maxWidth, int quality)
    {
        File file = new File(srcFilePath);
        if (!file.exists())
        {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcFilePath, options);

        options.inSampleSize = Math.max(options.outWidth / maxWidth, 1);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcFilePath, options);
        if (bitmap == null)
        {
            return false;
        }

        // 等比缩放到指定宽度
        if (bitmap.getWidth() > maxWidth)
        {
            int scaleWidth = maxWidth;
            int scaleHeight = (int) (maxWidth * ((float) bitmap.getHeight() / (float) bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
        }

        // JPEG output is written at the given quality.
        return saveBitmapToFileQuality(bitmap, desFilePath, bitmap.hasAlpha(), quality);
    }

    /**
     * 图片解析，自动调整大小，降低高清图OOM概率
     *
     * @param contentResolver
     * @param imageUri
     * @return
     * @throws Exception
     */
    public static Bitmap decodeUriBitmap(ContentResolver contentResolver, Uri imageUri, boolean alpha, boolean noScale) throws Exception
    {
        // 头字节参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each pass opens its own stream, because a stream consumed by the bounds pass cannot be
        // rewound for the real decode or the EXIF read.
        options.inJustDecodeBounds = true;
        try (InputStream imageStream = contentResolver.openInputStream(imageUri))
        {
            BitmapFactory.decodeStream(imageStream, null, options);
        }
        options.inJustDecodeBounds = false;
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // Estimated full-size footprint at 4 bytes per pixel, as in ARGB_8888.
        int imageByteSize = imageWidth * imageHeight * 4;

        // 降低比例尺，避免OOM
        long runtimeSize = Runtime.getRuntime().maxMemory();
        long maxDecodeSize = 24 * 1024 * 1024; // 最大支持解析图片大小
        // The decode budget grows with the heap limit: up to 64 MB of heap allows 8 MB, up to 128
        // MB allows 16 MB, and anything larger allows 24 MB.
        if (runtimeSize <= 64 * 1024 * 1024)
        {
            maxDecodeSize = 8 * 1024 * 1024;
        }
        else if (runtimeSize <= 128 * 1024 * 1024)
        {
            maxDecodeSize = 16 * 1024 * 1024;
        }
        else
        {
            maxDecodeSize = 24 * 1024 * 1024;
        }
        // Sampling by n divides the pixel count by n squared, so the square root of the byte ratio
        // gives the per-side factor. A 4000x3000 image needs 48,000,000 bytes against 25,165,824
        // (24 MB); that is a ratio of 1.91, a square root of 1.38, and a ceiling of 2.
        int inSampleSize = (int) Math.ceil(Math.sqrt(1.0f * imageByteSize / maxDecodeSize));
        String decodeTag = "decode image: image size: " + imageWidth + "*" + imageHeight + "*4=" + imageByteSize +
                " runtime memory max size: " + runtimeSize + " max decode memory: " + maxDecodeSize + " scale" + inSampleSize;

        // The computed value is 0 when the bounds pass reported zero dimensions, so it falls back
        // to 1.
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        if (!noScale)
        {
            // The coarser of the memory-based and screen-based sizes wins. On a 1080x1920 screen
            // the same image gets 2 from calculateInSampleSize (3000/1920 rounds to 2, 4000/1080
            // rounds to 4, and the smaller is taken), so 2 stays. This depends on outWidth and
            // outHeight still holding the bounds from the first pass.
            options.inSampleSize = Math.max(options.inSampleSize,
                    calculateInSampleSize(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight(), options));
        }

        if (alpha)
        {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        else
        {
            // RGB_565 halves memory per pixel and has no alpha channel. Dithering reduces the
            // banding this causes.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = true;
            options.inPreferQualityOverSpeed = true;
        }

        // EXIF rotation is applied only on API 24 and up, where ExifInterface can read from a
        // stream. Only 90, 180 and 270 degrees are handled; every other orientation value leaves
        // the image unrotated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Bitmap bitmap;
            try (InputStream imageStream = contentResolver.openInputStream(imageUri))
            {
                bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            }
            ExifInterface exifInterface;
            try (InputStream exifStream = contentResolver.openInputStream(imageUri))
            {
                exifInterface = new ExifInterface(exifStream);
            }
            Matrix matrix = new Matrix();
            // A missing orientation tag reads as ORIENTATION_NORMAL, so the matrix stays identity.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            String log = "orientation = " + orientation;
            switch (orientation) {
                //不用旋转
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                //顺时针90
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                //顺时针180
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    break;
            }
            // A 90 or 270 degree rotation swaps the width and height of the result. With an
            // identity matrix, the decoded bitmap itself may be returned.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        // Below API 24 the image is decoded as stored, with no EXIF correction.
        try (InputStream imageStream = contentResolver.openInputStream(imageUri))
        {
            return BitmapFactory.decodeStream(imageStream, null, options);
        }
    }

    /**
     * 添加阴影
     * @param source
     * @param shadowType
     */
    public static Bitmap addShadow(Bitmap source, int targetWidth, int targetHeight, int shadowType)
    {
        // -1 means no shadow, and the same source instance is returned.
        if(shadowType == -1)
        {
            return source;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        int shadowPadding = getShadowPadding(shadowType);

        // 阴影图层宽高
        int maskWidth = (int) (targetWidth + (DensityUtil.dp2px(10) + shadowPadding) * 2);
        // Worked numbers: if dp2px(10) gives 30 and type 1 padding gives 12, a 300x200 target
        // produces a 384x284 layer.
        int maskHeight = (int) (targetHeight + (DensityUtil.dp2px(10) + shadowPadding) * 2);

        //阴影图层padding
        int padding = DensityUtil.dp2px(10);

        Bitmap maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
        // The copy to be blurred is inset by 10 dp on every side, so the blur has transparent
        // margin to fade into.
        RectF destRect = new RectF(padding, padding, maskWidth - padding, maskHeight - padding);
        canvas.drawBitmap(source, srcRect, destRect, paint);
        // 模糊处理
        maskBitmap = blurBitmapRadius(BaseApplication.getInstance(), maskBitmap, getShadowBlurRadius(shadowType), 1);

        //原图
        canvas.setBitmap(maskBitmap);
        // The sharp image sits 10 dp plus shadowPadding in from the layer edge, at the target
        // size. With the numbers above it spans 42,42 to 342,242, and the blurred copy shows
        // around it.
        destRect = new RectF(DensityUtil.dp2px(10) + shadowPadding, DensityUtil.dp2px(10) + shadowPadding,
                DensityUtil.dp2px(10) + shadowPadding + targetWidth, DensityUtil.dp2px(10) + shadowPadding + targetHeight);
        canvas.drawBitmap(source, srcRect, destRect, paint);
        return maskBitmap;
    }

    /**
     * 获取阴影宽度/高度
     *
     * @param shadowType
     * @return
     */
    private static int getShadowPadding(int shadowType)
    {
        // Types 0 to 3 map to 2, 4, 6 and 8 dp. Any other type gives 0.
        switch (shadowType)
        {
            case 0:
                return DensityUtil.dp2px(2);
            case 1:
                return DensityUtil.dp2px(4);
            case 2:
                return DensityUtil.dp2px(6);
            case 3:
                return DensityUtil.dp2px(8);
            default:
                return 0;
        }
    }

    /**
     * 获取阴影模糊半径
     *
     * @param shadowType
     * @return
     */
    private static int getShadowBlurRadius(int shadowType)
    {
        // Blur radius grows with the shadow type. Any other type gives 0, which is passed to the
        // blur as is.
        switch (shadowType)
        {
            case 0:
                return 6;
            case 1:
                return 9;
            case 2:
                return 12;
            case 3:
                return 18;
            default:
                return 0;
        }
    }

    /**
     * 应用滤镜
     *
     * @param source
     * @param filterType
     * @return
     */
    public static Bitmap applyGpuFilter(Bitmap source, int filterType)
    {
        // GPUImage renders the chosen filter with OpenGL and returns a new bitmap. Type 0 uses the
        // plain GPUImageFilter, which leaves pixels unchanged but still renders.
        BaseApplication app = BaseApplication.getInstance();
        GPUImage gpuImage = new GPUImage(BaseApplication.getInstance());
        switch (filterType)
        {
            case 0:
                gpuImage.setFilter(new GPUImageFilter());
                break;
            //去雾
            case 1:
                gpuImage.setFilter(new DefogFilter(app));
                break;
            //冷色
            case 2:
                gpuImage.setFilter(new CoolFilter(app));
                break;
            //暖色
            case 3:
                gpuImage.setFilter(new WarmFilter(app));
                break;
            //清新
            case 4:
                gpuImage.setFilter(new FreshFilter(app));
                break;
            //电影
            case 5:
                gpuImage.setFilter(new FilmFilter(app));
                break;
            //轻柔
            case 6:
                gpuImage.setFilter(new SoftFilter(app));
                break;
            //日照
            case 7:
                gpuImage.setFilter(new SunburnFilter(app));
                break;
            //金色
            case 8:
                gpuImage.setFilter(new GoldenFilter(app));
                break;
            case 9:
                gpuImage.setFilter(new PopArtFilter(app));
                break;
            default:
                // Unknown filter types return the source instance without any GPU work.
                return source;
        }

        gpuImage.setImage(source);
        return gpuImage.getBitmapWithFilterApplied();
    }

    public static void drawBitmapClipped(Canvas canvas, Bitmap srcBitmap, RectF dstRect, float scale, int color, Path clipPath,
                                         RectF clipPathBounds, float strokeWidth, int strokeColor, boolean scaleCenterCrop, int alpha)
    {

        // Nothing is drawn for a null bitmap or a null or empty target.
        if (dstRect == null || srcBitmap == null || dstRect.isEmpty())
        {
            return;
        }

        Rect destRectInt = new Rect();
        RectF destRectF = new RectF(dstRect);
        // The target grows or shrinks around its center: 100x50 at scale 1.2 becomes 120x60 with
        // the same center.
        if (scale != 1.0f)
        {
            destRectF.set(destRectF.centerX() - destRectF.width() * scale * 0.5f, destRectF.centerY() - destRectF.height() * scale * 0.5f,
                    destRectF.centerX() + destRectF.width() * scale * 0.5f, destRectF.centerY() + destRectF.height() * scale * 0.5f);
        }

        // Without scaleCenterCrop the bitmap is fitted inside the target: 200x200 into 120x60
        // gives minScale 0.3, so a 60x60 rect centered horizontally. With it, the rect is kept and
        // the whole bitmap is stretched into it.
        if (!scaleCenterCrop)
        {
            float minScale = Math.min((float) destRectF.width() / (float) srcBitmap.getWidth(), (float) destRectF.height() / (float) srcBitmap.getHeight());
            destRectF.set(destRectF.centerX() - srcBitmap.getWidth() * minScale * 0.5f, destRectF.centerY() - srcBitmap.getHeight() * minScale * 0.5f,
                    destRectF.centerX() + srcBitmap.getWidth() * minScale * 0.5f, destRectF.centerY() + srcBitmap.getHeight() * minScale * 0.5f);
        }

        destRectF.round(destRectInt);

        int saveCount = canvas.save();

        int dx = destRectInt.left;
        int dy = destRectInt.top;
        // The canvas is moved so the target starts at 0,0. The clip path and the tinted bitmap are
        // built in these local coordinates, and restoreToCount undoes the move.
        canvas.translate(dx, dy);
        destRectInt.offset(-dx, -dy);
        if (clipPath != null)
        {
            Path clipPathTmp = new Path();
            RectF clipPathBoundsTmp = new RectF();
            clipPath.computeBounds(clipPathBoundsTmp, true);
            float scaleX = destRectInt.width() / clipPathBoundsTmp.width();
            float scaleY = destRectInt.height() / clipPathBoundsTmp.height();
            // The path is scaled by one factor on both axes: the larger ratio when both exceed 1,
            // the smaller otherwise. A 100x50 path into a 60x60 rect gives ratios 0.6 and 1.2, so
            // 0.6 and a 60x30 path.
            if (scaleX != scaleY)
            {
                if (scaleX > 1 && scaleY > 1)
                {
                    scaleX = Math.max(scaleX, scaleY);
                }
                else
                {
                    scaleX = Math.min(scaleX, scaleY);
                }
            }
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleX);
            clipPath.transform(matrix, clipPathTmp);
            clipPathBounds = new RectF();
            clipPathTmp.computeBounds(clipPathBounds, true);
            // The path is moved to the origin, then centered only along an axis where it is
            // smaller than the rect. The 60x30 example is shifted down 15. An axis where the path
            // is larger stays at 0 and overflows the rect.
            clipPathTmp.offset(-clipPathBounds.left, -clipPathBounds.top);
            float clipPathTmpHeight = clipPathBounds.height();
            float clipPathTmpWidth = clipPathBounds.width();
            if (clipPathTmpWidth < destRectInt.width())
            {
                clipPathTmp.offset((destRectInt.width() - clipPathTmpWidth) / 2f, 0);
            }
            if (clipPathTmpHeight < destRectInt.height())
            {
                clipPathTmp.offset(0, (destRectInt.height() - clipPathTmpHeight) / 2f);
            }

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The stroke is drawn first, so the masked image drawn afterwards covers the part of
            // the stroke inside the path. reset() stops the bitmap draw from inheriting the stroke
            // style and color.
            if (strokeWidth != 0f)
            {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawPath(clipPathTmp, paint);
                paint.reset();
            }

            paint.setAlpha(alpha);
            // On this path the tint is a MULTIPLY inside tintBitmapWithMask. The branch below
            // instead uses SRC_ATOP, which replaces the pixel color while keeping its alpha.
            Bitmap destBitmap = tintBitmapWithMask(srcBitmap, destRectInt, clipPathTmp, color);
            canvas.drawBitmap(destBitmap, new Rect(0, 0, destBitmap.getWidth(), destBitmap.getHeight()), destRectInt, paint);
        }
        else
        {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(alpha);
            // Color.TRANSPARENT means no tint.
            if (color != Color.TRANSPARENT)
            {
                paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            }

            canvas.drawBitmap(srcBitmap, new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()), destRectInt, paint);

            if (color != Color.TRANSPARENT)
            {
                paint.setColorFilter(null);
            }
        }

        // Restores the canvas to the state saved before the translate.
        canvas.restoreToCount(saveCount);
    }

    public static Bitmap addWatermark(Context context, Bitmap bmp)
    {
        // Draws into bmp in place and returns the same instance. bmp must be mutable, because a
        // Canvas cannot draw into an immutable bitmap.
        Canvas canvas = new Canvas();
        //抗锯齿
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // The draw filter turns on anti-aliasing, bitmap filtering and dithering for draws through
        // this canvas.
        canvas.setDrawFilter(drawFilter);
        //新的画布
        canvas.setBitmap(bmp);
        Resources resources = context.getResources();
        Bitmap waterBitmap = BitmapFactory.decodeResource(resources, R.drawable.watermark);
        //水印放大的倍数
        float multiple = bmp.getWidth() / 1080f;
        float scaleRatio = (waterBitmap.getWidth() * 1.0f) / (waterBitmap.getHeight() * 1.0f);
        int scaleWidth = (int) (waterBitmap.getWidth() * multiple);
        int scaleHeight = (int) (scaleWidth / scaleRatio);
        // The watermark is placed in the bottom-right corner, inset 2.67 dp from the right and
        // bottom edges.
        int left = bmp.getWidth() - scaleWidth - DensityUtil.dp2px(2.67f);
        int top = bmp.getHeight() - scaleHeight - DensityUtil.dp2px(2.67f);
        RectF waterRect = new RectF(left, top, (left + scaleWidth), (top + scaleHeight));
        canvas.drawBitmap(waterBitmap, new Rect(0, 0, waterBitmap.getWidth(), waterBitmap.getHeight()), waterRect, null);
        return bmp;
    }

    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Returns the drawable's own backing bitmap, so later changes to it show in the
            // drawable as well.
            return bitmapDrawable.getBitmap();
        }
        // 处理9patch图的特殊性
        if (drawable instanceof NinePatchDrawable)
        {
            // Opaque nine-patches use RGB_565; all others use ARGB_8888 to keep transparency.
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects non-positive
        // sizes.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        //利用bitmap生成画布
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        //把drawable内容画到画布中
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 模糊处理
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius)
    {
        // Uses the default of 6 as the blur factor's sampling.
        return blurBitmapRadius(context, bitmap, radius, DEFAULT_BLUR_ITERATION);
    }

    public static Bitmap blurBitmapRadius(Context context, Bitmap bitmap, int radius, int iterations)
    {
        // 模糊参数：d 迭代次数，a 宽，b 高，c 半径
        BlurFactor option = new BlurFactor();
        // The iterations value is stored as the BlurFactor's sampling. Width and height come from
        // the input bitmap, and callers must use the bitmap Blur.of returns.
        option.sampling = iterations;
        option.width = bitmap.getWidth();
        option.height = bitmap.getHeight();
        option.radius = radius;
        Bitmap blurredBitmap = Blur.of(context, bitmap, option);
        return blurredBitmap;
    }

    //压缩至屏幕最大宽度
    public static Bitmap scaleDownBitmap(Bitmap srcBitmap)
    {
        if (srcBitmap == null)
        {
            return null;
        }

        float maxWidth = DensityUtil.getScreenWidth();
        Bitmap bitmapReturn = srcBitmap;
        float origWidth = srcBitmap.getWidth();
        float origHeight = srcBitmap.getHeight();
        float scale = origWidth / maxWidth;
        // A bitmap no wider than the screen comes back as the same instance.
        if (scale <= 1)
        {
            return srcBitmap;
        }

        // A 2160x1440 bitmap on a 1080 px wide screen gives scale 2, so 1080x720.
        int newWidth = (int) (origWidth / scale);
        int newHeight = (int) (origHeight / scale);

        try
        {
            // filter=false gives nearest-neighbor scaling. If memory runs out, the original bitmap
            // is returned unscaled.
            bitmapReturn = Bitmap.createScaledBitmap(srcBitmap, newWidth, newHeight, false);
        }

        catch (OutOfMemoryError error)
        {
            error.printStackTrace();
        }

        return bitmapReturn;
    }

    /**
     * 裁剪并染色
     */
    public static Bitmap tintBitmapWithMask(Bitmap originBitmap, Rect dstRect, Path clipPath, int tintColor)
    {
        // The output is sized from dstRect's width and height, but drawing uses dstRect's
        // coordinates. dstRect therefore has to start at 0,0, as drawBitmapClipped supplies it.
        Bitmap destBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas destCanvas = new Canvas(destBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (tintColor != Color.TRANSPARENT)
        {
            // MULTIPLY darkens each pixel by the tint, so a white tint leaves the image unchanged.
            paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.MULTIPLY));
        }

        destCanvas.drawBitmap(originBitmap, new Rect(0, 0, originBitmap.getWidth(), originBitmap.getHeight()), dstRect, paint);
        if (tintColor != Color.TRANSPARENT)
        {
            paint.setColorFilter(null);
        }
        Bitmap maskBitmap = createPathMask(clipPath, dstRect);
        // DST_IN keeps image pixels only where the mask has alpha; anti-aliased mask edges keep
        // partial alpha. A non-null clipPath is needed, because createPathMask returns null
        // without one.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        destCanvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()), dstRect, paint);
        return destBitmap;
    }

    public static Bitmap createPathMask(Path clipPath, Rect dstRect)
    {
        if (clipPath != null)
        {
            // The path is filled in opaque black on a transparent bitmap. Only the alpha matters
            // to the DST_IN step, and the path must already be in dstRect-local coordinates.
            Bitmap maskBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int paintColor = Color.BLACK;
            paint.setColor(paintColor);
            maskCanvas.drawPath(clipPath, paint);
            return maskBitmap;
        }
        return null;
    }

    public static RequestOptions cornerRadiusOptions(int radius)
    {
        return cornerRadiusOptions4(radius, radius, radius, radius);
    }

    public static RequestOptions cornerRadiusOptions4(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius)
    {
        // CenterCrop runs before the rounding, so the corners are cut on the cropped output.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornerTransform(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius));
        return new RequestOptions()
                .transform(multi);
    }

    public static RequestOptions noCropCornerOptions(int radius)
    {
        return noCropCornerOptions4(radius, radius, radius, radius);
    }

    public static RequestOptions noCropCornerOptions4(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius)
    {
        // Rounds the corners only, with no crop.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(new RoundedCornerTransform(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius));
        return new RequestOptions()
                .transform(multi);
    }

    public static int calculateInSampleSize(float reqWidth, float reqHeight, BitmapFactory.Options options)
    {
        // 源图片的高度和宽度
        final float height = options.outHeight;
        final float width = options.outWidth;
        int inSampleSize = 1;

        // A sample size above 1 is computed only when the source exceeds the request on some side.
        // The smaller ratio keeps the decoded image near the requested size on one side, and
        // Math.round means a ratio of 1.4 gives 1.
        if (height > reqHeight || width > reqWidth)
        {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round(height / reqHeight);
            final int widthRatio = Math.round(width / reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 按比例缩小图片
     *
     * @param bitmap
     * @param size
     * @return
     */
    public static Bitmap scaleBitmapToMax(Bitmap bitmap, int size)
    {
        return scaleBitmapToBounds(bitmap, size, size);
    }

    public static Bitmap scaleBitmapToBounds(Bitmap bitmap, int width, int height)
    {
        if (bitmap == null)
        {
            return null;
        }

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        // A bitmap that already fits comes back as the same instance. Otherwise it is scaled
        // uniformly by the smaller ratio: 2000x1000 into 500x500 gives 0.25, so 500x250.
        if (bitmapWidth <= width && bitmapHeight <= height)
        {
            return bitmap;
        }
        return scaleBitmap(bitmap, Math.min(width / bitmapWidth, height / bitmapHeight));
    }

    public static Bitmap scaleBitmapToScreen(Bitmap bitmap)
    {
        // A bitmap within 80% of the screen on both sides comes back unchanged.
        if (bitmap.getWidth() <= DensityUtil.getScreenWidth() * 0.8 && bitmap.getHeight() <= DensityUtil.getScreenHeight() * 0.8)
        {
            return bitmap;
        }
        // 根据当前屏幕适配
        float scaleX = (float) ((float) bitmap.getWidth() / (float) DensityUtil.getScreenWidth());
        float scaleY = (float) ((float) bitmap.getHeight() / (float) DensityUtil.getScreenHeight());
        // Dividing by the larger ratio fits the bitmap to the screen, and 0.8 then shrinks it
        // further. On a 1080x1920 screen, 2160x1920 gives ratio 2, then 1080x960, then 864x768.
        float maxScale = scaleX > scaleY ? scaleX : scaleY;
        float scaleWidth = (float) (bitmap.getWidth() / maxScale);
        float scaleHeight = (float) (bitmap.getHeight() / maxScale);

        return Bitmap.createScaledBitmap(bitmap, (int) (scaleWidth * 0.8), (int) (scaleHeight * 0.8), true);
    }

    /**
     * 保存到相册
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, boolean addWatermark)
    {
        if (bitmap == null)
        {
            return false;
        }

        // This is the same watermark as in addWatermark, drawn into the passed bitmap, so the
        // caller's bitmap is changed too.
        if (addWatermark)
        {
            Canvas canvas = new Canvas();
            //抗锯齿
            PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            canvas.setDrawFilter(drawFilter);
            //新的画布
            canvas.setBitmap(bitmap);
            Resources resources = context.getResources();
            Bitmap waterBitmap = BitmapFactory.decodeResource(resources, R.drawable.watermark);
            //水印放大的倍数
            float multiple = bitmap.getWidth() / 1080f;
            float scaleRatio = (waterBitmap.getWidth() * 1.0f) / (waterBitmap.getHeight() * 1.0f);
            int scaleWidth = (int) (waterBitmap.getWidth() * multiple);
            int scaleHeight = (int) (scaleWidth / scaleRatio);
            int left = bitmap.getWidth() - scaleWidth - DensityUtil.dp2px(2.67f);
            int top = bitmap.getHeight() - scaleHeight - DensityUtil.dp2px(2.67f);
            RectF waterRect = new RectF(left, top, (left + scaleWidth), (top + scaleHeight));
            canvas.drawBitmap(waterBitmap, new Rect(0, 0, waterBitmap.getWidth(), waterBitmap.getHeight()), waterRect, null);
        }

        //创建文件夹
        String dirPath = PathUtil.getPublicPicturesDir();
        File dirFile = new File(dirPath);
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        // The second check catches a failed mkdirs; the user gets a toast and the method returns
        // false.
        if (!dirFile.exists())
        {
            ToastUtil.show("目录创建失败:" + dirFile);
            return false;
        }

        // A random UUID name keeps each save from overwriting an earlier one.
        String fileName = UUID.randomUUID().toString();
        File newFile = new File(PathUtil.getPicturePath(fileName));

        try
        {
            BufferedOutputStream o = new BufferedOutputStream(new FileOutputStream(newFile));
            // JPEG output drops any alpha channel. A write failure is logged and the method
            // reports failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, o);
            o.flush();
            o.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        // The media scanner broadcast lets the gallery index the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFile.getAbsolutePath())));

        return true;
    }

    /**
     * 保存Bitmap
     *
     * @param bitmap       原bitmap
     * @param desFilePath  保存路径
     * @param saveWithPNG  是否以PNG格式保存
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String desFilePath, boolean saveWithPNG)
    {
        return saveBitmapToFileQuality(bitmap, desFilePath, saveWithPNG, 100);
    }

    public static boolean saveBitmapToFileQuality(Bitmap bitmap, String desFilePath, boolean saveWithPNG, int quality)
    {
        File desFile = new File(desFilePath);
        try
        {
            BufferedOutputStream o = new BufferedOutputStream(new FileOutputStream(desFile));
            // PNG is lossless and ignores quality. Any exception, including a bad path or a null
            // bitmap, is logged and returns false. An existing file at the path is truncated and
            // overwritten.
            bitmap.compress(saveWithPNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, o);
            o.flush();
            o.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

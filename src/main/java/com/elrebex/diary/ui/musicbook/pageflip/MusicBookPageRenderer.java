/*
 * Draws book pages into bitmaps that a PageFlip view uses as textures for a page-turn effect.
 * onSizeChanged allocates an ARGB front bitmap that receives page content, and an RGB_565 back
 * bitmap that holds a white "loading" placeholder. hasPage sets dragState, and initBitmaps reads
 * it to choose which page goes into which texture: index+1 on a forward flip, index (or index-1)
 * on a backward flip, and index once the flip has settled. A page is drawn only when the provider
 * reports it ready; otherwise the placeholder is used and a pending flag makes a later call retry.
 * drawPage picks a layout from the PageInfo flags, and each initBitmaps call ends by posting a
 * message with what 1 and the current dragState to the handler.
 */
package com.elrebex.diary.ui.musicbook.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elrebex.diary.ui.musicbook.PageInfo;
import com.elrebex.diary.util.QrCodeUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.PrintEndPageModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.eldezo.android.widget.pageflip.PageFlipState;
import com.eldezo.android.widget.pageflip.Page;
import com.eldezo.android.widget.pageflip.PageFlip;

/**
 * 翻页图片渲染器
 */
public class MusicBookPageRenderer extends BasePageRenderer {
    /**
     * Set while the first texture still shows the placeholder or a stale page, and cleared once
     * the real page is drawn into it; updatePageIndex sets it together with pendingForward.
     */
    private boolean pendingBackward = false;
    private boolean pendingForward = false;
    /**
     * Centered 9:16 area inside frontCanvas, computed by computePageRect; every layout size below
     * is a fraction of its width or height.
     */
    protected RectF pageRect = new RectF();
    /**
     * Scratch rectangle that is reused for the image halves and for both QR code positions, so its
     * value only holds until the next draw call.
     */
    protected RectF infoRect = new RectF();
    /**
     * Destination of the cover bitmap, set by updateClipRect.
     */
    private RectF contentRect = new RectF();
    /**
     * Used only in the settled state (dragState 2); it is true once the real current page, not the
     * placeholder, has been drawn into the first texture.
     */
    private boolean pageLoaded;
    private Path clipPath = new Path();
    protected PorterDuffXfermode xfermode;
    /**
     * Cached QR bitmaps, each rebuilt only when its URL changes or the previous result is null.
     */
    private Bitmap shareCodeBitmap = null;
    private Bitmap downloadCodeBitmap = null;
    private String shareUrl;
    private String downloadUrl;

    public MusicBookPageRenderer(Context context, PageFlip pageFlipView, Handler handler, int index) {
        super(context, pageFlipView, handler, index);
    }

    /**
     * For any renderType other than 0, the cover takes 89% of the page width, centered
     * horizontally; its top is 6.25% of the page height and its height is 1.11 times its width.
     * With pageRect 0..900 wide and 1600 tall: width 801, dx 49, dy 100, height 889. Type 2 then
     * widens left, top and right to pageRect but keeps that bottom. The rounded-rect path uses a
     * 5.3dp corner radius.
     */
    private void updateClipRect(int renderType) {
        if (renderType == 0) {
            contentRect.set(pageRect);
        } else {
            int width = (int) (pageRect.width() * 0.89f);
            int dx = (int) ((pageRect.width() - width) / 2 + pageRect.left);
            int dy = (int) (pageRect.height() * 0.0625f);
            int height = (int) (width * 1.11f);
            contentRect.set(dx, dy, dx + width, dy + height);
            if(renderType == 2){
                contentRect.left = pageRect.left;
                contentRect.top= pageRect.top;
                contentRect.right = pageRect.right;
            }
        }

        clipPath.reset();
        clipPath.addRoundRect(contentRect, DensityUtil.dpToPx(5.3f), DensityUtil.dpToPx(5.3f), Path.Direction.CW);
    }

    /**
     * The old bitmaps are recycled before new ones sized to the first page are created, so
     * textures made from them must not be used after a resize.
     */
    @Override
    public void onSizeChanged(int w, int h) {
        if (backBitmap != null) {
            backBitmap.recycle();
        }

        if (frontBitmap != null) {
            frontBitmap.recycle();
        }

        Page f = pageFlipView.getFirstPage();
        frontBitmap = Bitmap.createBitmap((int) f.width(), (int) f.height(), Bitmap.Config.ARGB_8888);
        frontCanvas.setBitmap(frontBitmap);

        // Must run after frontCanvas receives its bitmap, because computePageRect measures the
        // canvas.
        computePageRect();
        backBitmap = Bitmap.createBitmap((int) f.width(), (int) f.height(), Bitmap.Config.RGB_565);
        backCanvas.setBitmap(backBitmap);
        // The placeholder is drawn only here, so backBitmap keeps the same loading text until the
        // next size change.
        backCanvas.drawColor(Color.WHITE);
        textPaint.setColor(Color.parseColor("#888888"));
        textPaint.setTextSize(DensityUtil.dpToPx(20.0f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        backCanvas.drawText("加载中...", pageRect.centerX(), pageRect.centerY(), textPaint);
    }


    @Override
    public void updatePageIndex(int pageIndex) {
        // Re-setting the current index does nothing; any change sets both pending flags so the
        // next initBitmaps redraws textures that are already set.
        if (pageIndex == index) {
            return;
        }

        this.index = pageIndex;
        pendingBackward = pendingForward = true;
    }

    @Override
    public void initBitmaps() {
        if (pageProvider == null) {
            return;
        }

        // The index is clamped to 0..count inclusive; for example, with count 10 an index of 12
        // becomes 10.
        int count = pageProvider.getBitmapCount();
        this.index = Math.max(0, index);
        this.index = Math.min(index, count);

        pageFlipView.deleteUnusedTextures();
        Page f = pageFlipView.getFirstPage();

        //核心逻辑在这里
        //如果是拖拽中
        if (dragState == 0 || dragState == 1) {
            if (pageFlipView.getFlipState() == PageFlipState.FORWARD_FLIP) {
                // During a forward drag the next page goes into the second texture; if it isn't
                // ready, pendingForward keeps the retry alive.
                int forwardIndex = index + 1;
                if (!f.isSecondTextureSet() || pendingForward) {
                    if (!pageProvider.isPageReady(forwardIndex)) {
                        if (!f.isSecondTextureSet()) {
                            // The placeholder is set only when f.isSecondTextureSet() is false, so an existing
                            // texture is not overwritten with the loading bitmap.
                            f.setSecondTexture(backBitmap);
                        }
                        pendingForward = true;
                    } else {
                        drawPage(forwardIndex);
                        f.setSecondTexture(frontBitmap);
                        pendingForward = false;
                    }
                }
            } else {
                if (!f.isFirstTextureSet() || pendingBackward) {
                    if (!f.isFirstTextureSet()) {
                        // This decrement is stored in the field, so with no first texture, index 5
                        // becomes 4 and that page is loaded as the first texture.
                        --index;
                    }
                    if (!pageProvider.isPageReady(index)) {
                        if (!f.isFirstTextureSet()) {
                            f.setFirstTexture(backBitmap);
                        }
                        pendingBackward = true;
                    } else {
                        drawPage(index);
                        f.setFirstTexture(frontBitmap);
                        pendingBackward = false;
                    }
                }
            }
            // Renders one animation frame with whatever textures were just set, placeholders
            // included.
            pageFlipView.drawFlipFrame();
        } else if (dragState == 2) {
            // Redraw only when the current page has not been loaded yet, when a pending flag is
            // still set, or when f.isFirstTextureSet() is false; otherwise the already uploaded texture is kept as
            // is.
            boolean canSet = f.isFirstTextureSet() && !pendingBackward && !pendingForward;
            if (!canSet || !pageLoaded) {
                if (!pageProvider.isPageReady(index)) {
                    if (!f.isFirstTextureSet()) {
                        f.setFirstTexture(backBitmap);
                    }
                    pageLoaded = false;
                } else {
                    drawPage(index);
                    f.setFirstTexture(frontBitmap);
                    pageLoaded = true;
                }
            }
            // In the settled state only the static page frame is drawn.
            pageFlipView.drawPageFrame();
        }
        // Posted on every call that gets past the null-provider check, even when dragState matched
        // neither branch.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = dragState;
        handler.sendMessage(msg);
    }

    @Override
    public boolean hasPage(int direction) {
        // Only direction 1 is handled, and any other value reports no page. With direction 1 this
        // always returns true, and only dragState differs: 1 while pageFlipView.animating() is true, 2 after
        // the flip ends.
        if (direction == 1) {
            if (pageFlipView.animating()) {
                dragState = 1;
                return true;
            } else {
                PageFlipState state = pageFlipView.getFlipState();
                // When a backward flip ends, index stays as it is.
                if (state == PageFlipState.END_WITH_BACKWARD) { // backward succeed

                } else if (state == PageFlipState.END_WITH_FORWARD) { // forward succeed
                    // When a forward flip ends, index advances and the first texture takes over
                    // the second one, so the new page appears without a redraw.
                    ++index;
                    pageFlipView.getFirstPage().setFirstTextureWithSecond();
                }
                dragState = 2;
                return true;
            }
        }
        return false;
    }

    /**
     * Fits the largest 9:16 (0.5625) rectangle into the canvas and centers it. For 1200x1920 the
     * ratio is 0.625, so the height stays 1920, the width becomes 1080 and left is 60. For
     * 1080x1920 the ratio is not greater than 0.5625, so the full width is used and the height is
     * 1920.
     */
    protected void computePageRect() {
        float heightScale, widthScale;

        float scale = (float) frontCanvas.getWidth() / ((float) frontCanvas.getHeight());
        if (scale > 0.5625f) {
            heightScale = (float) frontCanvas.getHeight();
            widthScale = 0.5625f * heightScale;
        } else {
            widthScale = (float) frontCanvas.getWidth();
            heightScale = widthScale / 0.5625f;
        }

        pageRect.left = ((float) frontCanvas.getWidth() - widthScale) / 2;
        pageRect.top = ((float) frontCanvas.getHeight() - heightScale) / 2;
        pageRect.right = pageRect.left + widthScale;
        pageRect.bottom = pageRect.top + heightScale;
    }

    public void setPendingBackward(boolean pendingBackward) {
        this.pendingBackward = pendingBackward;
    }

    public void setPendingForward(boolean pendingForward) {
        this.pendingForward = pendingForward;
    }

    @Override
    public boolean canFlipBackward() {
        // Backward flips are refused at index 1 or below; otherwise the first texture is copied
        // into the second before the flip starts.
        if (index > 1) {
            pageFlipView.getFirstPage().setSecondTextureWithFirst();
            return true;
        }
        return false;
    }

    @Override
    public boolean canFlipForward() {
        // False with no provider and at index == count, the highest value initBitmaps allows.
        return pageProvider != null && index < pageProvider.getBitmapCount();
    }

    /**
     * pageRect is filled with white before anything else, so an early return below still leaves a
     * blank page instead of the previous content. The checks run in order: empty, cover, print
     * info, then image.
     */
    public void drawPage(int index) {
        paint.setColor(Color.WHITE);
        frontCanvas.drawRect(pageRect, paint);

        if (pageProvider == null) {
            return;
        }

        PageInfo pageInfo = pageProvider.getFlipPage(index);
        if (pageInfo == null) {
            return;
        }

        //空白页
        if (pageInfo.isChecked) {
            drawEmptyPage(pageInfo);
            return;
        }

        //音乐书封面
        if (pageInfo.isCover) {
            drawDiaryBookPage(pageInfo);
            return;
        }

        //打印参数页
        if (pageInfo.isPrintPage) {
            drawInfoPage(pageInfo);
            return;
        }

        //绘制普通的图片
        drawImagePage(pageInfo);
    }

    /**
     * Returns before drawing anything when the model or its cover bitmap is missing, which leaves
     * the white page from drawPage.
     */
    protected void drawDiaryBookPage(PageInfo pageInfo) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        DiaryBookModel diaryBookModel = pageInfo.diaryBook;
        if (diaryBookModel == null) {
            return;
        }

        Bitmap pageBitmap = pageProvider.loadBitmap(diaryBookModel.getDiaryBookCover());
        if (pageBitmap == null) {
            return;
        }

        int renderType = diaryBookModel.getRenderType();
        updateClipRect(renderType);

        //手帐封面
        if (renderType == 1) {
            // The Xfermode is created once, on first use. Inside the saved layer the rounded path
            // is painted first; with SRC_IN the bitmap keeps only the pixels that overlap it,
            // which rounds the cover's corners.
            if (xfermode == null) {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            }
            int saved = frontCanvas.saveLayer(0, 0, frontCanvas.getWidth(), frontCanvas.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
            frontCanvas.drawPath(clipPath, paint);
            paint.setXfermode(xfermode);
            frontCanvas.drawBitmap(pageBitmap, null, contentRect, paint);
            // The mode is cleared before the layer is restored, so later draws with the shared
            // paint are not masked.
            paint.setXfermode(null);
            frontCanvas.restoreToCount(saved);
        } else {
            // Other render types draw the cover as a plain rectangle; clipPath is still computed
            // but not used.
            frontCanvas.drawBitmap(pageBitmap, null, contentRect, paint);
        }

        //标题
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(pageRect.width() * 0.067f);
        textPaint.setFakeBoldText(true);
        float y = pageRect.height() * 0.773f;
        frontCanvas.drawText(diaryBookModel.getDiaryBookTitle(), contentRect.centerX(), (int) y, textPaint);

        UserInfo userInfo = diaryBookModel.getUser();
        if (userInfo == null) {
            return;
        }

        //作者
        textPaint.setFakeBoldText(false);
        textPaint.setTextSize(pageRect.width() * 0.031f);
        y = pageRect.height() * 0.82f;
        frontCanvas.drawText(String.format("@%s", userInfo.getName()), contentRect.centerX(), (int) y, textPaint);

        //音乐语录
        if (!TextUtils.isEmpty(diaryBookModel.getDiaryBookDesc())) {
            textPaint.setTextSize(pageRect.width() * 0.036f);
            textPaint.setColor(Color.parseColor("#999999"));
            textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            y = pageRect.height() * 0.95f;
            frontCanvas.drawText(String.format("—  %s  —", diaryBookModel.getDiaryBookDesc()), contentRect.centerX(), (int) y, textPaint);
            textPaint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Draws nothing, so the page stays white from drawPage; being protected, it can be overridden.
     */
    protected void drawEmptyPage(PageInfo pageInfo) {

    }

    /**
     * pageInfo.title is used as the key for the top-half bitmap and coverUrl for the bottom half,
     * each stretched across half of pageRect. If the top bitmap is missing, the bottom one is not
     * drawn either.
     */
    protected void drawImagePage(PageInfo pageInfo) {
        Bitmap imageBitmap = pageProvider.loadBitmap(pageInfo.title);
        infoRect.left = pageRect.left;
        infoRect.right = pageRect.right;
        if (imageBitmap == null) {
            return;
        }
        infoRect.top = pageRect.top;
        infoRect.bottom = pageRect.centerY();
        frontCanvas.drawBitmap(imageBitmap, null, infoRect, paint);

        Bitmap bitmap = pageProvider.loadBitmap(pageInfo.coverUrl);
        if (bitmap == null) {
            return;
        }
        infoRect.top = pageRect.centerY();
        infoRect.bottom = pageRect.bottom;
        frontCanvas.drawBitmap(bitmap, null, infoRect, paint);
    }

    /**
     * Lays the page out from the bottom up. With pageRect 1080x1920 at left 0: x is 114, the QR
     * size is 99 and the bottom margin 144, so the QR spans 1677..1776 vertically. Its top is
     * measured from pageRect's height and does not add pageRect.top.
     */
    protected void drawInfoPage(PageInfo pageInfo) {
        PrintEndPageModel printEndPageModel = pageInfo.endPage;
        if (printEndPageModel == null) {
            return;
        }

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor("#666666"));

        //计算二维码的位置
        int x = (int) (pageRect.width() * 0.106f + pageRect.left);
        textPaint.setTextSize(pageRect.width() * 0.03f);
        int marginBottom = (int) (pageRect.height() * 0.075f);
        int qrCodeSize = (int) (pageRect.width() * 0.092f);
        infoRect.left = x;
        infoRect.right = x + qrCodeSize;
        infoRect.top = pageRect.height() - marginBottom - qrCodeSize;
        infoRect.bottom = infoRect.top + qrCodeSize;
        // TextUtils.equals treats two nulls as equal, so the QR code is rebuilt only when the URL
        // changes or the last attempt gave null.
        if (!TextUtils.equals(printEndPageModel.shareDiaryBookUrl, shareUrl) || shareCodeBitmap == null) {
            shareUrl = printEndPageModel.shareDiaryBookUrl;
            shareCodeBitmap = QrCodeUtil.createQrCode(shareUrl, qrCodeSize, qrCodeSize);
        }
        if (shareCodeBitmap != null) {
            frontCanvas.drawBitmap(shareCodeBitmap, null, infoRect, null);
            // The first label's baseline is 1dp above the QR bottom, and the second line sits one
            // text height plus 1dp higher.
            float y = infoRect.bottom - DensityUtil.dpToPx(1.0f);
            frontCanvas.drawText("手帐书音乐", infoRect.right + frontCanvas.getWidth() * 0.022f, y, textPaint);
            y -= (textPaint.descent() - textPaint.ascent() + DensityUtil.dpToPx(1.0f));
            frontCanvas.drawText("扫描播放", infoRect.right + frontCanvas.getWidth() * 0.022f, y, textPaint);
        }

        //计算下载二维码位置
        infoRect.left = infoRect.right + pageRect.width() * 0.244f;
        infoRect.right = infoRect.left + qrCodeSize;
        if (!TextUtils.equals(printEndPageModel.downloadUrl, downloadUrl) ||  downloadCodeBitmap == null) {
            downloadUrl = printEndPageModel.downloadUrl;
            downloadCodeBitmap = QrCodeUtil.createQrCode(downloadUrl, qrCodeSize, qrCodeSize);
        }

        if (downloadCodeBitmap != null) {
            frontCanvas.drawBitmap(downloadCodeBitmap, null, infoRect, null);
            frontCanvas.drawText("下载APP", infoRect.right + pageRect.width() * 0.022f, infoRect.bottom - DensityUtil.dpToPx(1.0f), textPaint);
        }

        // The info lines are stacked upward from 22dp above the QR codes, each one twice the 3%
        // text size higher; with a 1080-wide page that step is 64.8px.
        float y = infoRect.top - DensityUtil.dpToPx(22.0f);
        frontCanvas.drawText("版权归属：本书内容归属创作者所有", x, y, textPaint);

        float margin = pageRect.width() * 0.03f * 2;
        y -= margin;
        frontCanvas.drawText(String.format("创作时间：%s - %s", printEndPageModel.editStartTime, printEndPageModel.editEndTime), x, y, textPaint);

        y -= margin;
        frontCanvas.drawText(String.format("青柠书号：%s", printEndPageModel.bookNum), x , y, textPaint);

        y -= margin;
        frontCanvas.drawText(String.format("打印页数：%s", printEndPageModel.printPageNum), x, y, textPaint);

        y -= margin;
        frontCanvas.drawText(String.format("手帐篇数：%s", printEndPageModel.diaryCount), x, y, textPaint);

        y -= margin;
        frontCanvas.drawText(String.format("出  品  方：%s", printEndPageModel.producer), x, y, textPaint);

        // A divider 49% of the page width sits half of a 22.2%-of-height gap above the producer
        // line, and the author line is the other half higher.
        paint.setColor(Color.parseColor("#adadad"));
        float subtractY = pageRect.height() * 0.222f;
        y -= subtractY / 2;
        float lineWidth = pageRect.width() * 0.49f;
        frontCanvas.drawLine(x, y, x + lineWidth, y, paint);
        y -= subtractY / 2;
        if (!TextUtils.isEmpty(printEndPageModel.author)) {
            textPaint.setTextSize(pageRect.width() * 0.033f);
            frontCanvas.drawText(String.format("@%s  著", printEndPageModel.author), x, y, textPaint);
        }
        // The title baseline is 4.1% of the page height above the author line, in larger bold
        // text; bold is turned off again afterwards.
        y -= pageRect.height() * 0.041f;
        if (!TextUtils.isEmpty(printEndPageModel.diaryBookTitle)) {
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(pageRect.width() * 0.047f);
            frontCanvas.drawText(printEndPageModel.diaryBookTitle, x, y, textPaint);
            textPaint.setFakeBoldText(false);
        }
    }
}

/*
 * The view keeps the full photo, a work-size marks bitmap that strokes are painted onto, and the
 * list of strokes so the marks can be replayed after an undo. Touches are mapped from view pixels
 * to photo pixels through the inverse fit matrix, then scaled to work size. Each finished stroke
 * counts keep and discard strokes and starts a job when both exist. A job snapshots the marks,
 * runs cutout on a new thread and posts progress and the result to the main thread, where jobId
 * lets stale results be dropped.
 */
package com.elrebex.diary.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scribble matting: the photo is fitted into the view, and the user paints keep marks (green),
 * discard marks (red) or erases marks. When a stroke ends and both kinds of mark are on the photo,
 * the cut-out is computed on a background thread: keep and discard marks flood the photo at the
 * same time, each pixel going to the mark that reaches it across the weakest colour edges; the keep
 * flood never crosses a strong edge. Kept pixels form an ARGB bitmap with a transparent background.
 */
public class MattingView extends View
{
    /**
     * Values for setScribbleType. The erase type clears marks pixels instead of painting a colour.
     */
    public static final int SCRIBBLE_KEEP = 0;
    public static final int SCRIBBLE_DISCARD = 1;
    public static final int SCRIBBLE_ERASE = 2;

    // 标记图的最长边，抠图在这个尺寸上进行
    private static final int MAX_WORK_SIZE = 800;
    // 保留区域不会越过的颜色差（通道最大差值）
    private static final int STRONG_EDGE = 110;
    /**
     * Seeds are found by exact ARGB equality with these two colours in the marks bitmap, so
     * strokes are painted opaque and without anti-aliasing.
     */
    private static final int KEEP_COLOR = 0xFF2FC26B;
    private static final int DISCARD_COLOR = 0xFFF2453D;

    public interface MattingListener {
        void showLoading();

        void resetNextButton();

        void setNextButtonState(boolean enable);

        void enableNext();

        void onMattingProgress(int progress);

        void onMattingComplete(Bitmap bitmap);

        void onMattingCutoutReady(Bitmap bitmap);
    }

    public interface RevokeStateListener {
        void onRevokeStateChanged(boolean isEnable);
    }

    public interface ScrollEndListener {
        void onScrollEnd();
    }

    /**
     * A stroke in marks-bitmap coordinates. Its path and paint are kept so redrawMarks can replay
     * every remaining stroke after an undo.
     */
    private static class Stroke {
        int type;
        Path path = new Path();
        Paint paint = new Paint();
    }

    // 原图
    private Bitmap bitmap;
    // 换图前的原图，用于还原
    private Bitmap restoreBitmap;
    // 抠图结果
    private Bitmap resultBitmap;
    // 标记图（缩小到工作尺寸），同时作为抠图的种子
    private Bitmap marksBitmap;
    private Canvas marksCanvas;
    /**
     * Marks size divided by photo size, never above 1. For example, a 1600×1200 photo gives
     * 800/1600 = 0.5 and an 800×600 marks bitmap.
     */
    private float workScale = 1;

    private final Matrix drawMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    /**
     * View pixels per photo pixel, set by updateMatrix and used to keep the on-screen line
     * thickness constant.
     */
    private float fitScale = 1;

    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke currentStroke;

    private int scribbleType = SCRIBBLE_KEEP;
    private int mode = 0;
    private int markLineThickness = 15;
    private boolean change = false;
    /**
     * True while a job runs; while it is set, touches and undo are refused so the marks cannot
     * change under the worker.
     */
    private boolean matting = false;
    // 每次开始抠图或换图都加一，过期的结果被丢弃
    private int jobId = 0;

    private Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint dimPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint marksPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * The worker posts progress and results through this main-thread handler, so listener calls
     * and field writes happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private MattingListener mattingListener;
    private RevokeStateListener revokeStateListener;
    private ScrollEndListener scrollEndListener;

    public MattingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Alpha 80 dims the photo under a cut-out. Alpha 140 only makes the marks translucent on
        // screen; the marks bitmap pixels that cutout compares stay opaque.
        dimPaint.setAlpha(80);
        marksPaint.setAlpha(140);
    }

    public void setOnMattingListener(MattingListener listener) {
        mattingListener = listener;
    }

    public void setOnRevokeStateChangeListener(RevokeStateListener listener) {
        revokeStateListener = listener;
    }

    public void setOnScrollEndListener(ScrollEndListener listener) {
        scrollEndListener = listener;
    }

    public int getScribbleType() {
        return scribbleType;
    }

    public void setScribbleType(int type) {
        scribbleType = type;
    }

    public void setMarkLineThickness(int thickness) {
        markLineThickness = thickness;
    }

    /**
     * Mode 0 is scribbling; in any other mode the marks are hidden and touches are ignored.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setRestoreBitmap(Bitmap bitmap) {
        restoreBitmap = bitmap;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean hasUnsavedResult() {
        return change;
    }

    /**
     * A new image clears the marks, the result and the change flag, and drops a running job.
     */
    public void setImage(Bitmap bm) {
        if (bm == null) {
            return;
        }
        bitmap = bm;
        // For example, a 4000×3000 photo gives min(1, 800/4000) = 0.2 and a 800×600 marks bitmap,
        // while a 600×400 photo keeps scale 1. Math.max(1, …) keeps a very thin photo from
        // producing a zero-sized bitmap.
        workScale = Math.min(1f, (float) MAX_WORK_SIZE / Math.max(bm.getWidth(), bm.getHeight()));
        marksBitmap = Bitmap.createBitmap(Math.max(1, Math.round(bm.getWidth() * workScale)),
                Math.max(1, Math.round(bm.getHeight() * workScale)), Bitmap.Config.ARGB_8888);
        marksCanvas = new Canvas(marksBitmap);
        strokes.clear();
        currentStroke = null;
        resultBitmap = null;
        change = false;
        matting = false;
        // A running worker still finishes, but its posted progress and result no longer match
        // jobId and are ignored.
        jobId++;
        updateMatrix();
        notifyRevokeState();
        invalidate();
    }

    /**
     * Goes back to the image saved by setRestoreBitmap (or keeps the current one) with no marks
     * and no result.
     */
    public void resetMatting() {
        // restoreBitmap is used once and then cleared, so a later reset keeps the image restored
        // here.
        Bitmap bm = restoreBitmap != null ? restoreBitmap : bitmap;
        restoreBitmap = null;
        setImage(bm);
        if (mattingListener != null) {
            mattingListener.setNextButtonState(true);
        }
    }

    /**
     * @return [0] = number of keep strokes, [1] = number of discard strokes
     */
    public int[] getDrawKeepAndDiscardState() {
        int[] state = new int[2];
        for (Stroke stroke : strokes) {
            if (stroke.type == SCRIBBLE_KEEP) {
                state[0]++;
            } else if (stroke.type == SCRIBBLE_DISCARD) {
                state[1]++;
            }
        }
        return state;
    }

    public boolean canRevoke() {
        return !matting && !strokes.isEmpty();
    }

    /**
     * Undoes the last stroke; the cut-out made from the old marks is dropped with it.
     */
    public void revoke() {
        // Nothing is restarted here; the next finished stroke that leaves both kinds of mark
        // starts a new job.
        if (!canRevoke()) {
            return;
        }
        strokes.remove(strokes.size() - 1);
        // The marks are rebuilt from the remaining strokes rather than unpainted, because the
        // pixels an erase stroke cleared cannot be recovered any other way.
        redrawMarks();
        if (resultBitmap != null) {
            resultBitmap = null;
            change = false;
        }
        notifyRevokeState();
        invalidate();
        if (mattingListener != null) {
            mattingListener.setNextButtonState(true);
        }
    }

    // 撤销按钮
    public void cancel() {
        revoke();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-centre scaling. For example, a 1080×1920 view and a 4000×3000 photo give min(0.27,
        // 0.64) = 0.27, so the photo is drawn at 1080×810 and shifted down by (1920 − 810) / 2 =
        // 555.
        fitScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        drawMatrix.setScale(fitScale, fitScale);
        drawMatrix.postTranslate((getWidth() - bitmap.getWidth() * fitScale) / 2, (getHeight() - bitmap.getHeight() * fitScale) / 2);
        // onTouchEvent uses the inverse to map touch points back to photo pixels.
        drawMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(drawMatrix);
        // 有结果时原图变暗，结果盖在上面
        if (resultBitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, dimPaint);
            canvas.drawBitmap(resultBitmap, 0, 0, bitmapPaint);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }
        if (mode == 0) {
            // The marks bitmap is at work size, so scaling by 1/workScale stretches it over the
            // photo; with workScale 0.2 the factor is 5.
            canvas.scale(1 / workScale, 1 / workScale);
            canvas.drawBitmap(marksBitmap, 0, 0, marksPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || mode != 0 || matting) {
            return super.onTouchEvent(event);
        }
        // Touch point to photo pixels through the inverse matrix, then to marks pixels by
        // workScale. With fitScale 0.27 and workScale 0.2, a touch 100 view pixels right of the
        // photo's edge lands at photo x ≈ 370 and marks x ≈ 74.
        float[] pt = {event.getX(), event.getY()};
        inverseMatrix.mapPoints(pt);
        float x = pt[0] * workScale;
        float y = pt[1] * workScale;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thickness is in view pixels. Dividing by fitScale converts it to photo
                // pixels and multiplying by workScale to marks pixels, so 15 / 0.27 × 0.2 ≈ 11.1
                // and the line looks equally wide on screen for any photo size.
                currentStroke = newStroke(scribbleType, markLineThickness / fitScale * workScale);
                currentStroke.path.moveTo(x, y);
                // The zero-length segment makes a plain tap leave a round dot, since a path
                // holding only a moveTo paints nothing.
                currentStroke.path.lineTo(x, y);
                marksCanvas.drawPath(currentStroke.path, currentStroke.paint);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture in the middle of a
                    // stroke.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // 画线期间禁用下一步
                if (mattingListener != null) {
                    mattingListener.resetNextButton();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                    // The whole path is drawn again on every move. Repainting pixels with the same
                    // opaque colour, or clearing them again, leaves them unchanged, so overlapping
                    // draws do not build up.
                    marksCanvas.drawPath(currentStroke.path, currentStroke.paint);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is kept as a stroke, just like a lifted finger.
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    strokes.add(currentStroke);
                    currentStroke = null;
                    notifyRevokeState();
                    if (scrollEndListener != null) {
                        scrollEndListener.onScrollEnd();
                    }
                    int[] state = getDrawKeepAndDiscardState();
                    // This counts strokes, not pixels. Erase strokes may have removed every pixel
                    // of one kind; cutout then returns null and onMattingDone re-enables the next
                    // button.
                    if (state[0] > 0 && state[1] > 0) {
                        startMatting();
                    } else if (mattingListener != null) {
                        mattingListener.enableNext();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private Stroke newStroke(int type, float width) {
        Stroke stroke = new Stroke();
        stroke.type = type;
        // 不抗锯齿，标记图里只有这两种颜色，抠图按颜色取种子
        stroke.paint.setAntiAlias(false);
        stroke.paint.setStyle(Paint.Style.STROKE);
        stroke.paint.setStrokeCap(Paint.Cap.ROUND);
        stroke.paint.setStrokeJoin(Paint.Join.ROUND);
        // Stroke width is at least 1 pixel, so even a very small width still leaves seed pixels.
        stroke.paint.setStrokeWidth(Math.max(1f, width));
        if (type == SCRIBBLE_ERASE) {
            // CLEAR makes every touched pixel transparent, removing any mark beneath it.
            stroke.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            stroke.paint.setColor(type == SCRIBBLE_KEEP ? KEEP_COLOR : DISCARD_COLOR);
        }
        return stroke;
    }

    private void redrawMarks() {
        // Clears the marks bitmap to fully transparent before the strokes are replayed.
        marksBitmap.eraseColor(0);
        for (Stroke stroke : strokes) {
            marksCanvas.drawPath(stroke.path, stroke.paint);
        }
    }

    private void notifyRevokeState() {
        if (revokeStateListener != null) {
            revokeStateListener.onRevokeStateChanged(canRevoke());
        }
    }

    private void startMatting() {
        final int id = ++jobId;
        final int w = marksBitmap.getWidth();
        final int h = marksBitmap.getHeight();
        final int[] marks = new int[w * h];
        // The worker gets a pixel snapshot and a photo reference rather than the fields, so a
        // later setImage that replaces them cannot change a running job.
        marksBitmap.getPixels(marks, 0, w, 0, 0, w, h);
        final Bitmap image = bitmap;
        matting = true;
        notifyRevokeState();

        new Thread(() -> {
            final Bitmap cut = cutout(id, image, marks, w, h);
            handler.post(() -> onMattingDone(id, cut));
        }).start();
    }

    private void onMattingDone(int id, Bitmap cut) {
        // A stale job returns without touching matting, because that flag now belongs to a newer
        // job or was already reset by setImage.
        if (id != jobId) {
            return;
        }
        matting = false;
        notifyRevokeState();
        if (cut == null) {
            // 标记被擦掉了，没有开始抠图
            if (mattingListener != null) {
                mattingListener.enableNext();
            }
            return;
        }
        resultBitmap = cut;
        change = true;
        invalidate();
        if (mattingListener != null) {
            mattingListener.onMattingComplete(cut);
        }
    }

    private void postToListener(final int id, final int progress) {
        handler.post(() -> {
            // Negative progress signals that the cut has started (showLoading); 0 to 100 is the
            // percentage. Progress from an old job is dropped.
            if (id != jobId || mattingListener == null) {
                return;
            }
            if (progress < 0) {
                mattingListener.showLoading();
            } else {
                mattingListener.onMattingProgress(progress);
            }
        });
    }

    /**
     * Runs on the worker thread. Returns null when the marks hold no keep or no discard pixel.
     */
    private Bitmap cutout(int id, Bitmap image, int[] marks, int w, int h) {
        // Label 0 is unassigned, 1 is keep and 2 is discard. Pixels wait in 256 FIFO buckets
        // indexed by level, the largest colour difference crossed on the way from their seed.
        // Seeds start at level 0, and each loop pops from the lowest non-empty bucket. Every pixel
        // therefore goes to the mark that reaches it across the weakest edges.
        int n = w * h;
        byte[] label = new byte[n];
        int[] next = new int[n];
        int[] head = new int[256];
        int[] tail = new int[256];
        java.util.Arrays.fill(head, -1);
        int keepCount = 0;
        int discardCount = 0;
        for (int i = 0; i < n; i++) {
            if (marks[i] == KEEP_COLOR) {
                label[i] = 1;
                keepCount++;
            } else if (marks[i] == DISCARD_COLOR) {
                label[i] = 2;
                discardCount++;
            } else {
                continue;
            }
            push(head, tail, next, 0, i);
        }
        // This happens, for example, when erase strokes have removed all keep pixels.
        if (keepCount == 0 || discardCount == 0) {
            return null;
        }
        postToListener(id, -1);

        // The photo is scaled to the marks size so that rgb, marks and label share one pixel
        // index.
        Bitmap small = Bitmap.createScaledBitmap(image, w, h, true);
        int[] rgb = new int[n];
        small.getPixels(rgb, 0, w, 0, 0, w, h);

        // 按颜色差从小到大同时扩展保留和丢弃区域
        int done = keepCount + discardCount;
        // Progress is reported roughly every 5% of pixels; for example, n = 480000 gives step
        // 24000.
        int step = Math.max(1, n / 20);
        int nextReport = done + step;
        int[] neighbour = new int[4];
        int level = 0;
        // Levels only rise: pushes go to max(level, diff) ≥ level, so an emptied bucket never
        // refills and the loop ends once bucket 255 drains.
        while (level < 256) {
            int p = head[level];
            if (p < 0) {
                level++;
                continue;
            }
            // Takes the pixel at the front of this level's queue.
            head[level] = next[p];
            int x = p % w;
            int y = p / w;
            int count = 0;
            if (x > 0) neighbour[count++] = p - 1;
            if (x < w - 1) neighbour[count++] = p + 1;
            if (y > 0) neighbour[count++] = p - w;
            if (y < h - 1) neighbour[count++] = p + w;
            for (int k = 0; k < count; k++) {
                int q = neighbour[k];
                if (label[q] != 0) {
                    continue;
                }
                int diff = colorDiff(rgb[p], rgb[q]);
                // Keep growth stops at any difference of 110 or more, while discard growth crosses
                // edges of any strength. Pixels neither side reaches stay label 0 and end up
                // transparent.
                if (label[p] == 1 && diff >= STRONG_EDGE) {
                    continue;
                }
                label[q] = label[p];
                // For example, p at level 30 with diff 10 queues q at 30, and with diff 60 queues
                // q at 60.
                push(head, tail, next, Math.max(level, diff), q);
                done++;
            }
            if (done >= nextReport) {
                nextReport = done + step;
                // Capped at 99, because 100 is posted only after the full-size result is built.
                postToListener(id, Math.min(99, done * 100 / n));
            }
        }

        int[] alpha = new int[n];
        for (int i = 0; i < n; i++) {
            // Only keep pixels become opaque; discard and unreached pixels are transparent.
            alpha[i] = label[i] == 1 ? 0xFF000000 : 0;
        }
        Bitmap mask = Bitmap.createBitmap(alpha, w, h, Bitmap.Config.ARGB_8888);
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The mask is scaled up to the photo size with filtering, so its hard edges become short
        // alpha ramps.
        canvas.drawBitmap(mask, null, new Rect(0, 0, image.getWidth(), image.getHeight()), paint);
        // SRC_IN keeps photo colour only where the mask has alpha, weighted by that alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, paint);
        postToListener(id, 100);
        return result;
    }

    // 每个级别一个先进先出队列
    private static void push(int[] head, int[] tail, int[] next, int level, int p) {
        next[p] = -1;
        if (head[level] < 0) {
            head[level] = p;
        } else {
            next[tail[level]] = p;
        }
        tail[level] = p;
    }

    private static int colorDiff(int c1, int c2) {
        // The result is the largest absolute channel difference, 0 to 255, and alpha is ignored.
        // For example, (200,100,50) and (180,130,40) give max(20, 30, 10) = 30.
        int dr = Math.abs(((c1 >> 16) & 0xFF) - ((c2 >> 16) & 0xFF));
        int dg = Math.abs(((c1 >> 8) & 0xFF) - ((c2 >> 8) & 0xFF));
        int db = Math.abs((c1 & 0xFF) - (c2 & 0xFF));
        return Math.max(dr, Math.max(dg, db));
    }
}

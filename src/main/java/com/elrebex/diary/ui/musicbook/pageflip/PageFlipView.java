/*
 * A GLSurfaceView that is its own GL renderer and hands drawing to a PageFlipRender, while also
 * acting as that renderer's PageProvider for DiaryPage entries and their bitmaps. Outside callers
 * feed touches through onTouchDown/Move/Up/Flip, which update the PageFlip instance and the
 * renderer under renderLock and then request a frame; onDrawFrame on the GL thread takes the same
 * lock. The renderer reports drawing states to flipHandler, which passes them back to
 * handleDrawState and, on state 2, notifies the listener and preloads nearby pages. Bitmaps come
 * from Glide into a byte-sized LRU cache, and loadBitmap returns null until a download lands, so
 * isPageReady stays false until then. Page numbers start at 1 and map to diaryPages index minus
 * one.
 */
package com.elrebex.diary.ui.musicbook.pageflip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.elrebex.diary.ui.musicbook.DiaryPage;
import com.elrebex.diary.ui.musicbook.pageflip.PageFlipRender.PageProvider;
import com.elrebex.m_common.GlideUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldezo.android.widget.pageflip.PageFlip;
import com.eldezo.android.widget.pageflip.PageFlipException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PageFlipView extends GLSurfaceView implements GLSurfaceView.Renderer, PageProvider
{
    // Page flipping instance
    PageFlip pageFlip;
    // Renderer instantce
    PageFlipRender renderer;
    // A lock for rendering
    ReentrantLock renderLock;
    // Animate duration
    int animateDuration;

    // Handler which receives the drawing state messages of the renderer
    Handler flipHandler;

    //Diary flip page list;
    private List<DiaryPage> diaryPages;
    /**
     * The cache is sized in bytes through sizeOf, so it holds up to 10 * 1024 * 1024 bytes of
     * bitmaps before evicting.
     */
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * Bound to the main looper so Glide loads always start on the main thread, whichever thread
     * calls loadBitmap.
     */
    private Handler mainHandler;

    public void setOnPageFlipListener(OnPageFlipListener pageFlipListener)
    {
        this.pageFlipListener = pageFlipListener;
    }

    /**
     * May be null; flipHandler checks it before each notification.
     */
    private OnPageFlipListener pageFlipListener;

    public PageFlipView(Context context)
    {
        super(context);
        init(context);
    }

    public PageFlipView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context)
    {
        // Must run before the renderer is built below, because the renderer receives flipHandler.
        createFlipHandler();
        mainHandler = new Handler(Looper.getMainLooper());

        diaryPages = new ArrayList<>();
        bitmapCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each entry costs its bitmap's byte count, so a 1000x1000 ARGB_8888 page of
                // 4,000,000 bytes lets two fit, and a third evicts the oldest.
                return value.getByteCount();
            }
        };

        // Initialize animate duration
        animateDuration = 1000;
        // Initialize page flip instance
        pageFlip = new PageFlip(context);
        pageFlip.a(0.8f)
                .a(5.0f, 60.0f, 0.3f)
                .b(5.0f, 80.0f, 0.4f)
                .a(false);

        // Init OpenGL ES 2.0
        setEGLContextClientVersion(2);
        // Held around renderer calls in the touch methods, onDrawFrame and flipHandler, so
        // UI-thread and GL-thread work on the renderer does not interleave.
        renderLock = new ReentrantLock();

        // Initialize the renderer for flipping, starting at page 1
        renderer = new PageFlipCurlRender(context, pageFlip, flipHandler, 1);
        // Lets the renderer ask this view for pages, page count, readiness and bitmaps.
        renderer.setPageProvider(this);

        setRenderer(this);
        // With this mode a frame is drawn only after requestRender, so every change to flip state
        // below must call it.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public boolean isAnimating()
    {
        return renderer.isAnimating();
    }

    public boolean hasFlippedPages()
    {
        // Page numbers start at 1
        return renderer.getPageNo() > 1;
    }

    public int getAnimateDuration(){
        return animateDuration;
    }

    public void setAnimateDuration(int duration){
        this.animateDuration = duration;
    }

    public int getPixelsOfMesh(){
        return pageFlip.a();
    }

    // ***************************************************************************
    // View behaviors
    // ***************************************************************************
    public void onTouchDown(float x, float y){
        // Only reaches PageFlip; the renderer is not touched, so no lock or frame request is
        // needed here.
        if(!pageFlip.e() && pageFlip.g() != null){
            pageFlip.a(x, y);
        }
    }

    public void onTouchMove(float x, float y){
        if(!pageFlip.e()){
            if(pageFlip.c(x, y)){
                // Finish the flip as if the finger were lifted here
                onTouchUp(x, y);
            }
            else if(pageFlip.b(x, y)){
                try {
                    renderLock.lock();
                    // A frame is requested only when the renderer reports that the move changed
                    // something to draw.
                    if(renderer != null && renderer.onFingerMove(x, y)){
                        requestRender();
                    }
                } finally{
                    renderLock.unlock();
                }
            }
        }
    }

    /**
     * Uses the view's animateDuration; onTouchFlip below does the same steps with a caller-given
     * duration, for flips started without a drag.
     */
    public void onTouchUp(float x, float y){
        if(!pageFlip.e()){
            pageFlip.a(x, y, animateDuration);
            try {
                renderLock.lock();
                if(renderer != null && renderer.onFingerUp(x, y)){
                    requestRender();
                }
            } finally{
                renderLock.unlock();
            }
        }
    }

    public void onTouchFlip(float x, float y, int duration){
        if(!pageFlip.e()){
            pageFlip.a(x, y, duration);
            try {
                renderLock.lock();
                if(renderer != null && renderer.onFingerUp(x, y)){
                    requestRender();
                }
            } finally {
                renderLock.unlock();
            }
        }
    }

    // ***************************************************************************
    // OpenGL ES Renderers implementation
    // ***************************************************************************
    /**
     * Called to draw the current frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // Any exception in a frame is printed and swallowed so the GL thread keeps running;
        // finally always frees the lock.
        try {
            renderLock.lock();
            if (renderer != null) {
                renderer.onDrawFrame();
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            renderLock.unlock();
        }
    }

    /**
     * Called when the surface changed size.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        try {
            pageFlip.a(width, height);
            // The current page is kept so a replacement renderer resumes on the same page.
            int fState = renderer.getPageNo();
            // A renderer that is not already a PageFlipCurlRender is released and replaced when
            // pageFlip.h() is null or the surface is portrait or square (width <= height).
            if ((pageFlip.h() == null || width <= height) && !(renderer instanceof PageFlipCurlRender)) {
                renderer.release();
                renderer = new PageFlipCurlRender(getContext(), pageFlip, flipHandler, fState);
            }
            renderer.onSurfaceChanged(width, height);
        } catch (PageFlipException e) {
            Log.e("PageFlipView", "Failed to run PageFlipFlipRender:onSurfaceChanged");
        }
    }

    /**
     * Called when the surface is created or recreated.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        try {
            // Failures are logged and not rethrown, so surface creation still completes.
            pageFlip.c();
        } catch (PageFlipException e) {
            Log.e("PageFlipView", "Failed to run PageFlipFlipRender:onSurfaceCreated");
        }
    }

    /**
     * Creates the handler which passes the renderer's drawing state back to it
     * and notifies the listener when a flip has finished
     */
    private void createFlipHandler(){
        // The no-argument Handler binds to the looper of the thread that builds the view; only
        // message code 1 is handled, and other codes are ignored.
        flipHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case 1 :
                        try{
                            renderLock.lock();
                            if(renderer != null && renderer.handleDrawState(msg.arg1)){
                                requestRender();
                            }
                        } finally {
                            renderLock.unlock();
                            // Runs in finally after the unlock, so the listener and preloading run
                            // without the lock held; arg1 2 is the state treated as a finished
                            // flip.
                            if (pageFlipListener != null && renderer != null && msg.arg1 == 2) {
                                pageFlipListener.onPageFlipped(renderer.getPageNo(), diaryPages.size());
                                //预加载前后三页
                                preloadPages(renderer.getPageNo(), 3);
                            }
                        }
                        break;
                }
            }
        };
    }

    public void addPage(DiaryPage page) {
        // Pages are appended in order, so the nth added page becomes page n; no frame is requested
        // here.
        diaryPages.add(page);
    }

    /**
     * Returns the live list, so changes made by the caller show up at once in getPage and
     * getBitmapCount.
     */
    public List<DiaryPage> getDiaryFlipPageList() {
        return diaryPages;
    }

    public synchronized void setProgress(int progressNum) {
        // With 20 pages, progress 50 gives (int)(20 * 0.5) + 1 = 11, progress 100 gives 21 and is
        // clamped to 20, and progress 0 gives 1; with no pages the clamp yields 0, which is passed
        // to setPage.
        int page = (int)(diaryPages.size() * (progressNum / 100f)) + 1;
        page = Math.min(Math.max(1, page), diaryPages.size());
        setPage(page);
    }

    public void setPage(int page) {
        renderer.setPage(page);
        // Needed because the view draws only when dirty.
        requestRender();
    }

    public interface OnPageFlipListener {
        public void onPageFlipped(int currPage, int pageCount);
    }

    @Override
    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final Bitmap bitmap;
        // A cache hit returns at once; on a miss a Glide load is posted and null is returned, so
        // callers must ask again later, and each miss before the download finishes posts another
        // load.
        if (bitmapCache.get(url) != null) {
            bitmap = bitmapCache.get(url);
            return bitmap;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // isDestroyed exists only from API 17, hence the version guard; on a finishing or
                // destroyed Activity no load is started.
                if ((context instanceof Activity)
                        && ((((Activity) context).isFinishing() || (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed())))) {
                    // Activity已经关闭或者销毁
                } else {
                    GlideUtils.getRequestManager(getContext())
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Once cached, the next loadBitmap for this url returns the
                                    // bitmap, so a later isPageReady for its page can succeed.
                                    bitmapCache.put(url, resource);

                                    if (renderer.drawState == 2) {
                                        //只有状态为2的时候才刷新界面
                                        requestRender();
                                    }
                                }
                            });
                }
            }
        });
        return null;
    }

    @Override
    public int getBitmapCount() {
        // Counts pages, not bitmaps; a page may need up to two bitmaps.
        return diaryPages.size();
    }

    @Override
    public boolean isPageReady(int index) {
        // A non-null diaryBook marks a cover, which needs only its cover image; other pages need
        // leftUrl and, when present, rightUrl. Each check may start a download.
        final DiaryPage diaryPage = getPage(index);
        if (diaryPage == null) {
            return false;
        }
        if (diaryPage.alwaysReady) {
            return true;
        }

        if (diaryPage.diaryBook != null) {
            //封面
            Bitmap bitmap = loadBitmap(diaryPage.diaryBook.getDiaryBookCover());
            if (bitmap == null) {
                return false;
            }
        } else {
            String leftUrl = diaryPage.leftUrl;
            String rightUrl = diaryPage.rightUrl;
            if (TextUtils.isEmpty(rightUrl)) {
                if (loadBitmap(leftUrl) == null) {
                    return false;
                }
            } else {
                // Because || short-circuits, the right image is not requested until the left one
                // is cached.
                if (loadBitmap(leftUrl) == null || loadBitmap(rightUrl) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public DiaryPage getPage(int index) {
        // Page 1 maps to index 0; page 0, negative pages and pages past the end return null.
        int pos = index - 1;
        if (pos >= diaryPages.size() || pos < 0) {
            return null;
        }
        DiaryPage diaryPage = diaryPages.get(pos);
        return diaryPage;
    }

    public void preloadPages(int page, int count) {
        int curPage = page - 1;
        //先预加载后面的页数
        for (int i = curPage + 1; i <= count + curPage; i++) {
            DiaryPage page1 = getPage(i);
            if (page1 != null) {
                loadBitmap(page1.leftUrl);
                loadBitmap(page1.rightUrl);
            }
        }
        //再预加载前面的页数
        for (int i = curPage - 1; i >= curPage - count; i--) {
            DiaryPage page1 = getPage(i);
            if (page1 != null) {
                loadBitmap(page1.leftUrl);
                loadBitmap(page1.rightUrl);
            }
        }
    }
}

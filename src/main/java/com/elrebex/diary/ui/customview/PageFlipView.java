/*
 * OpenGL surface that shows a flippable book over a list of PageInfo, acting as its own GL
 * renderer and as the page renderer's PageProvider. The renderer asks for pages by 1-based index
 * and for bitmaps by key. Bitmaps come from a 15-entry LruCache, or else a PageLoadTask posted to
 * the main thread fills the cache through Glide and requests another frame. Drag calls pass finger
 * positions to the PageFlip engine and to the page renderer under renderLock, and frames render
 * only on demand. Messages from the renderer through renderHandler trigger re-renders, listener
 * updates and preloading of nearby pages.
 */
package com.elrebex.diary.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.elrebex.diary.ui.musicbook.PageInfo;
import com.elrebex.diary.ui.musicbook.pageflip.BasePageRenderer;
import com.elrebex.diary.ui.musicbook.pageflip.MusicBookPageRenderer;
import com.eldezo.android.widget.pageflip.PageFlip;
import com.eldezo.android.widget.pageflip.PageFlipException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PageFlipView extends GLSurfaceView implements GLSurfaceView.Renderer, BasePageRenderer.PageProvider
{
    /**
     * The message code that renderHandler reacts to.
     */
    private static final int TASK_PAGE_FLIPPING = 1;

    /** bitmap cache */
    LruCache<String, Bitmap> bitmapCache;

    /**
     * Bound to the main looper, so load tasks run on the main thread whichever thread asks for a
     * bitmap.
     */
    private Handler mainHandler;
    /** book page list */
    protected List<PageInfo> pageList;
    /** page flip engine */
    PageFlip flipEngine;
    /** page render */
    BasePageRenderer pageRender;
    /** animate duration */
    int animateDuration;

    /**
     * Created with new Handler(), so it is bound to the looper of the thread that constructs the
     * view.
     */
    Handler renderHandler;
    /**
     * Guards pageRender between the GL thread's onDrawFrame and the drag and message calls.
     */
    ReentrantLock renderLock;

    /**
     * Keys of non-preload loads in flight; PageLoadTask skips any key listed here.
     */
    List<String> pendingLoads = new ArrayList<>();

    private PageFlipListener pageFlipListener;

    public PageFlipView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    private void createHandler()
    {
        renderHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {

                // msg.arg1 is passed to hasPage, and only the value 2 also notifies the listener
                // and starts preloading.
                if(msg.what == TASK_PAGE_FLIPPING)
                {
                    try
                    {
                        renderLock.lock();
                        if (pageRender != null && pageRender.hasPage(msg.arg1))
                        {
                            // 请求渲染
                            requestRender();
                        }
                    }
                    finally
                    {
                        renderLock.unlock();
                        // The listener and preloading run after the lock is released, so neither
                        // holds renderLock; preloading covers three pages on each side.
                        if(pageFlipListener != null && pageRender != null && msg.arg1 == 2)
                        {
                            pageFlipListener.onPageChanged(pageRender.getIndex(), pageList.size());
                            preloadPages(pageRender.getIndex(), 3);
                        }
                    }
                }
            }
        };
    }

    /**
     * Called once from initView after renderHandler and flipEngine exist, starting at page 1;
     * subclasses override it to swap the renderer.
     */
    protected BasePageRenderer getPageRender()
    {
        return new MusicBookPageRenderer(getContext(), flipEngine, renderHandler, 1);
    }

    @Override
    public PageInfo getFlipPage(int index)
    {
        index--;
        if(index >= pageList.size() || index < 0)
        {
            return null;
        }
        return pageList.get(index);
    }

    /**
     * 从缓存获取Bitmap，未命中时异步加载并返回null
     */
    @Override
    public Bitmap loadBitmap(String key)
    {
        return requestBitmap(key, false);
    }

    /**
     * A page is ready when every bitmap it needs is cached; each miss also queues a load, so
     * repeated checks drive loading.
     */
    @Override
    public boolean isPageReady(int screenIndex)
    {
        PageInfo info = getFlipPage(screenIndex);
        if(info == null)
        {
            return false;
        }

        // 当前页面为印刷预览页面
        if(info.isPrintPage)
        {
            return true;
        }
        else if (info.diaryBook != null)
        {
            // A diary-book page needs only its cover image.
            if(loadBitmap(info.diaryBook.getDiaryBookCover()) != null)
            {
                return true;
            }
        }
        else if(TextUtils.isEmpty(info.coverUrl))
        {
            // 没设置封面图的日记，只检查标题
            if(loadBitmap(info.title) != null)
            {
                return true;
            }
        }
        else if(loadBitmap(info.title) != null && loadBitmap(info.coverUrl) != null)
        {
            return true;
        }
        return false;
    }

    public boolean hasPreviousPage()
    {
        // Page indexes start at 1, so anything above 1 has a page before it.
        return pageRender.getIndex() > 1;
    }

    public int getAnimateDuration()
    {
        return animateDuration;
    }

    @Override
    public int getBitmapCount()
    {
        return pageList.size();
    }

    public int getPixelsOfMesh()
    {
        return flipEngine.getPixelsOfMesh();
    }


    public boolean hasNextPage()
    {
        return pageRender.hasNextPage();
    }

    public Bitmap requestBitmap(String title, boolean preload)
    {
        return requestScaledBitmap(title, preload, 0, 0);
    }

    /**
     * A width and height of 0 mean no size override; a miss posts a new task on every call, and
     * the task deduplicates through pendingLoads.
     */
    public Bitmap requestScaledBitmap(String title, boolean preload, int w, int h)
    {
        // 传递参数为空的bitmap，返回null
        if (TextUtils.isEmpty(title))
        {
            return null;
        }

        // 命中缓存，返回Bitmap
        if (bitmapCache.get(title) != null)
        {
            return bitmapCache.get(title);
        }

        // 未命中缓存，投递异步加载任务, 并返回null
        Runnable pageLoadTask = new PageLoadTask(this, title, preload, w, h);
        mainHandler.post(pageLoadTask);

        return null;
    }

    /**
     * Order matters: renderHandler and flipEngine must exist before getPageRender, the EGL version
     * must be set before setRenderer, and setRenderMode must come after it.
     */
    protected void initView(Context context)
    {
        createHandler();

        mainHandler = new Handler(Looper.getMainLooper());
        // init list
        pageList = new ArrayList<>();
        // init bitmap cache
        bitmapCache = new LruCache<>(15);
        // set default animate duration
        animateDuration = 1000;

        flipEngine = new PageFlip(context);
        flipEngine.setSemiPerimeterRatio(0.8f);
        flipEngine.setShadowWidthOfFoldEdges(5, 60, 0.3f);
        flipEngine.setShadowWidthOfFoldBase(5, 80, 0.4f);
        flipEngine.enableAutoPage(false);

        setEGLContextClientVersion(2);
        renderLock = new ReentrantLock();
        pageRender = getPageRender();
        pageRender.setPageProvider(this);

        setRenderer(this);
        // Frames are drawn only after requestRender.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Ignored while a flip animates or when the engine has no first page.
     */
    public void beginDrag(float x, float y)
    {
        if (!flipEngine.isAnimating()
                && (null != flipEngine.getFirstPage()))
        {
            flipEngine.onFingerDown(x, y);
        }
    }

    /**
     * Once the engine reports that the point can animate, the drag ends as a flip; otherwise the
     * move goes to the engine and, if accepted, to the renderer.
     */
    public void onDragMove(float x, float y)
    {
        if (!flipEngine.isAnimating())
        {
            if (flipEngine.canAnimate(x, y))
            {
                startFlip(x, y);
            }
            else if (flipEngine.onFingerMove(x, y))
            {
                try
                {
                    renderLock.lock();
                    if (pageRender != null && pageRender.onFingerDown(x, y))
                    {
                        requestRender();
                    }
                }
                finally
                {
                    renderLock.unlock();
                }
            }
        }
    }

    /**
     * Hands the release to the engine with animateDuration, then renders if the renderer accepts
     * the point.
     */
    public void startFlip(float x, float y)
    {
        if (!flipEngine.isAnimating())
        {
            flipEngine.onFingerUp(x, y, animateDuration);
            try
            {
                renderLock.lock();
                if (pageRender != null && pageRender.onFingerMove(x, y))
                {
                    requestRender();
                }
            }
            finally
            {
                renderLock.unlock();
            }
        }
    }

    /**
     * Runs on the GL thread; an exception is printed instead of escaping the frame.
     */
    @Override
    public void onDrawFrame(GL10 gl)
    {
        try
        {
            renderLock.lock();
            if (pageRender != null)
            {
                pageRender.initBitmaps();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            renderLock.unlock();
        }
    }

    /**
     * A PageFlipException from the engine is swallowed, which also skips onSizeChanged for that
     * change.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        try
        {
            flipEngine.onSurfaceChanged(width, height);
            int index = pageRender.getIndex();
            // A MusicBookPageRenderer is forced in portrait, or when getSecondPage() returns null, keeping the
            // current page index.
            if (flipEngine.getSecondPage() == null || width <= height)
            {
                if (!(pageRender instanceof MusicBookPageRenderer))
                {
                    pageRender.recycle();
                    pageRender = new MusicBookPageRenderer(getContext(), flipEngine, renderHandler, index);
                }
            }
            pageRender.onSizeChanged(width, height);
        }
        catch (PageFlipException e)
        {

        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        try
        {
            // Exceptions from GL setup are swallowed.
            flipEngine.onSurfaceCreated();
        }
        catch (PageFlipException e)
        {

        }
    }

    /**
     * Same as startFlip, but the parameter shadows the field, so the stored duration stays
     * unchanged.
     */
    public void startFlipAnimated(float x, float y, int animateDuration)
    {
        if (!flipEngine.isAnimating())
        {
            flipEngine.onFingerUp(x, y, animateDuration);
            try
            {
                renderLock.lock();
                if (pageRender != null && pageRender.onFingerMove(x, y))
                {
                    requestRender();
                }
            }
            finally
            {
                renderLock.unlock();
            }
        }
    }

    /**
     * For example, index 5 with count 3 requests screen pages 5, 6, 7 and then 3, 2, 1; empty keys
     * return at once, and preloads never mark pendingLoads.
     */
    public void preloadPages(int index, int count)
    {
        index--;
        PageInfo info = null;
        for(int i = index + 1; i <= index + count; i++)
        {
            info = getFlipPage(i);
            if(info != null)
            {
                requestBitmap(info.title, true);
                requestBitmap(info.coverUrl, true);
            }
        }

        for(int i = index - 1; i >= index - count; i--)
        {
            info = getFlipPage(i);
            if(info != null)
            {
                requestBitmap(info.title, true);
                requestBitmap(info.coverUrl, true);
            }
        }
    }

    /**
     * Empties the cache, tells the renderer both neighbours need reloading, and renders; the casts
     * require pageRender to be a MusicBookPageRenderer.
     */
    public void refresh()
    {
        clearCache();
        ((MusicBookPageRenderer)pageRender).setPendingBackward(true);
        ((MusicBookPageRenderer)pageRender).setPendingForward(true);
        super.requestRender();
    }

    /**
     * clear bitmap cache
     */
    public void clearCache()
    {
        bitmapCache.evictAll();
    }

    /**
     * set animate flip duration
     * @param duration animate duration
     */
    public void setAnimateDuration(int duration)
    {
        animateDuration = duration;
    }

    public void setDiaryFlipPageList(List<PageInfo> pageList)
    {
        // Replaces the list reference only; the cache and the current page are left as they are.
        this.pageList = pageList;
    }

    public void setOnPageFlipListener(PageFlipListener listener)
    {
        this.pageFlipListener = listener;
    }

    /**
     * Index is 1-based, as in getFlipPage.
     */
    public void setPage(int index)
    {
        pageRender.updatePageIndex(index);
        requestRender();
    }

    public synchronized void setProgress(int progress) {
        // With 10 pages, progress 0 gives 1, 55 gives (int) 5.5 + 1 = 6, and 100 gives 11 clamped
        // to 10; an empty list gives setPage(0).
        setPage(Math.min(Math.max(1, (int) (pageList.size() * (progress / 100.0f)) + 1), pageList.size()));
    }

    public interface PageFlipListener
    {
        void onPageChanged(int currentPageIndex, int totalPageCount);
    }
}

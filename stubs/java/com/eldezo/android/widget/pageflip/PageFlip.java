/*
 * Stand-in for the page-flip library (com.eschao.android.widget.pageflip, "android-PageFlip"),
 * which the app carries under the renamed package com.eldezo.android.widget.pageflip and which no
 * registry serves. Only the members the app calls, under the library's names. It keeps the flip
 * state machine, the pages and their textures; it draws no OpenGL frames.
 */
package com.eldezo.android.widget.pageflip;

import android.content.Context;
import android.os.SystemClock;

public class PageFlip
{
    private Page firstPage;
    private Page secondPage;
    private OnPageFlipListener listener;
    private PageFlipState flipState = PageFlipState.END_FLIP;
    private PageFlipState endState;
    private long animationEnd;
    private boolean isAnimating;
    private float downX;
    private float semiPerimeterRatio = 0.8f;
    private boolean autoPage;
    private int pixelsOfMesh = 10;

    public PageFlip(Context context)
    {
    }

    public PageFlip setSemiPerimeterRatio(float ratio)
    {
        semiPerimeterRatio = ratio;
        return this;
    }

    /**
     * Ignores its arguments in this stub, unlike the library, which sets the width of the shadow
     * along the fold edges.
     */
    public PageFlip setShadowWidthOfFoldEdges(float min, float max, float ratio)
    {
        return this;
    }

    /**
     * Ignores its arguments in this stub, unlike the library, which sets the width of the shadow
     * at the base of the fold.
     */
    public PageFlip setShadowWidthOfFoldBase(float min, float max, float ratio)
    {
        return this;
    }

    public PageFlip enableAutoPage(boolean isAuto)
    {
        autoPage = isAuto;
        return this;
    }

    public int getPixelsOfMesh()
    {
        return pixelsOfMesh;
    }

    public PageFlip setListener(OnPageFlipListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * Does nothing here, while the library builds its OpenGL shader programs in this call and
     * throws PageFlipException when that fails.
     */
    public void onSurfaceCreated() throws PageFlipException
    {
    }

    /** One page in portrait; two side by side when wider than high and auto page is on. */
    public void onSurfaceChanged(int width, int height) throws PageFlipException
    {
        if (width <= 0 || height <= 0)
        {
            throw new PageFlipException("Surface size is invalid: " + width + "x" + height);
        }
        if (autoPage && width > height)
        {
            firstPage = new Page(width / 2f, height);
            secondPage = new Page(width / 2f, height);
        } else
        {
            firstPage = new Page(width, height);
            secondPage = null;
        }
    }

    public Page getFirstPage()
    {
        return firstPage;
    }

    public Page getSecondPage()
    {
        return secondPage;
    }

    public PageFlipState getFlipState()
    {
        return flipState;
    }

    public boolean isAnimating()
    {
        return isAnimating;
    }

    public void onFingerDown(float x, float y)
    {
        downX = x;
        flipState = PageFlipState.BEGIN_FLIP;
    }

    /** Starts a flip in the direction the finger moves, if the listener allows one. */
    public boolean onFingerMove(float x, float y)
    {
        if (flipState == PageFlipState.BEGIN_FLIP && x != downX && listener != null)
        {
            if (x < downX && listener.canFlipForward())
            {
                flipState = PageFlipState.FORWARD_FLIP;
            } else if (x > downX && listener.canFlipBackward())
            {
                flipState = PageFlipState.BACKWARD_FLIP;
            }
        }
        return flipState == PageFlipState.FORWARD_FLIP || flipState == PageFlipState.BACKWARD_FLIP;
    }

    /** A forward flip dragged out past the page's left edge animates to its end by itself. */
    public boolean canAnimate(float x, float y)
    {
        return flipState == PageFlipState.FORWARD_FLIP && x < 0;
    }

    /**
     * Ends the drag: past the middle of the page the flip completes, otherwise the page goes back.
     */
    public boolean onFingerUp(float x, float y, int duration)
    {
        if (firstPage == null)
        {
            return false;
        }
        float middle = firstPage.width() / 2f;
        if (flipState == PageFlipState.FORWARD_FLIP)
        {
            endState = x < middle ? PageFlipState.END_WITH_FORWARD : PageFlipState.END_WITH_RESTORE;
        } else if (flipState == PageFlipState.BACKWARD_FLIP)
        {
            endState = x > middle ? PageFlipState.END_WITH_BACKWARD : PageFlipState.END_WITH_RESTORE;
        } else
        {
            return false;
        }
        if (endState == PageFlipState.END_WITH_RESTORE)
        {
            flipState = PageFlipState.RESTORE_FLIP;
        }
        animationEnd = SystemClock.uptimeMillis() + duration;
        isAnimating = true;
        return true;
    }

    /** True while the flip animation runs; when it is over the end state is set. */
    public boolean animating()
    {
        if (!isAnimating)
        {
            return false;
        }
        if (SystemClock.uptimeMillis() < animationEnd)
        {
            return true;
        }
        isAnimating = false;
        flipState = endState;
        return false;
    }

    /**
     * Does nothing in this stub, while the library deletes the OpenGL textures of pages that are
     * no longer in use.
     */
    public void deleteUnusedTextures()
    {
    }

    public void drawFlipFrame()
    {
    }

    public void drawPageFrame()
    {
    }
}

/*
 * Stand-in for the page-flip library (com.eschao.android.widget.pageflip, "android-PageFlip"),
 * which the app carries under the renamed package com.eldezo.android.widget.pageflip and which no
 * registry serves. Only the members the app calls, under the library's names. It keeps the flip
 * state machine, the pages and their textures; it draws no OpenGL frames.
 */
package com.eldezo.android.widget.pageflip;

public interface OnPageFlipListener
{
    boolean canFlipForward();

    boolean canFlipBackward();
}

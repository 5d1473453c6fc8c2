/*
 * Static entry point that hands image loads to the loader GameConfig provides.
 */
package com.cmcm.cmgame.image;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.core.GameConfig;

public class ImageLoader {

    /**
     * Delegates to loadWithStyle with style 0.
     */
    public static void load(Context context, String url, ImageView view) {
        loadWithStyle(context, url, view, 0);
    }

    public static void loadWithStyle(Context context, String url,
                                     ImageView view, int style) {
        GameConfig.getImageLoader().load(context, url, view, style);
    }
}

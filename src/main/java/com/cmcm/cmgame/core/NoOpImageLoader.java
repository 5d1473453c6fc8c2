/*
 * ImageLoader implementation whose load ignores all of its arguments and leaves the image view
 * untouched.
 */
package com.cmcm.cmgame.core;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.ImageLoader;

public class NoOpImageLoader implements ImageLoader {

    @Override
    public void load(Context context, String url, ImageView imageView,
                     int style) {
    }
}

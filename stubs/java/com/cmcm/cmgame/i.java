/*
 * Stand-in for the mini-game SDK's image-loader interface (not served by any registry), under the
 * compiled API name the app implements: com.cmcm.cmgame.i, whose a(...) loads url into imageView
 * with resourceID as placeholder (DiaryImageLoader).
 */
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface i {
    void a(Context context, String url, ImageView imageView, int resourceID);
}

/*
 * Loads an image URL into an ImageView through the shared Glide request manager, showing the given
 * resource both while loading and when loading fails.
 */
package com.elrebex.diary

import android.content.Context
import android.widget.ImageView
import com.elrebex.m_common.GlideUtils
import com.cmcm.cmgame.i

class DiaryImageLoader : i {
    override fun a(context: Context, url: String?, imageView: ImageView, resourceID: Int) {
        val glideRequest = GlideUtils.getRequestManager(context).load(url)
        glideRequest.useErrorRes(resourceID)
        glideRequest.usePlaceholderRes(resourceID)
        glideRequest.into(imageView)
    }
}

/*
 * Lazily created singleton that points the inherited download cache at PathUtil's image directory;
 * getInstance is not synchronized.
 */
package com.elrebex.diary.cache;

import com.elrebex.m_common.util.PathUtil;

public class ImageDirectory extends DownloadCache {
    private static ImageDirectory sInstance;

    public static ImageDirectory getInstance() {
        if (sInstance == null) {
            sInstance = new ImageDirectory();
        }

        return sInstance;
    }

    @Override
    public String getDirectory() {
        return PathUtil.getImageDir();
    }
}

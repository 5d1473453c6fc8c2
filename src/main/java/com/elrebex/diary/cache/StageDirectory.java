/*
 * Provides one lazily created DownloadCache instance whose directory is the stage cache path from
 * PathUtil; the instance is built on the first getInstance call and reused after that.
 */
package com.elrebex.diary.cache;

import com.elrebex.m_common.util.PathUtil;

public class StageDirectory extends DownloadCache {
    private static StageDirectory mInstance;

    private StageDirectory() {
    }

    public static StageDirectory getInstance() {
        if (mInstance == null) {
            mInstance = new StageDirectory();
        }
        return mInstance;
    }

    @Override
    public String getDirectory() {
        return PathUtil.getStageCacheDirectory();
    }
}

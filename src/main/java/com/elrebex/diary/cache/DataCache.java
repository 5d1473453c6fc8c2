/*
 * Singleton DownloadCache whose directory is the data directory from PathUtil; the instance is
 * created on the first getInstance call and reused after.
 */
package com.elrebex.diary.cache;

import com.elrebex.m_common.util.PathUtil;

public class DataCache extends DownloadCache
{
    private static DataCache instance;

    private DataCache()
    {

    }

    public static DataCache getInstance()
    {
        if(instance == null)
        {
            instance = new DataCache();
        }
        return instance;
    }

    @Override
    public String getDirectory()
    {
        return PathUtil.getDataDir();
    }
}

/*
 * Base for file caches that download URLs into the directory a subclass returns from getDirectory,
 * naming each file after the URL's last path segment; a file that already exists counts as
 * downloaded. download fetches one URL and downloadAll fetches a set, and both report through
 * BaseAdHook. onUpdate carries progress and onRelease means the files are present. onInit signals
 * an empty URL or a failure, and on failure onLoad then receives the error. Every started call is
 * kept in tasks so that cancelAll can cancel it.
 */
package com.elrebex.diary.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.DownloadCallback;
import com.elrebex.diary.util.SizedLruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

public abstract class DownloadCache
{
    protected List<Call<ResponseBody>> tasks = new ArrayList<>();

    public DownloadCache()
    {
        // Get the Max available memory
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        SizedLruCache<String, Bitmap> bitmapCache = new SizedLruCache<String, Bitmap>(cacheSize)
        {
        };
        // Called from the base constructor, before subclass fields are set. For FrameCache,
        // frameId is still 0 here, so the frame root directory is the one created.
        ensureDirectory();
    }

    public void cancelAll()
    {
        // Cancels every recorded call, skipping nulls, then forgets them all.
        for (Call<ResponseBody> task : tasks)
        {
            if (task != null)
            {
                task.cancel();
            }
        }
        tasks.clear();
    }

    public void ensureDirectory()
    {
        String directory = getDirectory();
        File file = new File(directory);
        if (!file.exists())
        {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
    }

    /**
     * Synchronized on this cache. An empty URL calls onInit and a file already on disk calls
     * onRelease, both without starting a request.
     */
    public synchronized void download(String url, final BaseAdHook callback)
    {
        ensureDirectory();
        if (TextUtils.isEmpty(url))
        {
            if (callback != null)
            {
                callback.onInit();
            }
            return;
        }
        String localPath = getLocalPath(url);
        File file = new File(localPath);
        if (file.exists())
        {
            if (callback != null)
            {
                callback.onRelease();
            }
            return;
        }

        Call<ResponseBody> task = ApiClient.getInstance().downloadWithProgress(url, new DownloadCallback(localPath)
        {
            @Override
            public void onProgress(float progress, long total, boolean done)
            {
                if (callback != null)
                {
                    callback.onUpdate(progress, total, done);
                }
            }

            @Override
            public void onSuccess()
            {
                if (callback != null)
                {
                    callback.onRelease();
                }
            }

            @Override
            public void onError(String error)
            {
                if (callback != null)
                {
                    callback.onInit();
                    callback.onLoad(error);
                }
            }
        });
        // tasks grows with each request and is emptied only by cancelAll.
        tasks.add(task);
    }

    public synchronized void downloadAll(List<String> urls, final BaseAdHook callback)
    {
        ensureDirectory();
        if (urls == null || urls.isEmpty())
        {
            return;
        }
        int downCount = 0;
        // pending maps each distinct URL to 1 when done and 0 otherwise, and duplicates share one
        // key. Example: [a, b, a] with b already on disk gives {a: 0, b: 1}.
        final Map<String, Integer> pending = new HashMap<>();
        for (String url : urls)
        {
            // 空地址和已存在的文件不需要下载，视为已完成
            pending.put(url, TextUtils.isEmpty(url) || isDownloaded(url) ? 1 : 0);
        }
        for (int i = 0; i < urls.size(); i++)
        {
            final String url = urls.get(i);
            // indexOf(url) < i means the URL appeared earlier, so each distinct URL is requested
            // once; with [a, b, a] only index 0 starts a download.
            if (TextUtils.isEmpty(url) || urls.indexOf(url) < i)
            {
                continue;
            }
            if (!isDownloaded(url))
            {
                Call<ResponseBody> task = ApiClient.getInstance().downloadWithProgress(url, new DownloadCallback(getLocalPath(url))
                {
                    @Override
                    public void onProgress(float progress, long total, boolean done)
                    {
                        if (callback != null)
                        {
                            callback.onUpdate(progress, total, done);
                        }
                    }

                    @Override
                    public void onSuccess()
                    {
                        // Marks this URL done and sums the map. Since the values are 0 or 1, the
                        // running sum can equal the size only at the last key, so onRelease fires
                        // only when every URL is marked done. Example: {a: 1, b: 1} reaches 2 at b
                        // and calls onRelease.
                        pending.put(url, 1);
                        int completeCount = 0;
                        for (String tmpUrl : pending.keySet())
                        {
                            completeCount += pending.get(tmpUrl);
                            if (completeCount == pending.size())
                            {
                                if (callback != null)
                                {
                                    callback.onRelease();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String error)
                    {
                        if (callback != null)
                        {
                            callback.onInit();
                            callback.onLoad(error);
                        }
                        // Reset to 0, so this set cannot reach full completion through later
                        // successes.
                        pending.put(url, 0);
                    }
                });
                tasks.add(task);
                downCount++;
            }
        }
        // Nothing needed downloading, so completion is reported at once.
        if (downCount == 0 && callback != null)
        {
            callback.onRelease();
        }
    }

    public String getLocalPath(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return "";
        }
        // Takes the text after the last slash, or the whole string when there is no slash. For
        // example, a URL ending in /img/b.png gives b.png, so getDirectory must end with a
        // separator.
        String name = url.substring(url.lastIndexOf("/") + 1, url.length());
        return getDirectory() + name;
    }


    public boolean isDownloaded(String url)
    {
        if (url == null || "".equals(url))
        {
            return false;
        }
        // URLs sharing a last segment map to the same file, so one counts as downloaded once the
        // other is.
        return (new File(getLocalPath(url)).exists());
    }

    public abstract String getDirectory();
}

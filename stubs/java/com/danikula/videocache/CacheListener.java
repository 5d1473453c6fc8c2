/*
 * Stand-in for danikula's AndroidVideoCache com.danikula.videocache.CacheListener (not served by
 * any registry): progress of a url's cache file.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}

/*
 * Stand-in for danikula's AndroidVideoCache com.danikula.videocache.HttpProxyCacheServer (not
 * served by any registry). Only the members the app calls. There is no local proxy and nothing is
 * cached: getProxyUrl returns the url itself, so the player reads it directly; the listeners
 * given are kept per url, and no cache progress is reported to them.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public synchronized void registerCacheListener(CacheListener listener, String url) {
        // A null listener or url is accepted here; the library's registerCacheListener throws for
        // either.
        List<CacheListener> forUrl = listeners.get(url);
        if (forUrl == null) {
            forUrl = new ArrayList<>();
            listeners.put(url, forUrl);
        }
        if (!forUrl.contains(listener)) {
            forUrl.add(listener);
        }
    }

    public synchronized void unregisterCacheListener(CacheListener listener) {
        Iterator<List<CacheListener>> it = listeners.values().iterator();
        while (it.hasNext()) {
            List<CacheListener> forUrl = it.next();
            forUrl.remove(listener);
            if (forUrl.isEmpty()) {
                it.remove();
            }
        }
    }

    public static final class Builder {
        private File cacheRoot;

        public Builder(Context context) {
            this.cacheRoot = context.getCacheDir();
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}

/*
 * The map from URL to listeners is shared between callers' threads and OkHttp's threads, so every
 * access to it holds the instance lock. configure adds a network interceptor that calls
 * wrapRequestBody for each outgoing request. Only listeners added before a request goes out get
 * its progress.
 */
package com.elrebex.diary.progress;

import android.os.Handler;
import android.os.Looper;

import com.elrebex.diary.progressmanager.body.ProgressRequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports upload progress of requests to listeners registered by request URL. A client built from
 * a builder passed to configure wraps the body of each request whose URL has listeners; the
 * listeners are called on the main thread.
 */
public class DownloadClientHolder
{
    /**
     * Passed to ProgressRequestBody with each wrapped body as its refresh interval.
     */
    private static final int REFRESH_INTERVAL = 150;

    private static DownloadClientHolder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<ProgressListener>> requestListeners = new HashMap<>();

    public static synchronized DownloadClientHolder getInstance()
    {
        if (instance == null)
        {
            instance = new DownloadClientHolder();
        }
        return instance;
    }

    public void configure(OkHttpClient.Builder builder)
    {
        builder.addNetworkInterceptor(new Interceptor()
        {
            @Override
            public Response intercept(Chain chain) throws IOException
            {
                return chain.proceed(wrapRequestBody(chain.request()));
            }
        });
    }

    /**
     * Several listeners may share one URL; they are kept in the order they were added.
     */
    public synchronized void addListener(String url, ProgressListener listener)
    {
        List<ProgressListener> listeners = requestListeners.get(url);
        if (listeners == null)
        {
            listeners = new ArrayList<>();
            requestListeners.put(url, listeners);
        }
        listeners.add(listener);
    }

    public synchronized void removeListener(String url)
    {
        // Removes every listener for that URL at once.
        requestListeners.remove(url);
    }

    private synchronized Request wrapRequestBody(Request request)
    {
        // The key is the full string of the request URL, so a listener's URL must match exactly,
        // query string included.
        List<ProgressListener> listeners = requestListeners.get(request.url().toString());
        // Requests with no body, such as a GET, and URLs with no listeners pass through unchanged.
        if (listeners == null || request.body() == null)
        {
            return request;
        }
        return request.newBuilder()
                .method(request.method(), new ProgressRequestBody(handler, request.body(), listeners, REFRESH_INTERVAL))
                .build();
    }
}

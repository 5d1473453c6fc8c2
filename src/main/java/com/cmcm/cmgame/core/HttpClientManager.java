/*
 * Keeps one lazily built OkHttpClient per numeric id in a singleton, with id 0 as the base client
 * that the others derive from.
 */
package com.cmcm.cmgame.core;

import android.util.SparseArray;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpClientManager {
    /**
     * Indexed by client id; only getClient fills it, and only for id 0.
     */
    private SparseArray<OkHttpClient> clients = new SparseArray<>(4);

    public interface ClientConfigurer {
        void configure(OkHttpClient.Builder builder);
    }

    /**
     * Holder defers creating the singleton until getInstance is first called, and JVM class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private static final HttpClientManager instance = new HttpClientManager();
    }

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return Holder.instance;
    }

    public synchronized OkHttpClient getClient() {
        if (this.clients.get(0) == null) {
            createClient(0, null);
        }
        return this.clients.get(0);
    }

    private void createClient(int clientId, ClientConfigurer clientConfigurer) {
        OkHttpClient.Builder builder;
        if (clientId == 0) {
            builder = new OkHttpClient.Builder();
            // Responses are cached in the app cache directory, up to 3145728 bytes (3 × 1024 ×
            // 1024); GameConfig.getContext() must be set before the first getClient call.
            builder.cache(new Cache(GameConfig.getContext().getCacheDir(), 3145728));
            builder.e(10, TimeUnit.SECONDS);
        } else if (clientId == 3) {
            builder = getClient().newBuilder();
            builder.e(100, TimeUnit.SECONDS);
            builder.l(5, TimeUnit.MINUTES);
            builder.j(5, TimeUnit.MINUTES);
        } else {
            builder = getClient().newBuilder();
        }
        this.clients.put(clientId, buildClient(builder, clientConfigurer));
    }

    private OkHttpClient buildClient(OkHttpClient.Builder builder, ClientConfigurer clientConfigurer) {
        if (clientConfigurer != null) {
            clientConfigurer.configure(builder);
        }
        return builder.build();
    }
}

/*
 * HTTP helpers over OkHttp: a blocking GET that decodes JSON with Gson, a blocking POST of a JSON
 * string, and asynchronous requests whose outcome goes to an HttpCallback. GET and the
 * asynchronous calls use the shared client from HttpClientManager, while postJson builds its own
 * client. Query parameters are added to the URL by appendParams before each synchronous request.
 */
package com.cmcm.cmgame.core;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClient {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.d("application/json; charset=utf-8");
    public static final MediaType OCTET_MEDIA_TYPE = MediaType.d("application/octet-stream");

    /**
     * Receives the outcome of enqueue: either the body text, or the network error or an
     * IOException built from the response message.
     */
    public interface HttpCallback {
        void onSuccess(String result);
        void onFailure(Throwable t);
    }

    /**
     * Blocks the calling thread, so it must not run on Android's main thread. Lombok's
     * SneakyThrows lets the IOException from execute propagate without a throws clause. An empty
     * URL throws RuntimeException, and a rejected response throws one carrying the status code in
     * its message. An absent or empty body returns null; otherwise the body is decoded into
     * tClass.
     */
    @SneakyThrows
    public static <T> T getJson(String url, Map<String, Object> params, Class<T> tClass) {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("Url can not be null.");
        }

        url = appendParams(params, url);
        OkHttpClient client = HttpClientManager.getInstance().getClient();

        Request.Builder request = new Request.Builder();
        request.k(url);
        request.c();
        request.e("Content-Type", "application/json");
        Response response = client.newCall(request.build()).execute();
        if (!response.S()) {
            throw new RuntimeException("Request failed. Http code = " + response.q());
        }

        ResponseBody okResponseBody = response.body();
        if (okResponseBody != null) {
            String responseBody = okResponseBody.string();
            if (TextUtils.isEmpty(responseBody)) {
                return null;
            }

            Gson gson = new Gson();
            return gson.fromJson(responseBody, tClass);
        } else {
            return null;
        }
    }

    public static String postJson(String url, Map<String, Object> params, String json)
            throws IOException {
        url = appendParams(params, url);
        // A new client is built on every call, so this request shares neither the connection pool
        // nor the settings of the HttpClientManager client.
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder();
        // When json is empty, no body is attached to the builder.
        if (!TextUtils.isEmpty(json)) {
            RequestBody postBody = RequestBody.create(JSON_MEDIA_TYPE, json);
            request.h(postBody);
        }
        request.k(url);
        Response response = client.newCall(request.build()).execute();
        // Returns the body text whatever the status code, and an absent body becomes an empty
        // string.
        return response.body() != null ? response.body().string() : "";
    }

    private static String appendParams(Map<String, Object> params, String url) {
        if (params != null && !params.isEmpty() && !TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            builder.append("?");
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object v = entry.getValue();
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(v);
                if (iterator.hasNext()) {
                    builder.append("&");
                }
            }
            return builder.toString();
        } else {
            return url;
        }
    }

    /**
     * Returns without calling the callback when url is empty. Callbacks run on OkHttp's dispatcher
     * thread, not the main thread. A rejected response goes to onFailure as an IOException
     * carrying the response message, and an accepted response with no body calls neither callback
     * method.
     */
    public static void enqueue(String url, Headers headers, RequestBody body, final HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final Request request;
        Request.Builder builder = new Request.Builder();
        builder.k(url);
        builder.h(body);
        if (headers != null) {
            builder.headers(headers);
        }
        request = builder.build();

        HttpClientManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.S()) {
                    if (callback != null) {
                        callback.onFailure(new IOException(response.message()));
                    }
                } else {
                    if (callback != null) {
                        ResponseBody body2 = response.body();
                        if (body2 != null) {
                            callback.onSuccess(body2.string());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Asynchronous request sent without extra headers.
     */
    public static void post(String url, RequestBody body, HttpCallback callback) {
        enqueue(url, null, body, callback);
    }
}

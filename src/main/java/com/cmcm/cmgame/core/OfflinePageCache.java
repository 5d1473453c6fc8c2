/*
 * Serves a game page's static resources from local files instead of the network. start derives a
 * base URL, package id and version from the page URL. It then either loads the page at once, or
 * first downloads the matching resource zip and unzips it into "first" under the app data
 * directory, loading the page from the download callback on the main thread. interceptRequest
 * wraps the file that openCachedStream finds, through a fixed URL table or the base-URL prefix, as
 * a WebResourceResponse. start must run before the other public methods, because they read the
 * enabled flag it sets.
 */
package com.cmcm.cmgame.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.cmcm.cmgame.download.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏首页本地缓存，加速H5资源加载
 */
public class OfflinePageCache {

    /**
     * Only prefix-matched URLs count as misses; the eleventh missing file (count above 10) turns
     * the cache off until start resets the count.
     */
    private static final int MAX_MISS_COUNT = 10;

    /* 是否开启本地缓存 */
    public static boolean fPackEnabled = true;

    private String dataDir;
    private String firstDir;
    private String baseUrl;
    private String zipUrl;

    private String packageId;
    private String version;

    private String zipName = "";
    private String currentUrl;

    /**
     * Null until start or downloadZip assigns it; later set false by a failed download, a failed
     * unzip or too many misses.
     */
    private Boolean enabled;
    private Boolean started;

    private int missCount = 0;

    private GameWebView listener;

    private Handler mainHandler;

    /**
     * Each construction also overwrites the static fPackEnabled with the cloud config value for
     * "fpack" (default true), and binds the handler to the main looper for posting page loads.
     */
    public OfflinePageCache(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        dataDir = applicationInfo.dataDir;
        firstDir = dataDir + "/first";

        started = false;
        fPackEnabled = CloudConfig.getValue("", "fpack", true, boolean.class);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 判断是否下载过压缩包
     */
    private boolean hasCachedZip() {
        // Inspects firstDir/packageId: an entry named exactly like version means the resources are
        // present, and every other entry there is deleted as a side effect. A null listing counts
        // as not cached.
        boolean exist = false;
        List<File> fs = FileUtils2.listFiles(firstDir + "/" + packageId);
        if (fs != null) {
            for (File file : fs) {
                if (file.getName().equals(version)) {
                    exist = true;
                } else {
                    FileUtils2.deleteFile(file);
                }
            }
        }
        return exist;
    }

    private boolean parseUrl(String url) {
        if (url == null) {
            return false;
        }

        String[] split = url.split("/");

        if (split.length > 5) {
            try {
                baseUrl = split[0] + "//" + split[2] + "/" + split[3];
                packageId = split[4];
                version = split[5];
                zipName = "resource_" + packageId + "_" + version + ".zip";
                zipUrl = url.substring(0, url.lastIndexOf("/") + 1) + zipName;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    public void downloadZip(String url) {
        // Re-parses only while the cache is off. If no parse has ever succeeded, zipUrl is null
        // and zipName is empty, so nothing is downloaded and no page load is triggered.
        if (!enabled) {
            enabled = parseUrl(url);
        }
        if (zipUrl == null || zipName.equals("")) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        FileDownloader.getInstance().download(zipUrl, dataDir, zipName, new FileDownloader.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure(Exception e) {
                // A failed download turns the cache off but still loads the page, which then comes
                // from the network because interceptRequest returns null while the cache is off.
                enabled = false;
                if (listener != null && mainHandler != null) {
                    // Posted to the main looper so that loadUrl runs on the main thread, whichever
                    // thread the downloader calls back on.
                    mainHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    listener.loadUrl(currentUrl);
                                }
                            }
                    );
                }
            }

            @Override
            public void onSuccess(File zipFile) {
                // Old unpacked content is removed first, so firstDir holds only this package after
                // a successful unzip. The zip is deleted only when unzip succeeds.
                FileUtils2.clearDirectory(firstDir);
                try {
                    ZipUtils.unzip(zipFile.getAbsolutePath(), firstDir);
                    enabled = true;
                    FileUtils2.deleteFile(zipFile);
                } catch (Exception e) {
                    enabled = false;
                } finally {
                    // The page loads whether or not unzip succeeded; enabled decides whether its
                    // requests are served locally.
                    if (listener != null && mainHandler != null) {
                        mainHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.loadUrl(currentUrl);
                                    }
                                }
                        );
                    }
                }
            }

        });

    }

    /**
     * Returning null sends the request to the network. The MIME type comes from the extension:
     * .html, .js and .css get their own types, .png and .jpg both get "image/jpeg", and anything
     * else gets "*". Every response declares utf-8, and any exception also yields null.
     */
    public WebResourceResponse interceptRequest(String url) {
        if (!enabled) {
            return null;
        }
        try {
            String mime = "*";
            if (url.endsWith(".html")) {
                mime = "text/html";
            } else if (url.endsWith(".js")) {
                mime = "application/javascript";
            } else if (url.endsWith(".css")) {
                mime = "text/css";
            } else if (url.endsWith(".png") || url.endsWith(".jpg")) {
                mime = "image/jpeg";
            }
            FileInputStream fis = openCachedStream(url);
            if (fis != null) {
                return new WebResourceResponse(mime, "utf-8", fis);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The caller owns the returned stream. Exact matches in urlToFileMap are checked first and
     * never count as misses; after that, URLs under baseUrl are mapped by their path.
     */
    public FileInputStream openCachedStream(String url) {
        if (!enabled) {
            return null;
        }
        try {
            if (urlToFileMap != null && urlToFileMap.containsKey(url)) {
                try {
                    String localFile = firstDir + "/" + urlToFileMap.get(url);
                    File lfile = new File(localFile);
                    if (lfile.exists()) {
                        return new FileInputStream(lfile);
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                }
            }
            if (url.startsWith(baseUrl) && firstDir != null) {
                if (url.contains("?")) {
                    url = url.substring(0, url.lastIndexOf("?"));
                }
                try {
                    String localFile = url.replace(baseUrl, firstDir);
                    File lfile = new File(localFile);
                    if (lfile.exists()) {
                        return new FileInputStream(lfile);
                    } else {
                        missCount++;
                        if (missCount > MAX_MISS_COUNT) {
                            enabled = false;
                        }
                        return null;
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Resets the miss count and replaces the listener and the current URL. When the URL parses and
     * its version is not cached yet, the page load waits for the download callbacks. When the URL
     * does not parse, or the version is already cached, the page loads immediately.
     */
    public void start(String url, GameWebView listener) {
        currentUrl = url;
        this.listener = listener;
        missCount = 0;
        enabled = parseUrl(url);
        started = true;
        if (enabled && !hasCachedZip()) {
            downloadZip(currentUrl);
        } else {
            this.listener.loadUrl(url);
        }
    }

    /**
     * Exact URLs served from fixed file names under firstDir. Keys are compared as whole strings,
     * including any query, and the map is static, so every instance shares it.
     */
    static HashMap<String, String> urlToFileMap = new HashMap<String, String>() {{
        put("https://cdn.example/cmplaysdk/loader.js", "loader.js");
        put("https://cdn.example/cmplaysdk2/loader.js", "loader2.js");
        put("https://cdn.example/cmplaysdk/cm/cmplay.2e834.js", "cmplay.2e834.js");
        put("https://cdn.example/cmplaysdk2/cm/cmplay.2e834.js", "cmplay.2e834_2.js");
    }};

}

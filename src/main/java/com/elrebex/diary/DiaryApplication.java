/*
 * Application entry point. A static block installs the default pull-to-refresh header. onCreate
 * records the instance, sets up sharing, logging, directories, locale and push, then registers an
 * ActivityTracker and hands it to the crash handler. The class also offers a lazily built video
 * proxy cache, a background executor and a main-thread poster.
 */
package com.elrebex.diary;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.crash.CrashHandler;
import com.elrebex.diary.i.ShareUtil;
import com.elrebex.diary.push.PushClickHandler;
import com.elrebex.diary.ui.base.PullRefreshHeader;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.prefs.PreferenceUtil;
import com.elrebex.m_common.util.LocaleUtils;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_common.util.PathUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class DiaryApplication extends BaseApplication {
    private HttpProxyCacheServer proxyCache;
    /**
     * Capacity 2 matters to the pool below: it adds threads only once this queue is full.
     */
    private LinkedBlockingQueue taskQueue = new LinkedBlockingQueue(2);

    /**
     * One core thread runs tasks and up to two more wait in the queue. A further task while both
     * are busy starts an extra thread, up to 128, and each extra thread exits after 30 idle
     * seconds. Example: four tasks at once give one running on the core thread, two queued and one
     * on a new thread. With 128 busy threads and a full queue, execute throws
     * RejectedExecutionException.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 128, 30L, TimeUnit.SECONDS, taskQueue);
    private Handler mainHandler;

    /**
     * Null until onCreate runs.
     */
    private static DiaryApplication instance2;

    static {
        // Runs at class load, before any SmartRefreshLayout is built, so every layout created
        // later gets this header, with load-more disabled, a drag rate of 5 and a 500 ms rebound.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                refreshLayout.setHeaderMaxDragRate(5.0F);
                refreshLayout.setReboundDuration(500);
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.setHeaderHeight(40.0F);
                return new PullRefreshHeader(context);
            }
        });
    }

    public DiaryApplication() {
    }

    /**
     * Two independent try blocks, so a failure in one reflective step doesn't skip the other;
     * exceptions are only printed. The second block sets mHiddenApiWarningShown on the current
     * ActivityThread, so the platform treats its hidden-API warning as already shown.
     */
    private void disableHiddenApiWarning() {
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class clazz1 = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz1.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke((Object) null);
            Field mHiddenApiWarningShown = clazz1.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static DiaryApplication getInstance2() {
        return instance2;
    }

    /**
     * Built on the first call and reused after that; the directory comes from PathUtil, which
     * onCreate initializes.
     */
    public static HttpProxyCacheServer getProxyCache() {
        DiaryApplication application = (DiaryApplication) getInstance();
        if (application.proxyCache == null) {
            HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(application);
            builder.cacheDirectory(new File(PathUtil.getVideoCacheDir()));
            application.proxyCache = builder.build();
        }

        return application.proxyCache;
    }

    private void registerPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.register(new IUmengRegisterCallback() {
            public void onFailure(String deviceToken, String register) {
                String log = "onFailure: " + deviceToken;
            }

            // The token is stored even when empty; it is sent to the server only when it is
            // non-empty and a user is logged in.
            public void onSuccess(String deviceToken) {
                String log = "onSuccess: " + deviceToken;
                PreferenceUtil.putString("push_device_token", deviceToken);
                if (!TextUtils.isEmpty(deviceToken)) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        ApiClient.getInstance().submitPushToken(deviceToken);
                    }

                }
            }
        });
        // Only the small-icon lookup is overridden, so every message gets the same fixed icon.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            public int getSmallIconId(Context context, UMessage msg) {
                return 2131166176;
            }
        });
        mPushAgent.setNotificationClickHandler(new PushClickHandler());
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        HuaWeiRegister.register(this);
    }

    /**
     * The handler is made once and always targets the main looper, so tasks run on the main thread
     * whichever thread posts them.
     */
    public void postToMainThread(Runnable task) {
        if (this.mainHandler == null) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            this.mainHandler = new Handler(Looper.getMainLooper());
        }

        this.mainHandler.post(task);
    }

    public void runInBackground(Runnable task) {
        this.executor.execute(task);
    }

    public void onCreate() {
        super.onCreate();
        // Set before the other setup steps, so getInstance2 is non-null while they run.
        instance2 = this;
        ShareUtil.initShareSdk(this);
        LogUtil.setEnabled(false);
        UMConfigure.setLogEnabled(false);
        PathUtil.initDirectories(this);
        LocaleUtils.init(this);
        this.registerPush();
        // Registered before CrashHandler receives it, so the tracker already gets lifecycle
        // callbacks by then.
        ActivityTracker tracker = new ActivityTracker();
        tracker.register(this);
        CrashHandler.getInstance().init(tracker);
        // The reflective step runs only on Android 9 (API 28) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.disableHiddenApiWarning();
        }

    }
}

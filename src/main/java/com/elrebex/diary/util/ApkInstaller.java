/*
 * Downloads APK packages into APK_DIR, optionally checks them against an MD5 digest, and hands
 * them to the system package installer, or simply launches the app if it is already installed.
 * openOrDownloadApk is the entry point: it launches an installed package, otherwise on a
 * background task it installs a local copy whose digest matches or falls through to
 * downloadWithDialog. downloadWithDialog shows a progress dialog on the main thread and drives
 * downloadApkWithCallback, whose ApkDownloadListener callbacks update or close that dialog and
 * call installApk once the digest check passes.
 */
package com.elrebex.diary.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.elrebex.diary.ActivityTracker;
import com.elrebex.diary.DiaryApplication;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.ui.dialog.DownloadProgressDialog;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_common.util.PasswordEncryptUtil;

import java.io.File;

public class ApkInstaller {

    /**
     * Downloaded packages go here. From Android 7 the installer reads them through the
     * FileProvider, so they stay in the app's own files, which no other app can replace; before
     * that it needs a file it can read itself.
     */
    public static final String APK_DIR = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? DiaryApplication.getInstance2().getFilesDir()
            : Environment.getExternalStorageDirectory()).getAbsolutePath() + "/com.elrebex.diary/";

    /**
     * 下载apk包
     *
     * @param file   文件名
     * @param appUrl app的下载地址
     */
    public static void downloadApk(final String file, final String appUrl) {
        // A null listener still runs the download, but nothing is told about progress, success or
        // failure.
        downloadApkWithCallback(file, appUrl, null);
    }

    /**
     * 下载apk包
     *
     * @param file     文件名
     * @param appUrl   app的下载地址
     * @param callback 下载回调接口
     */
    public static void downloadApkWithCallback(final String file, final String appUrl, final ApkDownloadListener callback) {
        String fileName = file;
        final String apkDir = APK_DIR;
        // Only a name without ".apk" anywhere gets the suffix, so "diary" becomes "diary.apk"
        // while "diary.apk.bak" is kept as it is.
        if (!fileName.contains(".apk")) {
            fileName = fileName + ".apk";
        }
        final String fName = fileName;
        File path = new File(apkDir);
        if (!path.exists()) {
            // mkdir creates only the last directory, so the parent (the files dir or external
            // storage root) must already exist.
            path.mkdir();
        }
        File apkFile = new File(apkDir, fileName);
        // Removes any earlier copy under the same name before the download writes to that path.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // APK_DIR ends with "/", so plain concatenation gives a valid target path.
        ApiClient.getInstance().downloadWithProgress(appUrl, new com.elrebex.diary.api.DownloadCallback(apkDir + fileName) {
            @Override
            public void onError(String error) {
                String s = "error =" + error;
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgress(float progress, long current, boolean done) {
                String s = "progress:" + progress + "  length:" + current + "  done:" + done;
                if (callback != null) {
                    // Scales the value by 100 to the listener's 0-100 range, e.g. 0.42 becomes 42.
                    callback.onProgress(progress * 100);
                }
            }

            @Override
            public void onSuccess() {
                // Rebuilds the same path the download was written to, since APK_DIR and apkDir
                // hold the same value.
                File mFile = new File(APK_DIR + fName);
                if (callback != null) {
                    callback.onSuccess(mFile);
                }
            }
        });
    }

    /**
     * 安装下载好的apk包.
     * 在android N 搭载目标为24以上的包需要通过FileProvider进行Uri转换.
     *
     * @param appFile 包在本地存储的路径
     */
    public static void installApk(final File appFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Lets the installer read the content URI built below.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // getUriForFile throws if no provider with this authority covers appFile; the
                // catch below absorbs that.
                intent.setDataAndType(FileProvider.getUriForFile(DiaryApplication.getInstance2(),
                    DiaryApplication.getInstance2().getApplicationContext().getPackageName() + ".bkfileprovider", appFile),
                    "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(appFile), "application/vnd.android.package-archive");
            }
            DiaryApplication.getInstance2().startActivity(intent);
        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal that installation did not
            // start.
            e.printStackTrace();
            String s = "e = " + e.toString() + "  appFile = " + appFile.toString();
        }
    }

    public static void openOrDownloadApk(String file, String pkgName, final String appUrl, final String md5) {
        String fileName = file;

        // An installed package is launched instead, and appUrl and md5 are ignored.
        if (DeviceUtil.isPackageInstalled(DiaryApplication.getInstance2(), pkgName)) {
            Intent intent = DiaryApplication.getInstance2().getPackageManager().getLaunchIntentForPackage(pkgName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DiaryApplication.getInstance2().startActivity(intent);
            return;
        }

        if (!fileName.contains(".apk")) {
            fileName = fileName + ".apk";
        }
        final String finalFileName = fileName;

        // Hashing a whole package can take a while, so the local check and any download start off
        // the main thread.
        DiaryApplication.getInstance2().runInBackground(() -> {
            File appFile = new File(APK_DIR, finalFileName);
            if (appFile.exists()) {
                String calmd5 = PasswordEncryptUtil.getFileMd5(appFile);
                // A mismatch, including a null expected digest, deletes the local file and
                // downloads it again.
                if (calmd5.equals(md5)) {
                    installApk(appFile);
                } else {
                    appFile.delete();
                    downloadWithDialog(finalFileName, appUrl, md5);
                }
            } else {
                downloadWithDialog(finalFileName, appUrl, md5);
            }
        });
    }

    /**
     * Passes a null digest, so the downloaded file is installed without any check.
     */
    private static void downloadWithDialog(final String fileName, final String appUrl) {
        downloadWithDialog(fileName, appUrl, null);
    }

    private static void downloadWithDialog(final String fileName, final String appUrl, final String md5) {
        // A one-element array lets the anonymous callbacks reach the dialog that is assigned later
        // inside the posted runnable.
        final DownloadProgressDialog dialogs[] = {null};
        DiaryApplication.getInstance2().postToMainThread(new Runnable() {
            @Override
            public void run() {
                dialogs[0] = new DownloadProgressDialog(ActivityTracker.getTopActivity(), fileName);
                dialogs[0].show();
            }
        });
        // Every callback touches the dialog only through postToMainThread, keeping UI work on the
        // main thread.
        downloadApkWithCallback(fileName, appUrl, new ApkDownloadListener() {
            @Override
            public void onFailure() {
                DiaryApplication.getInstance2().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogs[0].cancel();
                    }
                });

            }

            @Override
            public void onProgress(float progress) {
                DiaryApplication.getInstance2().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogs[0].setProgress(progress);
                    }
                });
            }

            @Override
            public void onSuccess(File file) {
                // A null or empty expected digest skips verification; on a mismatch the file is
                // deleted and nothing is installed.
                if (md5 == null || md5.isEmpty() || md5.equals(PasswordEncryptUtil.getFileMd5(file))) {
                    installApk(file);
                } else {
                    file.delete();
                }
                // The dialog is closed whether the file was installed or rejected.
                DiaryApplication.getInstance2().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogs[0].cancel();
                    }
                });
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface ApkDownloadListener {
        /**
         * 下载成功回调
         *
         * @param file 下载到的包
         */
        void onSuccess(File file);

        /**
         * 下载失败的回调
         */
        void onFailure();

        /**
         * 下载进度回调
         *
         * @param progress 进度 (0 - 100)
         */
        void onProgress(float progress);
    }
}

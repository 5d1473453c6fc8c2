/*
 * Supplies app and device identity strings (version code and name, brand and model, OS release,
 * channel, a User-Agent and a combined info string), plus package and foreground checks. The
 * device id is looked up in order: a preference, then a file named DEVICES on external or internal
 * storage, then an MD5 of ANDROID_ID, or of a random UUID when that is empty. Whatever id is found
 * or generated is stored in the preference, and a newly generated one is also written to the file,
 * so later calls return the same value. md5 and bytesToHex do the hashing and hex encoding.
 */
package com.elrebex.m_common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.prefs.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

public class DeviceUtil {
    public static boolean enabledFlag;

    /**
     * byte[]转为16进制字符串
     */
    public static String bytesToHex(byte[] bb, boolean caps) {
        StringBuffer sb = new StringBuffer();
        // Each byte becomes exactly two hex digits, so the output is twice the input length and an
        // empty array gives "". Signed bytes are lifted into 0..255 first, and values below 16 get
        // a leading zero, e.g. -1 becomes 255, giving "ff", and 10 gives "0a".
        for (int i = 0; i < bb.length; i++) {
            int j = bb[i];
            if (j < 0) {
                j += 256;
            }
            if (j < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(j));
        }
        if (caps){
            return sb.toString().toUpperCase();
        }else {
            return sb.toString().toLowerCase();
        }
    }

    /**
     * 获取应用的版本号
     *
     * @return versionCode
     */
    public static int getVersionCode() {
        Context context = BaseApplication.getInstance();
        int versionCode = 0;
        try {
            // Stays 0 when the package lookup throws.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用程序的版本号
     *
     * @return versionName
     */
    public static String getVersionName() {
        Context context = BaseApplication.getInstance();
        String versionName = "";
        try {
            // Stays "" when the package lookup throws.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取设备id
     *
     * @return deviceId
     */
    public static String getDeviceId() {
        String id = PreferenceUtil.getString("PREF_DEVICE_ID_NEW", "");
        // The preference is checked first. Only when it is empty is an id resolved, and that id is
        // stored under the same key so later calls skip the file and generation.
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else {
            String deviceId = generateDeviceId();
            PreferenceUtil.putString("PREF_DEVICE_ID_NEW", deviceId);
            return deviceId;
        }
    }

    /**
     * 获取设备型号
     *
     * @return device info
     */
    public static String getDeviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 生成deviceId
     */
    public static String generateDeviceId() {
        Application application = BaseApplication.getInstance();
        Context ctx = BaseApplication.getInstance().getApplicationContext();
        // An id already in the DEVICES file wins over ANDROID_ID. An empty file reads as "" and a
        // missing or unreadable one as null, and both fall through to generation.
        String devFile = readDeviceIdFile(ctx);
        if (!TextUtils.isEmpty(devFile)) {
            return devFile;
        }
        StringBuffer sb = new StringBuffer();
        //android_id
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        sb.append(androidId);
        //最终的deviceId为: android_id的md5
        if (sb.length() <= 0) {
            // A random UUID without dashes replaces an empty ANDROID_ID, so that id stays stable
            // only through the file and preference written afterwards.
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }
        // The id is the lowercase MD5 hex of the collected text, 32 characters on success, never
        // the raw ANDROID_ID.
        String id = md5(sb.toString(), false);
        if (sb.length() > 0) {
            writeDeviceIdFile(id, ctx);
        }
        return id;
    }

    private static File getDeviceIdFile(Context ctx) {
        // The directory is chosen by storage state: under external storage when it reports
        // mounted, otherwise under the app's internal files directory. A failure reading the state
        // counts as unmounted.
        String dirName = "Android/data/com.elrebex.diary/";
        String status = "";
        try {
            status = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            status = "";
        }
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            dir = new File(Environment.getExternalStorageDirectory(), dirName);
        } else {
            dir = new File(ctx.getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            // Created here so both readDeviceIdFile and writeDeviceIdFile can open DEVICES
            // directly.
            dir.mkdirs();
        }
        return new File(dir, "DEVICES");
    }

    /**
     * 对字符串进行MD5签名
     *
     * @return MD5签名过后的字符串
     */
    public static String md5(String str, boolean caps) {
        String sign = "";
        // Hashes the bytes of str in the platform default charset and returns "" on any failure;
        // caps selects upper or lower case hex.
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            sign = bytesToHex(md.digest(), caps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 设备信息：设备id|机型|系统版本|应用版本，放在请求头和崩溃日志里
     */
    public static String getDeviceInfo() {
        // Fields are joined with "|", e.g. "<id>|<brand> <model>|Android <release>|<versionName>".
        // Calling it may resolve and persist the device id.
        return getDeviceId() + "|" + getDeviceModel() + "|Android " + getOsVersion() + "|" + getVersionName();
    }

    /**
     * 渠道名：清单 meta-data UMENG_CHANNEL 的值，没有时为 official
     */
    public static String getChannel() {
        Context context = BaseApplication.getInstance();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data value is converted with String.valueOf, so a non-string value such as
            // an integer comes back as text.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "official";
    }

    /**
     * 获取操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取User-Agent
     */
    public static String getUserAgent() {
        Context context = BaseApplication.getInstance();
        // Produces "Diary/<versionName>(<package>;build:<versionCode>;<brand> <model>;Android
        // <release>)".
        String ua = "Diary/" + getVersionName() + "(" + context.getPackageName() + ";build:" + getVersionCode() + ";" + getDeviceModel() + ";Android " + getOsVersion() + ")";
        return ua;
    }

    /**
     * 检测该包名所对应的应用是否存在
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Existence is decided only by whether the lookup throws NameNotFoundException; the
            // returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * 是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // On API 21 and later, checks whether this package's process has foreground importance.
            // Earlier, returns true only if the top task's base activity belongs to this package.
            // Any exception gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A null process list counts as background. Matching compares the process name
                // with the package name, so only a process running under the default name is
                // found.
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && context.getPackageName().equals(process.processName)) {
                        return true;
                    }
                }
                return false;
            }
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(20);
            // The loop returns on its first task, so an empty list falls through to false.
            for (ActivityManager.RunningTaskInfo task : tasks) {
                String packageName = task.baseActivity.getPackageName();
                return packageName.equals(context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String readDeviceIdFile(Context ctx) {
        File file = getDeviceIdFile(ctx);
        // Reads the whole file one character at a time as UTF-8 and returns it unchanged, with no
        // trimming.
        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
            Reader buffreader = new BufferedReader(inputreader);
            int read;
            while ((read = buffreader.read()) > -1) {
                sb.append(((char)read));
            }
            buffreader.close();
            return sb.toString();
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        }
    }
    private static void writeDeviceIdFile(String deviceId,Context ctx){
        File file = getDeviceIdFile(ctx);
        try {
            // Overwrites any existing DEVICES content. Write failures are printed, not thrown, so
            // generateDeviceId still returns its id.
            FileOutputStream outStream = new FileOutputStream(file);
            Writer writer = new OutputStreamWriter(outStream,"UTF-8");
            writer.write(deviceId);
            writer.close();
        } catch (IOException e){
            e.printStackTrace();
        }
    }
}

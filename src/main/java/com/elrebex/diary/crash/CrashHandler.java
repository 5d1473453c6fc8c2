/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was set before it. On a crash it writes device info and the exception text to a timestamped file
 * in the log directory. It then acts on the activity the tracker reports as current: a note editor
 * saves its draft, and a diary screen launches the main screen. Finally it passes control to the
 * previous handler, or kills the process if there was none.
 */
package com.elrebex.diary.crash;

import android.content.Intent;
import android.os.Process;

import com.elrebex.diary.ActivityTracker;
import com.elrebex.diary.activity.DiaryActivity;
import com.elrebex.diary.activity.MainActivity;
import com.elrebex.diary.activity.NoteEditActivity;
import com.elrebex.m_common.util.DeviceUtil;
import com.elrebex.m_common.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常拦截主类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //系统默认的 UncaughtException 处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    //CrashHandler 实例
    private static final CrashHandler instance = new CrashHandler();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Supplies currentActivity. Until init runs it is null, and the activity step in
     * uncaughtException is then skipped.
     */
    ActivityTracker diaryApp;

    /**
     * Has no effect until called, so it must run before any crash. It stores the current default
     * handler so that uncaughtException can chain to it.
     */
    public void init(ActivityTracker application) {
        diaryApp = application;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void saveCrashLog(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        // Only throwable.toString() is written, so the file holds the type and message but no
        // stack frames.
        builder.append(DeviceUtil.getDeviceInfo()).append("\n").append(throwable.toString());
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            String fileName = "diary-error-" + time + ".txt";
            String dirPath = PathUtil.getLogDir();
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            FileOutputStream outputStream = new FileOutputStream(dirPath + fileName);
            outputStream.write(builder.toString().getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The log is written first, so a record exists even if the later activity steps fail.
        saveCrashLog(throwable);
        if (diaryApp != null && diaryApp.currentActivity != null) {
            if (diaryApp.currentActivity instanceof NoteEditActivity) {
                ((NoteEditActivity) diaryApp.currentActivity).saveDraft();
            } else if (diaryApp.currentActivity instanceof DiaryActivity) {
                DiaryActivity diaryActivity = (DiaryActivity) diaryApp.currentActivity;
                Intent intent = new Intent(diaryActivity, MainActivity.class);
                diaryActivity.startActivity(intent);
            }
        }

        // Passing on to the previous handler keeps the platform's normal crash behaviour. Without
        // one, the process ends itself with exit status 1.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}

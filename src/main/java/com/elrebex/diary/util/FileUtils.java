/*
 * Builds storage paths under the app's internal files directory and reports or clears disk usage.
 * Every path getter returns a string ending in "/" so callers can append a file name directly.
 * ensureAutoSaveDir and getDraftDir create their folder plus an image/ subfolder on each call,
 * while getAutoSaveRootDir, getDraftRootDir, getDocumentsDir and getBackupDir only build strings.
 * readFile and clearCache work on existing files: one sums sizes recursively into a display
 * string, the other deletes the cache directory's entries.
 */
package com.elrebex.diary.util;

import android.content.Context;

import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.EventBusHelper;
import com.elrebex.m_common.util.PathUtil;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /**
     * These folder names are public, static and not final, so reassigning one changes every path
     * built afterwards; SEPARATOR follows each segment so results end with "/".
     */
    public static String SEPARATOR = "/";
    public static String DRAFT_FOLDER = "draft";
    
    // 成员变量
    /** 自动保存目录名 */
    public static String AUTO_SAVE_FOLDER = "autoSave";

    // ========== 路径获取方法 ==========

    public static String getDataJsonPath(String diaryId) {
        // Going through ensureAutoSaveDir creates the folders first, so the caller can write at
        // once; diaryId "42" gives <filesDir>/autoSave/42/data.json.
        String autoSaveDir = ensureAutoSaveDir(diaryId);
        return autoSaveDir +  "data.json";
    }

    public static String getDiaryModelJsonPath(String diaryId) {
        String autoSaveDir = ensureAutoSaveDir(diaryId);
        return autoSaveDir  + "diary_model.json";
    }

    // ========== 目录确保方法 ==========

    /**
     * 确保自动保存目录存在
     * 如果目录不存在，则创建（同时创建 image/ 子目录）
     * @return 自动保存目录完整路径（带/后缀）
     */
    public static String ensureAutoSaveDir(String diaryId) {
        // diaryId is used verbatim as a folder name; string concatenation turns a null id into the
        // folder "null".
        String autoSaveDir = getAutoSaveRootDir() + diaryId + SEPARATOR;
        File dir = new File(autoSaveDir);
        if (!dir.exists()) {
            dir.mkdirs();  // 创建目录（包含所有不存在的父目录）
        }
        // The image/ subfolder is checked and created on every call, even when the diary folder
        // already existed.
        File imageFile = new File(autoSaveDir + "image/");
        if(!imageFile.exists()) {
            imageFile.mkdirs();
        }
        return autoSaveDir;
    }

    /**
     * 获取自动保存目录路径
     * 格式：getFilesDir() + "/" + "autoSave" + "/"
     * @return 自动保存目录路径（带/后缀），不创建目录
     */
    public static String getAutoSaveRootDir() {
        return BaseApplication.getInstance().getFilesDir() + SEPARATOR + AUTO_SAVE_FOLDER + SEPARATOR;
    }


    // ========== Draft目录管理方法 ==========
    
    /**
     * 确保草稿目录存在（同时创建 image/ 子目录）
     * 格式：草稿根目录 + [userId] + "/"
     * @return 草稿目录完整路径（带/后缀）
     */
    public static String getDraftDir(String userId) {
        // getDraftRootDir already ends with the logged-in user's id, so this nests a second id:
        // with current user 7 and userId "7" the result is <filesDir>/draft/7/7/.
        String draftDir = getDraftRootDir() + userId + SEPARATOR;
        File dir = new File(draftDir);
        if (!dir.exists()) {
            dir.mkdirs();  // 创建目录（包含所有不存在的父目录）
        }
        File imageFile = new File(draftDir + "image/");
        if(!imageFile.exists()) {
            imageFile.mkdirs();
        }
        return draftDir;
    }
    
    /**
     * 获取草稿根目录路径，按当前登录用户隔离
     * 格式：getFilesDir() + "/draft/" + [当前用户ID或 unknown] + "/"
     * @return 草稿根目录路径（带/后缀），不创建目录
     */
    public static String getDraftRootDir() {
        long userId = UserManager.getInstance().getUserId();
        // An id of zero or below maps to "unknown", so drafts saved while no user id is set share
        // one folder.
        String userIdStr = userId > 0 ? String.valueOf(userId) : "unknown";
        return BaseApplication.getInstance().getFilesDir() + SEPARATOR +  DRAFT_FOLDER + SEPARATOR + userIdStr + SEPARATOR;
    }
    
    /**
     * 获取自动保存目录路径，不存在则创建
     * @param diaryId 子目录名
     * @return 自动保存目录路径（带/后缀）
     */
    public static String getAutoSaveDir(String diaryId) {
        // Same result and side effects as ensureAutoSaveDir, including creating image/.
        return ensureAutoSaveDir(diaryId);
    }

    /**
     * 获取文档目录路径
     * @return 文档目录路径（带/后缀），不创建目录
     */
    public static String getDocumentsDir() {
        // Documents and backups live under PathUtil's root, not the app files directory, and
        // nothing is created here.
        return PathUtil.getRootDir() + PathUtil.DOCUMENTS_DIR + SEPARATOR;
    }

    public static String getBackupDir() {
        return PathUtil.getRootDir() + PathUtil.BACKUP_DIR + SEPARATOR;
    }

    // ========== 缓存方法 ==========

    /**
     * 读取文件（目录时含全部内容）的大小，返回显示用的文本，如 "12.5MB"
     */
    public static String readFile(File file) {
        long size = getSize(file);
        // Thresholds are powers of 1024 and decimals use Locale.US so the separator is always ".";
        // for example 13,107,200 bytes is 12.5 × 1,048,576, giving "12.5MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024f * 1024f * 1024f));
    }

    /**
     * Recurses into subdirectories; when listFiles returns null (unreadable directory or I/O
     * error) that directory counts as 0 bytes.
     */
    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 清除缓存目录（PathUtil.getCacheDir()）中的内容，目录本身保留
     */
    public static void clearCache(Context context) {
        // Only the direct children are handed to EventBusHelper.deleteFile, which is why the cache
        // directory itself remains.
        File[] children = new File(PathUtil.getCacheDir()).listFiles();
        if (children != null) {
            for (File child : children) {
                EventBusHelper.deleteFile(child.getAbsolutePath());
            }
        }
    }
}

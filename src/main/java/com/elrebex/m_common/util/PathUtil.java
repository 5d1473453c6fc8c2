/*
 * Builds every storage path the app uses under one root, chosen on each call: a folder named after
 * packageName on external storage when it is mounted, otherwise a private internal directory.
 * Returned directory paths end with the separator, so names can be appended directly.
 * initDirectories should run first so packageName matches the running package. It creates the root
 * and the fixed subfolders and drops a .nomedia marker at the root. Some getters create their
 * folder on demand (Diary, diary subfolders, Dynamic, Thumb, Temp), while the rest only return a
 * path.
 */
package com.elrebex.m_common.util;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.support.v4.graphics.PathParser;

import com.elrebex.m_common.BaseApplication;

import java.io.File;
import java.util.UUID;

/**
 * 应用运行时的文件存放规则
 */
public class PathUtil
{
    //包名
    private static String packageName = "com.elrebex.diary";
    //缓存文件夹
    public static String cacheDir = "Cache";
    //用户
    public static String userDir = "User";
    //日记目录
    public static String diaryDir = "Diary";
    //日志图片目录名称
    public static String imageDir = "image";
    //画笔文件夹
    public static String paintDir = "Paint";
    //壁纸目录
    public static String wallpaperDir = "Wallpaper";
    //字体目录
    public static String typefaceDir = "Typeface";
    //贴纸目录
    public static String stickyDir = "Sticky";
    //图片缓存文件夹
    public static String imageCacheDir = "ImageCache";
    //文件分割符
    public static String separator = "/";
    //草稿目录
    public static String draftDir = "Draft";
    //自动保存目录
    public static String autoSaveDir = "AutoSave";
    //素材目录
    public static String materialDir = "Material";

    public static String bgmDir = "BGM";

    /**
     * Already ends with the separator, so getSvgDir appends it to the root with no extra
     * separator.
     */
    private static String svgDir = "SVG" + separator;
    //图片边框目录
    public static String frameDir="Frame";

    public static String shapeDir = "Shape";
    //异常堆栈文件目录
    public static String crashDir = "Crash";
    //文档目录
    public static String DOCUMENTS_DIR = "Documents";
    //备份目录
    public static String BACKUP_DIR = "Backup";
    //临时文件目录
    public static String tempDir = "Temp";

    private static void createNoMediaFile(String noMediaFolder) {
        // The argument must already end with the separator, since the marker name is appended
        // directly, e.g. the root gives {root}.nomedia. Creation failures are only printed.
        File file = new File(noMediaFolder + ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only and all other states select internal storage.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 创建存储目录
     */
    public static void initDirectories(Context context) {
        //获取包名
        packageName = context.getPackageName();
        //新建目录
        File file = new File(PathUtil.getRootDir());
        // packageName is replaced just before this, and every path below depends on it, so that
        // assignment must stay first. mkdirs also creates missing parents, which is how Material
        // appears under the root.
        file.mkdirs();
        file = new File(PathUtil.getCacheDir());
        file.mkdirs();
        file = new File(PathUtil.getUserDir());
        file.mkdirs();
        file = new File(PathUtil.getImageCacheDir());
        file.mkdirs();
        file = new File(PathUtil.getLogDir());
        file.mkdirs();
        file = new File(PathUtil.getCrashDir());
        file.mkdirs();
        file = new File(PathUtil.getPaintDir());
        file.mkdirs();
        file = new File(PathUtil.getTypefaceDir());
        file.mkdirs();

        file = new File(PathUtil.getStickyDir());
        file.mkdirs();

        file = new File(PathUtil.getWallpaperDir());
        file.mkdirs();

        file = new File(PathUtil.getFrameDir());
        file.mkdirs();

        file = new File(PathUtil.getShapeDir());
        file.mkdirs();
        //创建缓存不显示目录
        PathUtil.createNoMediaFile(PathUtil.getRootDir());
    }

    /**
     * 新建图片路径
     */
    public static String newImagePath(boolean isPng) {
        // The result carries no root, e.g. "image/<uuid>.png" or "image/<uuid>.jpg".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(imageDir);
        stringBuilder.append(separator);
        stringBuilder.append(UUID.randomUUID().toString());
        stringBuilder.append(isPng ? ".png" : ".jpg");
        return stringBuilder.toString();
    }

    /**
     * 获取保存日记目录
     *
     * @return {file_root}/Diary/
     */
    public static String getDiaryDir() {
        StringBuilder stringBuilder = new StringBuilder();
        // Creates {root}Diary/ if it is missing before returning it.
        stringBuilder.append(getRootDir());
        stringBuilder.append(diaryDir);
        stringBuilder.append(separator);

        File diaryFile = new File(stringBuilder.toString());
        if (!diaryFile.exists()) {
            diaryFile.mkdirs();
        }
        return stringBuilder.toString();
    }

    /**
     * 获取根目录
     */
    public static String getRootDir() {
        // Evaluated on every call, so paths can switch between external and internal storage if
        // the mount state changes while the app runs.
        if (isExternalStorageMounted()) {
            return getExternalRootDir();
        } else {
            return getInternalRootDir();
        }
    }

    public static String getBgmDir() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getRootDir());
        stringBuilder.append(bgmDir);
        stringBuilder.append(separator);
        return stringBuilder.toString();
    }

    /**
     * 获取缓存目录
     *
     * @return {file_root}/Cache/
     */
    public static String getCacheDir() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getRootDir());
        stringBuilder.append(cacheDir);
        stringBuilder.append(separator);
        return stringBuilder.toString();
    }

    /**
     * 获取堆栈日志文件目录路径
     */
    public static String getCrashDir() {
        return getRootDir() + separator + crashDir + separator;
    }

    /**
     * 获取封面路径
     */
    public static String getCoverPath() {
        // Sits directly in the root, not in a subfolder.
        return getRootDir() + "cover.jpg";
    }

    /**
     * 获取内部存储目录
     *
     * @return 私有目录
     */
    public static String getInternalRootDir() {
        StringBuilder stringBuilder = new StringBuilder();
        // Context.getDir creates the private directory if needed, so the internal root exists once
        // returned.
        stringBuilder.append(BaseApplication.getInstance().getDir(packageName, Context.MODE_PRIVATE).getAbsolutePath());
        stringBuilder.append(separator);
        return stringBuilder.toString();
    }

    public static String getDiarySubDir(String diaryId) {
        // Nested under getDiaryDir, so both the Diary folder and {root}Diary/<diaryId>/ are
        // created on demand.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getDiaryDir());
        stringBuilder.append(diaryId);
        stringBuilder.append(separator);

        File file = new File(stringBuilder.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        return stringBuilder.toString();
    }

    /**
     * 获取图片路径
     */
    public static String getPicturePath(String name) {
        StringBuilder stringBuilder = new StringBuilder();
        // Built on the public Pictures directory plus an app-named folder, e.g. name "a" gives
        // <Pictures>/<folder>/a.jpg. The folder is not created here.
        stringBuilder.append(getPublicPicturesDir());
        stringBuilder.append(separator);
        stringBuilder.append(name);
        stringBuilder.append(".jpg");
        return stringBuilder.toString();
    }


    public static String getDiaryZipPath(String unitId) {
        // The zip sits beside the diary subfolders, e.g. {root}Diary/<unitId>.zip. Only the Diary
        // folder is created, by getDiaryDir.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getDiaryDir());
        stringBuilder.append(unitId);
        stringBuilder.append(".zip");
        return stringBuilder.toString();
    }


    public static String getDynamicDir(String unitId) {
        // Creates {root}Dynamic/<unitId>/ on demand. getDynamicZipPath puts the matching zip
        // beside it in Dynamic/ without creating anything.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getRootDir());
        stringBuilder.append("Dynamic/");
        stringBuilder.append(unitId);
        stringBuilder.append(separator);

        File unitFile = new File(stringBuilder.toString());
        if (!unitFile.exists()) {
            unitFile.mkdirs();
        }
        return stringBuilder.toString();
    }

    public static String getDynamicZipPath(String unitId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getRootDir());
        stringBuilder.append("Dynamic/");
        stringBuilder.append(unitId);
        stringBuilder.append(".zip");
        return stringBuilder.toString();
    }

    public static String getFrameDir() {
        // Frame, Paint, Shape, Sticky, Typeface and Wallpaper all live under {root}Material/.
        return getMaterialDir() + frameDir + separator;
    }

    public static String getImageCacheDir() {
        // Not created here; initDirectories makes it.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getRootDir());
        stringBuilder.append(imageCacheDir);
        stringBuilder.append(separator);
        return stringBuilder.toString();
    }

    /**
     * 日志目录
     */
    public static String getLogDir() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getRootDir());
        stringBuilder.append(separator);
        stringBuilder.append(logDir);
        stringBuilder.append(separator);
        return stringBuilder.toString();
    }

    /**
     * 素材资源的路径
     */
    public static String getMaterialDir() {
        return getRootDir() + materialDir + separator;
    }

    public static String getPaintDir() {
        return getMaterialDir() + paintDir + separator;
    }

    /**
     * 保存到公共图片文件夹
     */
    public static String getPublicPicturesDir() {
        StringBuilder stringBuilder = new StringBuilder();
        // Independent of getRootDir and packageName: it always points at public external storage,
        // whatever the mount state.
        stringBuilder.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
        stringBuilder.append(separator);
        stringBuilder.append("青柠手帐");
        return stringBuilder.toString();
    }

    public static String getExternalRootDir() {
        StringBuilder stringBuilder = new StringBuilder();
        // Root on external storage: <external storage>/<packageName>/.
        stringBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        stringBuilder.append(separator);
        stringBuilder.append(packageName);
        stringBuilder.append(separator);
        return stringBuilder.toString();
    }

    public static String logDir = "Log";

    public static String getShapeDir(){
        return getMaterialDir() + shapeDir + separator;
    }

    public static String getStickyDir() {
        return getMaterialDir() + stickyDir + separator;
    }

    public static String getTypefaceDir() {
        return getMaterialDir() + typefaceDir + separator;
    }

    /**
     * 获取用户存放的路径如用户头像
     */
    public static String getUserDir() {
        return getRootDir() + userDir + separator;
    }

    /**
     * 获取用户头像路径
     */
    public static String getUserImagePath() {
        // Lives in {root}User/, which initDirectories creates.
        return getUserDir() + "userImg.jpg";
    }

    public static String getWallpaperDir() {
        return getMaterialDir() + wallpaperDir + separator;
    }

    /**
     * 数据缓存目录
     *
     * @return {file_root}/Data/
     */
    public static String getDataDir() {
        // Not created here or by initDirectories.
        return getRootDir() + "Data" + separator;
    }

    /**
     * 网络图片的本地缓存目录
     *
     * @return {file_root}/Cache/image/
     */
    public static String getImageDir() {
        // Only returned; nothing in this class creates it.
        return getCacheDir() + imageDir + separator;
    }

    /**
     * 缩略图目录，不存在时创建
     */
    public static String getThumbDir() {
        String path = getCacheDir() + "Thumb" + separator;
        // mkdirs runs on every call and simply returns false when the folder exists. It also
        // creates Cache if that is missing.
        new File(path).mkdirs();
        return path;
    }

    /**
     * 音乐、视频边下边播的缓存目录
     */
    public static String getVideoCacheDir() {
        // Only returned; nothing in this class creates Video.
        return getCacheDir() + "Video" + separator;
    }

    public static String getStageCacheDirectory() {
        return getCacheDir() + "Stage" + separator;
    }

    public static String getStageDirectory(String stageId) {
        // Gives {root}Cache/Stage/<stageId>/; neither Stage nor the per-stage folder is created
        // here.
        return getStageCacheDirectory() + stageId + separator;
    }

    /**
     * 日记长图的本地路径：{root}/Diary/<diaryUuid>/long.jpg
     */
    public static String getDiaryLongImagePath(String diaryUuid) {
        // Goes through getDiarySubDir, so the diary's folder exists once this returns, though
        // long.jpg itself is not written.
        return getDiarySubDir(diaryUuid) + "long.jpg";
    }

    /**
     * 临时文件目录，不存在时创建
     *
     * @return {file_root}/Cache/Temp/
     */
    public static String getTempDir() {
        String path = getCacheDir() + tempDir + separator;
        // Also creates Cache if it is missing, so files can be written into the result straight
        // away.
        new File(path).mkdirs();
        return path;
    }

    /**
     * 打包上传前的临时文件夹：{root}/Cache/Temp/<id>/，建好后返回（压缩的图片直接写进去）
     */
    public static String getTempDir(String id) {
        String path = getTempDir() + id + separator;
        // Creates {root}Cache/Temp/<id>/, after getTempDir() has ensured its parent.
        new File(path).mkdirs();
        return path;
    }

    /**
     * 上传用的压缩包路径：{root}/Cache/Temp/<id>.zip
     */
    public static String getZipPath(String id) {
        // The zip sits beside the folder of the same id, e.g. id "x" gives Temp/x/ and Temp/x.zip.
        // Only the Temp folder is created.
        return getTempDir() + id + ".zip";
    }

    /**
     * 自定义日记本封面的临时文件
     */
    public static String getTempCoverPath() {
        // The Temp folder is created; the file is not.
        return getTempDir() + "cover.jpg";
    }

    public static String getSvgDir() {
        // Not created here or by initDirectories.
        return getRootDir() + svgDir;
    }

    /**
     * 把 SVG 的 path 数据解析为 Path，并把它的范围写进 bounds
     */
    public static Path parsePath(String pathData, RectF bounds) {
        Path path = PathParser.createPathFromPathData(pathData);
        // A null parse result becomes an empty Path, so bounds ends up all zeros instead of the
        // call failing.
        if (path == null) {
            path = new Path();
        }
        path.computeBounds(bounds, true);
        return path;
    }
}

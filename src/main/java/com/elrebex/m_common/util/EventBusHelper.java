/*
 * Static file helpers: recursive delete, directory merge-copy with an optional filter, single-file
 * copy, Gson json saving and whole-file text reading. Copy operations share the private copy,
 * which streams through an 8 KB buffer. The json writers serialise with a Gson instance, default
 * or with an exclusion strategy, and share writeText, which writes UTF-8. copyFile, writeText and
 * readFileText catch IOException, print it and return false or null; the directory copy methods
 * throw it to the caller instead.
 */
package com.elrebex.m_common.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件读写：删除、复制目录、保存与读取 json
 */
public class EventBusHelper {

    /**
     * 删除文件；是目录时连同其中的内容一起删除
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            // A path that doesn't exist counts as deleted.
            return true;
        }
        // listFiles returns null for a plain file, so only directories recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty directory. Their
                // results are ignored; a failed child leaves the directory non-empty, so the final
                // delete reports failure.
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * 头像上传完成后，删除上传用的本地头像文件
     */
    public static void post(String path) {
        // Only deletes the file at path; a null path does nothing.
        deleteFile(path);
    }

    /**
     * 把源目录中的内容复制到目标目录（合并，同名文件覆盖）。源目录不存在时返回 false
     */
    public static boolean copyDirectory(String sourceDir, String destDir) throws IOException {
        return copyDirectoryWithFilter(sourceDir, destDir, null);
    }

    /**
     * 同 copyDirectory，只复制 filter 接受的文件和目录（filter 拿到的是源文件）
     */
    public static boolean copyDirectoryWithFilter(String sourceDir, String destDir, FileFilter filter) throws IOException {
        File source = new File(sourceDir);
        if (!source.isDirectory()) {
            return false;
        }
        copyDir(source, new File(destDir), filter);
        return true;
    }

    private static void copyDir(File source, File dest, FileFilter filter) throws IOException {
        // An existing destination directory is reused, so the copy merges into it.
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("can't create " + dest);
        }
        // The filter is applied at every level, so a rejected directory skips its whole subtree.
        File[] children = filter == null ? source.listFiles() : source.listFiles(filter);
        if (children == null) {
            throw new IOException("can't list " + source);
        }
        for (File child : children) {
            File target = new File(dest, child.getName());
            if (child.isDirectory()) {
                copyDir(child, target, filter);
            } else {
                // FileOutputStream truncates an existing target, so files with the same name are
                // overwritten.
                copy(child, target);
            }
        }
    }

    private static void copy(File source, File dest) throws IOException {
        // The nested try blocks close both streams even when a read or write throws; the output
        // closes before the input.
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 复制单个文件，目标所在目录不存在时先创建
     */
    public static boolean copyFile(String sourcePath, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result isn't checked; if it fails, copy throws on opening the target and
            // the method returns false.
            parent.mkdirs();
        }
        try {
            copy(new File(sourcePath), dest);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeJson(Object object, String path) {
        // A default Gson instance is created on every call.
        return writeText(new Gson().toJson(object), path);
    }

    /**
     * 按 strategy 跳过字段后保存为 json
     */
    public static boolean writeJsonExcluding(Object object, String path, ExclusionStrategy strategy) {
        // Fields or classes the strategy rejects are left out of the json.
        Gson gson = new GsonBuilder().setExclusionStrategies(strategy).create();
        return writeText(gson.toJson(object), path);
    }

    private static boolean writeText(String text, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // Creating the stream truncates an existing file, so the text replaces the old content
            // rather than adding to it.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write(text);
            } finally {
                writer.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取文本文件，文件不存在或读取失败时返回 null
     */
    public static String readFileText(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the file's length when it is opened, cast to int.
                byte[] data = new byte[(int) file.length()];
                int offset = 0;
                int count;
                // Stops when the buffer is full or at end of file. A file that shrank meanwhile
                // gives only the bytes read; a file that grew is cut at the original length.
                while (offset < data.length && (count = in.read(data, offset, data.length - offset)) != -1) {
                    offset += count;
                }
                // Only the bytes actually read are decoded, so an empty file gives "".
                return new String(data, 0, offset, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

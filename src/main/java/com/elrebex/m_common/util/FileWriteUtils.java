/*
 * Builds zip archives from a file or a directory tree. zipPath keeps the source folder's own name
 * as the first path segment of every entry, while zipFolderContents adds each child at the archive
 * root. Both replace an existing target, walk the tree through addToZip, addDirToZip and
 * addFileToZip, and close the stream to finish the archive. Empty directories produce no entries.
 */
package com.elrebex.m_common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileWriteUtils {

    /**
     * Recursion entry point: directories extend rootName and recurse, and files become entries
     * named rootName plus the file name.
     */
    private static void addToZip(File folder, ZipOutputStream zosDst, String rootName) throws IOException {
        if (folder.isDirectory()) {
            addDirToZip(folder, zosDst, rootName);
        } else {
            addFileToZip(folder, zosDst, rootName);
        }
    }

    private static void addDirToZip(File dirSrc, ZipOutputStream zos, String rootName) throws IOException {
        if (!dirSrc.exists()) {
            return;
        }
        File[] files = dirSrc.listFiles();
        for (int i = 0; i < files.length; i++) {
            // Each level appends its own name and "/", e.g. a folder "a" holding "b/c.txt" with
            // rootName "" yields the entry "a/b/c.txt".
            addToZip(files[i], zos, rootName + dirSrc.getName() + "/");
        }
    }

    private static void addFileToZip(File srcFile, ZipOutputStream zos, String rootName) throws IOException {
        if (!srcFile.exists()) {
            return;
        }
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile));
        ZipEntry entry = new ZipEntry(rootName + srcFile.getName());
        // putNextEntry closes the previous entry, so entries are written back to back without
        // closeEntry. Data is copied in 128 KiB chunks.
        zos.putNextEntry(entry);
        byte data[] = new byte[131072];
        int count;
        while ((count = bis.read(data, 0, 131072)) != -1) {
            zos.write(data, 0, count);
        }
        bis.close();
    }


    /**
     * 打压缩包文件
     */
    public static void zipPath(String srcPath, String targetPath,boolean isMaxCompression) throws IOException {
        String rootName = "";
        File srcFolder = new File(srcPath);
        // A missing source returns without creating or deleting the target.
        if (!srcFolder.exists()){
            return;
        }

        File zipFile = new File(targetPath);
        //存在同名压缩包，则删除
        if (zipFile.exists()) {
            // An existing archive at the target is removed through EventBusHelper.deleteFile
            // before a new stream is opened on it.
            EventBusHelper.deleteFile(zipFile.getAbsolutePath());
        }
        FileOutputStream fos = new FileOutputStream(zipFile);
        CheckedOutputStream csum = new CheckedOutputStream(fos, new CRC32());
        ZipOutputStream zipOut = null;
        zipOut = new ZipOutputStream(csum);
        //最大化压缩
        if (isMaxCompression){
            // Level 9 is the strongest deflate setting; otherwise the stream's default level
            // applies.
            zipOut.setLevel(9);
        }
        addToZip(srcFolder, zipOut, rootName);
        // Closing writes the archive's central directory and closes the underlying file stream;
        // until then the zip is incomplete.
        zipOut.close();
    }

    /**
     * 只压缩文件夹内的内容
     * @param srcPath
     * @param targetPath
     * @param isMaxCompression
     * @throws IOException
     */
    public static void zipFolderContents(String srcPath, String targetPath,boolean isMaxCompression) throws IOException {
        String rootName = "";
        File srcFolder = new File(srcPath);
        if (!srcFolder.exists()){
            return;
        }
        File zipFile = new File(targetPath);
        //存在同名压缩包，则删除
        if (zipFile.exists()) {
            EventBusHelper.deleteFile(zipFile.getAbsolutePath());
        }
        FileOutputStream fos = new FileOutputStream(zipFile);
        CheckedOutputStream csum = new CheckedOutputStream(fos, new CRC32());
        ZipOutputStream zipOut = null;
        zipOut = new ZipOutputStream(csum);
        //最大化压缩
        if (isMaxCompression){
            zipOut.setLevel(9);
        }


        // Children are added with an empty prefix, so a folder "a" holding "b/c.txt" yields
        // "b/c.txt". A plain file source yields a single entry with its own name.
        if (srcFolder.isDirectory()){
            File files[] = srcFolder.listFiles();
            for (File file:files){
                addToZip(file, zipOut, rootName);
            }
        }else{
            addToZip(srcFolder, zipOut, rootName);
        }

        zipOut.flush();
        zipOut.close();
    }
}

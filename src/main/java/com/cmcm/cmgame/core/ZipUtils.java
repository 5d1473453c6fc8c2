/*
 * Extracts a zip archive into an existing output directory entry by entry, creating intermediate
 * directories and files as it goes. unzip checks the paths and opens the stream, and
 * extractEntries walks the entries. checkEntryPath rejects any entry that would resolve outside
 * the output directory before anything is written for it. Failures surface as RuntimeException or
 * IOException; on success the output path is returned with a trailing separator.
 */
package com.cmcm.cmgame.core;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static String unzip(String checksum, String returnDir) throws IOException {
        // The archive path, named checksum, must not be a directory, and returnDir must already be
        // a directory; otherwise a RuntimeException is thrown before any stream is opened.
        if (new File(checksum).isDirectory()) {
            throw new RuntimeException("\u9700\u8981\u89e3\u538b\u7684\u6587\u4ef6\u4e0d\u5408\u6cd5!");
        } else if (new File(returnDir).isDirectory()) {
            String dir = File.separator;
            // Ensures the trailing separator, so entry names can be appended directly; for
            // example, "/out" becomes "/out/".
            if (!returnDir.endsWith(dir)) {
                returnDir = returnDir + dir;
            }
            FileInputStream fis = new FileInputStream(checksum);
            ZipInputStream zipInputStream = new ZipInputStream(fis);
            try {
                extractEntries(returnDir, zipInputStream);
            } catch (Exception e) {
                throw new RuntimeException("\u89e3\u538b\u5931\u8d25\uff1a", e);
            }
            zipInputStream.close();
            fis.close();
            Logger.log("gamesdk_ZipUtils", "decompressionFile: " + returnDir);
            return returnDir;
        } else {
            throw new RuntimeException("\u8f93\u51fa\u8def\u5f84\u4e0d\u5408\u6cd5!");
        }
    }

    private static void extractEntries(String returnDir, ZipInputStream zipInputStream) throws IOException {
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        Logger.log("gamesdk_ZipUtils", "decompressionFile nextEntry: "
                + (zipEntry != null ? zipEntry.getName() : null));
        while (true) {
            ZipEntry zipEntry2 = zipEntry;
            if (zipEntry2 == null) {
                return;
            }
            String zfn = zipEntry2.getName();
            checkEntryPath(returnDir, zfn);
            // Entry names use forward slashes, and every segment but the last is treated as a
            // directory, so "a/b/c.txt" creates "a/" and then "a/b/".
            String[] splFN = zfn.split("/");
            StringBuilder recurrencyName = new StringBuilder();
            // Create every directory segment of the entry path
            for (int i = 0; i < splFN.length - 1; i++) {
                String spName = splFN[i];
                // Segments containing a dot are skipped and left out of the accumulated prefix.
                if (!spName.contains(".")) {
                    recurrencyName.append(spName);
                    recurrencyName.append("/");
                    FileUtils2.makeDirs(returnDir + recurrencyName.toString());
                }
            }
            String realFileName = returnDir + zfn;
            // A name ending in "/" is a directory entry and gets no file.
            if (realFileName.endsWith("/")) {
                FileUtils2.makeDirs(realFileName);
            } else {
                File file = new File(realFileName);
                FileUtils2.createFile(realFileName);
                Logger.log("gamesdk_ZipUtils", "decompressionFile: " + file.getAbsolutePath());
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                BufferedOutputStream baos = new BufferedOutputStream(fileOutputStream);
                byte[] bytes = new byte[1024];
                // Copies the current entry in 1 KB chunks; read returns -1 at the end of this
                // entry, not at the end of the archive.
                while (true) {
                    int read = zipInputStream.read(bytes);
                    if (read == -1) {
                        break;
                    }
                    baos.write(bytes, 0, read);
                }
                baos.close();
                fileOutputStream.close();
            }
            zipInputStream.closeEntry();
            zipEntry = zipInputStream.getNextEntry();
        }
    }

    private static void checkEntryPath(String returnDir, String entryName) throws IOException {
        // Comparing canonical paths resolves ".." and symbolic links, so an entry such as
        // "../x.txt" lands outside the base and is rejected.
        String basePath = new File(returnDir).getCanonicalPath();
        String entryPath = new File(returnDir, entryName).getCanonicalPath();
        // The prefix ends in a separator, so a sibling directory such as /out2 does not pass for
        // /out.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
            throw new IOException("Zip entry outside of output directory: " + entryName);
        }
    }
}

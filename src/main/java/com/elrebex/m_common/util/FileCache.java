/*
 * Stores each Serializable value as a Java-serialized file named by its key inside a FileCache
 * subdirectory, so the value survives a restart. get creates that directory and returns an
 * instance bound to it. put writes or deletes the key's file, and getAsObject reads it back, so a
 * value can be read only after a put with the same key. I/O failures are printed and never thrown
 * to the caller.
 */
package com.elrebex.m_common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 把可序列化对象按 key 存成文件（目录下的 FileCache/ 里），重启后仍可读出
 */
public class FileCache {

    /**
     * Every key resolves to a file in this directory, which stays fixed for the lifetime of the
     * instance.
     */
    private final File cacheDir;

    private FileCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static FileCache get(File dir) {
        File cacheDir = new File(dir, "FileCache");
        // The result of mkdirs is ignored. An existing directory is fine, and if creation fails,
        // later writes fail and are only printed.
        cacheDir.mkdirs();
        return new FileCache(cacheDir);
    }

    public void put(String key, Serializable value) {
        File file = new File(cacheDir, key);
        // A null value removes the entry, so a later getAsObject returns null, just as for a key
        // that was never stored.
        if (value == null) {
            file.delete();
            return;
        }
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(value);
            } finally {
                // Closing in finally releases the file even when writeObject fails partway.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有或读不出时返回 null
     */
    public Object getAsObject(String key) {
        File file = new File(cacheDir, key);
        // A missing key, or a directory with that name, returns null without opening a stream.
        if (!file.isFile()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}

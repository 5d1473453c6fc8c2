/*
 * Small file helpers that pick an app-specific storage directory, read a text file into one
 * string, and overwrite a file with a string. The methods share no state and can be called in any
 * order.
 */
package com.cmcm.cmgame.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

    /**
     * Uses the app's external files directory only when that directory exists and shared storage
     * reports mounted; otherwise it falls back to internal files. A null context returns null.
     */
    public static File getStorageDir(Context context) {
        if (context == null) {
            return null;
        }

        File dir = context.getExternalFilesDir(null);
        if (dir != null && TextUtils.equals(Environment.getExternalStorageState(),
                Environment.MEDIA_MOUNTED)) {
            return dir;
        }

        return context.getFilesDir();
    }

    /**
     * Line breaks are dropped, so a file holding lines "a" and "b" yields "ab". A missing file or
     * a read error returns null, and an empty file returns an empty string.
     */
    public static String readFile(String filePath) {
        FileReader fileReader;
        try {
            fileReader = new FileReader(filePath);
        } catch (FileNotFoundException e) {
            return null;
        }
        BufferedReader reader = null;
        try {
            String rst = null;
            reader = new BufferedReader(fileReader);
            String descrip = reader.readLine();
            StringBuilder sb = new StringBuilder();
            while (descrip != null) {
                sb.append(descrip);
                descrip = reader.readLine();
            }
            rst = sb.toString();

            return rst;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(fileReader);
            IoUtils.close(reader);
        }

        return null;
    }

    /**
     * Replaces any existing content of filePath with data. An IOException ends the write without
     * being reported to the caller.
     */
    public static void writeFile(String filePath, String data) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(filePath);
            writer.write(data);
            writer.close();
        } catch (IOException e) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {

                }
            }
        }
    }

}

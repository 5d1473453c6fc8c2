/*
 * Extends the diary with a publish status and two day-position flags. The status is a plain field,
 * so it is written to and read from JSON. The two flags are transient, so Gson skips them both
 * ways. After restoreFromJsonFile both flags are false, and the list code must set them again.
 */
package com.elrebex.m_model.model;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;

/**
 * A diary inside a diary book's timeline. status is the diary's publish state in the book; the
 * first/last flags mark its place among the diaries of one day.
 */
public class DiaryBookDiaryModel extends DiaryModel
{
    private int status;
    private transient boolean isFirstDiaryOfDay;
    private transient boolean isLastDiaryOfDay;

    /**
     * Reads a diary written by saveToFile; the file is read in the platform charset it was
     * written with.
     */
    public static DiaryBookDiaryModel restoreFromJsonFile(String path) throws IOException
    {
        FileReader reader = new FileReader(path);
        // The finally block closes the reader whether Gson returns or throws. A missing file fails
        // earlier, in the FileReader constructor, with FileNotFoundException. An empty file makes
        // Gson return null.
        try
        {
            return new Gson().fromJson(reader, DiaryBookDiaryModel.class);
        }
        finally
        {
            reader.close();
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFirstDiaryOfDay() {
        return isFirstDiaryOfDay;
    }

    public void setFirstDiaryOfDay(boolean firstDiaryOfDay) {
        isFirstDiaryOfDay = firstDiaryOfDay;
    }

    public boolean isLastDiaryOfDay() {
        return isLastDiaryOfDay;
    }

    public void setLastDiaryOfDay(boolean lastDiaryOfDay) {
        isLastDiaryOfDay = lastDiaryOfDay;
    }
}

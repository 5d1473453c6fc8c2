/*
 * Holds a single id with a getter only; the id stays 0 when nothing set it.
 */
package com.elrebex.m_model.model;

/**
 * Answer to a diary upload: the id the server gave the diary.
 */
public class UploadDiaryResultModel
{
    private long diaryId;

    public long getDiaryId() {
        return diaryId;
    }
}

/*
 * Listener receiving an integer progress value for a given uid.
 */
package com.elrebex.diary.api;

public interface ProgressListener
{
    void onProgress(int uid, int progress);
}

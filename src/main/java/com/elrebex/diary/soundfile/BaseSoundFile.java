/*
 * create always builds a CompressedSoundFile and decodes the whole file before returning, so the
 * call blocks until decoding ends.
 */
package com.elrebex.diary.soundfile;

import java.io.File;

/**
 * Opens a sound file by its path and reports reading progress; setDuration takes the length the
 * media store knows.
 */
public abstract class BaseSoundFile extends SoundFile
{
    public interface ProgressListener
    {
        /**
         * @return false to stop reading
         */
        boolean reportProgress(double fractionComplete);
    }

    protected ProgressListener progressListener;

    /**
     * Returns null for a missing file; a file with no audio track throws InvalidInputException.
     */
    public static BaseSoundFile create(String path, ProgressListener listener) throws Exception
    {
        File file = new File(path);
        if (!file.exists())
        {
            return null;
        }
        CompressedSoundFile soundFile = new CompressedSoundFile();
        soundFile.progressListener = listener;
        // Read errors and a file with no audio track propagate as exceptions, so no half-read
        // object is returned.
        soundFile.readFile(file);
        return soundFile;
    }

    public void setDuration(float duration)
    {
        // Overwrites the duration that readFile took from the track format, which is 0 when the
        // format had none.
        this.duration = duration;
    }
}

/*
 * Holds the facts about an audio file that subclasses fill in: the frame count, one gain per
 * frame, the sample rate, the samples per frame and the duration. Callers read these through the
 * getters to draw a waveform, and call writeFile to save a run of frames.
 */
package com.elrebex.diary.soundfile;

import java.io.File;
import java.io.IOException;

/**
 * An audio file seen as a row of frames, each with a gain, for drawing its waveform and cutting a
 * range of frames out of it.
 */
public abstract class SoundFile
{
    public static class InvalidInputException extends Exception
    {
        public InvalidInputException(String message)
        {
            super(message);
        }
    }

    protected int numFrames;
    /**
     * Starts as an empty array, so the getter gives no null until a subclass replaces it;
     * getFrameGains hands out this array itself.
     */
    protected int[] frameGains = new int[0];
    protected int sampleRate;
    protected int samplesPerFrame;
    protected float duration;

    public int getNumFrames()
    {
        return numFrames;
    }

    public int[] getFrameGains()
    {
        return frameGains;
    }

    public int getSampleRate()
    {
        return sampleRate;
    }

    public int getSamplesPerFrame()
    {
        return samplesPerFrame;
    }

    public float getDuration()
    {
        return duration;
    }

    public abstract void writeFile(File outputFile, int startFrame, int numFrames) throws IOException;
}

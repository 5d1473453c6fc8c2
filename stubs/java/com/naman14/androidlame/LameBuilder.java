/*
 * Stand-in for AndroidLame's com.naman14.androidlame.LameBuilder (a JNI wrapper of the LAME MP3
 * encoder, not served by any registry). It keeps the settings and builds the encoder stand-in.
 */
package com.naman14.androidlame;

public class LameBuilder {
    int inSampleRate;
    int outChannels;
    int outBitrate;
    int outSampleRate;
    int quality;

    public LameBuilder setInSampleRate(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    public LameBuilder setOutChannels(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    public LameBuilder setOutBitrate(int outBitrate) {
        this.outBitrate = outBitrate;
        return this;
    }

    /**
     * Kept, but this stub's encoder never reads it, so the MP3 keeps the input rate; LAME
     * resamples the output to this rate.
     */
    public LameBuilder setOutSampleRate(int outSampleRate) {
        this.outSampleRate = outSampleRate;
        return this;
    }

    public LameBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}

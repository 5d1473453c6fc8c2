/*
 * Stand-in for AndroidLame's com.naman14.androidlame.AndroidLame (a JNI wrapper of the LAME MP3
 * encoder, not served by any registry). The native encoder can't be had here, so encoding fails
 * with an exception instead of writing data that is not MP3.
 */
package com.naman14.androidlame;

public class AndroidLame {
    private final LameBuilder builder;

    AndroidLame(LameBuilder builder) {
        this.builder = builder;
    }

    public int encodeBufferInterLeaved(short[] pcm, int samples, byte[] mp3buf) {
        throw new UnsupportedOperationException("no native LAME encoder (" + builder.outSampleRate + " Hz)");
    }
}

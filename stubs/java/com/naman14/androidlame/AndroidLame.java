/*
 * Stand-in for AndroidLame's com.naman14.androidlame.AndroidLame (a JNI wrapper of the LAME MP3
 * encoder, not served by any registry). It hands the encoding on to jump3r, a Java port of LAME
 * served by Maven Central, so what it writes is real MP3.
 */
package com.naman14.androidlame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.ByteArrayOutputStream;

import javax.sound.sampled.AudioFormat;

public class AndroidLame {
    private final LameEncoder encoder;
    private final int channels;

    AndroidLame(LameBuilder builder) {
        channels = Math.max(1, builder.outChannels);
        AudioFormat pcm = new AudioFormat(builder.inSampleRate, 16, channels, true, false);
        encoder = new LameEncoder(pcm, builder.outBitrate,
                channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_AUTO, builder.quality, false);
    }

    /** Encodes samples frames of interleaved 16-bit PCM; returns the number of MP3 bytes written to mp3buf. */
    public int encodeBufferInterLeaved(short[] pcm, int samples, byte[] mp3buf) {
        int shorts = Math.min(pcm.length, samples * channels);
        byte[] bytes = new byte[shorts * 2];
        for (int i = 0; i < shorts; i++) {
            bytes[2 * i] = (byte) pcm[i];
            bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunkOut = new byte[encoder.getMP3BufferSize()];
        for (int at = 0; at < bytes.length; ) {
            int chunk = Math.min(encoder.getPCMBufferSize(), bytes.length - at);
            out.write(chunkOut, 0, encoder.encodeBuffer(bytes, at, chunk, chunkOut));
            at += chunk;
        }
        // Output that does not fit in mp3buf is cut off silently here, while LAME returns -1 when
        // mp3buf is too small.
        int written = Math.min(out.size(), mp3buf.length);
        System.arraycopy(out.toByteArray(), 0, mp3buf, 0, written);
        return written;
    }

    /** Encodes samples frames given one array a channel (right is read only in stereo). */
    public int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        short[] pcm = new short[samples * channels];
        for (int i = 0; i < samples; i++) {
            pcm[i * channels] = left[i];
            if (channels == 2) {
                pcm[i * channels + 1] = right[i];
            }
        }
        return encodeBufferInterLeaved(pcm, samples, mp3buf);
    }
}

/*
 * readFile picks the first audio track, decodes it with MediaCodec and folds the PCM into one gain
 * per frame. It fills the inherited sampleRate, samplesPerFrame, duration, numFrames and
 * frameGains, and keeps the path. writeFile reopens that path and copies encoded samples between
 * two frame positions, so readFile must run first.
 */
package com.elrebex.diary.soundfile;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A compressed file (mp3, aac, ...) decoded to PCM to measure its frames: one frame is
 * SAMPLES_PER_FRAME samples of every channel and its gain is the root mean square of them.
 */
public class CompressedSoundFile extends BaseSoundFile
{
    private static final int SAMPLES_PER_FRAME = 1024;

    private String path;

    void readFile(File file) throws IOException, InvalidInputException
    {
        path = file.getAbsolutePath();
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaFormat format = null;
        // Only the first track whose MIME type starts with audio/ is used; later audio tracks are
        // ignored.
        for (int i = 0; i < extractor.getTrackCount(); i++)
        {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            if (trackFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/"))
            {
                extractor.selectTrack(i);
                format = trackFormat;
                break;
            }
        }
        // The extractor is released before throwing, since the try/finally below doesn't cover it
        // yet.
        if (format == null)
        {
            extractor.release();
            throw new InvalidInputException("不支持该文件~");
        }

        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        samplesPerFrame = SAMPLES_PER_FRAME;
        // A format without a duration leaves duration at 0 and turns progress reporting off, since
        // the fraction needs durationUs > 0.
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        duration = durationUs / 1000000f;

        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();

        List<Integer> gains = new ArrayList<>();
        long sumSquares = 0;
        int samplesInFrame = 0;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean outputDone = false;
        try
        {
            // Feeds input and drains output in the same loop until the decoder marks the end of
            // stream; the 10000 µs timeouts keep either side from blocking for long.
            while (!outputDone)
            {
                if (!inputDone)
                {
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0)
                    {
                        ByteBuffer in = codec.getInputBuffers()[inIndex];
                        int size = extractor.readSampleData(in, 0);
                        if (size < 0)
                        {
                            // An empty buffer with the end-of-stream flag lets the decoder flush;
                            // its last output then carries the same flag and ends the loop.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        }
                        else
                        {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            // Progress is sample time over duration, so 30 s into a 120 s track
                            // reports 0.25. A false answer breaks out of the decode loop at once,
                            // and the gains measured so far are kept.
                            if (progressListener != null && durationUs > 0
                                    && !progressListener.reportProgress((double) extractor.getSampleTime() / durationUs))
                            {
                                break;
                            }
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0)
                {
                    ByteBuffer out = codec.getOutputBuffers()[outIndex];
                    // The window is set to the valid bytes of this output, which are read as
                    // 16-bit samples in native byte order.
                    out.position(info.offset);
                    out.limit(info.offset + info.size);
                    ShortBuffer pcm = out.order(ByteOrder.nativeOrder()).asShortBuffer();
                    // Output is interleaved, one sample per channel per step; a tail shorter than
                    // one step is not read.
                    while (pcm.remaining() >= channels)
                    {
                        for (int c = 0; c < channels; c++)
                        {
                            int sample = pcm.get();
                            sumSquares += sample * sample;
                        }
                        samplesInFrame++;
                        // For stereo a frame is 1024 steps, or 2048 squared samples, divided by
                        // 2048 before the square root; the long division drops the remainder.
                        if (samplesInFrame == SAMPLES_PER_FRAME)
                        {
                            gains.add((int) Math.sqrt(sumSquares / (SAMPLES_PER_FRAME * channels)));
                            sumSquares = 0;
                            samplesInFrame = 0;
                        }
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        }
        finally
        {
            codec.stop();
            codec.release();
            extractor.release();
        }
        // A last partial frame still gets a gain over the samples it has: 2500 steps give frames
        // of 1024, 1024 and 452, so 3 gains.
        if (samplesInFrame > 0)
        {
            gains.add((int) Math.sqrt(sumSquares / ((long) samplesInFrame * channels)));
        }

        numFrames = gains.size();
        frameGains = new int[numFrames];
        for (int i = 0; i < numFrames; i++)
        {
            frameGains[i] = gains.get(i);
        }
    }

    /**
     * Copies the encoded samples of the track that fall in the frame range, unchanged.
     */
    @Override
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException
    {
        // Frame positions become microseconds: frame 10 at 1024 samples per frame and 44100 Hz
        // gives 232199, and 5 frames from there end at 348299. The long casts keep the products
        // from overflowing.
        long startUs = (long) startFrame * samplesPerFrame * 1000000L / sampleRate;
        long endUs = (long) (startFrame + numFrames) * samplesPerFrame * 1000000L / sampleRate;
        MediaExtractor extractor = new MediaExtractor();
        FileOutputStream output = new FileOutputStream(outputFile);
        try
        {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++)
            {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/"))
                {
                    extractor.selectTrack(i);
                    break;
                }
            }
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            byte[] bytes = new byte[buffer.capacity()];
            int size;
            // A sample is written only if its time is below endUs, so the end is exclusive;
            // reading also stops at the end of the track.
            while ((size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() < endUs)
            {
                buffer.get(bytes, 0, size);
                output.write(bytes, 0, size);
                buffer.clear();
                extractor.advance();
            }
        }
        finally
        {
            output.close();
            extractor.release();
        }
    }
}

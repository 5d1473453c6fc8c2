/*
 * Lets the user pick a start and end second on a waveform, preview that range, and save it as an
 * MP3 under a new name. initViews reads the LocalMusicModel extra, loads the sound file in the
 * background for the WaveformView, and prepares the player. WaveformView reports the selection
 * through onSelectionChanged, which sets startSeconds, endSeconds and seekPending. The progress
 * timer and onCompletion read that range so that playback loops inside it. clickSave runs
 * cutAudioToFile and then transcodeToMp3 on an IO thread and returns the MP3 path as a BgmModel
 * result.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.soundfile.BaseSoundFile;
import com.elrebex.diary.soundfile.CompressedSoundFile;
import com.elrebex.diary.soundfile.SoundFile;
import com.elrebex.diary.ui.customview.WaveformView;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.LocalMusicModel;
import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 剪切音乐
 */
public class MusicCutActivity extends BaseMusicActivity implements WaveformView.WaveformListener, MediaPlayer.OnCompletionListener
{
    @BindView(R.id.wv_waveform)
    WaveformView mWaveformView;

    @BindView(R.id.et_music_name)
    EditText mEtMusicName;

    @BindView(R.id.iv_play)
    ImageView mIvPlay;

    /**
     * Ticks once a second while playing; it is replaced on every startProgressTimer call and ends
     * itself once the player stops.
     */
    private Subscription progressSubscription;

    /**
     * Selection bounds in whole seconds, written only by onSelectionChanged and used both for
     * playback looping and for cutting.
     */
    private int startSeconds;
    private int endSeconds;

    /**
     * Set on every selection change so the next start from a paused state jumps to startSeconds
     * once; without it, resuming after a pause would rewind each time.
     */
    private boolean seekPending;

    /**
     * Assigned on the IO thread by loadSoundFile and read later by cutAudioToFile, so saving
     * assumes loading finished first.
     */
    private BaseSoundFile soundFile;
    private LocalMusicModel musicModel;

    @Override
    public void initViews()
    {
        super.initViews();
        setContentView(R.layout.activity_music_cut_layout);
        ButterKnife.bind(this);
        // Set before any early finish so that leaving by back, by the missing-argument path or by
        // a load failure reports RESULT_CANCELED; only a successful save overwrites it.
        setResult(Activity.RESULT_CANCELED);
        //解析传入参数
        musicModel = (LocalMusicModel) getIntent().getSerializableExtra("EXTRA_LOCAL_MUSIC_MODEL");
        getIntent().getLongExtra("EXTRA_DIARY_BOOK_ID", 0);
        if(musicModel == null)
        {
            ToastUtil.showShortToast("参数错误");
            finish();
            return;
        }

        mWaveformView.setWaveformListener(this);
        mEtMusicName.setText(musicModel.title);
        loadSoundFile();
        // Play followed by pause on the same path leaves the player loaded but silent until
        // clickPlay starts it.
        musicPlayer.play(musicModel.path);
        musicPlayer.pause();
        // Registered after play so the listener goes on the media player that play has just
        // loaded.
        musicPlayer.getMediaPlayer().setOnCompletionListener(this);
    }

    @Override
    public int getStatusBarColor()
    {
        return Color.parseColor("#e4faf5");
    }

    @OnClick(R.id.iv_back)
    void clickBack()
    {
        finish();
    }

    @OnClick(R.id.tv_save)
    void clickSave()
    {
        if(TextUtils.isEmpty(mEtMusicName.getText().toString()))
        {
            ToastUtil.showShortToast("名称不能为空");
            return;
        }
        // Made non-cancelable because the cut and transcode run on another thread and deliver
        // their result back into this activity.
        showMessageDialog("保存中...");
        setDialogCancelable(false);
        Observable.create(new Action1<Emitter<String>>()
        {
            @Override
            public void call(Emitter<String> emitter)
            {
                String outputPath = null;
                try
                {
                    //剪切音频
                    outputPath = cutAudioToFile();
                    //将剪切后的音频转为MP3
                    outputPath = transcodeToMp3(outputPath);
                    File outputFile = new File(outputPath);
                    if(outputFile.exists())
                    {
                        emitter.onNext(outputPath);
                    }
                    else
                    {
                        emitter.onError(new FileNotFoundException(outputPath));
                    }
                }
                catch(Throwable t)
                {
                    t.printStackTrace();
                    emitter.onError(t);
                }
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        // Shows the exception's message, which for the null-path case described
                        // above may be empty; the activity stays open so the user can retry.
                        ToastUtil.showShortToast(e.getMessage());
                        dismissMessageDialog();
                    }

                    @Override
                    public void onNext(String outputPath)
                    {
                        dismissMessageDialog();
                        Intent intent = new Intent();
                        BgmModel bgmModel = new BgmModel();
                        bgmModel.setMusicUrl(outputPath);
                        bgmModel.setMusicName(mEtMusicName.getText().toString());
                        bgmModel.setPlaying(false);
                        bgmModel.setMusicId(0L);
                        intent.putExtra("DIARY_SELECTED_BGM_MODEL", bgmModel);
                        // The caller receives the MP3 cache path with musicId 0 and the edited
                        // name; the saved file is always the same cache file, so each save
                        // overwrites it.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onCompleted()
                    {
                        dismissMessageDialog();
                    }
                });
    }

    @OnClick(R.id.iv_play)
    void clickPlay()
    {
        if(!musicPlayer.isPlaying())
        {
            musicPlayer.start();
            // Seeks only on the first start after a selection change; otherwise playback resumes
            // where it was paused.
            if(seekPending)
            {
                musicPlayer.getMediaPlayer().seekTo(startSeconds * 1000);
                seekPending = false;
            }

            startProgressTimer();
            musicPlayer.getMediaPlayer().setLooping(false);
        }
        else
        {
            musicPlayer.pause();
        }
        mIvPlay.setSelected(musicPlayer.isPlaying());
    }

    private void loadSoundFile()
    {
        // Always returns true and displays nothing, so decoding runs to the end with no visible
        // progress.
        final BaseSoundFile.ProgressListener listener = new BaseSoundFile.ProgressListener()
        {
            @Override
            public boolean reportProgress(final double fractionComplete)
            {
                return true;
            }
        };

        showMessageDialog("加载中...");
        addSubscription(Observable.create(new Action1<Emitter<BaseSoundFile>>()
        {
            @Override
            public void call(Emitter<BaseSoundFile> emitter)
            {
                // Failures are handled inside the emitter (toast and finish) rather than through
                // onError, so the onError below only sees errors raised by the Rx chain itself.
                try
                {
                    soundFile = BaseSoundFile.create(musicModel.path, listener);

                    if(soundFile == null)
                    {
                        throw new SoundFile.InvalidInputException("不支持该文件~");
                    }
                    emitter.onNext(soundFile);
                }
                catch(Throwable throwable)
                {
                    throwable.printStackTrace();
                    dismissMessageDialog();
                    ToastUtil.showShortToast(throwable.getMessage());
                    finish();
                }
            }
        }, Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseSoundFile>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        dismissMessageDialog();
                        ToastUtil.showShortToast("文件解析失败");
                    }

                    @Override
                    public void onNext(BaseSoundFile soundFile)
                    {
                        //设置音乐时间
                        soundFile.setDuration(musicModel.duration / 1000.0f);
                        mWaveformView.setSoundFile(soundFile);
                        dismissMessageDialog();
                    }
                }));
    }

    /**
     * Selects and returns the first track whose MIME type starts with "audio/", or null when there
     * is none; callers must read from the selected track afterwards.
     */
    private MediaFormat findAudioTrack(MediaExtractor extractor)
    {
        if(extractor == null)
        {
            return null;
        }

        MediaFormat mediaFormat = null;
        for(int i = 0; i < extractor.getTrackCount(); i++)
        {
            MediaFormat format = extractor.getTrackFormat(i);
            if(format.getString(MediaFormat.KEY_MIME).startsWith("audio/"))
            {
                extractor.selectTrack(i);
                mediaFormat = format;
                break;
            }
        }
        return mediaFormat;
    }

    /**
     * The input rate comes from the decoded track and the output is resampled to 44100 Hz at 128
     * kbps; the channel count is passed through, so mono stays mono.
     */
    private AndroidLame createLameEncoder(int sourceSampleRate, int numChannel)
    {
        LameBuilder builder = new LameBuilder();
        builder.setInSampleRate(sourceSampleRate);
        builder.setOutChannels(numChannel);
        builder.setOutBitrate(128);
        builder.setOutSampleRate(44100);
        builder.setQuality(9);
        return builder.build();
    }

    private void startProgressTimer()
    {
        unsubscribeProgress();
        // Polling once a second means the loop back to startSeconds can overshoot endSeconds by up
        // to about a second.
        progressSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onNext(Long aLong)
                    {
                        if(!musicPlayer.isPlaying())
                        {
                            unsubscribeProgress();
                            return;
                        }
                        // Integer division truncates, so for example 29999 ms reads as 29 and is
                        // still inside a 30-second end bound.
                        int mCurrentPosition = musicPlayer.getMediaPlayer().getCurrentPosition() / 1000;
                        if(mCurrentPosition >= endSeconds)
                        {
                            musicPlayer.seekTo(startSeconds * 1000);
                        }
                        mWaveformView.setCurrentPlaySeconds(mCurrentPosition);
                    }
                });
        addSubscription(progressSubscription);
    }

    private void unsubscribeProgress()
    {
        if(progressSubscription != null && !progressSubscription.isUnsubscribed())
        {
            progressSubscription.unsubscribe();
        }
    }

    /**
     * Returns the path of an intermediate file covering the selection, or null when no audio track
     * is found or an error occurs. Compressed sources are copied sample by sample from
     * MediaExtractor without re-encoding; any other BaseSoundFile writes frames through its own
     * writeFile.
     */
    public String cutAudioToFile()
    {
        //创建输出文件路径
        String outputPath = PathUtil.getCacheDir() + "music";
        if(soundFile instanceof CompressedSoundFile)
        {
            MediaExtractor mediaExtractor = null;
            BufferedOutputStream output = null;
            try
            {
                //创建媒体解析器
                mediaExtractor = new MediaExtractor();
                //设置解析文件路径
                mediaExtractor.setDataSource(musicModel.path);

                int trackIndex = -1;
                // Without a break, the last audio track wins, unlike findAudioTrack, which takes
                // the first.
                for(int i = 0, count = mediaExtractor.getTrackCount(); i < count; i++)
                {
                    MediaFormat format = mediaExtractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if(mime.startsWith("audio/"))
                    {
                        trackIndex = i;
                    }
                }

                if(trackIndex < 0)
                {
                    return null;
                }

                mediaExtractor.selectTrack(trackIndex);
                output = new BufferedOutputStream(new FileOutputStream(outputPath), 200 * 1024);

                // Seconds become microseconds for MediaExtractor; for example, 12 s gives
                // 12,000,000. Seeking to the previous sync sample can start the cut slightly
                // before startSeconds.
                long start = startSeconds * 1000 * 1000;
                long end = endSeconds * 1000 * 1000;
                mediaExtractor.seekTo(start, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                int count = 0;
                while(true)
                {
                    // A fresh 200 KiB buffer per sample; a sample larger than that would not fit
                    // in readSampleData.
                    ByteBuffer inputBuffer = ByteBuffer.allocate(200 * 1024);
                    count = mediaExtractor.readSampleData(inputBuffer, 0);
                    long sampleTime = mediaExtractor.getSampleTime();
                    // Samples are still written until one lies a full second past the end. For
                    // example, with end at 30,000,000 µs a sample at 30,500,000 is kept and one at
                    // 31,000,000 stops the loop. A count of zero or less (end of stream) also
                    // stops it.
                    if(sampleTime > end && sampleTime - end >= 1000 * 1000)
                    {
                        break;
                    }
                    if(count > 0)
                    {
                        //读取当前帧数据
                        byte[] buffers = new byte[count];
                        inputBuffer.get(buffers, 0, count);
                        //写入文件
                        output.write(buffers);
                        mediaExtractor.advance();
                    }
                    else
                    {
                        break;
                    }
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
                return null;
            }
            finally
            {
                if(mediaExtractor != null)
                {
                    //释放MediaExtractor
                    mediaExtractor.release();
                }

                if(output != null)
                {
                    try
                    {
                        output.close();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            try
            {
                // Convert the time to frame
                int startFrame = secondsToFrame(startSeconds, soundFile.getSampleRate(), soundFile.getSamplesPerFrame());
                int numFrames = secondsToFrame(endSeconds, soundFile.getSampleRate(), soundFile.getSamplesPerFrame())
                        - startFrame;
                soundFile.writeFile(new File(outputPath),
                        startFrame,
                        numFrames);
            }
            catch(Throwable t)
            {
                t.printStackTrace();
                return null;
            }
        }

        return outputPath;
    }

    /**
     * Decodes the file from cutAudioToFile to PCM with MediaCodec and encodes that PCM to MP3 with
     * LAME into a fixed cache file. It returns null when the input path is empty or missing, when
     * there is no audio track, or when the decode loop throws. Other failures before the loop
     * propagate to the caller.
     */
    public String transcodeToMp3(String wavePath) throws Throwable
    {
        if(TextUtils.isEmpty(wavePath))
        {
            return null;
        }

        File waveFile = new File(wavePath);
        if(!waveFile.exists())
        {
            return null;
        }

        String mp3Path = PathUtil.getCacheDir() + "user_diary_book_music.mp3";

        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(wavePath);

        MediaFormat audioFormat = findAudioTrack(extractor);
        if(audioFormat == null)
        {
            extractor.release();
            return null;
        }

        AndroidLame androidLame = createLameEncoder(audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        FileOutputStream fos = new FileOutputStream(mp3Path);

        String mime = audioFormat.getString(MediaFormat.KEY_MIME);
        MediaCodec codec = MediaCodec.createDecoderByType(mime);
        codec.configure(audioFormat, null, null, 0);
        codec.start();

        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

        MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();
        boolean allInputExtracted = false;
        boolean allInputDecoded = false;
        // A synchronous codec loop: each pass feeds at most one extractor sample and drains at
        // most one output buffer, each waiting up to 5000 µs. It ends only when an output buffer
        // carries END_OF_STREAM.
        while(!allInputDecoded)
        {
            try
            {
                if(!allInputExtracted)
                {
                    int inBufIndex = codec.dequeueInputBuffer(5000);
                    if(inBufIndex >= 0)
                    {
                        ByteBuffer inputBuffer = codecInputBuffers[inBufIndex];
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        // A negative size means the extractor is exhausted; the flagged empty
                        // buffer makes the decoder finish and eventually emit END_OF_STREAM on
                        // output.
                        if(sampleSize < 0)
                        {
                            //Pass the EOS flag to the decoder, it comes back
                            //from dequeueOutputBuffer
                            codec.queueInputBuffer(inBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            allInputExtracted = true;
                        }
                        else
                        {
                            codec.queueInputBuffer(inBufIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outBufIndex = codec.dequeueOutputBuffer(outBuffInfo, 5000);
                if(outBufIndex >= 0)
                {
                    //Codec config data carries no audio
                    if((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                    {
                        codec.releaseOutputBuffer(outBufIndex, false);
                    }
                    else
                    {
                        if(outBuffInfo.size != 0)
                        {
                            ByteBuffer outBuffer = codecOutputBuffers[outBufIndex];
                            outBuffer.position(outBuffInfo.offset);
                            outBuffer.limit(outBuffInfo.offset + outBuffInfo.size);

                            byte[] waveBuf = new byte[outBuffInfo.size];
                            outBuffer.get(waveBuf);

                            // 将PCM数据编码为MP3后写入文件
                            short[] buffer = bytesToShorts(waveBuf, outBuffInfo.size);
                            byte[] mp3Buf = new byte[buffer.length];
                            // Stereo passes half the short count, e.g. 2048 shorts → 1024; mono
                            // passes every short. Only encodeOutSize bytes of mp3Buf are written.
                            int encodeOutSize = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1
                                    ? androidLame.encode(buffer, buffer, buffer.length, mp3Buf)
                                    : androidLame.encodeBufferInterLeaved(buffer, buffer.length / 2, mp3Buf);

                            try
                            {
                                fos.write(mp3Buf, 0, encodeOutSize);
                            }
                            catch(IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Released even when the buffer is empty, so the codec can reuse it; the
                        // EOS check comes after release because the final buffer may carry both
                        // data and the flag.
                        codec.releaseOutputBuffer(outBufIndex, false);
                        if((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                        {
                            allInputDecoded = true;
                        }
                    }
                }
                else if(outBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                {
                    codecOutputBuffers = codec.getOutputBuffers();
                }
                else if(outBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    MediaFormat oformat = codec.getOutputFormat();
                    String info = "output format has changed to " + oformat;
                }
            }
            catch(Throwable t)
            {
                t.printStackTrace();
                try
                {
                    fos.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }

                codec.stop();
                codec.release();
                extractor.release();
                return null;
            }
        }

        try
        {
            fos.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        codec.stop();
        codec.release();
        extractor.release();

        return mp3Path;
    }

    /**
     * Reads bufferedReadResult / 2 shorts, so an odd trailing byte is dropped.
     */
    private short[] bytesToShorts(byte[] audioData, int bufferedReadResult)
    {
        short[] audio = new short[bufferedReadResult / 2];
        ByteBuffer.wrap(audioData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audio);
        return audio;
    }

    /**
     * Rounds to the nearest frame; for example, 10 s at 44100 Hz with 1152 samples per frame gives
     * 441000 / 1152 ≈ 382.8, plus 0.5, truncated to 383.
     */
    public int secondsToFrame(double seconds, int sampleRate, int samplesPerFrame)
    {
        return (int)(1.0 * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    @Override
    public void onSelectionChanged(int start, int end)
    {
        this.startSeconds = start;
        this.endSeconds = end;
        this.seekPending = true;
    }

    @Override
    public boolean isPlaying()
    {
        return musicPlayer.isPlaying();
    }

    /**
     * At the natural end of the track, playback restarts from startSeconds and the timer resumes,
     * so the selected range keeps looping even when endSeconds is past the last progress tick.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if(!musicPlayer.isPlaying())
        {
            musicPlayer.start();
        }
        musicPlayer.seekTo(startSeconds * 1000);
        mWaveformView.setCurrentPlaySeconds(startSeconds);
        startProgressTimer();
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        super.onPrepared(mp);
        mIvPlay.setSelected(musicPlayer.isPlaying());
    }
}

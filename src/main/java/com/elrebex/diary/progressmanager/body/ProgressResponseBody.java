/*
 * Wraps an OkHttp response body so that reading it reports download progress. source() builds a
 * buffered ForwardingSource over the delegate once, and each read adds the bytes returned to
 * running counters. An update is posted to every listener through the handler at most once per
 * thresholdInterval milliseconds, and always at end of stream or when the count reaches the
 * content length. One ProgressInfo is shared by all posts and filled in inside each task; read
 * failures go to every listener's onError and are rethrown.
 */
package com.elrebex.diary.progressmanager.body;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import com.elrebex.diary.progress.ProgressListener;

public class ProgressResponseBody extends ResponseBody
{
    //实际的待包装响应体
    protected final ResponseBody delegate;
    //进度回调接口
    protected final ProgressListener[] listeners;
    //记录进度信息
    protected final ProgressInfo progressInfo;

    protected Handler handler;

    //包装完成的BufferedSource
    private BufferedSource bufferedSource;

    //避免频繁更新，两次更新之间需间隔一段时间，单位毫秒
    protected int thresholdInterval;

    public ProgressResponseBody(Handler handler, ResponseBody responseBody, List<ProgressListener> progressListeners, int thresholdInterval)
    {
        this.delegate = responseBody;
        this.listeners = progressListeners.toArray(new ProgressListener[progressListeners.size()]);
        this.handler = handler;
        this.thresholdInterval = thresholdInterval;
        this.progressInfo = new ProgressInfo(System.currentTimeMillis());
    }

    /**
     * 包装Source，读取时回调进度
     */
    private Source wrapSource(Source source)
    {
        return new ForwardingSource(source)
        {
            //当前总共读取的字节数
            private long totalBytes = 0;

            //上次更新进度的时间
            private long lastUpdateTime = 0;

            // Bytes read since the last posted update; it is reset to zero after each post.
            private long bytesSinceUpdate = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException
            {
                long read = 0;
                try
                {
                    read = super.read(sink, byteCount);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    int i = 0;
                    while (true)
                    {
                        if (i >= listeners.length)
                        {
                            throw e;
                        }
                        // Every listener is told of the failure, and then the same exception is
                        // rethrown to the reader.
                        listeners[i].onError(progressInfo.getId(), e);
                        i++;
                    }
                }

                // Zero means the length has not been fetched yet. A -1 for an unknown length is
                // stored as is and not fetched again.
                if (progressInfo.getContentLength() == 0)
                {
                    //避免多次从response里面获取
                    progressInfo.setContentLength(contentLength());
                }

                // A read of -1 marks end of stream and must not lower the totals, so it counts as
                // zero bytes.
                totalBytes += read != -1 ? read : 0;
                bytesSinceUpdate += read != -1 ? read : 0;

                if (listeners == null)
                {
                    return read;
                }
                final long now = SystemClock.elapsedRealtime();
                //避免频繁通知进度
                if ((now - lastUpdateTime) < thresholdInterval
                        && read != -1
                        && totalBytes != progressInfo.getContentLength())
                {
                    return read;
                }
                final long bytesSinceUpdateTemp = bytesSinceUpdate;
                final long totalBytesTemp = totalBytes;
                final long lastUpdateTimeTemp = lastUpdateTime;
                final long readTemp = read;
                for (int i = 0, len = listeners.length; i < len; ++i)
                {
                    final ProgressListener listener = listeners[i];
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (readTemp == -1)
                            {
                                // An eachBytes of -1 tells listeners that this update marks the
                                // end of the stream.
                                progressInfo.setEachBytes(-1);
                            }
                            else
                            {
                                progressInfo.setEachBytes(bytesSinceUpdateTemp);
                            }
                            progressInfo.setCurrentBytes(totalBytesTemp);
                            progressInfo.setIntervalTime(now - lastUpdateTimeTemp);
                            // Finished needs both end of stream and a total equal to the length.
                            // Reaching the length before the -1 read posts an update with finish
                            // false, and an unknown length of -1 never turns it true.
                            progressInfo.setFinish(readTemp == -1 && totalBytesTemp == progressInfo.getContentLength());
                            listener.onProgress(progressInfo);
                        }
                    });
                }

                lastUpdateTime = now;
                bytesSinceUpdate = 0;
                return read;
            }
        };
    }


    @Override
    public long contentLength()
    {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType()
    {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source()
    {
        if(bufferedSource == null)
        {
            // The delegate's source is wrapped only on the first call, and later calls return the
            // same buffered source and counters.
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }
}

/*
 * Wraps an OkHttp request body so that writing it reports upload progress. writeTo routes the
 * delegate's output through a ProgressSink that counts the bytes written. The sink posts an update
 * to every listener through the given handler at most once per intervalTime milliseconds, and also
 * whenever the count reaches the content length. All posts share one ProgressInfo, which is filled
 * in inside each posted task. I/O failures go to every listener's onError and are then rethrown.
 */
package com.elrebex.diary.progressmanager.body;

import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import com.elrebex.diary.progress.ProgressListener;

public class ProgressRequestBody extends RequestBody
{

    //实际的待包装请求体
    protected final RequestBody delegate;
    //进度回调接口
    protected final ProgressListener[] listeners;
    //记录进度信息
    protected final ProgressInfo progressInfo;

    /**
     * The progress callbacks run on this handler's thread.
     */
    protected Handler handler;

    /**
     * Minimum gap in milliseconds between two progress updates.
     */
    protected int intervalTime;

    public ProgressRequestBody(Handler handler, RequestBody delegate, List<ProgressListener> listeners, int intervalTime)
    {
        this.delegate = delegate;
        // Copied into an array at construction, so later changes to the list have no effect.
        this.listeners = listeners.toArray(new ProgressListener[listeners.size()]);
        this.handler = handler;
        this.intervalTime = intervalTime;
        this.progressInfo = new ProgressInfo(System.currentTimeMillis());
    }

    @Override
    public long contentLength()
    {
        try
        {
            return delegate.contentLength();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // -1 is returned when the length cannot be read, which OkHttp also treats as an unknown
        // length.
        return -1;
    }

    @Override
    public MediaType contentType()
    {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        // Each call writes to the sink it is given, e.g. a retried request's; the counting
        // restarts with it.
        //包装完成的BufferedSink
        BufferedSink bufferedSink = Okio.buffer(new ProgressSink(sink));
        try
        {
            delegate.writeTo(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Each listener is told of the failure in turn, and then the same exception is
            // rethrown so OkHttp still sees the failure.
            int i = 0;
            while (true)
            {
                if (i >= listeners.length)
                {
                    throw e;
                }
                listeners[i].onError(progressInfo.getId(), e);
                i++;
            }
        }
    }

    protected final class ProgressSink extends ForwardingSink
    {
        private long totalBytes = 0;

        /**
         * Starts at zero, so the first write is measured against the whole time since boot and
         * normally reports.
         */
        private long lastUpdateTime = 0;

        private long bytesSinceUpdate = 0;

        public ProgressSink(Sink delegate)
        {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException
        {
            try
            {
                super.write(source, byteCount);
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
                    listeners[i].onError(progressInfo.getId(), e);
                    i++;
                }
            }

            // Zero means the length has not been fetched yet. A -1 from contentLength is stored as
            // is and not fetched again.
            if (progressInfo.getContentLength() == 0)
            {
                //避免多次获取请求体长度
                progressInfo.setContentLength(contentLength());
            }

            totalBytes += byteCount;
            bytesSinceUpdate += byteCount;

            if (listeners == null)
            {
                return;
            }
            final long now = SystemClock.elapsedRealtime();
            //避免频繁通知进度
            if ((now - lastUpdateTime) < intervalTime
                    && totalBytes != progressInfo.getContentLength())
            {
                return;
            }

            // The counters are copied into finals because the posted tasks run later, after these
            // values have moved on.
            final long bytesSinceUpdateTemp = bytesSinceUpdate;
            final long totalBytesTemp = totalBytes;
            final long lastUpdateTimeTemp = lastUpdateTime;
            for (int i = 0, len = listeners.length; i < len; ++i)
            {
                final ProgressListener listener = listeners[i];

                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progressInfo.setEachBytes(bytesSinceUpdateTemp);
                        progressInfo.setCurrentBytes(totalBytesTemp);
                        progressInfo.setIntervalTime(now - lastUpdateTimeTemp);
                        // The flag is true only when the total equals the known length, so an
                        // unknown length of -1 keeps it false.
                        progressInfo.setFinish(totalBytesTemp == progressInfo.getContentLength());
                        listener.onProgress(progressInfo);
                    }
                });
            }
            // The window restarts only after an update has been posted.
            lastUpdateTime = now;
            bytesSinceUpdate = 0;
        }
    }
}

/*
 * Downloads a file while playing two roles at once. As a Retrofit callback it copies a successful
 * body to filePath; as a ResponseBody it wraps the body passed to setResponse and counts bytes as
 * they are read. Every event goes through one main-looper Handler as a bare code (0 start, 1
 * success, 2 error, 3 progress, 4 end), which calls an overridable no-op hook, so subclasses
 * receive events on the UI thread. setResponse must run before contentType, contentLength or
 * source, since all three dereference that body.
 */
package com.elrebex.diary.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elrebex.m_common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadCallback extends ResponseBody implements Callback<ResponseBody>
{
    private ResponseBody response;
    private String filePath;
    private BufferedSource source;
    private Call<ResponseBody> call;

    /**
     * done, progress, contentLength and errorMessage are written on the calling thread and read by
     * the handler only when each message is handled, not when it was sent. A hook may therefore
     * see values newer than the event that queued it.
     */
    private boolean done;
    private float progress;
    private long contentLength;

    private String errorMessage;

    public DownloadCallback(String filePath)
    {
        this.filePath = filePath;
    }

    private Source wrapSource(Source source)
    {
        return new ForwardingSource(source)
        {
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException
            {
                // End of stream returns -1, which is counted as zero bytes.
                long bytesReadTemp = super.read(sink, byteCount);
                bytesRead += bytesReadTemp == -1L ? 0 : bytesReadTemp;
                // 1.0f forces float division. For example, 2048 of 8192 bytes read gives 0.25,
                // whereas integer division would stay 0 until the end.
                progress = 1.0f * bytesRead / response.contentLength();
                contentLength = response.contentLength();
                // Intermediate reads always report not done; only onResponse sets done, after the
                // file is saved.
                done = false;
                messageHandler.sendEmptyMessage(3);

                return bytesReadTemp;
            }
        };
    }

    private Handler messageHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    LogUtil.info("ApiDownload", "start");
                    onStart();
                    break;
                case 1:
                    LogUtil.info("ApiDownload", "success");
                    onSuccess();
                    break;
                case 2:
                    LogUtil.error("ApiDownload", errorMessage);
                    onError(errorMessage);
                    break;
                case 3:
                    LogUtil.info("ApiDownload", "progress=" + progress + ",length=" + contentLength);
                    onProgress(progress, contentLength, done);
                    break;
                case 4:
                    LogUtil.info("ApiDownload", "end");
                    onEnd();
                    break;
            }
        }
    };

    public void onStart()
    {

    }

    public void onProgress(float progress, long length, boolean done)
    {

    }

    public void onSuccess()
    {

    }

    public void onError(String errorMessage)
    {

    }

    public void onEnd()
    {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
    {
        this.call = call;
        if(response.isSuccessful())
        {
            // If the body being read is this wrapper, the copy below drives the progress messages.
            // The final progress message, with done true, is queued before the success message.
            if (writeBodyToFile(response.body()))
            {
                done = true;
                messageHandler.sendEmptyMessage(3);
                messageHandler.sendEmptyMessage(1);
            }
            else
            {
                errorMessage = "保存失败";
                messageHandler.sendEmptyMessage(2);
            }
        }
        else
        {
            errorMessage = "下载失败";
            messageHandler.sendEmptyMessage(2);
        }

        // End is posted after success or error.
        messageHandler.sendEmptyMessage(4);
    }

    /**
     * Creates any missing parent folders, then copies in 4096-byte chunks until read returns -1.
     * An IOException while opening or copying returns false. The outer catch also turns a failing
     * close into false, even after the copy had returned true.
     */
    private boolean writeBodyToFile(ResponseBody responseBody)
    {
        //创建文件
        try
        {
            File file = new File(filePath);

            //获取文件夹路径
            File fileParent = file.getParentFile();
            if(fileParent != null && !fileParent.exists())
            {
                fileParent.mkdirs();
            }

            byte[] fileReader = new byte[4096];

            long fileSize = responseBody.contentLength();

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try
            {
                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(file);

                while (true)
                {
                    int read = inputStream.read(fileReader);

                    if (read == -1)
                    {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return false;

            }
            finally
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }

                if (outputStream != null)
                {
                    outputStream.close();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t)
    {
        // Transport failures such as a timeout become a localized message via ApiError, followed
        // by the same error-then-end pair that onResponse sends.
        t.printStackTrace();
        errorMessage = ApiError.toErrorMessage(t);
        messageHandler.sendEmptyMessage(2);
        messageHandler.sendEmptyMessage(4);
    }



    @Override
    public MediaType contentType()
    {
        return response.contentType();
    }

    @Override
    public long contentLength()
    {
        return response.contentLength();
    }

    public void setResponse(ResponseBody response)
    {
        this.response = response;
    }

    @Override
    public BufferedSource source()
    {
        // Built lazily once; the first call also posts the start event. If wrapping throws, an
        // error event is posted, null is returned and the next call tries again.
        if (null == source)
        {
            try
            {
                messageHandler.sendEmptyMessage(0);
                source = Okio.buffer(wrapSource(response.source()));
            }
            catch (Exception e)
            {
                errorMessage = ApiError.toErrorMessage(e);
                messageHandler.sendEmptyMessage(2);
            }
        }
        return source;
    }
}

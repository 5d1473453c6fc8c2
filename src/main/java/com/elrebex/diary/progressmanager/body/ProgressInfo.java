/*
 * Parcelable snapshot of one transfer's progress. It holds an id fixed at construction, the byte
 * counts, the time and bytes since the previous callback, and a finished flag. The setters are
 * package-private, so only classes in this package, such as the progress bodies, update it, while
 * getPercent derives an integer percentage from the two byte counts.
 */
package com.elrebex.diary.progressmanager.body;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressInfo implements Parcelable
{
    private long currentBytes;//当前总共已经读取了多少字节

    private long contentLength;//源文件总共多少字节

    private long intervalTime;//距离上次回调进度经过的时间

    private long eachBytes;//距离上次回调进度读取了多少个字节

    /**
     * The progress bodies in this package fill it with their creation time in milliseconds.
     */
    private long id;//每次请求的唯一标识

    private boolean finish;//是否传输完成

    public ProgressInfo(long id)
    {
        this.id = id;
    }

    /**
     * 获取源文件总共多少字节
     */
    public long getContentLength()
    {
        return contentLength;
    }

    /**
     * 获取当前总共已经读取了多少字节
     */
    public long getCurrentBytes()
    {
        return currentBytes;
    }

    public long getId()
    {
        return id;
    }

    public int getPercent()
    {
        // Returns 0 while either count is zero or negative, which also rules out dividing by zero;
        // a content length of -1 counts as unknown.
        if (getCurrentBytes() > 0 && getContentLength() > 0)
        {
            // Multiplying before dividing keeps the precision. For example, 512 of 2048 bytes
            // gives 100*512/2048 = 25, truncated toward zero.
            return (int) (100 * getCurrentBytes() / getContentLength());
        }
        return 0;
    }

    void setContentLength(long contentLength)
    {
        this.contentLength = contentLength;
    }

    void setCurrentBytes(long currentBytes)
    {
        this.currentBytes = currentBytes;
    }

    void setEachBytes(long eachBytes)
    {
        this.eachBytes = eachBytes;
    }

    void setFinish(boolean finish)
    {
        this.finish = finish;
    }

    void setIntervalTime(long intervalTime)
    {
        this.intervalTime = intervalTime;
    }

    @Override
    public String toString()
    {
        return "ProgressInfo{" +
                "id=" + id +
                ", currentBytes=" + currentBytes +
                ", contentLength=" + contentLength +
                ", eachBytes=" + eachBytes +
                ", intervalTime=" + intervalTime +
                ", finish=" + finish +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Fields are written in this order, and the reading constructor must read them back in
        // exactly the same order.
        dest.writeLong(this.currentBytes);
        dest.writeLong(this.contentLength);
        dest.writeLong(this.intervalTime);
        dest.writeLong(this.eachBytes);
        dest.writeLong(this.id);
        dest.writeByte(this.finish ? (byte) 1 : (byte) 0);
    }

    protected ProgressInfo(Parcel in)
    {
        this.currentBytes = in.readLong();
        this.contentLength = in.readLong();
        this.intervalTime = in.readLong();
        this.eachBytes = in.readLong();
        this.id = in.readLong();
        // The flag travels as one byte, and any non-zero value reads back as true.
        this.finish = in.readByte() != 0;
    }

    public static final Creator<ProgressInfo> CREATOR = new Creator<ProgressInfo>()
    {
        @Override
        public ProgressInfo createFromParcel(Parcel source)
        {
            return new ProgressInfo(source);
        }

        @Override
        public ProgressInfo[] newArray(int size)
        {
            return new ProgressInfo[size];
        }
    };
}

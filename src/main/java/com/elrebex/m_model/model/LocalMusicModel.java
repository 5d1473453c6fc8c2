/*
 * Public fields describe one media-library track as a list row of type 63; isEmpty marks the
 * placeholder entry and playing marks the track being played.
 */
package com.elrebex.m_model.model;

/**
 * A song of the device's media library; the empty entry stands for "no songs".
 */
public class LocalMusicModel implements IModel
{
    public long id;
    public String title;
    public String artist;
    public String album;
    public long album_id;
    public String path;
    //毫秒
    public long duration;
    public long size;
    public boolean isEmpty;
    public boolean playing;

    @Override
    public int getModelType() {
        return 63;
    }
}

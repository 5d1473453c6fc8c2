/*
 * Holds one background music entry: id, name and url filled from the server, plus two UI flags.
 * createSilentModel builds the id -1 entry locally.
 */
package com.elrebex.m_model.materialModel;

/**
 * 背景音乐: a diary book's music. musicId -1 is the "no music" entry.
 */
public class BgmModel implements BaseMaterialModel
{
    private long musicId;
    private String musicName;
    private String musicUrl;
    //是否正在播放
    private transient boolean isPlaying;
    //是否选中
    private transient boolean isSelected;

    /**
     * The "no music" entry shown first in the music lists.
     */
    public static BgmModel createSilentModel()
    {
        BgmModel bgmModel = new BgmModel();
        // The silent entry's musicUrl stays null, so it has no track to play.
        bgmModel.setMusicId(-1);
        bgmModel.setMusicName("无音乐");
        return bgmModel;
    }

    @Override
    public long getMaterialId() {
        return musicId;
    }

    @Override
    public int getModelType() {
        // Each IModel class returns its own fixed constant here; this class returns 37.
        return 37;
    }

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

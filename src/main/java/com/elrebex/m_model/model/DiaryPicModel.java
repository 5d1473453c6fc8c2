/*
 * Describes one page image by URL and ratio type as a list row of type 41.
 */
package com.elrebex.m_model.model;

/**
 * One page image of a diary or template; ratioType is the diary type (1 is 16:9).
 */
public class DiaryPicModel implements IModel
{
    private String diaryPicUrl;
    /**
     * Only the value 1 is given a meaning here (16:9); any other value is kept exactly as it was
     * set.
     */
    private int ratioType;
    private boolean neeVip;

    @Override
    public int getModelType() {
        return 41;
    }

    public String getDiaryPicUrl() {
        return diaryPicUrl;
    }

    public void setDiaryPicUrl(String diaryPicUrl) {
        this.diaryPicUrl = diaryPicUrl;
    }

    public int getRatioType() {
        return ratioType;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public void setNeeVip(boolean neeVip) {
        this.neeVip = neeVip;
    }
}

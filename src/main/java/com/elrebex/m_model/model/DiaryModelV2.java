/*
 * Adds the latest comments to a diary and picks the row type from the transient isFollow flag.
 * Gson skips transient fields, so a parsed instance reports 48 until setFollow(true) makes it 49.
 */
package com.elrebex.m_model.model;

import java.util.List;

/**
 * A diary of a user's feed with its latest comments. Diaries of followed users show as type 49,
 * others' diaries as type 48.
 */
public class DiaryModelV2 extends DiaryModel
{
    private List<CommentModel> discussList;
    private transient boolean isFollow;

    @Override
    public int getModelType() {
        return isFollow ? 49 : 48;
    }

    public List<CommentModel> getDiscussList() {
        return discussList;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }
}

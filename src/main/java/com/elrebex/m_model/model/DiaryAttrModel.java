/*
 * Adds a follow flag to the counts of DiaryRelatedCountModel.
 */
package com.elrebex.m_model.model;

/**
 * Counts of a diary, diary book or post, plus whether the current user follows its author;
 * isFollow is stored as an int like the other flags.
 */
public class DiaryAttrModel extends DiaryRelatedCountModel
{
    private int isFollow;

    public boolean isFollow() {
        // Only 1 means followed; 0, a missing value or any other number reads as not followed.
        return isFollow == 1;
    }
}

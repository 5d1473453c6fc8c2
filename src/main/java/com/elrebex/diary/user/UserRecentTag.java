/*
 * Serializable holder for a list of string tags; UserManager stores and reads it back whole from
 * its file cache under recentTagInfo.
 */
package com.elrebex.diary.user;

import java.io.Serializable;
import java.util.List;

public class UserRecentTag implements Serializable{

    private List<String> mRecentTagList;

    public List<String> getRecentTagList() {
        return mRecentTagList;
    }

    public void setRecentTagList(List<String> recentTagList) {
        mRecentTagList = recentTagList;
    }
}

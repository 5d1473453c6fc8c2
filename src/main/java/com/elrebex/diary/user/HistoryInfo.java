/*
 * Serializable holder for a list of string ids; UserManager stores and reads it back whole from
 * its file cache under the key historyInfo.
 */
package com.elrebex.diary.user;

import java.io.Serializable;
import java.util.List;

/**
 * 最近浏览的页面的id的记录
 */
public class HistoryInfo implements Serializable {

    private List<String> mHistoryList;

    public List<String> getHistoryList() {
        return mHistoryList;
    }

    public void setHistoryList(List<String> historyList) {
        mHistoryList = historyList;
    }
}

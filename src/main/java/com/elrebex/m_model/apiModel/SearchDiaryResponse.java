/*
 * Nests the diary list inside a data object, so getResult must unwrap it for the shared
 * MaterialResponse list handling.
 */
package com.elrebex.m_model.apiModel;

import com.elrebex.m_model.model.DiaryModel;

import java.util.List;

/**
 * 搜索手帐的结果: data holds the diaries found and whether they are recommendations instead of
 * search results.
 */
public class SearchDiaryResponse extends MaterialResponse<DiaryModel>
{
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Null when the response has no data block.
     */
    @Override
    public List<DiaryModel> getResult() {
        if(data != null) {
            // A null data block and a null diaryList both reach callers as null, so list code must
            // check for null.
            return data.getDiaryList();
        }
        return null;
    }

    /**
     * The boolean defaults to false when absent, so only an explicit true marks the list as
     * recommendations.
     */
    public static class DataBean
    {
        //没有搜索结果时返回的是推荐的手帐
        private boolean isRecommend;
        private List<DiaryModel> diaryList;

        public boolean isRecommend() {
            return isRecommend;
        }

        public List<DiaryModel> getDiaryList() {
            return diaryList;
        }
    }
}

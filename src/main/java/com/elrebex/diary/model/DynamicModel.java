/*
 * One published dynamic with its author, topic, text, time, like count, share URL and photo items,
 * listed as model type 68.
 */
package com.elrebex.diary.model;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicModel implements IModel {

    public long userId;
    public long userShareId;
    public long topicId;
    public String topicName;
    public String sentence;
    public String createDatetime;
    public UserInfo user;
    public List<DynamicDetailPhotoModel> imgUrlList;
    public int likeNum;
    public String shareUrl;

    /**
     * Collects each photo's imgUrl in list order, and returns null rather than an empty list when
     * imgUrlList is null.
     */
    public ArrayList<String> getUrlStringList(){
        if (imgUrlList != null) {
            ArrayList<String> urlList = new ArrayList<>();
            for (DynamicDetailPhotoModel model : imgUrlList) {
                urlList.add(model.imgUrl);
            }
            return urlList;
        }

        return null;
    }

    @Override
    public int getModelType() {
        return 68;
    }
}

/*
 * Receives a user together with whether that user is now followed.
 */
package com.elrebex.diary.callback;

import com.elrebex.m_model.model.UserInfo;

public interface FollowView {

    void setIsFollow(UserInfo userInfo, boolean isFollow);
}

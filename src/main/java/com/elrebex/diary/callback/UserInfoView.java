/*
 * Adds follow, block and user-info results to the validate-code callbacks; UserFollowPresenter
 * also routes phone binding and password reset through the follow and block ones.
 */
package com.elrebex.diary.callback;

import com.elrebex.m_model.model.UserInfo;

public interface UserInfoView extends ValidateCodeView {

    void onFollowSuccess();

    void onBlockSuccess();

    void onUserInfo(UserInfo userInfo);

    void onUserInfoError(Throwable throwable);

    void onFollowError(Throwable throwable);

    void onBlockError(Throwable throwable);
}

/*
 * Login progress callbacks on top of the validate-code ones: login started, a login record, the
 * logged-in user, or the error.
 */
package com.elrebex.diary.callback;

import com.elrebex.m_model.model.LoginRecordModel;
import com.elrebex.m_model.model.UserInfo;

public interface LoginView extends ValidateCodeView {

    void onLoginStart();

    void onLoginRecord(LoginRecordModel loginRecord);

    void onLoginSuccess(UserInfo userInfo);

    void onLoginError(Throwable throwable);
}

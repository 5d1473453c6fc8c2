/*
 * Stand-in for the Umeng push SDK's com.umeng.message.IUmengRegisterCallback (not served by any
 * registry): the result of PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}

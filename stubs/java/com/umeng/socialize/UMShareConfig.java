/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.UMShareConfig (not served by any
 * registry): whether getPlatformInfo signs in afresh each time.
 */
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}

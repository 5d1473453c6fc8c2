/*
 * Exposes its fields through getters only. With no setters or constructor arguments, a field that
 * was never filled reads as 0 or null, so a missing forceUpgrade reads as 0.
 */
package com.elrebex.diary.model;

/**
 * A newer app version offered by the update service (api/upgrade/check).
 */
public class AppUpdateModel
{
    private int versionCode;
    private String versionName;
    private String apkUrl;
    private int forceUpgrade;
    private String title;
    private String remark;
    private String btnText;
    private String channel;

    public int getVersionCode()
    {
        return versionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public String getApkUrl()
    {
        return apkUrl;
    }

    /**
     * 1 means the update may not be skipped.
     */
    public int getForceUpgrade()
    {
        return forceUpgrade;
    }

    public String getTitle()
    {
        return title;
    }

    public String getRemark()
    {
        return remark;
    }

    public String getBtnText()
    {
        return btnText;
    }

    public String getChannel()
    {
        return channel;
    }
}

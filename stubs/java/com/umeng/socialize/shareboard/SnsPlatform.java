/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.shareboard.SnsPlatform (not served by
 * any registry): one share-board entry (keyword and shown name).
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
}

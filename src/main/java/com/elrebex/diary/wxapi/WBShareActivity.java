/*
 * Gives the share callback activity a concrete class in this package, adding no behavior.
 */
package com.elrebex.diary.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}

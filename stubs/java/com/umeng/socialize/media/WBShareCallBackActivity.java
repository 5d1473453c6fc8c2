/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.media.WBShareCallBackActivity (not
 * served by any registry): the activity the Weibo app returns a share result to. There is no
 * Weibo app here, so nothing comes back to it; it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

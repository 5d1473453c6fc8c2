/*
 * Message pager for page type 0, keeping the default empty tip.
 */
package com.elrebex.diary.ui.message;

import android.content.Context;

public class MentionMessagePager extends BaseMessagePager {

    public MentionMessagePager(Context context) {
        super(context, 0);
    }

}
